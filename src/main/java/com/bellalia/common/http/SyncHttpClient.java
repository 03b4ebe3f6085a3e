/*
 * Keeps one client for the whole process. getInstance stores an application context to fall back
 * on when a call passes none, and setUserAgent stores one header value shared by all later calls.
 * post and get both go through request, which checks connectivity, sends the request, checks the
 * status, then decodes the body with the charset the response names. Each failure becomes an
 * HttpException state, and the connection is disconnected on every path.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.media.utils.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Blocking HTTP client shared by HttpManager and BaseAction. post sends the params as a form
 * (application/x-www-form-urlencoded, UTF-8), get appends them to the URL; both return the
 * response body. Call them off the UI thread (AsyncTaskManager does). Failures raise
 * HttpException with the states of HttpManager.showErrToast.
 */
public class SyncHttpClient {
	private static final String TAG = "SyncHttpClient";

	public static final int CONNECT_TIMEOUT = 15 * 1000;
	public static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Created lazily under the class lock in getInstance and never replaced afterwards.
	 */
	private static SyncHttpClient instance;

	private Context mContext;
	/**
	 * volatile so a value set on one thread is seen by requests running on worker threads.
	 */
	private volatile String userAgent;

	private SyncHttpClient(Context context) {
		// Holds the application context rather than the caller's, so a screen passed in is not
		// kept alive by the singleton.
		mContext = context == null ? null : context.getApplicationContext();
	}

	public static synchronized SyncHttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new SyncHttpClient(context);
		} else if (instance.mContext == null && context != null) {
			instance.mContext = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * Sent as the User-Agent header of every later request (HttpManager and BaseAction set it).
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String post(Context context, String url, RequestParams params) throws HttpException {
		return request(context, "POST", url, params);
	}

	public String get(Context context, String url, RequestParams params) throws HttpException {
		String query = params == null ? "" : params.getParamString();
		if (!TextUtils.isEmpty(query)) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		// The params are already in the URL, so no body is sent.
		return request(context, "GET", url, null);
	}

	private String request(Context context, String method, String url, RequestParams params)
			throws HttpException {
		// The caller's context wins; with neither, the connectivity check is skipped and the
		// request is still attempted.
		Context ctx = context != null ? context : mContext;
		// 无网络时不发送请求
		if (ctx != null && !NetUtil.checkNetworkEnable(ctx)) {
			throw new HttpException(HttpException.NO_NETWORK, "network not connected: " + url);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept-Charset", RequestParams.ENCODING);
			if (!TextUtils.isEmpty(userAgent)) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if ("POST".equals(method)) {
				// Encoded to bytes before writing so the exact length is known for fixed-length
				// streaming; null params send an empty body of length 0.
				byte[] body = (params == null ? "" : params.getParamString())
						.getBytes(RequestParams.ENCODING);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + RequestParams.ENCODING);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Any status outside 200..299, e.g. 404 or 500, fails before the body is read.
			if (code < 200 || code >= 300) {
				Log.w(TAG, method + " " + url + " -> HTTP " + code);
				// HttpException is not an IOException, so it passes through the catch clauses
				// below unchanged.
				throw new HttpException(HttpException.ERROR_RESPONSE, "HTTP " + code + ": " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return readBody(in, charsetOf(conn.getContentType()));
			} finally {
				in.close();
			}
		} catch (SocketTimeoutException e) {
			// Caught ahead of IOException, its superclass, so a timeout keeps TIMEOUT instead of
			// becoming CONNECT_ERROR.
			throw new HttpException(HttpException.TIMEOUT, "timeout: " + url, e);
		} catch (MalformedURLException e) {
			throw new HttpException(HttpException.CONNECT_ERROR, "bad url: " + url, e);
		} catch (IOException e) {
			throw new HttpException(HttpException.CONNECT_ERROR, "connect error: " + url, e);
		} finally {
			if (conn != null) {
				// Runs after success and after every failure.
				conn.disconnect();
			}
		}
	}

	/**
	 * The charset of a Content-Type header such as "application/json;charset=GBK"; UTF-8 when none
	 * is given.
	 */
	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					// "text/html; Charset=\"GBK\"" gives GBK: the prefix match ignores case and
					// quotes are stripped.
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return RequestParams.ENCODING;
	}

	private static String readBody(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		// The bytes are decoded once at the end, so a multi-byte character split across two reads
		// stays whole; an unknown charset name throws UnsupportedEncodingException, an IOException
		// that request reports as CONNECT_ERROR.
		return bytes.toString(charset);
	}
}
