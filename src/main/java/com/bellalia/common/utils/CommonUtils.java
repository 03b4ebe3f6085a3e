package com.bellalia.common.utils;

import android.content.Context;
import android.util.Log;

/**
 * 类描述：公共初始化
 */
public class CommonUtils {

	private static final String TAG = "CommonUtils";

	/**
	 * 崩溃上报初始化. Plain stand-in: the crash-report service this was made for is not linked
	 * into this build, so it only notes the app id; crashes go to the system log as usual.
	 */
	public static void initCrashReport(Context context, String appId) {
		Log.i(TAG, "initCrashReport: no crash-report service linked, app id " + appId
				+ (context != null ? " (" + context.getPackageName() + ")" : ""));
	}
}
