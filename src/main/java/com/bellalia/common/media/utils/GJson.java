package com.bellalia.common.media.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson shortcut for JSON that arrives as a string inside a response (e.g. QRKeyBean.data).
 */
public class GJson {

	private static final Gson gson = new Gson();

	/**
	 * Null for a null or empty string and for text that is not valid JSON of that class.
	 */
	public static <T> T parseObject(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			Log.e("GJson", "parseObject " + cls.getName() + ": " + json, e);
			return null;
		}
	}
}
