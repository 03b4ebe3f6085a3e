package com.bellalia.common.media.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters shared by the library and the app.
 */
public class Params {

	/**
	 * One map for the whole process: every getMapInstance caller gets the same HashMap, so
	 * entries put by one request (e.g. the login phone and password) travel with later ones that
	 * start from it.
	 */
	private static final HashMap<String, String> mapInstance = new HashMap<String, String>();

	public static Map<String, String> getMapInstance() {
		return mapInstance;
	}

	/**
	 * Params of the version check: the app's package name as appCode, plus the marker that keeps
	 * HttpManager from sending the user to the login screen on a token error.
	 */
	public static Map<String, String> getVersionParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appCode", context.getPackageName());
		params.put(HttpManager.isInterrputForActivity, HttpManager.isInterrputForActivity);
		return params;
	}
}
