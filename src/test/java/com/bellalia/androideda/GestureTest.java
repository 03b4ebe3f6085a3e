/*
 * Walks the gesture-password screen through its three uses: setting a pattern after login,
 * unlocking at an offline start, and changing or disabling it from Settings. Patterns are drawn as
 * touch streams onto the lock view, and results are read from the hint text, the stored
 * GesturePassword row for "e1001", finishing state and started intents. Some steps depend on
 * order: the network state is switched before each login start, and dialogs are confirmed before
 * their effects are checked. Helpers build the unlock screen from a stored pin and consume started
 * intents one at a time.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellalia.androideda.activity.GestureActivity;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.activity.SettingActivity;
import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gesture password set after the first login, unlocking at start, Settings, re-login. */
public class GestureTest extends AppTest {

    /** Draws the pattern (points 0-8 row by row) on the screen's lock view with one finger. */
    private static void draw(GestureActivity gesture, String pin) {
        // Lays a 3x3 grid of square cells, centred in the padded area; for a 300x300 view with no
        // padding, cell is 100, left and top are 0, and point 5 (row 1, column 2) lands at x=250,
        // y=150.
        View v = gesture.findViewById(R.id.lv_lock);
        float w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        float h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        float cell = Math.min(w, h) / 3;
        float left = v.getPaddingLeft() + (w - cell * 3) / 2;
        float top = v.getPaddingTop() + (h - cell * 3) / 2;
        // Every event shares one down time and adds i to its event time, so the points form one
        // ordered gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < pin.length(); i++) {
            int p = pin.charAt(i) - '0';
            // The first point presses the finger down and the later points move it across the
            // grid.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = left + cell * (p % 3 + 0.5f);
            float y = top + cell * (p / 3 + 0.5f);
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            // The last point also lifts the finger, which ends the gesture so the screen judges
            // the pattern.
            if (i == pin.length() - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String hint(GestureActivity gesture) {
        return ((TextView) gesture.findViewById(R.id.tv_hint)).getText().toString();
    }

    /** Answers the dialog the screen opened with its positive button. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the button click runs before the test
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastStarted() {
        // getNextStartedActivity removes the intent it returns, so every call reads a different
        // start.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private GesturePassword stored() {
        return new GesturePasswordDao(app).getGesturePassword("e1001");
    }

    /** The gesture pin of an earlier session. */
    private void storedPin(String pin) {
        GesturePassword pwd = new GesturePassword();
        pwd.userID = "e1001";
        pwd.password = pin;
        new GesturePasswordDao(app).saveGesturePassword(pwd);
    }

    /** Offline start of a stored user: the login screen asks for the gesture (type 3). */
    private GestureActivity unlockScreen() {
        // Without a network, the login screen for a stored user goes straight to the gesture
        // screen.
        network(app, null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        GestureActivity gesture = next(GestureActivity.class);
        assertEquals(3, gesture.type);
        return gesture;
    }

    @Test
    public void newUserSetsAPatternTwiceThatUnlocksTheNextStart() {
        network(app, ConnectivityManager.TYPE_WIFI);
        // Selects the phone-and-password login mode before the screen is created.
        SharedPreferenceUtil.putString(app, LoginActivity.LOGIN_TYPE, LoginActivity.LOGINTYPEPW);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((TextView) login.get().findViewById(R.id.phone_numer_edit)).setText("13800000001");
        ((TextView) login.get().findViewById(R.id.password_edit)).setText("123456");
        login.get().findViewById(R.id.login_btn).performClick();
        // Login finishes in the background, so the test waits until some activity has been
        // started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        GestureActivity gesture = next(GestureActivity.class);
        // Type 2 is the setting mode, in which the pattern has to be drawn twice.
        assertEquals(2, gesture.type);
        draw(gesture, "0125");
        assertEquals("请再次绘制解锁图案", hint(gesture));
        draw(gesture, "0125");
        assertEquals("0125", stored().password);
        assertTrue(stored().whetherOpenGestrue && gesture.isFinishing());
        assertEquals(MainActivity.class.getName(), lastStarted());
        // The first login screen is destroyed before the second start so that the two don't
        // overlap.
        login.pause().stop().destroy();

        gesture = unlockScreen();
        draw(gesture, "0125");
        assertEquals(MainActivity.class.getName(), lastStarted());
    }

    @Test
    public void shortPatternsAreRefusedAndThreeWrongOnesLockUntilReLogin() {
        storeUser(app);
        network(app, null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        GestureActivity gesture = next(GestureActivity.class);
        assertEquals(2, gesture.type);
        // Three points are below the minimum of four, so the pattern is refused and the hint asks
        // for at least 4 points.
        draw(gesture, "012");
        assertEquals("请至少设置4个点", hint(gesture));
        draw(gesture, "0125");
        assertEquals("请再次绘制解锁图案", hint(gesture));
        // A second draw that differs from the first one stores nothing.
        draw(gesture, "012");
        assertNull(stored());

        storedPin("0125");
        gesture = unlockScreen();
        // Each wrong pattern lowers the remaining tries shown in the hint, from 2 to 1.
        for (String left : new String[] {"2", "1"}) {
            draw(gesture, "3456");
            assertEquals("密码错误，还可以输入" + left + "次", hint(gesture));
        }
        // The third wrong try locks the screen: even the right pattern afterwards neither finishes
        // it nor starts another screen.
        draw(gesture, "3456");
        draw(gesture, "0125");
        assertFalse(gesture.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The network is restored before re-login, which then clears the saved id, marks the user
        // logged out and opens login tagged as coming from the gesture screen.
        network(app, ConnectivityManager.TYPE_WIFI);
        gesture.findViewById(R.id.re_login).performClick();
        confirm();
        assertEquals("", SharedPreferenceUtil.getString(app, "id", null));
        assertTrue(SharedPreferenceUtil.getBoolean(app, "isLoginout", false));
        assertEquals("GestureActivity", next(LoginActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void settingsChangesTheGestureAndTurnsItOff() {
        storeUser(app);
        storedPin("0125");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        TextView state = settings.get().findViewById(R.id.whether_use_gesture);
        assertEquals("已启用", state.getText().toString());
        settings.get().findViewById(R.id.open_gesture).performClick();
        GestureActivity gesture = next(GestureActivity.class);
        // Opened from Settings with a pattern already enabled, the screen shows the title for
        // changing the gesture.
        assertEquals("修改手势密码", ((TextView) gesture.findViewById(R.id.tv_title)).getText().toString());
        draw(gesture, "3678");
        draw(gesture, "3678");
        assertEquals("3678", stored().password);
        assertTrue(gesture.isFinishing());

        settings.get().findViewById(R.id.open_gesture).performClick();
        gesture = next(GestureActivity.class);
        // Cancelling asks for confirmation; only after confirm does the stored row turn the
        // gesture off.
        gesture.findViewById(R.id.cancelGesture).performClick();
        confirm();
        assertTrue(gesture.isFinishing());
        assertFalse(stored().whetherOpenGestrue);
        // Pausing and resuming the settings screen refreshes its label to the disabled text.
        settings.pause().resume();
        assertEquals("已禁用", state.getText().toString());
        settings.pause().stop().destroy();

        // With the gesture off, an offline start of the login screen opens MainActivity directly.
        network(app, null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(MainActivity.class.getName(), lastStarted());
    }
}
