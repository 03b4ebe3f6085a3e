package com.bellalia.common.media.config;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.Cts;
import com.bellalia.common.media.utils.MedicineApplication;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the full URL of every HttpManager request from the saved environment that
 * com.bellalia.common.AppConfig keeps (SharedPreferences "envi_ip", key "envi_ip", production
 * when nothing is saved). The environment menu of the login screen changes that setting, so
 * every later request goes to the chosen server.
 */
public class AppConfig {

	/**
	 * base + "/" + interfacePath, e.g. "http://127.0.0.1:8080" and "eda/fileFolder/getFolderTree"
	 * give "http://127.0.0.1:8080/eda/fileFolder/getFolderTree". The path is appended as given
	 * (a "//" inside it stays).
	 *
	 * @param net kept for the callers (always 1): every net uses the saved environment
	 */
	public static String getUrl(String interfacePath, int net) {
		return join(getBaseUrl(), interfacePath);
	}

	/**
	 * Like getUrl(interfacePath, net), with the saved environment's scheme replaced by https or
	 * http, and its port by the given one (an empty port keeps the saved port).
	 */
	public static String getUrl(String interfacePath, int net, String port, boolean isHttps) {
		String base = getBaseUrl();
		try {
			URL url = new URL(base);
			StringBuilder sb = new StringBuilder(isHttps ? "https" : "http").append("://")
					.append(url.getHost());
			if (!TextUtils.isEmpty(port)) {
				sb.append(':').append(port);
			} else if (url.getPort() != -1) {
				sb.append(':').append(url.getPort());
			}
			sb.append(url.getPath());
			base = trimEnd(sb.toString());
		} catch (MalformedURLException e) {
			// keep the saved base as it is
		}
		return join(base, interfacePath);
	}

	/**
	 * The saved environment without trailing "/"; "http://" is put in front of a value saved
	 * without a scheme. Also stored in ContextConfig.IP.
	 */
	private static String getBaseUrl() {
		Context context = MedicineApplication.context != null ? MedicineApplication.context : Cts.getContext();
		String base = com.bellalia.common.AppConfig.getEnvi(context, com.bellalia.common.AppConfig.proEnvi).trim();
		if (!base.contains("://")) {
			base = "http://" + base;
		}
		base = trimEnd(base);
		ContextConfig.IP = base;
		return base;
	}

	private static String trimEnd(String base) {
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	private static String join(String base, String interfacePath) {
		if (TextUtils.isEmpty(interfacePath)) {
			return base + "/";
		}
		if (interfacePath.startsWith("/")) {
			interfacePath = interfacePath.substring(1);
		}
		return base + "/" + interfacePath;
	}
}
