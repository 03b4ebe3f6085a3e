/*
 * Starts and stops UploadService through one Intent, created on the first start and reused;
 * stopService does nothing until startServce has been called.
 */
package com.bellalia.androideda.utils;

import android.content.Context;
import android.content.Intent;

import com.bellalia.androideda.service.UploadService;

public class ServiceUtil {
	private final Context mContext;
	private Intent mIntent;

	public ServiceUtil(Context content) {
		mContext = content;
	}

	public void startServce() {
		if (mIntent == null) {
			mIntent = new Intent(mContext, UploadService.class);
		}
		mContext.startService(mIntent);
	}

	public void stopService() {
		if (mIntent != null) {
			mContext.stopService(mIntent);
		}
	}

}
