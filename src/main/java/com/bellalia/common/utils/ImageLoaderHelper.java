/*
 * Shows network images in ImageViews through the shared Universal-Image-Loader instance. A lazily
 * created helper holds options that cache in memory and on disk, honour EXIF orientation and
 * decode as RGB_565. displayImage returns at once for a null view, initialises the loader with its
 * default configuration on first use, then hands the URL over.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 类描述：头像等网络图片显示（Universal-Image-Loader），缓存到内存和磁盘
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private final DisplayImageOptions mOptions;

	private ImageLoaderHelper() {
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static synchronized ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	/**
	 * The loader is set up with the default configuration if the app has not done so yet.
	 */
	public void displayImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// getApplicationContext may return null, so the view's own context is the fallback.
			Context context = imageView.getContext().getApplicationContext();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context != null ? context : imageView.getContext()));
		}
		imageLoader.displayImage(url, imageView, mOptions);
	}
}
