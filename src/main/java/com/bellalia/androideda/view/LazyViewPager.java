package com.bellalia.androideda.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The record pagers: a ViewPager whose page-change listener is its own interface, so the record
 * screens can share one listener type between this pager and ClipViewPager. Pages are made by the
 * adapter only within the offscreen limit, one page on each side by default.
 */
public class LazyViewPager extends ViewPager {

    private ViewPager.OnPageChangeListener mListenerBridge;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the listener set before; null only removes it.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (mListenerBridge != null) {
            removeOnPageChangeListener(mListenerBridge);
            mListenerBridge = null;
        }
        if (listener == null) {
            return;
        }
        mListenerBridge = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(mListenerBridge);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /**
         * state is one of ViewPager.SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING.
         */
        void onPageScrollStateChanged(int state);
    }
}
