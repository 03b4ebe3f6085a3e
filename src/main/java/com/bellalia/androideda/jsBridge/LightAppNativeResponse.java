package com.bellalia.androideda.jsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给页面的JS桥结果，encode()后作为JSBridge.handleMessageFromDC的第二个参数。
 * <p>
 * A new response is a failure (success 0, resultCode 1) until a handler fills it in, so a request
 * whose method matches no handler, or whose handler sets nothing (the doc* gestures), is answered
 * as failed.
 */
public class LightAppNativeResponse {
    private int success = 0;
    private int resultCode = 1;
    private String resultMsg = "";
    private JSONObject data = new JSONObject();

    public LightAppNativeResponse() {
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg == null ? "" : resultMsg;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    /**
     * 请求失败：解析或处理出错时调用。
     */
    public void fail(String msg) {
        success = 0;
        resultCode = 1;
        resultMsg = msg == null ? "" : msg;
    }

    /**
     * {"success":1,"resultCode":0,"resultMsg":"","data":{...}}; JSONObject text is a valid JS
     * object literal.
     */
    public String encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("resultCode", resultCode);
            json.put("resultMsg", resultMsg);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
