package com.bellalia.common.toolbox;

import android.content.Context;

import com.bellalia.common.AppConfig;

/**
 * 类描述：公共界面工具
 */
public class CommonUiTools {

	/** Path of the current app package on the server, below the environment address. */
	private static final String APP_DOWNLOAD_PATH = "/apk/eda.apk";

	/**
	 * 强制更新时的下载地址：the app package on the server of the saved environment
	 * (AppConfig "envi_ip", production when none is saved), opened in the browser.
	 */
	public static String getDownLoadUrl(Context context) {
		String envi = AppConfig.getEnvi(context, AppConfig.proEnvi);
		if (envi.endsWith("/")) {
			envi = envi.substring(0, envi.length() - 1);
		}
		return envi + APP_DOWNLOAD_PATH;
	}
}
