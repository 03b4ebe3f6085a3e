/*
 * Sends form-encoded POST requests to URLs built by AppConfig, runs them in the background through
 * AsyncTaskManager, and hands a Result back to an OnHttpListener. Every post and request overload
 * resolves a full URL and ends in requestBase, which first checks the network, then posts through
 * SyncHttpClient and either parses the body with Gson into tClass or wraps the raw text.
 * onIntercept reacts to session and update result codes and reports whether it handled them. Two
 * marker entries in the params map let a caller switch off that interception and the error toasts.
 */
package com.bellalia.common.media.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bellalia.common.R;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.http.SyncHttpClient;
import com.bellalia.common.media.config.AppConfig;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public class HttpManager<T> {
	/**
	 * When the params map maps this key to this same string, onIntercept returns true for 1030101
	 * and 1030102 without opening login; the entry is still posted with the form.
	 */
	public static final String isInterrputForActivity = "isisInterrputForActivityHttpManager";
	/**
	 * When the params map maps this key to this same string, showErrToast is skipped on the
	 * offline path and in onFailure; the listener is still told of the failure.
	 */
	public static final String isshowErrToastForActivity = "isshowErrToastForActivity_costomerErrHttpManager";

	/**
	 * Reassigned by getManager on every requestBase call and read later inside the background
	 * task.
	 */
	protected SyncHttpClient httpManager;
	private Gson gson = new Gson();
	private AsyncTaskManager mAsyncTaskManager;
	// volley 请求队列需要 context 承载
	public static RequestQueue mRequestQueue;
	private Context context;

	/**
	 * Must run before httpManager is used; requestBase calls it each time, so a context switch
	 * picks up its client and User-Agent.
	 */
	public void getManager(Context context) {
		httpManager = SyncHttpClient.getInstance(context);
		/*set User-Agent*/
		httpManager.setUserAgent(BaseAction.getUserAgent(context));
	}

	/**
	 * @param interfaces
	 *            接口
	 * @param onHttpListener
	 *            回调函数
	 * @param isArray
	 *            是否是 数组 传入
	 */

	public void post(Context context, String interfaces, Class<? extends T> tClass, Map<String, String> params,
			OnHttpListener<Result> onHttpListener, boolean isArray, int net) {
		// Passes isjson true, so the response body is parsed as JSON into tClass.
		request(Method.POST, interfaces, context,tClass, params, onHttpListener,isArray, net, true);
	}

	/**
	 * @param interfaces
	 * @param onHttpListener
	 * @param isArray
	 * @param port
	 */
	public void post(Context context, String interfaces, Class<? extends T> tClass, Map<String, String> params,
					 OnHttpListener<Result> onHttpListener, boolean isArray, int net, String port) {
			// Goes through the public port overload, which builds the URL with the HTTPS flag set
			// to true.
			request(Method.POST, interfaces, context,tClass, params, onHttpListener,isArray, net, port);
	}

	/**
	 * @param interfaces
	 * @param onHttpListener
	 * @param isArray
	 * @param isjson 内部数据是否是 json 数据
	 *
	 */
	public void post(Context context, String interfaces, Class<? extends T> tClass, Map<String, String> params,
					 OnHttpListener<Result> onHttpListener, boolean isarray, int net, boolean isjson) {
		// With isjson false, the raw response text is stored in resultMsg instead of being parsed.
		request(Method.POST, interfaces, context, tClass,params, onHttpListener,isarray, net, isjson);
	}

	private void request(int method, String interfaces, Context context,Class<? extends T> tClass, Map<String, String> params,
						OnHttpListener<Result> onHttpListener, boolean isArray, int net,boolean isjson) {
		// Unlike the public overloads, this one leaves the context field unchanged.
		String fullurl = AppConfig.getUrl(interfaces, net);
		requestBase(method, fullurl, context, tClass, params, onHttpListener, isArray, net, isjson);
	}
	
	public void request(int method, String interfaces, Context context,Class<? extends T> tClass, Map<String, String> params,
						OnHttpListener<Result> onHttpListener, boolean isArray, int net, String port) {
		this.context = context;
		String fullurl = AppConfig.getUrl(interfaces, net,port, true);
		Log.d("zxy :","110 : HttpManager : request : fullurl = " + fullurl + ", net = " + net);
		requestBase(method, fullurl, context, tClass, params, onHttpListener, isArray, net, true);
	}
	
	public void request(int method, String interfaces, Context context,Class<? extends T> tClass, Map<String, String> params,
						OnHttpListener<Result> onHttpListener, boolean isArray, int net, String port,boolean isHttps) {
		this.context = context;
		// Lets the caller choose HTTPS; the response is still always parsed as JSON.
		String fullurl = AppConfig.getUrl(interfaces, net,port, isHttps);
		requestBase(method, fullurl, context, tClass, params, onHttpListener, isArray, net, true);
	}

	public void requestBase(int method, final String fullurl, final Context context,final Class<? extends T> tClass, final Map<String, String> map,
							final OnHttpListener<Result> onHttpListener, boolean isArray, int net, final boolean isjson) {
		Log.d("zxy :","110 : HttpManager : request : fullurl = " + fullurl + ", net = " + net);
		getManager(context);
		// Offline: the listener always gets onFailure(null, "", -1), and the no-network toast
		// (state -1) appears only if the toast marker is absent.
		if (!NetUtil.checkNetworkEnable(context)) {
			if (map != null && map.get(isshowErrToastForActivity) != null
					&& map.get(isshowErrToastForActivity).equals(isshowErrToastForActivity)) {
				onHttpListener.onFailure(null, "", -1);
			} else {
				onHttpListener.onFailure(null, "", -1);
				showErrToast(context, -1);
			}
		} else {

			mAsyncTaskManager = AsyncTaskManager.getInstance(context);
			if(mRequestQueue == null){
				mRequestQueue = Volley.newRequestQueue(context);
				mRequestQueue.cancelAll(this);// cancel all request
			}
			// If getInstance returns null, nothing is sent and the listener gets no callback.
			if (mAsyncTaskManager != null) {
				// Request code 0 is passed here, so the callbacks below receive 0 as their
				// requestCode.
				mAsyncTaskManager.request(0, true, new OnDataListener() {
					@Override
					public Object doInBackground(int requsetCode) throws HttpException {
						String url = fullurl;
						RequestParams params = new RequestParams();
						// Every entry is copied, marker keys included.
						if (map != null) {
							for (Map.Entry<String, String> entry : map.entrySet()) {
								params.put(entry.getKey(), entry.getValue());
							}
						}
						try {
							String  ss = httpManager.post(context, url, params);
							Result resultt = null;
							// Gson returns null for an empty body, so null can be returned; a
							// tClass that is not a Result causes a ClassCastException, rethrown
							// below.
							if(isjson){
								resultt = (Result) gson.fromJson(ss, tClass);
							}else{
								resultt = new Result();
								resultt.resultMsg = ss;
							}

							// Code 1030103 moves its message into logoutdes and clears resultMsg,
							// so the reLogin call in onIntercept reads the text from logoutdes.
							if(resultt!=null && resultt.getResultCode() == 1030103){
								resultt.logoutdes = resultt.resultMsg;
								resultt.resultMsg = "";
							}
							return resultt;
						} catch (Exception e) {
							// HttpException and runtime exceptions propagate to AsyncTaskManager;
							// any other checked exception becomes a Result with an empty message
							// and code 0.
							if (e instanceof HttpException) {
								throw (HttpException) e;
							}
							if (e instanceof RuntimeException) {
								throw (RuntimeException) e;
							}
							Result resultt = new Result();
							resultt.resultMsg = "";
							resultt.resultCode = 0;
							return resultt;
						}
					}

					@Override
					public void onSuccess(int requestCode, Object result) {
						// Only this Result overload is called from this class; the ArrayList
						// overload is not.
						onHttpListener.onSuccess((Result) result);
					}

					@Override
					public boolean onIntercept(int requestCode, Object result) {
						// Any exception thrown while handling is swallowed and ends in a false
						// return.
						try {
							if (result != null && result instanceof Result) {
								Result res = (Result) result;
								// For 1030102 the session is relogged with code 1030103 and
								// resultMsg; for 1030101 the login screen opens if an application
								// interface is registered; both return true.
								if (1030101 == res.getResultCode()
										|| 1030102 == res.getResultCode()) {
									if (map != null && map.get(isInterrputForActivity) != null
											&& map.get(isInterrputForActivity).equals(isInterrputForActivity)) {
										return true;
									} else {
										if(1030102 == res.getResultCode()){
											RequestCoigImp.reLogin(1030103, res.resultMsg);
										}else{
											if(MedicineApplication.getCallApplicationInterface() != null) {
												MedicineApplication.getCallApplicationInterface().startLoginActivity(context);
											}
										}
										return true;
									}
								} else if (101 == res.getResultCode()) {
									if(MedicineApplication.getCallApplicationInterface() != null) {
										MedicineApplication.getCallApplicationInterface().showUpdateDilog(context,res.resultMsg);
									}
									return true;
								} else if(1030103 == res.getResultCode() 
										|| 1030111 == res.getResultCode()){
									RequestCoigImp.reLogin(1030103, res.logoutdes);
									return true;
								}
							}
						} catch (Exception e) {
						}

						// Non-Result values and all other codes return false.
						return false;
					}

					@Override
					public void onFailure(int requestCode, int state, Object result) {
						// The exception carries no message; the result's text (none when the
						// request itself failed) is passed as msg.
						Exception e = new Exception();
						onHttpListener.onFailure(e, result == null ? "" : result.toString(), requestCode);
						// Calling equals on the constant keeps a missing marker value (null) from
						// throwing.
						if (map == null || !isshowErrToastForActivity.equals(map.get(isshowErrToastForActivity))) {
							showErrToast(context, state);
						}
					}
				});
			}
		}
	}

	/**
	 * Maps a state to a message: 2 timeout, -1 no network, 3 connection error, 4 bad response; any
	 * other value, e.g. 5, shows the data-exception text.
	 */
	public void showErrToast(Context context, int s) {
		if (s == 2) {
			ToastUtils.showToast(context, context.getString(R.string.http_timeout));
		} else if (s == -1) {
			ToastUtils.showToast(context, context.getString(R.string.network_not_connected));
		} else if (s == 3) {
			ToastUtils.showToast(context, context.getString(R.string.connect_error));
		} else if (s == 4) {
			ToastUtils.showToast(context, context.getString(R.string.error_response));
		} else {
			ToastUtils.showToast(context, context.getString(R.string.data_exception));
		}
	}

	/**
	 * Its type parameter is separate from the class's T and is used only by the ArrayList
	 * callback.
	 */
	public interface OnHttpListener<T> {
		public void onSuccess(Result result);

		public void onSuccess(ArrayList<T> result);

		public void onFailure(Exception exception, String msg, int requestCode);
	}

	/**
	 * Returns the versionName, or "" when the context is null or the lookup fails.
	 */
	public static String getVersion(Context context) {
		String version = "";
		if (context != null) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pInfo;
				pInfo = pm.getPackageInfo(context.getPackageName(), 0);
				version = pInfo.versionName; // 版本名
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * A null context throws inside the try, is caught, and yields "".
	 */
	public static String getPackageName(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pInfo;
			pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = pInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}



}
