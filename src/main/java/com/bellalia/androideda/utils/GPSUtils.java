package com.bellalia.androideda.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.bellalia.androideda.app.EdaApplication;

/**
 * 类描述：系统定位（高德定位失败时的后备）
 */
public class GPSUtils {

	private static final String TAG = "GPSUtils";

	/**
	 * 定位开关是否打开：GPS or network location.
	 */
	public boolean isOpen(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return false;
		}
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开定位设置：apps cannot switch location on themselves, so the system settings page opens.
	 */
	public void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "openGPS: " + e.getMessage());
		}
	}

	/**
	 * The last known fix, GPS first, then network. Null when there is none or the location
	 * permission is missing.
	 */
	public Location getGPSConfig() {
		Context context = EdaApplication.getContext();
		if (context == null) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			Log.e(TAG, "getGPSConfig: " + e.getMessage());
			return null;
		} catch (IllegalArgumentException e) {
			// A provider this device does not have.
			return null;
		}
	}
}
