package com.bellalia.androideda.scratchviews;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.androideda.adapter.CompanyListGuide;
import com.bellalia.androideda.entity.Guider;
import com.bellalia.androideda.view.AutoNextLineLinearLayout;
import com.bellalia.androideda.view.GuiderHListView;
import com.bellalia.androideda.view.StackBlurManager;
import com.bellalia.androideda.view.gustureview.enums.LockMode;
import com.bellalia.androideda.view.gustureview.view.CustomLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ViewsScratchTest {

    static class Rec implements CustomLockView.OnCompleteListener {
        List<String> ev = new ArrayList<String>();
        public void onComplete(String p, int[] c) { ev.add("complete:" + p); }
        public void onError(String t) { ev.add("error:" + t); }
        public void onPasswordIsShort(int m) { ev.add("short:" + m); }
        public void onAginInputPassword(LockMode m, String p, int[] a) { ev.add("again:" + p); }
        public void onInputNewPassword() { ev.add("new"); }
        public void onEnteredPasswordsDiffer() { ev.add("differ"); }
        public void onErrorNumberMany() { ev.add("many"); }
    }

    static void draw(CustomLockView v, int... pts) {
        float cell = v.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pts.length; i++) {
            float x = cell * (pts[i] % 3 + 0.5f), y = cell * (pts[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
        }
        int last = pts[pts.length - 1];
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, cell * (last % 3 + 0.5f), cell * (last / 3 + 0.5f), 0));
    }

    CustomLockView lock(Rec rec) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomLockView v = new CustomLockView(a);
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 300);
        v.setOnCompleteListener(rec);
        v.setErrorNumber(3);
        v.setPasswordMinLength(4);
        return v;
    }

    @Test
    public void lockModes() {
        Rec rec = new Rec();
        CustomLockView v = lock(rec);
        v.setMode(LockMode.SETTING_PASSWORD);
        draw(v, 0, 1);
        draw(v, 0, 2, 5, 8); // 0 -> 2 passes 1
        draw(v, 0, 1, 2, 4);
        draw(v, 0, 1, 2, 5, 8);
        draw(v, 0, 1, 2, 5, 8);
        assertEquals("[short:4, again:01258, differ, again:01258, complete:01258]", rec.ev.toString());

        rec.ev.clear();
        v.setMode(LockMode.VERIFY_PASSWORD);
        v.setErrorNumber(3);
        v.setOldPassword("01258");
        draw(v, 3, 4, 5, 6);
        draw(v, 3, 4, 5, 6);
        draw(v, 3, 4, 5, 6);
        draw(v, 0, 1, 2, 5, 8);
        assertEquals("[error:2, error:1, many]", rec.ev.toString());

        rec.ev.clear();
        v.setMode(LockMode.EDIT_PASSWORD);
        draw(v, 0, 1, 2, 5, 8);
        draw(v, 6, 7, 8, 5);
        draw(v, 6, 7, 8, 5);
        assertEquals("[new, again:6785, complete:6785]", rec.ev.toString());
    }

    @Test
    public void guider() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GuiderHListView g = new GuiderHListView(a);
        g.setAdapter();
        g.addTask(new Guider("0", "A"));
        g.addTask(new Guider("1", "B"));
        g.addTask(new Guider("2", "C"));
        g.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        g.layout(0, 0, 800, g.getMeasuredHeight());
        assertEquals(3, g.getChildCount());
        assertEquals("C", ((TextView) g.getChildAt(2)).getText().toString());
        final int[] clicked = {-1};
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p, View view, int pos, long id) { clicked[0] = pos; }
        });
        g.performItemClick(g.getChildAt(1), 1, 1);
        assertEquals(1, clicked[0]);
        assertEquals("B", g.reMoveTask().name);
        g.addBackTask(0);
        assertEquals(1, g.mListGuide.size());
        assertNull(g.reMoveTask());
    }

    @Test
    public void blurAndFlow() {
        Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        b.setPixel(5, 5, 0xFFFFFFFF);
        Bitmap r = new StackBlurManager(b).process(2);
        assertEquals(20, r.getWidth());
        assertNull(new StackBlurManager(null).process(1));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AutoNextLineLinearLayout l = new AutoNextLineLinearLayout(a);
        l.setSpace(10, 10);
        for (int i = 0; i < 5; i++) {
            TextView t = new TextView(a); t.setText("tag " + i); l.addView(t, new android.widget.LinearLayout.LayoutParams(60, 20));
        }
        l.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        l.layout(0, 0, 200, l.getMeasuredHeight());
        assertEquals(0, l.getChildAt(2).getTop()); assertEquals(30, l.getChildAt(3).getTop()); assertEquals(0, l.getChildAt(3).getLeft()); assertEquals(70, l.getChildAt(4).getLeft()); assertEquals(50, l.getMeasuredHeight());
    }
}
