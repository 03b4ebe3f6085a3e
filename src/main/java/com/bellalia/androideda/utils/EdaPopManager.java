/*
 * Keeps at most one annotation pop-up view on screen, as a process-wide singleton. Both show
 * methods first remove the current pop-up. A repeat call with the same bean object then acts as a
 * toggle that closes it; otherwise they inflate a new pop-up for the new bean, place it beside the
 * block's bounds, add it to parent and post the bean on the default EventBus. mAnnPop, mOldBean
 * and mCurrentParent record what is shown, and clearAllPop resets them. showAnnPop1 reports both
 * showing and hiding to the listener; showAnnPop2 reports only hiding.
 */
package com.bellalia.androideda.utils;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.entity.AnnBlock;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.common.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 用于管理 展开页起泡.
 *
 */
public class EdaPopManager {
	private EdaPopManager EdaPopManager;
	private HashMap<String, MusicManager> mMusicManagers = new HashMap<String, MusicManager>();
	OnPopShowListener mOnPopShowListener;
	/**
	 * The bean whose pop-up is shown, or null when none is. It is compared by reference, so an
	 * equal but distinct object counts as a new annotation.
	 */
	private AnnotationBean mOldBean;
	private View mAnnPop;
	private ViewGroup mCurrentParent;

	/* 单例 */
	private EdaPopManager() {
	}

	private static volatile EdaPopManager sEdaPopManager;

	/**
	 * Double-checked locking on the volatile field creates the instance only once, even when first
	 * calls happen at the same time.
	 */
	public static EdaPopManager getEdaPopManager() {
		if (sEdaPopManager == null) {
			synchronized (MusicControler.class) {
				if (sEdaPopManager == null) {
					sEdaPopManager = new EdaPopManager();
				}
			}
		}
		return sEdaPopManager;
	}


	/**
	 * 展开页上添加批注
	 */
	public void showAnnPop1(Activity activity, AnnotationBean bean, ViewGroup parent, AnnBlock block) {
		// Removing first means a second pop-up is never stacked on the first, whichever branch
		// follows.
		if (mAnnPop != null) {
			mAnnPop.setVisibility(View.GONE);
			parent.removeView(mAnnPop);
			mAnnPop = null;

		}
		if (mOldBean == bean) {//同一个ann
			mOldBean = null;
			if (mOnPopShowListener != null) {
				mOnPopShowListener.onPopHid();
			}
		} else {//不同的ann
			mAnnPop = View.inflate(activity, R.layout.show_annotation_pop, null);
			TextView messageText = (TextView) mAnnPop.findViewById(R.id.pop_ann);
			messageText.setMovementMethod(new ScrollingMovementMethod());
			//pop添加内容
			messageText.setText(bean.desc);
			// Measuring with 0, 0 (UNSPECIFIED in both directions) gives the pop-up's natural size
			// before it has a parent, which the placement below needs.
			mAnnPop.measure(0, 0);
			int height = mAnnPop.getMeasuredHeight();
			int width = mAnnPop.getMeasuredWidth();

			int screenWidth = ResolutionUtils.getScreenWidth(activity);

			int magX = DisplayUtil.dip2px(activity, 0);

			float cenX = (block.startX + block.endX) / 2;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// If the block's top is lower than the pop-up is tall, the pop-up goes above it (top =
			// startY - height, e.g. 400 - 150 = 250); otherwise it goes below, at endY.
			// Horizontally it aligns to startX near the left edge, to endX near the right edge,
			// and centres on cenX elsewhere.
			if (block.startY > height) {
				if (cenX < width / 2) {
					params.leftMargin = (int) block.startX + magX;
					params.topMargin = (int) block.startY - height + magX;
				} else if (screenWidth - block.cardOffset - cenX < width / 2) {
					// Right-aligns the pop-up so its right edge lands on endX: endX 700 and width
					// 200 give a leftMargin of 500.
					params.leftMargin = ((int) block.endX - width) + magX;
					params.topMargin = (int) block.startY - height + magX;
				} else {
					// This centres the pop on cenX: startX 100, endX 300 and width 200
					// give a leftMargin of 100, spanning 100 to 300.
					params.leftMargin = (int) cenX - width / 2 + magX;
					params.topMargin = (int) block.startY - height + magX;
				}
			} else {
				if (cenX < width / 2) {
					params.leftMargin = (int) block.startX + magX;
					params.topMargin = (int) block.endY + magX;
				} else if (screenWidth - block.cardOffset - cenX < width / 2) {
					params.leftMargin = ((int) block.endX - width) + magX;
					params.topMargin = (int) block.endY + magX;
				} else {
					params.leftMargin = (int) cenX - width / 2 + magX;
					params.topMargin = (int) block.endY + magX;
				}
			}
			parent.addView(mAnnPop, params);

			//发送通知，展开批注
			EventBus.getDefault().post(bean);

			mOldBean = bean;
			// Saved so clearAllPop can later remove the pop-up from this parent.
			mCurrentParent = parent;

			if (mOnPopShowListener != null) {
				mOnPopShowListener.onPopShow();
			}
		}
	}

	/**
	 * 卡片上添加批注
	 */
	public void showAnnPop2(Activity activity, AnnotationBean bean, ViewGroup parent, AnnBlock block) {

		if (mAnnPop != null) {
			mAnnPop.setVisibility(View.GONE);
			parent.removeView(mAnnPop);
			mAnnPop = null;

		}
		if (mOldBean == bean) {
			mOldBean = null;
			if (mOnPopShowListener != null) {
				mOnPopShowListener.onPopHid();
			}
		} else {
			mAnnPop = View.inflate(activity, R.layout.show_annotation_pop, null);
			TextView messageText = (TextView) mAnnPop.findViewById(R.id.pop_ann);
			messageText.setMovementMethod(new ScrollingMovementMethod());
			messageText.setText(bean.desc);
			mAnnPop.measure(0, 0);
			int height = mAnnPop.getMeasuredHeight();
			int width = mAnnPop.getMeasuredWidth();

			int screenWidth = ResolutionUtils.getScreenWidth(activity);

			int magX = DisplayUtil.dip2px(activity, 0);

			float cenX = (block.startX + block.endX) / 2;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (block.startY > height) {
				if (cenX < width / 2) {
					params.leftMargin = (int) block.startX + magX;
					params.topMargin = (int) block.startY - height + magX;
				} else if (screenWidth - cenX < width / 2) {
					params.leftMargin = ((int) block.endX - width) + magX;
					params.topMargin = (int) block.startY - height + magX;
				} else {
					params.leftMargin = (int) cenX - width / 2 + magX;
					params.topMargin = (int) block.startY - height + magX;
				}
			} else {
				if (cenX < width / 2) {
					params.leftMargin = (int) block.startX + magX;
					params.topMargin = (int) block.endY + magX;
				} else if (screenWidth - cenX < width / 2) {
					params.leftMargin = ((int) block.endX - width) + magX;
					params.topMargin = (int) block.endY + magX;
				} else {
					params.leftMargin = (int) cenX - width / 2 + magX;
					params.topMargin = (int) block.endY + magX;
				}
			}
			parent.addView(mAnnPop, params);
			EventBus.getDefault().post(bean);
			mOldBean = bean;
			mCurrentParent = parent;
		}
	}

	/**
	 * 显示批注后，清空已添加批注
	 */
	public void clearAllPop() {
		
		// Uses the parent saved when the pop-up was shown, since this method receives none; the
		// listener is not notified here.
		if(mCurrentParent!=null && mAnnPop!=null){
			mCurrentParent.removeView(mAnnPop);
		}
		mAnnPop = null;
		mOldBean = null;

	}

	public void setOnPopShowListener(OnPopShowListener onPopShowListener) {
		this.mOnPopShowListener = onPopShowListener;
	}

	public interface OnPopShowListener {
		void onPopShow();

		void onPopHid();
	}

}
