package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Date strip of the record details: a narrow pager whose neighbouring pages stay visible around it
 * (its parent does not clip them). A tap on a neighbouring page, also outside the pager's own
 * bounds when the parent passes its touches on, brings that page to the middle.
 */
public class ClipViewPager extends LazyViewPager {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public ClipViewPager(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getRawX() - mDownX) < mTouchSlop
                        && Math.abs(ev.getRawY() - mDownY) < mTouchSlop) {
                    int position = getPositionAt(ev.getRawX());
                    if (position >= 0 && position != getCurrentItem()) {
                        setCurrentItem(position, true);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The page under the screen x: pages lie side by side, each as wide as the pager's content
     * plus the page margin. -1 when there is no adapter or no page there.
     */
    private int getPositionAt(float rawX) {
        if (getAdapter() == null) {
            return -1;
        }
        int pageSpan = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        if (pageSpan <= 0) {
            return -1;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float contentX = rawX - location[0] - getPaddingLeft() + getScrollX();
        int position = (int) Math.floor(contentX / pageSpan);
        if (position < 0 || position >= getAdapter().getCount()) {
            return -1;
        }
        return position;
    }
}
