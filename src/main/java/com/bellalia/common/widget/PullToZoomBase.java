/*
 * Base for a layout that wraps one scrollable root view and turns a vertical drag, begun at the
 * top or bottom edge, into a zoom or pull gesture. onInterceptTouchEvent watches for a vertical
 * move past touch slop while the subclass reports it is at an edge, then claims the gesture.
 * onTouchEvent feeds each move to pullEvent and, on release, calls smoothScrollToTop and the end
 * or load-more callbacks. mIsBeingDragged and isZooming are shared by the two handlers. Subclasses
 * supply the root view, the edge tests, the header scrolling and the smooth reset.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bellalia.common.R;

public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {
    /**
     * Damping applied to the drag: the header moves half the finger distance.
     */
    private static final float FRICTION = 2.0f;
    protected View mHeaderView;
    protected T mRootView;
    /**
     * When disabled, or when isHideHeader is set, both touch handlers return false and children
     * get every event.
     */
    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    private boolean isZooming = false;
    private boolean isHideHeader = false;
    protected int mScreenHeight;
    protected int mScreenWidth;
    protected View mZoomView;
    /**
     * mInitial* hold the ACTION_DOWN position used by pullEvent, while mLast* track the latest
     * move and are what the slop test compares against.
     */
    private float mLastMotionX;
    private float mInitialMotionX;
    private float mLastMotionY;
    private float mInitialMotionY;
    private int mTouchSlop;
    private boolean mIsBeingDragged = false;
    private OnPullZoomListener onPullZoomListener;
    private OnLoadMoreListener onLoadMoreListener;

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setGravity(Gravity.CENTER);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        mScreenHeight = localDisplayMetrics.heightPixels;
        mScreenWidth = localDisplayMetrics.widthPixels;
        // The root view is created before the attributes are read, so createRootView cannot yet
        // use mZoomView or mHeaderView.
        mRootView = createRootView(context, attributeSet);

        if (attributeSet != null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            TypedArray localTypedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.PullToZoomView);
            int zoomViewResId = localTypedArray.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
            // A missing attribute yields 0, so the zoom and header views stay null unless given
            // here or through the setters.
            if (zoomViewResId > 0) {
                mZoomView = mLayoutInflater.inflate(zoomViewResId, null, false);
            }
            int headerViewResId = localTypedArray.getResourceId(R.styleable.PullToZoomView_headerView, 0);
            if (headerViewResId > 0) {
                mHeaderView = mLayoutInflater.inflate(headerViewResId, null, false);
            }
            isParallax = localTypedArray.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
            handleStyledAttributes(localTypedArray);
            localTypedArray.recycle();
        }
        // Added with width and height -1, which is MATCH_PARENT, so the root fills this layout.
        addView(mRootView, -1, -1);
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return isZoomEnabled;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isHideHeader() {
        return isHideHeader;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.isZoomEnabled = zoomEnabled;
    }

    public void setParallax(boolean parallax) {
        this.isParallax = parallax;
    }

    public void setHideHeader(boolean hideHeader) {
        this.isHideHeader = hideHeader;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // 不支持zoom或者隐藏头时不拦截
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }

        // A finished or cancelled gesture clears the drag flag, so the next one starts from
        // scratch.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }

        // Once a drag has been claimed, every later event in the gesture is intercepted without
        // testing again.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }

        switch (action) {
            // 按下的时候
            case MotionEvent.ACTION_DOWN: {
                // The start point is recorded only when at an edge, so a move away from an edge
                // compares against an older position.
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }

            // 移动的时候
            case MotionEvent.ACTION_MOVE: {
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    final float diff;
                    final float oppositeDiff;
                    final float absDiff;

                    diff = y - mLastMotionY;
                    oppositeDiff = x - mLastMotionX;
                    absDiff = Math.abs(diff);
                    Log.e("yt", "diff:" + diff + "--");
                    // 在Y轴上滑动的距离大于touchslop 并且Y轴滑动距离大于X轴滑动的距离 这样做是为了判定上下滑动还是左右滑动
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {

                        // 如果是向下滑动大于一个像素的时候
                        if (diff >= 1f && isReadyForPullStart()) {
                            // Resets the reference point to where the drag was claimed.
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadStart();
                            }
                        }
                        // 如果是向上滑提的时候
                        else if (diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMoreStart();
                            }

                        }

                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default: {
                break;
            }
        }
        // Returning true claims the gesture: children get a cancel and later events go to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // 如果不支持zoom或者隐藏头，则不响应事件
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        // A down that touches a screen edge is declined.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    // Marks that at least one move was applied, which is what lets release run the
                    // reset and callbacks.
                    isZooming = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    // Consuming the down is needed to receive the rest of the gesture when no
                    // child took it.
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    Log.e("yt", "iszooming:" + isZooming());
                    if (isZooming())
                    // 如果开启 了Zoom并且正在Zoom则执行smoothScrollToTop
                    {
                        // Lets the subclass animate the header back to its resting size.
                        smoothScrollToTop();
                        // Both edge checks are made at release time, so if the content is at top
                        // and bottom at once, both callbacks fire.
                        if (isReadyForPullStart() && onPullZoomListener != null)
                        // 只回调向下的下拉放大监听，向上不回调
                        {
                            onPullZoomListener.onPullZoomEnd();
                        }
                        if (isReadyForPullEnd() && onLoadMoreListener != null)
                        // 到达底部时回调加载更多
                        {
                            onLoadMoreListener.onLoadMore();
                        }
                        isZooming = false;
                        return true;
                    }
                    // A drag with no moves just ends the gesture without resetting or calling
                    // back.
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 是否可以开始向下滑动了（是否已经到达顶部）
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 是否可以开始向上滑动了（是否已经到达底部）
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 创建RootView
     */
    protected abstract T createRootView(Context context, AttributeSet attributeSet);

    /**
     * 设置Zoom View
     */
    public abstract void setZoomView(View view);

    /**
     * 设置Header View
     */
    public abstract void setHeaderView(View view);

    /**
     * 平滑地滚动到顶部
     */
    protected abstract void smoothScrollToTop();

    /**
     * 滑动头部
     */
    protected abstract void pullHeaderToZoom(int newScrollValue);


    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    public interface OnLoadMoreListener {
        void onLoadStart();

        void onLoadMoreStart();

        void onLoadMore();
    }

    /**
     * 滑动事件
     */
    private void pullEvent() {
        float initialMotionValue = mInitialMotionY;
        float lastMotionValue = mLastMotionY;
        // Only downward drags count. From y 200 to y 300 gives min(-100, 0) / 2 = -50. An upward
        // drag gives a positive difference that is clamped to 0.
        int newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
        pullHeaderToZoom(newScrollValue);
        if (onPullZoomListener != null) {
            // The listener receives the same damped, non-positive value that was passed to
            // pullHeaderToZoom.
            onPullZoomListener.onPullZooming(newScrollValue);
        }
    }

}
