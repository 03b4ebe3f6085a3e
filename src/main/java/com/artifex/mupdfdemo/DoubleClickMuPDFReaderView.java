/*
 * Toggles the whole view between normal and 1.3x scale when two touch-downs land within 500 ms,
 * and passes every other event to the parent reader view. mHistoryTime keeps the time of the last
 * unpaired tap, and isScale tracks the current zoom state.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class DoubleClickMuPDFReaderView extends MuPDFReaderView {
    private long mHistoryTime = 0;
    private boolean isScale = false;

    public DoubleClickMuPDFReaderView(Activity act) {
        super(act);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean b;
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            long mClickTime = System.currentTimeMillis();
            Log.d("zxy :", "24 : DoubleClickMuPDFReaderView : onTouchEvent : " + (mClickTime - mHistoryTime));
            // For example, downs at 1000 ms and 1400 ms differ by 400, so the second down toggles
            // the scale and is consumed without reaching super.
            if (mClickTime - mHistoryTime < 500) {
                if (isScale) {
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    isScale = false;
                } else {
                    setScaleX(1.3f);
                    setScaleY(1.3f);
                    isScale = true;
                }
                // Zeroing the time makes a third quick tap count as a new first tap rather than
                // another toggle.
                mHistoryTime = 0;
                b = true;
            } else {
                mHistoryTime = mClickTime;
                b = super.onTouchEvent(e);
            }
            break;
        default:
            b = super.onTouchEvent(e);
            break;
        }

        return b;
    }
}
