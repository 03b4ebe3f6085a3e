/*
 * Wraps one Volley RequestQueue, built with HTTPS support, and groups requests under a
 * caller-chosen parent tag. Adding a request sets its retry policy and rewrites its tag to the
 * parent tag plus the hex hash code of its own tag; the two cancelAll forms match either that
 * exact string or any String tag containing the parent tag. start and stop pass straight to the
 * queue.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.bellalia.common.http.HttpsSupportCompat;

public class FastVolley {

	public static final String TAG = "Volley";

	public static final boolean DEBUG = true;

	private RequestQueue mRequestQueue;

	public FastVolley(Context appContext) {
		// 采用集成https支持的RequestQueue
		mRequestQueue = new HttpsSupportCompat(appContext).compatVolley();
	}

	/*******************************************  RequestQueue 相关 *************************************************/

	public void start() {
		mRequestQueue.start();
	}

	public void stop() {
		mRequestQueue.stop();
	}

	/*******************************************  添加请求 *************************************************/

	public void addDefaultRequest(String parentTag, Request<?> request) {
		addRequest(parentTag, request, newDefaultRetryPolicy());
	}

	public void addShortRequest(String parentTag, Request<?> request) {
		addRequest(parentTag, request, newShortRetryPolicy());
	}

	public void addRequest(String parentTag, Request<?> request, RetryPolicy retryPolicy) {
		if (request != null) {
			// A null policy falls back to the no-retry policy.
			request.setRetryPolicy(retryPolicy != null ? retryPolicy : newShortRetryPolicy());
			// The request's own tag is replaced before queuing, so cancelling it later needs the
			// same parent tag and an object with the same hashCode.
			request.setTag(getRequestTag(parentTag, request.getTag()));
			mRequestQueue.add(request);
		}
	}

	/**
	 * 构建 tag = parentTag + hash(realTag)，realTag 为空时 tag = parentTag
	 */
	private static String getRequestTag(String parentTag, Object realTag) {
		// Example: parent "Home" and a tag whose hashCode is 255 give "Homeff".
		return realTag != null ? parentTag + Integer.toHexString(realTag.hashCode()) : parentTag;
	}

	/*******************************************  取消请求 *************************************************/

	public void cancelAll(String parentTag, Object tag) {
		mRequestQueue.cancelAll(getRequestTag(parentTag, tag));
	}

	/**
	 * 根据当前parentTag取消网络请求
	 */
	public void cancelAll(final String parentTag) {
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				Object tag = request.getTag();
				// Matching is by substring, so parent "Home" also cancels tags such as "MyHomeff".
				return (tag != null && tag instanceof String && ((String) tag).indexOf(parentTag) != -1);
			}
		});
	}

	/*******************************************  RetryPolicy *************************************************/

	/**
	 * 超时时间 5000ms，最多重试 2 次，退避倍数 1
	 */
	public static DefaultRetryPolicy newDefaultRetryPolicy() {
		// With Volley's backoff each retry adds the current timeout times the multiplier, so the
		// three attempts wait 5000, 10000 and 20000 ms.
		return new DefaultRetryPolicy(5000, 2, 1.0F);
	}

	/**
	 * 超时时间 5000ms，不重试
	 */
	public static DefaultRetryPolicy newShortRetryPolicy() {
		return new DefaultRetryPolicy(5000, 0, 0.0F);
	}

}
