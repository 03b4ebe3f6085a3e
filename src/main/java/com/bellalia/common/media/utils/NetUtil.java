package com.bellalia.common.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类描述：网络状态工具
 */
public class NetUtil {

	/**
	 * True only when the system reports an active network that is connected. A null context or
	 * a missing ConnectivityManager counts as offline.
	 */
	public static boolean checkNetworkEnable(Context context) {
		return getConnectedNetwork(context) != null;
	}

	/**
	 * The active network when it is connected, else null (also for a null context or a missing
	 * ConnectivityManager).
	 */
	public static NetworkInfo getConnectedNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}
}
