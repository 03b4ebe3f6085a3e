package com.bellalia.androideda.jsBridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 页面发来的一次JS桥请求。
 * <p>
 * The page (JSBridge-1.0.0.js) navigates to a URL of the form
 * {@code eda:<method>?callbackId=<id>&params=<url-encoded JSON object>}, for example
 * {@code eda:setToolsPanel?callbackId=cb_1&params=%7B%22status%22%3A1%7D}. Both query keys are
 * optional: without callbackId the answer goes to JS null, without params getParams() is an empty
 * object.
 */
public class LightAppNativeRequest {
    private LightAppActivity mContext;
    private String mMethod;
    private String mCallbackId;
    private JSONObject mParams = new JSONObject();

    public LightAppNativeRequest() {
    }

    /**
     * Splits the URL into method, callback id and params. Throws when the URL does not start with
     * the schema, names no method, or carries params that are not a JSON object; the caller turns
     * the exception into a failed response.
     */
    public void parse(String url) throws JSONException, UnsupportedEncodingException {
        if (url == null || !url.startsWith(LightAppWebViewClient.SCHEMA)) {
            throw new IllegalArgumentException("not a bridge request: " + url);
        }
        String rest = url.substring(LightAppWebViewClient.SCHEMA.length());
        // "eda://getName" is accepted as well as "eda:getName".
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        String query = null;
        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        if (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        mMethod = URLDecoder.decode(rest, "UTF-8");
        if (TextUtils.isEmpty(mMethod)) {
            throw new IllegalArgumentException("no method in " + url);
        }
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            if ("callbackId".equals(key)) {
                mCallbackId = value;
            } else if ("params".equals(key) && !TextUtils.isEmpty(value)) {
                mParams = new JSONObject(value);
            }
        }
    }

    public String getMethod() {
        return mMethod;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public JSONObject getParams() {
        return mParams;
    }

    public LightAppActivity getContext() {
        return mContext;
    }

    public void setContext(LightAppActivity context) {
        mContext = context;
    }
}
