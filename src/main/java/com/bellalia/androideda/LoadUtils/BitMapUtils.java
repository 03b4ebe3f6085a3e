package com.bellalia.androideda.LoadUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.androideda.entity.FileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：课件缩略图的保存与缩小读取
 */
public class BitMapUtils {

	private static final String TAG = "BitMapUtils";

	/** Longest side, in pixels, of the reduced picture behind the blurred banner. */
	private static final int SMALL_SIZE = 480;

	/**
	 * Writes the bitmap as JPEG (quality 90) to path, creating the folder when needed.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "saveBitmap " + path + " : " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 模糊背景图：reads the thumbnail at path reduced and saves it at entity.imageMohuPath.
	 */
	public static void getimage(String path, FileEntity entity) {
		if (entity == null || TextUtils.isEmpty(entity.imageMohuPath)) {
			return;
		}
		Bitmap bitmap = getimage2(path);
		if (bitmap != null) {
			saveBitmap(bitmap, entity.imageMohuPath);
			bitmap.recycle();
		}
	}

	/**
	 * Decodes the picture at path with its longest side brought down to about SMALL_SIZE
	 * pixels (by a power-of-two sample size). Null when the file is missing or not a picture.
	 */
	public static Bitmap getimage2(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longest / (sampleSize * 2) >= SMALL_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
