package com.bellalia.common.media.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 类描述：Toast 提示工具
 * <p>
 * Safe to call from any thread: off the main thread the toast is posted to the main looper.
 * Empty messages are not shown.
 */
public class ToastUtils {

	private static Handler sMainHandler;

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resId));
	}

	public static void showToast(Context context, final String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Context appContext = context.getApplicationContext();
		final Context toastContext = appContext != null ? appContext : context;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(toastContext, msg, Toast.LENGTH_SHORT).show();
		} else {
			getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(toastContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private static synchronized Handler getMainHandler() {
		if (sMainHandler == null) {
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		return sMainHandler;
	}
}
