/*
 * Stand-in for the MuPDF Android viewer (com.artifex.mupdfdemo), which no registry serves (its renderer
 * is native): the document view. It is an AdapterView that shows the adapter's current page, measured at
 * its own size (a page view sizes itself) and centred; a page taller than the view scrolls vertically
 * with a drag, and a sideways fling (or setDisplayedViewIndex / moveToNext / moveToPrevious) changes the
 * page. The app's DoubleClickMuPDFReaderView and EdaMuPDFReaderView extend it.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class MuPDFReaderView extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private int mCurrent;
    private View mChild;
    /** How far a page taller than the view is scrolled up. */
    private int mScrollY;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }

        @Override
        public void onInvalidated() {
            showCurrent();
        }
    };

    public MuPDFReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollPageBy((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY) * 1.5f) {
                    if (velocityX < 0) {
                        moveToNext();
                    } else {
                        moveToPrevious();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mCurrent = 0;
        showCurrent();
    }

    @Override
    public View getSelectedView() {
        return mChild;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    /** Shows page i (0-based); an index outside the document is ignored. */
    public void setDisplayedViewIndex(int i) {
        if (mAdapter == null || i < 0 || i >= mAdapter.getCount()) {
            return;
        }
        mCurrent = i;
        showCurrent();
    }

    public void moveToNext() {
        setDisplayedViewIndex(mCurrent + 1);
    }

    public void moveToPrevious() {
        setDisplayedViewIndex(mCurrent - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Replaces the child by a fresh view of the current page (page views keep per-page state). */
    private void showCurrent() {
        if (mChild != null) {
            removeViewInLayout(mChild);
            mChild = null;
        }
        mScrollY = 0;
        if (mAdapter != null && mCurrent < mAdapter.getCount()) {
            mChild = mAdapter.getView(mCurrent, null, this);
            ViewGroup.LayoutParams params = mChild.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(mChild, 0, params, true);
        }
        requestLayout();
        invalidate();
    }

    private void scrollPageBy(int dy) {
        if (mChild == null) {
            return;
        }
        int max = Math.max(0, mChild.getMeasuredHeight() - getHeight());
        int scroll = Math.max(0, Math.min(max, mScrollY + dy));
        if (scroll != mScrollY) {
            mScrollY = scroll;
            requestLayout();
        }
    }

    /** Page views fit the page into this view's size, so they are made again when it changes. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mChild != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    showCurrent();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mChild != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mChild.measure(unspecified, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mChild == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int cw = mChild.getMeasuredWidth();
        int ch = mChild.getMeasuredHeight();
        int x = cw < width ? (width - cw) / 2 : 0;
        int y;
        if (ch <= height) {
            y = (height - ch) / 2;
        } else {
            mScrollY = Math.min(mScrollY, ch - height);
            y = -mScrollY;
        }
        mChild.layout(x, y, x + cw, y + ch);
    }
}
