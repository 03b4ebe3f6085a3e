package com.bellalia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.bellalia.common.http.SyncHttpClient;

/**
 * Library start-up for apps based on BellaLiaApplication: sets the shared HTTP client's
 * User-Agent from the app's agent name and id (see BaseAction.getAgentInfo).
 */
public class DCommonSdk {

	/**
	 * The agent becomes "name/versionName/id/android/http.agent", the form BaseAction.getUserAgent
	 * builds.
	 */
	public static void initSdk(Context context, String agentName, String agentId) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			Log.e("DCommonSdk", "initSdk: ", e);
		}
		SyncHttpClient.getInstance(context).setUserAgent(agentName + "/" + versionName + "/" + agentId
				+ "/android/" + System.getProperty("http.agent"));
	}
}
