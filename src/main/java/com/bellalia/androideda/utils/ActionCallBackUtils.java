/*
 * Pushes native UI events into the page held by a WebView. Each public method builds a small
 * JSONObject payload, and setData wraps it as {"data": payload}. The result is formatted into a
 * javascript: URL that calls JSBridge.fire with a quoted event name, and loadUrl runs it in the
 * page. No state is kept besides the WebView, so the methods can be called in any order.
 */
package com.bellalia.androideda.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import com.bellalia.androideda.entity.Operation;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionCallBackUtils {
	/**
	 * The WebView every event is sent to; it must be non-null before any event method is called,
	 * since each one ends in mView.loadUrl.
	 */
	WebView mView;

	public ActionCallBackUtils(WebView mView) {
		super();
		this.mView = mView;
	}

	/**
	 * Raw-value variant: the ints go in as JSON numbers and the four position and size strings go
	 * in as JSON strings. If a put fails, the keys after it are left out, but the event is still
	 * fired with whatever was added.
	 */
	public void onOperationActive(int type, int linktype, int actionid,
			int gesture, int multi_touch,String x, String y, String height, String width) {
		JSONObject data = new JSONObject();

		try {
			data.put("type", type);
			data.put("linktype", linktype);
			data.put("actionid", actionid);
			data.put("gesture", gesture);
			data.put("multi_touch", multi_touch);
			data.put("x", x);
			data.put("y", y);
			data.put("height", height);
			data.put("width", width);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = setData(data);
		String ret = String.format(
				"javascript:JSBridge.fire(%s,%s)",
				"'operationActive'",jsonObject.toString());

		mView.loadUrl(ret);
	}

	/**
	 * Converts the string fields of an Operation to ints. A null or non-numeric value such as
	 * "abc" makes parseInt throw NumberFormatException, and that key is set to 0 instead. A null
	 * operation sends nothing.
	 */
	public void onOperationActive(Operation operation) {
		if (operation == null) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			try {
				data.put("type", Integer.parseInt(operation.type));
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
				data.put("type", 0);
			}
			try {
				data.put("linktype", Integer.parseInt(operation.linktype));
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
				data.put("linktype", 0);
			}
			try {
				// actionid is left out of the payload when it is null, empty or the literal text
				// "null"; only a value that passes this check but fails to parse becomes 0.
				if (operation.actionid != null
						&& !TextUtils.isEmpty(operation.actionid)
						&& !"null".equals(operation.actionid)) {
					data.put("actionid", Integer.parseInt(operation.actionid));
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
				data.put("actionid", 0);
			}
			try {
				data.put("gesture", Integer.parseInt(operation.gesture));
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
				data.put("gesture", 0);
			}
			try {
				data.put("multi_touch",
						Integer.parseInt(operation.multi_touch));
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
				data.put("multi_touch", 0);
			}
			// These are copied unconverted; with org.json, a null value removes the key rather
			// than storing JSON null.
			data.put("x", operation.x);
			data.put("y", operation.y);
			data.put("height", operation.height);
			data.put("width", operation.width);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'operationActive'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	/**
	 * The page and DA lifecycle events send an empty payload, e.g.
	 * javascript:JSBridge.fire('pageExit',{"data":{}}).
	 */
	public void onPageExit() {

		JSONObject data = new JSONObject();

		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'pageExit'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	public void onPageShow() {
		JSONObject data = new JSONObject();

		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'pageShow'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	public void onPageLoad() {

		JSONObject data = new JSONObject();

		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'pageLoad'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	public void onDAExit() {
		JSONObject data = new JSONObject();

		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'daExit'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	public void onDALoad() {
		JSONObject data = new JSONObject();

		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'daLoad'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	/**
	 * 画笔开启/关闭
	 */
	public void onBrushSwitch(int status) {

		// status is passed through unchecked, so onBrushSwitch(1) loads
		// javascript:JSBridge.fire('brushSwitch',{"data":{"status":1}}).
		JSONObject data = new JSONObject();
		try {
			data.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'brushSwitch'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	/**
	 * 工具面板开关
	 */
	public void onToolsPanelSwitch(int status) {
		JSONObject data = new JSONObject();
		try {
			data.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'toolsPanelSwitch'", jsonObject.toString());
		mView.loadUrl(ret);
	}

	/**
	 * Wraps a payload under the single key "data", the shape every event here sends. If the put
	 * fails, the wrapper is returned without that key, so the page receives {}.
	 */
	private JSONObject setData(JSONObject data) {
		JSONObject res = new JSONObject();
		try {
			res.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 附件开关
	 */
	public void onAppendixPanelSwitch(int status) {
		JSONObject data = new JSONObject();
		try {
			data.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = setData(data);
		String ret = String.format("javascript:JSBridge.fire(%s,%s)",
				"'appendixPanelSwitch'", jsonObject.toString());
		mView.loadUrl(ret);
	}
}
