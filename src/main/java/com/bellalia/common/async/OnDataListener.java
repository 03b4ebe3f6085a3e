package com.bellalia.common.async;

import com.bellalia.common.http.HttpException;

/**
 * Callbacks of one AsyncTaskManager request. doInBackground runs on the background thread, the
 * other three on the main thread: onIntercept first (true swallows the result), then onSuccess,
 * or onFailure with one of the AsyncTaskManager states (-999 request error, -400 no network,
 * -200 network error) and a null result.
 */
public interface OnDataListener<T> {

	T doInBackground(int requsetCode) throws HttpException;

	void onSuccess(int requestCode, T result);

	void onFailure(int requestCode, int state, T result);

	boolean onIntercept(int requestCode, T result);
}
