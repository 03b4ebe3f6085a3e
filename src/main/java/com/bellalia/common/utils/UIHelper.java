/*
 * Forwards a toast message to ToastUtils.showToast, as ToastUtil.showToast does.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.media.utils.ToastUtils;

/**
 * 类描述：界面提示
 */
public class UIHelper {

	public static void ToastMessage(Context context, String msg) {
		ToastUtils.showToast(context, msg);
	}
}
