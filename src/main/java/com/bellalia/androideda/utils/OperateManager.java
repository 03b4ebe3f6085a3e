/*
 * Turns a FixBlock's operations into OperationView overlays placed over a container view.
 * setOperationData is the entry point: it removes the previous views, converts each operation's
 * percentage geometry into pixels, builds a view for each placed operation and hands them to
 * addOperateBlock. Operations without geometry and with type "2" go to a separate list, which
 * getOperationAllList returns sorted. The show and hide methods act on the views from the latest
 * load, and every view shares the auto-play id list across loads until clearAutoId empties it.
 */
package com.bellalia.androideda.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellalia.androideda.activity.BaseShowCardActivity;
import com.bellalia.androideda.entity.FixBlock;
import com.bellalia.androideda.entity.Operation;
import com.bellalia.androideda.view.OperationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OperateManager {
	/**
	 * Points at the last loaded FixBlock's own operation list, not a copy.
	 */
	private List<Operation> mOperationList = new ArrayList<Operation>();
	/**
	 * Operations without full geometry whose type is "2"; it is emptied and refilled on each
	 * setOperationData.
	 */
	private List<Operation> mOperationAllList = new ArrayList<Operation>();
	// 操作控件视图对象的集合
	private List<OperationView> mOperationViewList = new ArrayList<OperationView>();
	private Context mContext;
	private boolean isDraw;
	private final BaseShowCardActivity mActivity;
	/**
	 * Created on the first setOperationData and passed to every view.
	 */
	private List<String> mAutoPlayId;
	private ViewGroup mViewGroup;

	public OperateManager(Context context, BaseShowCardActivity activity) {
		mActivity = activity;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	public void setOperationData(FixBlock fixBlock, ViewGroup viewGroup) {
		// Set before clearOperationViews, which removes the previous views from mViewGroup.
		mViewGroup = viewGroup;
		clearOperationViews();
		mOperationAllList.clear();
		if (BaseShowCardActivity.showType == 1) {
			isDraw = false;
		}

		if (mAutoPlayId == null) {
			mAutoPlayId = new ArrayList<String>();
		}

		// 讲fixblock数据解析成操作组对象
		float width = fixBlock.width;
		float height = fixBlock.height;

		if (fixBlock.mOperations != null && fixBlock.mOperations.size() > 0) {
			mOperationList = fixBlock.mOperations;
			for (int i = 0, size = mOperationList.size(); i < size; i++) {
				Operation operation = mOperationList.get(i);
				try {
					if (operation.type != null && operation.x != null
							&& operation.y != null && operation.height != null
							&& operation.width != null) {
						// Coordinates are percentages of the FixBlock size, rounded to the nearest
						// pixel: x "12.5" with width 300 gives 37.5 + 0.5 = 38. A non-numeric
						// value throws before mBlock is set, so that operation gets no view.
						com.bellalia.androideda.entity.Operation.Block block = new Operation.Block();
						block.x = (int) ((float) Float.valueOf(operation.x)
								* width / 100 + 0.5F);
						block.y = (int) ((float) Float.valueOf(operation.y)
								* height / 100 + 0.5F);
						block.w = (int) ((float) Float.valueOf(operation.width)
								* width / 100 + 0.5F);
						block.h = (int) ((float) Float.valueOf(operation.height)
								* height / 100 + 0.5F);
						operation.mBlock = block;
						OperationView view = new OperationView(mContext);
						view.setOperationTouchListener(mActivity);
						view.setOperation(operation, mAutoPlayId);
						mOperationViewList.add(view);
					} else {
						// A "10" gesture without full geometry still gets a view, with a zero-size
						// block at the origin.
						if ("10".equals(operation.gesture)) {
							com.bellalia.androideda.entity.Operation.Block block = new Operation.Block();
							block.x = 0;
							block.y = 0;
							block.w = 0;
							block.h = 0;
							operation.mBlock = block;
							OperationView view = new OperationView(mContext);
							view.setOperationTouchListener(mActivity);
							view.setOperation(operation, mAutoPlayId);
							mOperationViewList.add(view);
						} else if ("2".equals(operation.type)) {
							mOperationAllList.add(operation);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		addOperateBlock(mViewGroup);

	}

	// 按index升序排列后返回
	public List<Operation> getOperationAllList() {
		LogEda.d("106: zxy OperateManager: getOperationAllList: "
				+ mOperationAllList);

		// Sorts in place on every call. An unparsable or null index counts as 0.
		Collections.sort(mOperationAllList, new Comparator<Operation>() {
			@Override
			public int compare(Operation a, Operation b) {
				int aId = 0;
				int bId = 0;
				try {
					aId = Integer.parseInt(a.index);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					bId = Integer.parseInt(b.index);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Numeric ascending order, so index "3" sorts before "10", unlike string order.
				return aId > bId ? 1 : (aId == bId ? 0 : -1);
			}
		});
		return mOperationAllList;

	}

	// 添加各项操作
	public void addOperateBlock(final ViewGroup viewGroup) {
		for (final OperationView view : mOperationViewList) {
			Operation operation = view.getOperation();
			com.bellalia.androideda.entity.Operation.Block block = operation.mBlock;
			// The block gives the view's size, and its x and y become the left and top margins
			// that place the view in the container.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					block.w, block.h);
			layoutParams.leftMargin = block.x;
			layoutParams.topMargin = block.y;
			// Meant to run once per load: setOperationData clears the list before refilling it,
			// and adding a view that already has a parent fails.
			viewGroup.addView(view, layoutParams);
		}
	}

	public void clearOperationViews() {
		for (int i = 0; i < mOperationViewList.size(); i++) {
			OperationView view = mOperationViewList.get(i);
			mViewGroup.removeView(view);
		}
		mOperationViewList.clear();
	}

	public void showOperationView() {
		for (final OperationView view : mOperationViewList) {
			view.showView();
		}
	}

	public void showOperationViews(final Activity context) {
		for (final OperationView view : mOperationViewList) {
			Operation operation = view.getOperation();
			com.bellalia.androideda.entity.Operation.Block block = operation.mBlock;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					block.w, block.h);
			layoutParams.leftMargin = block.x;
			layoutParams.topMargin = block.y;
			// Only when showType is 1: each view is tinted, then a Handler on the activity's main
			// looper sets the color back to #00000000 2000 ms later.
			if (BaseShowCardActivity.showType == 1) {
				view.setBackgroundColor(Color.parseColor("#33FFC731"));
				view.invalidate();
				new Handler(context.getMainLooper()).postDelayed(
						new Runnable() {
							@Override
							public void run() {
								view.setBackgroundColor(Color
										.parseColor("#00000000"));
								view.invalidate();
							}
						}, 2000);
			}
		}
	}

	public void hidOperationViews() {
		for (final OperationView view : mOperationViewList) {
			Operation operation = view.getOperation();
			com.bellalia.androideda.entity.Operation.Block block = operation.mBlock;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					block.w, block.h);
			layoutParams.leftMargin = block.x;
			layoutParams.topMargin = block.y;
			// Resets the color at once, without waiting for the delayed reset from
			// showOperationViews.
			if (BaseShowCardActivity.showType == 1) {
				view.setBackgroundColor(Color.parseColor("#00000000"));
				view.invalidate();
			}
		}
	}

	public void clearAutoId() {
		// mAutoPlayId exists only after setOperationData has run once.
		mAutoPlayId.clear();
	}

}
