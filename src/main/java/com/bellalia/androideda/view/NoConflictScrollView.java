/*
 * Decides for each touch stream whether this vertical scroller or an outer pager owns the drag.
 * The down point is saved, and each move measures its distance from that point on both axes
 * against the system touch slop before the ScrollView's own interception logic runs.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView for a page of a ViewPager: it only takes over vertical drags, so a sideways swipe that
 * starts on it still turns the page.
 */
public class NoConflictScrollView extends ScrollView {

    /**
     * Scaled touch slop in pixels. A move is treated as sideways only once its x distance passes
     * this and also beats its y distance.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public NoConflictScrollView(Context context) {
        this(context, null);
    }

    public NoConflictScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NoConflictScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The saved point is the origin for every later move of the same gesture.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // 横向滑动交给外层的 ViewPager
                if (dx > mTouchSlop && dx > dy) {
                    // Example: slop 16, dx 30, dy 10 lands here, while dx 30, dy 40 falls through
                    // to the ScrollView's own test.
                    return false;
                }
                break;
        }
        // Down events and mostly vertical moves still reach ScrollView, so it records its own drag
        // start and can take over a vertical drag.
        return super.onInterceptTouchEvent(ev);
    }
}
