package com.bellalia.common.utils;

import android.text.TextUtils;

/**
 * 类描述：七牛文件 CDN 环境
 * <p>
 * AppConfig and LoginActivity call changeEnv with the file-domain suffix of the environment
 * they switch to (".file...", ".dev.file...", ".test.file..."); the suffix in force is kept here.
 */
public class QiNiuUtils {

	private static String sFileDomain = "";

	public static synchronized void changeEnv(String fileDomain) {
		if (!TextUtils.isEmpty(fileDomain)) {
			sFileDomain = fileDomain;
		}
	}
}
