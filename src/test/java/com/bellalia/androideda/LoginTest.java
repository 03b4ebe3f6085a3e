/*
 * Exercises the login screen against the server replacement. Most tests start LoginActivity on
 * wifi and wait until the base-data flag stored under the current user id is written before
 * looking at the screen. QR, phone and quick login are judged by what they leave behind: requests
 * the server received, rows in the app's SQLite tables, the fragment in the container and the next
 * started activity. Other tests switch the server address, raise the update dialogs, and replay
 * session-loss result codes to see the login screen come back.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.androideda.activity.GestureActivity;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.activity.MainActivity;
import com.bellalia.androideda.app.Configs;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.bellalia.androideda.fragment.loginFragment.LoginFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginPWFragment;
import com.bellalia.androideda.fragment.loginFragment.LoginQRFragment;
import com.bellalia.androideda.fragment.loginFragment.WaitingLoginFragment;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.AppConfig;
import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.widget.dialog.MessageEditTextDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import edaserver.EdaServer;

/** QR, phone and quick login, base data, environment switch, version check, session loss. */
public class LoginTest extends AppTest {

    /**
     * Counts rows through the app's own database helper, so the count reflects what the app
     * stored. The table name goes straight into the SQL, so callers pass plain table names only.
     */
    private static long count(String table) {
        Cursor c = SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    /**
     * The fragment now in the login container tells which login form is showing.
     */
    private static Fragment shown(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String nextName() {
        // Consumes the next started activity and returns its class name, or null when none was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A user who logged in on this device before and set a gesture. */
    private void storedAccount() {
        LoginUser u = new LoginUser();
        // employeeId and userId are both e1001 while _userId is u1001; the quick-login test checks
        // that the request carries the u-id.
        u.employeeId = u.userId = "e1001";
        u._userId = "u1001";
        u.drugCompanyId = "c1";
        u.name = "Li Lei";
        u.telephone = "13800000001";
        new LoginUserDao(app).addRole(u, u.userId);
        GesturePassword g = new GesturePassword();
        g.userID = "e1001";
        g.password = "1235";
        new GesturePasswordDao(app).saveGesturePassword(g);
        // The same ids are set in UserInfosLogin, the store the QR test later reads the logged-in
        // id from.
        UserInfosLogin.getInstance(app).setId("e1001");
        UserInfosLogin.getInstance(app).set_userId("u1001");
    }

    private LoginActivity start() {
        // The network type is set before the activity is built, so its first requests already see
        // wifi.
        network(app, ConnectivityManager.TYPE_WIFI);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The base data answer is kept under the user's id (also when no one is logged in)
        String key = SharedPreferenceUtil.getString(app, "id", "") + LoginActivity.NEWLOGIN;
        // Reading with default true and with default false gives the same result only once a value
        // is stored under the key. That makes this wait end whichever boolean the base-data answer
        // left.
        waitFor(() -> SharedPreferenceUtil.getBoolean(app, key, true) == SharedPreferenceUtil.getBoolean(app, key, false));
        return login;
    }

    @Test
    public void qrLoginStoresTheUserAndTheBaseDataThenAsksForAGesture() {
        LoginActivity login = start();
        // The QR image is set only after the key request is answered, so decoding waits for it.
        waitFor(() -> ((ImageView) login.findViewById(R.id.login_qr_iv)).getDrawable() != null);
        String qr = qrText(login);
        waitFor(() -> shown(login) instanceof WaitingLoginFragment);
        // The code's text is the prefix edaqrkey followed by the key the app then polls
        // drugorg/auth/verify with.
        assertEquals(qr, "edaqrkey" + server.received("drugorg/auth/verify").get(0).get("key"));
        assertEquals("Li Lei", ((TextView) login.findViewById(R.id.login_name)).getText().toString());
        waitFor(() -> !server.received("drugorg/basedata/getDoctors").isEmpty());
        // The gesture screen is started before the base data is fully stored, so the table counts
        // below are awaited rather than read at once.
        next(GestureActivity.class);
        waitFor(() -> count("ta_hospital") > 0 && count("table_BaseDoctor") > 0);
        for (String t : new String[]{"table_foldertree", "table_scenetag", "table_timetag", "table_customer",
                "table_customertag", "table_DoctorTitle", "table_HospitalDept", "ta_drug_variety", "ta_drug_hospital"}) {
            assertTrue(t, count(t) > 0);
        }
        // The stored row links both ids, and access_context holds the session value from the
        // server's answer, beginning with ctx-e1001.
        LoginUser user = new LoginUserDao(app).queryById("e1001");
        assertEquals("u1001", user._userId);
        assertTrue(user.access_context.startsWith("ctx-e1001"));
        assertEquals("e1001", UserInfosLogin.getInstance(app).getId());
    }

    @Test
    public void expiredQrCodeIsReplacedByANewOneThatIsPolled() {
        // Only the first verify poll is answered with 1050001. The screen then fetches a second
        // key, and the test waits for a verify carrying a key other than the expired one.
        server.answerNext("drugorg/auth/verify", 1050001, "The code has expired");
        LoginActivity login = start();
        waitFor(() -> server.received("drugorg/auth/key").size() == 2);
        String expired = server.received("drugorg/auth/verify").get(0).get("key");
        waitFor(() -> server.received("drugorg/auth/verify").stream().anyMatch(f -> !expired.equals(f.get("key"))));
        waitFor(() -> shown(login) instanceof WaitingLoginFragment);
    }

    /** The text of the QR code the login screen shows. */
    private static String qrText(LoginActivity login) {
        // Copies the drawable's pixels as ARGB ints for ZXing to binarize and decode; any decode
        // failure fails the test with its cause attached.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.login_qr_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no readable QR code", e);
        }
    }

    @Test
    public void phoneLoginChecksTheFormRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        LoginActivity login = start();
        login.findViewById(R.id.login_change_qr).performClick();
        waitFor(() -> shown(login) instanceof LoginPWFragment);
        EditText phone = (EditText) login.findViewById(R.id.phone_numer_edit);
        EditText password = (EditText) login.findViewById(R.id.password_edit);
        Button button = (Button) login.findViewById(R.id.login_btn);
        // Ten digits: the form refuses this with the phone-length toast before sending anything.
        phone.setText("1380000000");
        password.setText("123456");
        button.performClick();
        assertEquals(app.getString(R.string.toast_verify_phone_length), ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        // A phone number of the right length with an empty password gets the empty-password toast
        // instead.
        password.setText("");
        button.performClick();
        assertEquals(app.getString(R.string.toast_verify_password_null), ShadowToast.getTextOfLatestToast());
        // Neither refused form reached the server.
        assertTrue(server.received("drugorg/auth/login/phone").isEmpty());

        // A well-formed wrong password is sent and refused by the server, whose message is
        // toasted. The form stays, and no verify request follows.
        password.setText("654321");
        button.performClick();
        waitFor(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login) instanceof LoginPWFragment);
        assertTrue(server.received("drugorg/auth/login/verify").isEmpty());

        // With the right password, user e1001 is stored and the gesture screen comes next.
        password.setText("123456");
        button.performClick();
        waitFor(() -> new LoginUserDao(app).queryById("e1001") != null);
        next(GestureActivity.class);
    }

    @Test
    public void quickReloginOfAStoredAccountNeedsNoPassword() {
        storedAccount();
        LoginActivity login = start();
        // A stored account makes the container show LoginFragment with that account's name, and
        // confirming logs in without a password.
        assertTrue(shown(login) instanceof LoginFragment);
        assertEquals("Li Lei", ((TextView) login.findViewById(R.id.login_name)).getText().toString());
        login.findViewById(R.id.login_confirm_btn).performClick();
        waitFor(() -> new LoginUserDao(app).queryById("e1001").access_context != null);
        // The request carries _userId u1001 rather than the employee id, and success leads
        // straight to the main screen.
        assertEquals("u1001", server.received("drugorg/auth/login/nopasswd").get(0).get("userId"));
        assertEquals(MainActivity.class.getName(), nextName());
    }

    @Test
    public void quickReloginFallsBackToTheFormWhenTheServerHasNewLoginOff() {
        storedAccount();
        // With enableNewLogin set to "0" in the server's settings, confirming falls back to the QR
        // form and sends no nopasswd request.
        server.data().getAsJsonObject("settings").addProperty("enableNewLogin", "0");
        LoginActivity login = start();
        login.findViewById(R.id.login_confirm_btn).performClick();
        waitFor(() -> shown(login) instanceof LoginQRFragment);
        assertTrue(server.received("drugorg/auth/login/nopasswd").isEmpty());
    }

    @Test
    public void theOpenLoginScreenFollowsTheExtrasOfTheIntentThatReachesItAgain() {
        network(app, ConnectivityManager.TYPE_WIFI);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing, then delivering a new intent with from GestureActivity and info out, then
        // resuming checks how an already open login screen reacts to fresh extras: here it
        // finishes.
        login.pause().newIntent(new Intent(app, LoginActivity.class)
                .putExtra("from", "GestureActivity").putExtra("info", "out")).resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void environmentSwitchEntryZeroSendsTheNextRequestsToTheTypedAddress() throws Exception {
        // A second server on a free port (port 0) is the address configured at first. The test
        // switches away from it to the main replacement, so it must be stopped in finally.
        EdaServer old = EdaServer.start(0);
        try {
            AppConfig.saveEnvi(app, old.url());
            network(app, ConnectivityManager.TYPE_WIFI);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The first key request arriving at the old server shows the app is using that
            // address.
            waitFor(() -> !old.received("drugorg/auth/key").isEmpty());
            // Five taps on login_change_e open the environment sheet.
            for (int i = 0; i < 5; i++) {
                login.findViewById(R.id.login_change_e).performClick();
            }
            waitFor(() -> true);
            // The sheet is searched for in the activity's decor view.
            ViewGroup decor = (ViewGroup) login.getWindow().getDecorView();
            decor.findViewById(0).performClick(); // the sheet's first entry, "调试环境抓包"
            waitFor(() -> true);
            MessageEditTextDialog dialog = (MessageEditTextDialog) ShadowDialog.getLatestDialog();
            EditText address = find(dialog.getWindow().getDecorView(), EditText.class);
            address.setText(server.url().substring("http://".length()));
            find(dialog.getWindow().getDecorView(), Button.class).performClick();
            // Confirming stores the full URL as the pro environment, and later verify polls arrive
            // at the new server.
            assertEquals(server.url(), AppConfig.getEnvi(app, AppConfig.proEnvi));
            waitFor(() -> !server.received("drugorg/auth/verify").isEmpty());
        } finally {
            old.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void newerServerVersionOpensTheUpdateDialogWhoseButtonOpensTheDownload() {
        // Raising the server's version setting to 1.0.1 makes the startup check open the update
        // dialog.
        server.data().getAsJsonObject("settings").addProperty("version", "1.0.1");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's first TextView holds the release notes, and its first Button opens the
        // download.
        assertEquals("Bug fixes and a faster download list.", find(decor, TextView.class).getText().toString());
        find(decor, Button.class).performClick(); // "更新"
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download URL is the server URL plus /apk/eda-1.0.1.apk, so the version is part of
        // the file name.
        assertEquals(server.url() + "/apk/eda-1.0.1.apk", browser.getDataString());
    }

    @Test
    public void resultCode101BlocksLoginWithTheForcedUpdateMessage() {
        // The activity manager reports LoginActivity as the top task before the key request is
        // answered with 101.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        server.answerNext("drugorg/auth/key", 101, "Please install the new version");
        LoginActivity login = start();
        // Code 101 leaves the QR image empty, puts a low-version notice in the no-network text and
        // shows the server's message in a dialog.
        waitFor(() -> ((TextView) login.findViewById(R.id.login_qr_nonet_text)).getText().toString().contains("因版本过低"));
        assertNull(((ImageView) login.findViewById(R.id.login_qr_iv)).getDrawable());
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Please install the new version", find(decor, TextView.class).getText().toString());
    }

    @Test
    public void sessionLossCodesDuringARequestBringBackTheLoginScreen() {
        storedAccount();
        // isLoginout false marks a session that was never logged out, so start sends this
        // returning user to the gesture screen.
        SharedPreferenceUtil.putBoolean(app, "isLoginout", false);
        start();
        Intent gesture = shadowOf(app).getNextStartedActivity(); // a returning user unlocks with the gesture
        assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
        Configs configs = (Configs) MedicineApplication.getCallApplicationInterface();
        // The gesture screen's start requests the folder tree. Answering that request with each of
        // the three codes must start LoginActivity with from set to tokenerroe.
        for (int code : new int[]{1030102, 1030103, 1030111}) {
            configs.tokenErr = false; // the login screen is opened once per process
            server.answerNext("eda/fileFolder/getFolderTree", code, "Logged in on another device");
            // Each round builds a fresh gesture screen from the same intent.
            Robolectric.buildActivity(GestureActivity.class, gesture).setup();
            waitFor(() -> {
                Intent i = shadowOf(app).getNextStartedActivity();
                return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())
                        && "tokenerroe".equals(i.getStringExtra("from"));
            });
        }
    }
}
