package com.bellalia.common.media.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 类描述：设备信息
 */
public class SystemUtils {

	/** SharedPreferenceUtil key of the id made up when the system gives none. */
	private static final String KEY_DEVICE_ID = "deviceId";

	/**
	 * The device's ANDROID_ID. When the system has none (some emulators), a random id is made
	 * once and kept in the app's preferences, so the server always sees the same value.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		deviceId = SharedPreferenceUtil.getString(context, KEY_DEVICE_ID, "");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
			SharedPreferenceUtil.putString(context, KEY_DEVICE_ID, deviceId);
		}
		return deviceId;
	}
}
