/*
 * Lays out an adapter's rows left to right and scrolls them sideways, keeping as children only the
 * rows that reach into the view. Touches pass through a GestureDetector: drags move mNextX, flings
 * start the Scroller, and both request a layout. onLayout clamps mNextX to 0..mMaxX and turns its
 * distance from mCurrentX into a shift dx. It then drops rows that would end off-screen into a
 * recycle queue, adds rows at either edge from the adapter, and places every child from
 * mDisplayOffset. Gesture, observer and layout code share the scroll and index state under the
 * view's own lock.
 */
package com.bellalia.common.media.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向的 ListView: the adapter's rows side by side, scrolled and flung sideways. Only the rows on
 * screen are children; rows that leave the screen are handed back to the adapter as convertView.
 * A tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	/** Adapter position of the row just left of the first child. */
	private int mLeftViewIndex = -1;
	/** Adapter position of the row just right of the last child. */
	private int mRightViewIndex = 0;
	/** Scroll position laid out last, and the one to lay out next. */
	protected int mCurrentX;
	protected int mNextX;
	/**
	 * Largest scroll position. It stays Integer.MAX_VALUE, so no right clamp applies, until
	 * fillListRight has placed the adapter's last row.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/** Left edge of the first child relative to this view. */
	private int mDisplayOffset = 0;
	/**
	 * Drives flings; while one runs, each onLayout reads its current X as the next scroll
	 * position.
	 */
	protected Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Rows taken out of the layout, handed back to the adapter as convertView by the fill methods
	 * and by onMeasure.
	 */
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Set by the observer and consumed by the next onLayout, both under the same monitor.
	 */
	private boolean mDataChanged = false;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Same lock as onLayout, so the flag cannot change halfway through a layout pass.
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Unlike onChanged, this drops the scroll position as well as the children, straight
			// away rather than at the next layout.
			reset();
			invalidate();
			requestLayout();
		}
	};

	/**
	 * Posted from onLayout while a fling runs, so the next step is laid out after the current pass
	 * finishes rather than inside it.
	 */
	private final Runnable mRequestLayoutRunnable = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// Fed from dispatchTouchEvent; its callbacks are mOnGesture below.
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detach from the old adapter so its changes stop relayouting this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Back to the state before any layout: no children, scroll 0, the next row to add at the right
	 * is position 0, and there is none to the left (-1).
	 */
	private synchronized void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		mRemovedViewQueue.clear();
		removeAllViewsInLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// wrap_content height: as tall as the first row.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Borrows a recycled view and queues it again after measuring, so the first fill can
			// reuse it.
			View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Example: a first row 80 px tall with 10 px padding top and bottom gives 100; under
			// AT_MOST 90 the view is 90 tall.
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			mRemovedViewQueue.offer(child);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// Rebuild all rows but keep the scroll position.
			int oldCurrentX = mCurrentX;
			reset();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// While a fling runs, the scroller's position overrides any drag distance added to mNextX.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Hitting either end also stops the fling, so it doesn't keep requesting layouts against
		// the clamp.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// Example: mCurrentX 100 and mNextX 140 (finger moved left) give dx -40, shifting every
		// child 40 px left.
		int dx = mCurrentX - mNextX;
		// Removal comes first so its views are in the queue for the fills; all three steps test
		// edges as they will be after the dx shift.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		// Keeps laying out frame by frame until the fling ends.
		if (!mScroller.isFinished()) {
			post(mRequestLayoutRunnable);
		}
	}

	/**
	 * Rows without layout params get wrap_content width and match_parent height. A positive width
	 * is exact, otherwise the row picks its own width; height is exact, the full inner height, or
	 * at most that height.
	 */
	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// true keeps this add from requesting another layout while onLayout is running.
		addViewInLayout(child, viewPos, params, true);
		// Uses the current height, so rows are measured only after this view has been sized.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Example: width 300, last child's right edge 250, dx -40 gives 210 < 300, so another row
		// is added.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// Example: mCurrentX 500, last row's right edge 900, width 300 give mMaxX 1100; rows
			// that all fit give 0.
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// The last row is placed: scrolling may go as far as its right edge.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Each row added on the left moves mDisplayOffset back by its width, so positionItems
		// starts the first child further left.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * Rows whose right edge after the shift is at or left of 0 leave the left side, and
	 * mDisplayOffset grows by their width so the next child starts where they were. Rows whose
	 * left edge reaches the width leave the right side and move mRightViewIndex back.
	 */
	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Rows sit edge to edge, so one offset plus the measured widths places them all.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				// All rows are top-aligned at the padding with their measured heights.
				int top = getPaddingTop();
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector still sees every event; either
		// one handling it counts.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(float velocityX) {
		synchronized (HorizontalListView.this) {
			// A leftward fling has negative velocity but should raise the scroll position, hence
			// the sign change; the fling stays within 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown() {
		mScroller.forceFinished(true);
		// Returning true lets dispatchTouchEvent claim ACTION_DOWN, so the rest of the gesture
		// keeps arriving.
		return true;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalListView.this.onFling(velocityX);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, raising the scroll position;
				// onLayout does the clamping.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// The first child is at adapter position mLeftViewIndex + 1: with
					// mLeftViewIndex 4, the third child (i 2) is position 7.
					int position = mLeftViewIndex + 1 + i;
					performItemClick(child, position, mAdapter.getItemId(position));
					break;
				}
			}
			return true;
		}
	};
}
