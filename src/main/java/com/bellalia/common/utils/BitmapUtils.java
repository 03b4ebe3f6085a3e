package com.bellalia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * 类描述：本地图片读取
 */
public class BitmapUtils {

	private static final String FILE_SCHEME = "file://";

	/**
	 * Decodes a local picture; the path may carry a "file://" prefix. Null when the file is
	 * missing or cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		if (path.startsWith(FILE_SCHEME)) {
			path = path.substring(FILE_SCHEME.length());
		}
		if (!new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
