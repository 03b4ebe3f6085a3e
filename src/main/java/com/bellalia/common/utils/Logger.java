/*
 * Debug and info helpers that pass straight to android.util.Log; a null message is logged as
 * "null".
 */
package com.bellalia.common.utils;

import android.util.Log;

/**
 * 类描述：公共库日志工具，转交 android.util.Log
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
