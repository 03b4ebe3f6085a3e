/*
 * Thin helpers for uploads: the device id comes straight from SystemUtils, and the Wi-Fi check
 * inspects whichever network NetUtil reports as connected.
 */
package com.bellalia.androideda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.SystemUtils;

/**
 * 类描述：上传用的设备与网络判断
 */
public class CommonUitls {

	public static String getDeviceId(Context context) {
		return SystemUtils.getDeviceId(context);
	}

	/**
	 * True when the active network is a connected Wi-Fi network.
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = NetUtil.getConnectedNetwork(context);
		// A null info, meaning no connected network, counts as not Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
