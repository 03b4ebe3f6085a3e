/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves as
 * classes (only as an apklib of sources needing its own resources). Written from the app's calls, with
 * views built in Java:
 * a vertical LinearLayout holding a label row at the top, the refreshable view, and a label row at the
 * bottom. A drag down while the view shows its first item (or up while it shows its last), or one over
 * its empty view, that goes far enough starts a refresh, as does triggerRefresh(boolean); the
 * OnRefreshListener2 method of that direction is called if the Mode allows it, and onRefreshComplete
 * ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull from the start (down) or from the end (up) starts a refresh. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far (dp) a pull must go before letting go refreshes. */
    private static final int REFRESH_DISTANCE_DP = 64;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mRefreshDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在刷新…";
    private CharSequence mReleaseLabel = "松开刷新";
    private boolean mRefreshing;

    private float mDownY;
    /** +1 while pulling from the start, -1 from the end, 0 when not pulling. */
    private int mPullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                REFRESH_DISTANCE_DP, context.getResources().getDisplayMetrics());

        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The list or grid inside; attrs are the ones this view was inflated with. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode != null ? mode : Mode.DISABLED;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** The labels of both indicators (top and bottom). */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mPullLabel = pullLabel;
                updateLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mRefreshingLabel = refreshingLabel;
                updateLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mReleaseLabel = releaseLabel;
                updateLabels();
            }
        };
    }

    /**
     * Starts a refresh as a finished pull would: from the start (pull down) or from the end (pull up).
     * Returns false, calling nothing, when the Mode does not allow that direction or a refresh runs.
     */
    public final boolean triggerRefresh(boolean fromStart) {
        if (mRefreshing || !(fromStart ? mMode.allowsStart() : mMode.allowsEnd())) {
            return false;
        }
        mRefreshing = true;
        mPullDirection = 0;
        TextView label = fromStart ? mHeader : mFooter;
        label.setPadding(0, 0, 0, 0);
        label.setText(mRefreshingLabel);
        label.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
        return true;
    }

    /** Ends the running refresh and hides the indicator. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPullDirection = 0;
        hideLabels();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                    mPullDirection = 1;
                } else if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mPullDirection = -1;
                }
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullDirection == 0 && !onInterceptTouchEvent(event)) {
            // A touch no child takes (the list hidden behind its empty view) is kept, so that a pull
            // starts there as on the list.
            return mMode != Mode.DISABLED || super.onTouchEvent(event);
        }
        float distance = (event.getY() - mDownY) * mPullDirection;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                TextView label = mPullDirection > 0 ? mHeader : mFooter;
                int pad = (int) Math.max(0, distance / 2);
                if (mPullDirection > 0) {
                    label.setPadding(0, pad, 0, 0);
                } else {
                    label.setPadding(0, 0, 0, pad);
                }
                label.setText(distance >= mRefreshDistance ? mReleaseLabel : mPullLabel);
                label.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                boolean fromStart = mPullDirection > 0;
                mPullDirection = 0;
                if (distance < mRefreshDistance || !triggerRefresh(fromStart)) {
                    hideLabels();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullDirection = 0;
                hideLabels();
                return true;
            default:
                return true;
        }
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        label.setMinHeight(pad * 3);
        label.setVisibility(GONE);
        return label;
    }

    private void updateLabels() {
        if (mRefreshing) {
            mHeader.setText(mRefreshingLabel);
            mFooter.setText(mRefreshingLabel);
        }
    }

    private void hideLabels() {
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        mHeader.setPadding(0, 0, 0, 0);
        mFooter.setPadding(0, 0, 0, 0);
    }
}
