package com.bellalia.androideda.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bellalia.androideda.entity.Operation;

import java.util.List;

/**
 * 页面上的一个操作热区（透明），由OperateManager按Operation的坐标放在卡片上。
 * <p>
 * A tap, a swipe to the left or a swipe up reports onOperationCome; a swipe to the right or down
 * reports onOperationBack. The boolean tells a vertical swipe (true) from a tap or horizontal
 * swipe (false). Operations with gesture "10" (the zero-size timer operations) or isAutoPlay fire
 * onOperationCome by themselves from showView(), once per page: their id goes into the shared
 * auto-play list, which OperateManager.clearAutoId empties.
 */
public class OperationView extends View {
    /**
     * Implemented by BaseShowCardActivity.
     */
    public interface OnOperationTouchListener {
        boolean onOperationCome(boolean down, Operation operation);

        boolean onOperationBack(boolean down, Operation operation);
    }

    private static final String GESTURE_TIMER = "10";

    private Operation mOperation;
    private List<String> mAutoPlayId;
    private OnOperationTouchListener mListener;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;
    private Runnable mAutoPlay;

    public OperationView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOperationTouchListener(OnOperationTouchListener listener) {
        mListener = listener;
    }

    public void setOperation(Operation operation, List<String> autoPlayId) {
        mOperation = operation;
        mAutoPlayId = autoPlayId;
    }

    public Operation getOperation() {
        return mOperation;
    }

    /**
     * Starts the timer of an auto-play operation; timer-interval is in milliseconds (none or an
     * unreadable value fires at once).
     */
    public void showView() {
        if (mOperation == null || mListener == null) {
            return;
        }
        if (!GESTURE_TIMER.equals(mOperation.gesture) && !mOperation.isAutoPlay) {
            return;
        }
        String key = mOperation.id == null ? String.valueOf(mOperation.hashCode()) : mOperation.id;
        if (mAutoPlayId != null) {
            if (mAutoPlayId.contains(key)) {
                return;
            }
            mAutoPlayId.add(key);
        }
        long delay = 0;
        if (!TextUtils.isEmpty(mOperation.timer_interval)) {
            try {
                delay = (long) Float.parseFloat(mOperation.timer_interval);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (mAutoPlay != null) {
            removeCallbacks(mAutoPlay);
        }
        mAutoPlay = new Runnable() {
            @Override
            public void run() {
                mAutoPlay = null;
                if (mListener != null && mOperation != null) {
                    mListener.onOperationCome(false, mOperation);
                }
            }
        };
        postDelayed(mAutoPlay, Math.max(0, delay));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mOperation == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    performClick();
                    return mListener.onOperationCome(false, mOperation);
                }
                if (Math.abs(dx) >= Math.abs(dy)) {
                    return dx < 0 ? mListener.onOperationCome(false, mOperation)
                            : mListener.onOperationBack(false, mOperation);
                }
                return dy < 0 ? mListener.onOperationCome(true, mOperation)
                        : mListener.onOperationBack(true, mOperation);
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAutoPlay != null) {
            removeCallbacks(mAutoPlay);
            mAutoPlay = null;
        }
        super.onDetachedFromWindow();
    }
}
