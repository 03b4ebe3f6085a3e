/*
 * Collects request parameters in a per-instance map and runs a request through AsyncTaskManager
 * with request code 0, handing the parsed response to an optional callback. Instances come only
 * from createMap, and put, putAll and the instance request methods all use that same map.
 */
package com.bellalia.common.utils;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonAction;
import com.bellalia.common.http.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷请求封装类
 */
public class QuiclyHttpUtils {

	private HashMap<String, String> params = new HashMap<String, String>();

	public void request(final String url){
		this.request(url,params, BaseResponse.class,null);
	}

	public <T extends BaseResponse>void request(final String url, Class<T> t,Callback<T> callback) {
		this.request(url,params,t,callback);
	}

	public static <T extends BaseResponse> void request(final String url, final Map<String,String> params,
														final Class<T> t,final Callback<T> callback) {
		AsyncTaskManager.getInstance(Cts.getContext()).request(0,new OnDataListener<T>() {
			// Filled by CommonAction during doInBackground; it stays null if that never ran, and
			// the callback then gets "".
			private StringBuilder sb = null;
			@Override
			public T doInBackground(int requsetCode) throws HttpException {
				sb = new StringBuilder();
                return new CommonAction(Cts.getContext()).request(url,params,t,sb);
			}

			@Override
			public void onSuccess(int requestCode, T t) {
				if(callback!=null){
					// isSuccess is false for a null response or one whose own isSuccess is false.
					callback.call(t!=null&&t.isSuccess(),t,sb==null?"":sb.toString());
				}
			}

			@Override
			public boolean onIntercept(int requestCode,T t) {
				return false;
			}

			@Override
			public void onFailure(int requestCode, int state, T t) {
				// Failures take the same path, so the callback still runs and reports them through
				// isSuccess.
				onSuccess(requestCode,t);
			}
		});
	}

	private QuiclyHttpUtils(){

	}

	public static final QuiclyHttpUtils createMap(){
		return createMap(null);
	}

	public static final QuiclyHttpUtils createMap(HashMap<String,String> params) {
		QuiclyHttpUtils httpUtils = new QuiclyHttpUtils();
		if(params!=null)
			httpUtils.params.putAll(params);
		return httpUtils;
	}

	public QuiclyHttpUtils put(String key,String value){
		// Null keys or values are skipped rather than stored.
		if(key!=null && value!=null)
			params.put(key,value);
		return this;
	}

	public QuiclyHttpUtils putAll(Map<? extends String,? extends String> map){
		if(map!=null)
			params.putAll(map);
		return this;
	}

	public interface Callback<T extends BaseResponse> {
		public void call(boolean isSuccess, T response, String content);
	}
}
