package com.bellalia.androideda.LoadUtils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 类描述：文件工具（删除、大小格式化、解压课件包）
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * 解压完成回调
	 */
	public interface OnUnZipMultFileListener {
		/**
		 * @param isSucceed    true when every entry was written
		 * @param unZipSize    bytes written into the target folder; 0 when unzipping failed
		 */
		void onUnZipMultFileOver(boolean isSucceed, long unZipSize);
	}

	/**
	 * Unpacks the archive at zipPath into unZipPath (created when missing), replacing files of the
	 * same name. Entries that would land outside unZipPath are skipped. Runs on the calling
	 * thread, which the callers make a worker thread, and reports there when done.
	 */
	public static void unZipMultFile(String zipPath, String unZipPath, OnUnZipMultFileListener listener) {
		boolean isSucceed = false;
		long unZipSize = 0;
		ZipInputStream zipIn = null;
		try {
			File zipFile = new File(zipPath);
			File unZipDir = new File(unZipPath);
			if (!unZipDir.exists()) {
				unZipDir.mkdirs();
			}
			String dirPath = unZipDir.getCanonicalPath() + File.separator;
			zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
			ZipEntry zipEntry;
			byte[] buffer = new byte[8 * 1024];
			while ((zipEntry = zipIn.getNextEntry()) != null) {
				File target = new File(unZipDir, zipEntry.getName());
				if (!target.getCanonicalPath().startsWith(dirPath)) {
					Log.w(TAG, "skip entry = " + zipEntry.getName());
					continue;
				}
				if (zipEntry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = zipIn.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						unZipSize += len;
					}
				} finally {
					out.close();
				}
			}
			isSucceed = true;
		} catch (IOException e) {
			Log.e(TAG, "unZipMultFile " + zipPath + " : " + e.getMessage());
		} catch (IllegalArgumentException e) {
			// An entry name that is not valid UTF-8 ends the archive here.
			Log.e(TAG, "unZipMultFile " + zipPath + " : " + e.getMessage());
		} finally {
			closeQuietly(zipIn);
		}
		if (listener != null) {
			listener.onUnZipMultFileOver(isSucceed, isSucceed ? unZipSize : 0);
		}
	}

	/**
	 * Deletes the folder and everything under it. A missing path or a plain file is handled too.
	 */
	public static void deleteDirectory(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		deleteRecursive(new File(path));
	}

	private static void deleteRecursive(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursive(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 删除单个文件（下载的课件包或其 .down 临时文件）
	 */
	public static void deleteFileEda(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 字节数格式化：1023 gives "1023B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
	 */
	public static String formatBytes(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		DecimalFormat format = new DecimalFormat("0.00");
		double size = bytes / 1024.0;
		if (size < 1024) {
			return format.format(size) + "KB";
		}
		size = size / 1024.0;
		if (size < 1024) {
			return format.format(size) + "MB";
		}
		return format.format(size / 1024.0) + "GB";
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
