package com.bellalia.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value parameters of one request, kept in insertion order. Entries with a null key or value
 * are skipped. getParamString gives the UTF-8 form encoding that SyncHttpClient posts as the body
 * (or appends to a GET URL).
 */
public class RequestParams {

	public static final String ENCODING = "UTF-8";

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void putAll(Map<String, String> map) {
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * "k1=v1&k2=v2", each key and value URL-encoded in UTF-8; "" when empty.
	 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), ENCODING)).append('=')
						.append(URLEncoder.encode(entry.getValue(), ENCODING));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
