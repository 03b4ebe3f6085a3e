package com.bellalia.androideda.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bellalia.androideda.app.EdaApplication;

/**
 * 类描述：屏幕分辨率
 */
public class ResolutionUtils {

	/**
	 * Width in pixels in the context's current orientation.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Short side over long side of the screen size EdaApplication measured at start, so the
	 * result does not depend on orientation: 1536 x 2048 gives 0.75, 1200 x 1920 gives 0.625.
	 */
	public static float getScreenAspectratio() {
		int width = EdaApplication.mScreenWidth;
		int height = EdaApplication.mScreenHeight;
		if ((width == 0 || height == 0) && EdaApplication.getContext() != null) {
			DisplayMetrics dm = EdaApplication.getContext().getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		if (width == 0 || height == 0) {
			return 0;
		}
		return (float) Math.min(width, height) / Math.max(width, height);
	}
}
