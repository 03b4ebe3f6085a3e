/*
 * Shows a toast by passing context and text to media.utils.ToastUtils.showToast.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.media.utils.ToastUtils;

/**
 * 类描述：Toast 提示（同 media.utils.ToastUtils）
 */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		ToastUtils.showToast(context, msg);
	}
}
