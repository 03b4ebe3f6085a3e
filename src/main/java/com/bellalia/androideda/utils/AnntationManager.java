/*
 * Places annotation marker icons over a card and shows annotation text in a popup. The addAnnIcon
 * methods turn each bean's percentage coordinates into centred RelativeLayout margins and remember
 * the icons in mViews so the next call can remove them. Each icon's click goes to EdaPopManager
 * with an AnnBlock that describes the icon's rectangle. The public showAnnPop places one shared
 * popup above or below such a block, clamped against the left and right edges, and notifies
 * mOnPopShowListener. scaleAnn later moves the remembered icons for a zoom around a given point.
 */
package com.bellalia.androideda.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.androideda.R;
import com.bellalia.androideda.activity.CardAppendActivity;
import com.bellalia.androideda.entity.AnnBlock;
import com.bellalia.androideda.entity.AnnotationBean;
import com.bellalia.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnntationManager {

	/**
	 * The single popup this manager owns; the public showAnnPop dismisses the previous one before
	 * replacing it.
	 */
	private PopupWindow mMPopWindow;
	/**
	 * Icons added by the last addAnnIcon call. The next call removes them from the parent it is
	 * given and clears the list, and scaleAnn moves only these.
	 */
	ArrayList<ImageView> mViews = new ArrayList<>();
	boolean isPopShow = false;
	OnPopShowListener mOnPopShowListener;

	/**
	 * Toggles: when the popup is not shown it builds and shows it, otherwise it dismisses it.
	 * Placement uses the popup's natural size from measure(0, 0) and the icon's bounds in its
	 * parent. The popup goes above the icon when the icon's top exceeds the popup height, else
	 * below. For example, a 200x80 popup over an icon spanning left 100, right 140, top 300 in a
	 * 1080 px parent gives cenX 120 and marginLeft 100, so it is centred at x 20, y 220.
	 */
	private void showAnnPop(Context activity, final AnnotationBean bean, final ImageView aImage) {
		if (!isPopShow) {// 未显示
			View contentView = View.inflate(activity, R.layout.show_annotation_pop, null);
			TextView text = (TextView) contentView.findViewById(R.id.pop_ann);
			text.setText(bean.desc);
			mMPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mMPopWindow.setOutsideTouchable(true);
			mMPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			int screenWidth, height, marginLeft, top, bottom, left, right;
			ViewGroup parent = (ViewGroup) aImage.getParent();
			screenWidth = parent.getWidth();
			contentView.measure(0, 0);
			height = contentView.getMeasuredHeight();
			marginLeft = contentView.getMeasuredWidth() / 2;
			top = aImage.getTop();
			bottom = aImage.getBottom();
			left = aImage.getLeft();
			right = aImage.getRight();
			int cenX = ((left + right) / 2);
			if (top > height) {
				if (cenX < marginLeft) {
					mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, top - marginLeft, top - height);
				} else if (screenWidth - cenX < marginLeft) {
					mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, bottom - marginLeft, bottom - height);
				} else {
					mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, cenX - marginLeft, top - height);
				}
			} else {
				if (cenX < marginLeft) {
					mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, top - marginLeft, bottom);
				} else if (screenWidth - cenX < marginLeft) {
					mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, bottom - marginLeft, bottom);
				} else {
					mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, cenX - marginLeft, bottom);
				}
			}
			mMPopWindow.showAsDropDown(aImage, 0, 0);
			if (mOnPopShowListener != null) {
				mOnPopShowListener.onPopShow();
			}
			isPopShow = true;
		} else {
			mMPopWindow.dismiss();
			isPopShow = false;
		}
	}

	/**
	 * Always returns true. The popup is placed against the block with the same above/below and
	 * left/centre/right choice, shifted by 30 dp on both axes and by block.pdfOffset horizontally.
	 */
	public boolean showAnnPop(Activity activity, final AnnotationBean bean, View parent, AnnBlock block) {
		if (mMPopWindow != null) {
			mMPopWindow.dismiss();
		}
		View contentView = View.inflate(activity, R.layout.show_annotation_pop, null);
		TextView text = (TextView) contentView.findViewById(R.id.pop_ann);
		text.setMovementMethod(new ScrollingMovementMethod());
		text.setText(bean.desc);
		mMPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mMPopWindow.setOutsideTouchable(true);
		int screenWidth, height, marginLeft;
		contentView.measure(0, 0);
		height = contentView.getMeasuredHeight();
		marginLeft = contentView.getMeasuredWidth() / 2;
		screenWidth = ResolutionUtils.getScreenWidth(activity);
		int magX = DisplayUtil.dip2px(activity, 30);
		float cenX = ((block.startX + block.endX) / 2);
		if (block.startY > height) {//向上偏移
			// Near the left edge the popup's left side starts at block.startX; near the right
			// edge, endX minus the full popup width puts its right side at endX. For example, with
			// startX 40, endX 80, startY 500, a 300x100 popup, magX 90 and pdfOffset 0: cenX 60 <
			// 150, so x = 130 and y = 490.
			if (cenX < marginLeft) {
				mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) block.startX + magX + block.pdfOffset, (int) block.startY - height + magX);
			} else if (screenWidth - cenX < marginLeft) {
				mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) block.endX - marginLeft * 2 + magX + block.pdfOffset, (int) block.startY - height + magX);
			} else {
				mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) cenX - marginLeft + magX + block.pdfOffset, (int) block.startY - height + magX);
			}
		} else {//向下偏移
			if (cenX < marginLeft) {
				mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) block.startX + magX + block.pdfOffset, (int) block.endY + magX);
			} else if (screenWidth - cenX < marginLeft) {
				mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) block.endX - marginLeft * 2 + magX + block.pdfOffset, (int) block.endY + magX);
			} else {
				mMPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) cenX - marginLeft + magX + block.pdfOffset, (int) block.endY + magX);
			}
		}

		isPopShow = true;
		if (mOnPopShowListener != null) {
			mOnPopShowListener.onPopShow();
		}
		return true;
	}

	public void addAnnIconCard(final Activity activity, final ViewGroup parentView, List<AnnotationBean> annotationBeens, int showCardWidth, int showCardHeight, float showMaginTop, int showMaginLeft) {
		if (mViews != null && mViews.size() > 0) {
			for (ImageView view : mViews) {
				parentView.removeView(view);
			}
			mViews.clear();
		}
		if (annotationBeens != null) {
			for (final AnnotationBean bean : annotationBeens) {

				// Each icon is centred on the bean's percentage point with no card margin. For
				// example, x "50" and y "25" on a 400x800 card with a 48 px icon give left and top
				// margins of 176.
				final int aWeight = (int) (Double.parseDouble(bean.x) * showCardWidth / 100d);
				final int aHeight = (int) (Double.parseDouble(bean.y) * showCardHeight / 100d);
				final ImageView aImage = AnnotationUtils.getAnnotationImage(activity);
				int x = aHeight;
				int y = aWeight;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Measuring first gives the icon's natural size, so the margins can centre it and
				// the AnnBlock can span exactly its rectangle.
				aImage.measure(0, 0);
				params.topMargin = x - aImage.getMeasuredHeight() / 2;
				params.leftMargin = y - aImage.getMeasuredWidth() / 2;
				parentView.addView(aImage, params);
				mViews.add(aImage);
				final AnnBlock annBlock = new AnnBlock(params.leftMargin, params.topMargin, params.leftMargin + aImage.getMeasuredWidth(), params.topMargin + aImage.getMeasuredHeight(), bean);
				// showMaginLeft is carried to the popup through cardOffset rather than applied to
				// the icon's position.
				annBlock.cardOffset = showMaginLeft;
				aImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EdaPopManager.getEdaPopManager().showAnnPop1(activity, bean, parentView, annBlock);
					}
				});
			}
		}
	}

	public void addAnnIconRef(final Activity activity, final ViewGroup parentView, List<AnnotationBean> annotationBeens, int showCardWidth, int showCardHeight, float showMaginTop, int showMaginLeft) {
		if (mViews != null && mViews.size() > 0) {
			for (ImageView view : mViews) {
				parentView.removeView(view);
			}
			mViews.clear();
		}
		if (annotationBeens != null) {
			for (final AnnotationBean bean : annotationBeens) {

				final int aWeight = (int) (Double.parseDouble(bean.x) * showCardWidth / 100d);
				final int aHeight = (int) (Double.parseDouble(bean.y) * showCardHeight / 100d);
				final ImageView aImage = AnnotationUtils.getAnnotationImage(activity);
				// Unlike addAnnIconCard, the card margins are added to the position here, and the
				// click goes to showAnnPop2 without a cardOffset.
				int x = (int) (aHeight + showMaginTop);
				int y = aWeight + showMaginLeft;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				aImage.measure(0, 0);
				params.topMargin = x - aImage.getMeasuredHeight() / 2;
				params.leftMargin = y - aImage.getMeasuredWidth() / 2;
				parentView.addView(aImage, params);
				mViews.add(aImage);
				final AnnBlock annBlock = new AnnBlock(params.leftMargin, params.topMargin, params.leftMargin + aImage.getMeasuredWidth(), params.topMargin + aImage.getMeasuredHeight(), bean);
				aImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EdaPopManager.getEdaPopManager().showAnnPop2(activity, bean, parentView, annBlock);
					}
				});
			}
		}
	}

	public void setOnPopShowListener(OnPopShowListener onPopShowListener) {
		this.mOnPopShowListener = onPopShowListener;
	}

	public interface OnPopShowListener {
		public void onPopShow();
	}

	public void addAnnIconCard(CardAppendActivity cardAppendActivity, RelativeLayout activityCardAppend, ArrayList<AnnotationBean> ann, ArrayList<AnnBlock> blocks) {
	}

	/**
	 * Scales each icon's distance from (midX, midY), measured to its top-left margin corner. For
	 * example, leftMargin 100, midX 300 and scale 2 give an old length of 200.5, a new length of
	 * 401.5 and a shift of 201, so leftMargin becomes -101. Margins are rewritten in place, so
	 * repeated calls compound.
	 */
	public void scaleAnn(float scale, float midX, float midY) {
		for (ImageView view : mViews) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			int topMargin = params.topMargin;
			int leftMargin = params.leftMargin;
			float oldXLength = 0.5f + midX - leftMargin;
			float oldYLength = 0.5f + midY - topMargin;
			float newXLength = 0.5f + oldXLength * scale;
			float newYLength = 0.5f + oldYLength * scale;
			int X = (int) (newXLength - oldXLength);
			int Y = (int) (newYLength - oldYLength);
			if (oldXLength > 0) {
				leftMargin = leftMargin - X;
			} else {
				leftMargin = leftMargin - X;
			}
			if (oldYLength > 0) {
				topMargin = topMargin - Y;
			} else {
				topMargin = topMargin - Y;
			}
			params.topMargin = topMargin;
			params.leftMargin = leftMargin;
			view.setLayoutParams(params);
		}
	}

}
