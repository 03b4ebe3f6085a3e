package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.media.net.HttpManager;

/**
 * 类描述：版本比较
 */
public class VersionUtils {

	/**
	 * True when serverVersion is later than the app's versionName. Both are compared part by
	 * part as numbers ("1.10.0" is later than "1.9.2"; a missing part counts as 0, so "2.1" equals
	 * "2.1.0"). Non-digits inside a part are ignored. An empty server version is never newer.
	 */
	public static boolean hasNewVersion(Context context, String serverVersion) {
		if (TextUtils.isEmpty(serverVersion)) {
			return false;
		}
		String appVersion = HttpManager.getVersion(context);
		String[] server = serverVersion.trim().split("\\.");
		String[] app = TextUtils.isEmpty(appVersion) ? new String[0] : appVersion.trim().split("\\.");
		int length = Math.max(server.length, app.length);
		for (int i = 0; i < length; i++) {
			long s = i < server.length ? toNumber(server[i]) : 0;
			long a = i < app.length ? toNumber(app[i]) : 0;
			if (s != a) {
				return s > a;
			}
		}
		return false;
	}

	private static long toNumber(String part) {
		String digits = part.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return 0;
		}
		// Long enough for any real version part; longer runs of digits are cut.
		if (digits.length() > 18) {
			digits = digits.substring(0, 18);
		}
		return Long.parseLong(digits);
	}
}
