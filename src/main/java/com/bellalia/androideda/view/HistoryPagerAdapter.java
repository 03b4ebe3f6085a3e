/*
 * Pager adapter that builds one ImageView per drawable resource id when it is constructed and
 * reports that many pages. Pages are matched to their keys by reference in isViewFromObject;
 * instantiateItem returns null, and the update, destroy and state callbacks have empty bodies.
 */
package com.bellalia.androideda.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

public class HistoryPagerAdapter extends PagerAdapter {

	private ImageView[] images;
	private int[] imageIds;
	private Context context;

	public HistoryPagerAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
		// The array is sized from imageIds so that images[i] always shows imageIds[i]; an empty id
		// array gives zero pages.
		images = new ImageView[imageIds.length];
		initImageView();
	}

	/**
	 * 初始化imageView
	 */
	private void initImageView() {
		for (int i = 0; i < imageIds.length; i++) {
			ImageView im = new ImageView(context);
			im.setImageResource(imageIds[i]);
			images[i] = im;
		}
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Reference comparison: a page belongs to a key only when the key is that very view
		// object.
		return view==object;
	}
	@Override
	public void startUpdate(View container) {

	}

	@Override
	public Object instantiateItem(View container, int position) {
		return null;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

}
