/*
 * Request helpers on top of BaseAction. One fetches an H5 cache description with GET. The other
 * posts a parameter map together with the token and device entries, parses the reply into a
 * BaseResponse subclass and also hands back the raw text.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.bean.H5CacheBean;
import com.bellalia.common.utils.Logger;

import java.util.Map;

public class CommonAction extends BaseAction {

    public CommonAction(Context context) {
        super(context);
    }

    public CommonAction(Context context, String ua) {
        super(context, ua);
    }


    public H5CacheBean getH5Cache(String url) {
        try {
            RequestParams params = new RequestParams();
            String placeholder = "?";
            // Appends the current time in milliseconds, so url "x" becomes "x?timeStamp=<millis>"
            // and each call requests a different URL.
            url = url + placeholder + "timeStamp=" + System.currentTimeMillis();
            String result = httpManager.get(mContext, url, params);
            Logger.d("CommonAction","getH5Cache result = " + result);
            // An empty reply or an HttpException gives null; other exceptions are not caught here.
            if (!TextUtils.isEmpty(result)) {
                H5CacheBean h5CacheBean = jsonToBean(result, H5CacheBean.class);
                return h5CacheBean;
            }
        } catch (HttpException e) {
        }
        return null;
    }

    public <T extends BaseResponse> T request(String method, Map<String, String> params, Class<T> responseClass, StringBuilder json) {
        T response = null;
        RequestParams requestParams = getRequestParams();
        String result = null;

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with an empty key or value are dropped, so {"page":"1","q":""} sends
                // only page alongside the token and device.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    requestParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        try {
            if(!method.startsWith("http")) {
                method = getURL(method);
            }

            Logger.i("ComonAction", "request url = " + method
                    + "?" + requestParams);
            result = httpManager.post(mContext, method, requestParams);
            // The raw reply is appended before parsing, so the caller still gets the text when
            // parsing fails. json must not be null, or the append throws inside the try and the
            // method returns null.
            json.append(result);

            Logger.i("ComonAction", "request result = " + result);
            // Any failure in posting or parsing leaves response null, and that is what the caller
            // receives.
            response = jsonToBean(result, responseClass);

        } catch (Exception e) {
            Log.e("ComonAction", "request: ", e);
        }

        return response;
    }

}
