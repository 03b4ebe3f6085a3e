package com.bellalia.common.utils;

import android.app.ProgressDialog;

/**
 * 类描述：进度框
 */
public class ProgressDialogUtil {

	/**
	 * Closes the dialog when it is showing. A null dialog, or one whose window is already gone
	 * with its activity, is left alone.
	 */
	public static void dismiss(ProgressDialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
