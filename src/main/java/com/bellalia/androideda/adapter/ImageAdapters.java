/*
 * Each preview is an ImageView created in code at a fixed pixel size. The sizes are computed once
 * in the constructor. getView only hands the URL at that position to CustomImagerLoader, passing
 * eda_emptyfile for both drawable arguments. A reused view keeps its size and padding, and only
 * its image is loaded again.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.androideda.R;
import com.bellalia.common.media.net.CustomImagerLoader;

import java.util.ArrayList;

/**
 * Page previews of a file in the download dialog: one image per URL, side by side.
 */
public class ImageAdapters extends NormalBaseAdapter<String> {

	/** Preview size in pixels (160 x 120 dp). */
	private final int mWidth;
	private final int mHeight;

	public ImageAdapters(Context context, ArrayList<String> images) {
		super(images, context);
		// The conversion uses the display density at construction time. Example: at density 2.0,
		// 160 dp gives 320 px and 120 dp gives 240 px.
		mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
				context.getResources().getDisplayMetrics());
		mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The padding is one thirty-second of the width on all four sides. Example: a 320 px
			// wide preview gets 10 px.
			int padding = mWidth / 32;
			imageView.setPadding(padding, padding, padding, padding);
		}
		CustomImagerLoader.getInstance().loadImageNormal(imageView, mdata.get(position),
				R.drawable.eda_emptyfile, R.drawable.eda_emptyfile, false);
		return imageView;
	}
}
