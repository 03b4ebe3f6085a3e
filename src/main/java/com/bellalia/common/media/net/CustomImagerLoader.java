package com.bellalia.common.media.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads network images into ImageViews through Universal-Image-Loader, cached in memory and on
 * disk. If the app has not configured the loader yet, it is set up with the default
 * configuration on first use.
 */
public class CustomImagerLoader {

	/** Corner radius in pixels of loadImageNormal(..., true). */
	public static final int ROUND_RADIUS = 10;

	private static CustomImagerLoader instance;

	private CustomImagerLoader() {
	}

	public static synchronized CustomImagerLoader getInstance() {
		if (instance == null) {
			instance = new CustomImagerLoader();
		}
		return instance;
	}

	/**
	 * @param defaultRes shown while loading and for an empty url
	 * @param failRes    shown when loading fails
	 */
	public void loadImage(ImageView imageView, String url, int defaultRes, int failRes) {
		loadImageNormal(imageView, url, defaultRes, failRes, false);
	}

	public void loadImage(ImageView imageView, String url, int defaultRes, int failRes, boolean isRound) {
		loadImageNormal(imageView, url, defaultRes, failRes, isRound);
	}

	/**
	 * @param isRound true rounds the corners of the image
	 */
	public void loadImageNormal(ImageView imageView, String url, int defaultRes, int failRes, boolean isRound) {
		if (imageView == null) {
			return;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (isRound) {
			builder.displayer(new RoundedBitmapDisplayer(ROUND_RADIUS));
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			Context context = imageView.getContext().getApplicationContext();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context != null ? context : imageView.getContext()));
		}
		imageLoader.displayImage(url, imageView, builder.build());
	}
}
