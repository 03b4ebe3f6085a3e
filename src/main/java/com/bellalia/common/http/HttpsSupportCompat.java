package com.bellalia.common.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Builds a Volley queue whose HTTP stack uses an explicit TLS socket factory (the platform's
 * trust store, no certificate is trusted blindly), so https URLs work the same on every device.
 */
public class HttpsSupportCompat {
	private static final String TAG = "HttpsSupportCompat";

	private final Context mContext;

	public HttpsSupportCompat(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public RequestQueue compatVolley() {
		return Volley.newRequestQueue(mContext, new HurlStack(null, getSslSocketFactory()));
	}

	/**
	 * Null (HurlStack then keeps the default factory) when no TLS context can be made.
	 */
	private static SSLSocketFactory getSslSocketFactory() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			Log.e(TAG, "getSslSocketFactory: ", e);
			return null;
		}
	}
}
