package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for use inside a scrolling (pull-to-refresh) parent.
 * isOnMeasure() is true while it measures itself, so adapters can skip binding for that pass.
 */
public class NoScrollerListViewCanRefresh extends ListView {

    private boolean isOnMeasure;

    public NoScrollerListViewCanRefresh(Context context) {
        super(context);
    }

    public NoScrollerListViewCanRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerListViewCanRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
