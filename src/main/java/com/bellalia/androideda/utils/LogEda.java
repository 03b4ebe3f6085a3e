package com.bellalia.androideda.utils;

import android.util.Log;

/**
 * 类描述：eDA 日志工具，转交 android.util.Log
 * <p>
 * The one-argument forms use the tag "LogEda" (the callers put their own location into the
 * message). A null message is logged as "null".
 */
public class LogEda {

	private static final String TAG = "LogEda";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
