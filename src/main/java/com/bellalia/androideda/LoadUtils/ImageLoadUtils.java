package com.bellalia.androideda.LoadUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.entity.FileEntity;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * 类描述：课件图片加载（Universal-Image-Loader）
 */
public class ImageLoadUtils {

	private static final String FILE_SCHEME = "file://";

	/**
	 * Configures the shared ImageLoader once for the app (EdaApplication.onCreate). Images are
	 * cached in memory and on disk, so a logo fetched while online still shows offline.
	 */
	public static void initImageLoader() {
		Context context = EdaApplication.getContext();
		EdaApplication.mNormalImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(EdaApplication.mNormalImageOptions)
				.build();
		// init ignores a second call, so a library that got there first keeps its setup.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Fetches the material's logo into the image cache when its download starts, without a view.
	 */
	public static void loadImageNormal(FileEntity entity) {
		if (entity == null || TextUtils.isEmpty(entity.logoUrl) || !ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoader.getInstance().loadImage(entity.logoUrl, EdaApplication.mNormalImageOptions, null);
	}

	/**
	 * @param isRound true rounds the corners of the image
	 */
	public static void loadImageNormal(ImageView imageView, String uri, int defaultRes, int failRes, boolean isRound) {
		CustomImagerLoader.getInstance().loadImageNormal(imageView, uri, defaultRes, failRes, isRound);
	}

	/**
	 * Shows the local picture ("file://" + path) when that file exists, else the network url.
	 */
	public static void showImage(String localUri, String netUrl, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		String uri = netUrl;
		if (!TextUtils.isEmpty(localUri)) {
			String path = localUri.startsWith(FILE_SCHEME) ? localUri.substring(FILE_SCHEME.length()) : localUri;
			if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
				uri = FILE_SCHEME + path;
			}
		}
		ImageLoader.getInstance().displayImage(uri, imageView, EdaApplication.mNormalImageOptions);
	}
}
