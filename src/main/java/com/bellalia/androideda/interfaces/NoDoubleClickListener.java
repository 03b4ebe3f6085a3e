/*
 * Wraps View click handling so that onNoDoubleClick runs only when more than 500 ms have passed
 * since the last accepted click. Rejected taps do not move the timer.
 */
package com.bellalia.androideda.interfaces;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener{

    public static final int MIN_CLICK_DELAY_TIME = 500;//设置点击间隔
    public long lastClickTime = 0;

    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With lastClickTime at 0, the first click always passes. Clicks at t=1000 and t=1400 give
        // a gap of 400, so the second is dropped. A click at t=1600 gives a gap of 600 and is
        // accepted, making 1600 the new reference.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {//设置两次点击时间大于0.5秒,避免误触
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);

}
