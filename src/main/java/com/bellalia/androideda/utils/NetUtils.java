/*
 * Reports whether the device seems to have a data connection, using ConnectivityManager: an
 * available active network counts as connected, and otherwise the mobile and wifi entries decide.
 */
package com.bellalia.androideda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellalia.androideda.app.EdaApplication;

public class NetUtils {
	public static boolean getNetState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) EdaApplication
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Types 0 and 1 are ConnectivityManager's mobile and wifi network types.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
		ConnectivityManager cMgr = (ConnectivityManager) EdaApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cMgr.getActiveNetworkInfo();
		boolean dataConnected = true;
		// No usable active network: fall back to the wifi and mobile states
		if (netInfo == null || !netInfo.isAvailable()) {

			// A null entry for either type gives false, even if the other type is connected.
			if (wifiInfo != null && mobileInfo != null) {
				if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
					dataConnected = false;
				}
			} else {
				dataConnected = false;
			}
		}
		return dataConnected;

	}

}
