package com.bellalia.androideda.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * The item-click twin of NoDoubleClickListener: a second click within 500 ms of the last one that
 * passed is dropped.
 */
public abstract class NoDoubleClickItemListener implements AdapterView.OnItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;//设置点击间隔
    public long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {//两次点击间隔大于0.5秒才响应
            lastClickTime = currentTime;
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    protected abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);

}
