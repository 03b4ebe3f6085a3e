package com.bellalia.common.media.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 类描述：SharedPreferences 存取工具
 * <p>
 * Every value lives in the app's default preferences file (&lt;package&gt;_preferences), so all
 * screens share one store: "id", "isLoginout", "loginType", "aspectratio", "paintColor", ... The
 * environment address is NOT kept here: AppConfig uses its own "envi_ip" file.
 */
public class SharedPreferenceUtil {

	private static SharedPreferences getPreferences(Context context) {
		// The application context keeps the file the same whichever screen asks.
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously: some callers read the value back right after saving it.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static Boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}
}
