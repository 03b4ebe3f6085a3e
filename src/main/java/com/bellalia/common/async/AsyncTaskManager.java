package com.bellalia.common.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.NetUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs OnDataListener.doInBackground on one background thread and hands the result back on the
 * main thread. Requests run one at a time in the order they were made (like AsyncTask's serial
 * executor), so responses arrive in request order; AbUploadRecord matches feedback responses to
 * its requests first in, first out.
 */
public class AsyncTaskManager {
	private static final String TAG = "AsyncTaskManager";

	/** 请求异常 (doInBackground threw something other than HttpException) */
	public static final int REQUEST_ERROR_CODE = -999;
	/** 网络异常 (doInBackground threw HttpException) */
	public static final int HTTP_ERROR_CODE = -200;
	/** 无网络 (checked before the request, nothing is run) */
	public static final int HTTP_NULL_CODE = -400;

	private static AsyncTaskManager instance;

	private Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private AsyncTaskManager(Context context) {
		mContext = appContext(context);
	}

	public static synchronized AsyncTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncTaskManager(context);
		} else if (instance.mContext == null) {
			instance.mContext = appContext(context);
		}
		return instance;
	}

	private static Context appContext(Context context) {
		if (context == null) {
			return null;
		}
		return context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Same as request(requsetCode, true, listener): the network is checked first.
	 */
	public void request(int requsetCode, OnDataListener listener) {
		request(requsetCode, true, listener);
	}

	/**
	 * @param isCheckNetwork when true and there is no network, onFailure(code, -400, null) is
	 *                       posted and doInBackground is not run
	 */
	public void request(final int requsetCode, boolean isCheckNetwork, final OnDataListener listener) {
		if (listener == null) {
			return;
		}
		if (isCheckNetwork && mContext != null && !NetUtil.checkNetworkEnable(mContext)) {
			postFailure(requsetCode, HTTP_NULL_CODE, listener);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Object result;
				try {
					result = listener.doInBackground(requsetCode);
				} catch (HttpException e) {
					Log.w(TAG, "request " + requsetCode + " http state " + e.getState() + ": " + e.getMessage());
					postFailure(requsetCode, HTTP_ERROR_CODE, listener);
					return;
				} catch (Exception e) {
					Log.e(TAG, "request " + requsetCode + " failed", e);
					postFailure(requsetCode, REQUEST_ERROR_CODE, listener);
					return;
				}
				mHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (!listener.onIntercept(requsetCode, result)) {
							listener.onSuccess(requsetCode, result);
						}
					}
				});
			}
		});
	}

	private void postFailure(final int requsetCode, final int state, final OnDataListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(requsetCode, state, null);
			}
		});
	}
}
