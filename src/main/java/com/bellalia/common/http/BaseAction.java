/*
 * Base for HTTP request classes. Each instance holds a context and the client from
 * SyncHttpClient.getInstance, and the constructor sets that client's user agent. Subclasses build
 * URLs by joining one of four Cts base URLs with a method name and optional path segments. They
 * start parameters with getRequestParams, which holds the token and device, and convert replies
 * with the JsonMananger wrappers. getResponseResult chains these steps into one POST that returns
 * a bean or null.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bellalia.common.Cts;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;

import java.util.List;

public abstract class BaseAction {
    protected String ContentType = "text/html";
    protected String ContentFileType = "multipart/form-data";
    protected int pageSize = 20;

    protected Context mContext;
    protected SyncHttpClient httpManager;

    public BaseAction(Context context) {
        mContext = context;
        // getUserAgent throws IllegalArgumentException for package names it does not list, so this
        // constructor fails in those apps.
        httpManager = SyncHttpClient.getInstance(context);
        httpManager.setUserAgent(getUserAgent(context));
    }

    public BaseAction(Context context,String userAgent) {
        mContext = context;
        httpManager = SyncHttpClient.getInstance(context);

        // Uses the caller's name instead of the package table. For userAgent "X" and version 2.1
        // the agent is "X/2.1/" followed by http.agent. If the package lookup fails, the exception
        // is printed and no user agent is set.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);

            httpManager.setUserAgent(userAgent + "/" + info.versionName + "/" + System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds "name/version/id/android/http.agent". For package com.bellalia.dgroupdoctor at version
     * 2.1 this is "DGroupDoctor/2.1/030/android/" followed by the system http.agent.
     */
    public static String getUserAgent(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getAgentInfo(context.getPackageName(),false))
                .append("/").append(info.versionName)
                .append("/").append(getAgentInfo(context.getPackageName(),true))
                .append("/").append("android").append("/").append(System.getProperty("http.agent"));

        return sb.toString();
    }

    /**
     * isId picks the numeric id instead of the name. com.bellalia.mdt yields null for both, which
     * StringBuilder appends as "null". Unlisted packages throw.
     */
    public static String getAgentInfo(String pkg, boolean isId) {
        String info;
        switch (pkg) {
            case "com.bellalia.medicine":
                info = isId?"110":"DGroupShop";
                break;
            case "com.bellalia.dgroupdoctornewassistant":
                info = isId?"020":"DGroupDoctorAssistant";
                break;
            case "com.bellalia.dgroupdoctor":
                info = isId?"030":"DGroupDoctor";
                break;
            case "com.bellalia.medicalcircle":
                info = isId?"031":"MedicalCircle";
                break;
            case "com.bellalia.dgroupdoctorcompany":
                info = isId?"100":"dgroupDoctorCompany";
                break;
            case "com.bellalia.androideda":
                info = isId?"105":"androidEda";
                break;
            case "com.bellalia.mdt":
                info = null;
                break;
            case "com.bellalia.dgrouppatient":
                info = isId?"010":"DGroupPatient";
                break;
            default:
                throw new IllegalArgumentException(pkg+"没有对应的useragent package");

        }
        return info;
    }


    /**
     * These thin wrappers over JsonMananger let subclasses convert without importing it; each is
     * declared to throw HttpException.
     */
    public <T> T jsonToBean(String result, Class<T> responseClass)
            throws HttpException {
        return JsonMananger.jsonToBean(result, responseClass);
    }

    public <T> List<T> jsonToList(String result, Class<T> responseClass)
            throws HttpException {
        return JsonMananger.jsonToList(result, responseClass);
    }

    public String beanTojson(Object obj) throws HttpException {
        return JsonMananger.beanToJson(obj);
    }

    /**
     * Every parameter set built here carries access_token from JumpHelper.method.getToken() and
     * device=android; subclasses add their own keys afterwards.
     */
    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        String token = JumpHelper.method.getToken();
        params.put("access_token", token);
        params.put("device", "android");
        return params;
    }

    public RequestParams getSignParams(RequestParams p) throws HttpException {
        // Returns the same object it receives, adding nothing.
        return p;
    }

    protected String getURL(String method) {
        // The cast passes a null array rather than an array holding one null element, so the loop
        // below is skipped and the result is the base URL plus method.
        return getURL(method, (String[]) null);
    }

    /**
     * A slash is added before a segment only when the URL so far does not end with one. With
     * method "user" and segments "12" and "a" this gives base + "user/12/a"; with method "user/"
     * it gives base + "user/12/a" as well.
     */
    protected String getURL(String method, String ... params) {
        StringBuilder url = new StringBuilder(Cts.API_BASE_URL).append(method);
        if (params != null) {
            for (String s : params) {
                if(!url.toString().endsWith("/")) {
                    url.append("/");
                }
                url.append(s);
            }
        }
        return url.toString();
    }


    protected String getHealthURL(String method) {
        // Same joining as getURL, but against Cts.HEALTH_API_BASE_URL.
        return getHealthURL(method, (String[]) null);
    }

    protected String getHealthURL(String method, String ... params) {
        StringBuilder url = new StringBuilder(Cts.HEALTH_API_BASE_URL).append(method);
        if (params != null) {
            for (String s : params) {
                if(!url.toString().endsWith("/")) {
                    url.append("/");
                }
                url.append(s);
            }
        }
        return url.toString();
    }
    protected String getQAURL(String method) {
        // Same joining as getURL, but against Cts.QA_API_BASE_URL.
        return getQAURL(method, (String[]) null);
    }

    protected String getQAURL(String method, String ... params) {
        StringBuilder url = new StringBuilder(Cts.QA_API_BASE_URL).append(method);
        if (params != null) {
            for (String s : params) {
                if(!url.toString().endsWith("/")) {
                    url.append("/");
                }
                url.append(s);
            }
        }
        return url.toString();
    }

    protected String getCommonURL(String method) {
        // Same joining as getURL, but against Cts.API_BASE_COMMUNITY_URL.
        return getCommonURL(method, (String[]) null);
    }

    protected String getCommonURL(String method, String ... params) {
        StringBuilder url = new StringBuilder(Cts.API_BASE_COMMUNITY_URL).append(method);
        if (params != null) {
            for (String s : params) {
                if(!url.toString().endsWith("/")) {
                    url.append("/");
                }
                url.append(s);
            }
        }
        return url.toString();
    }

    protected String getCacheKey(String url) {
        return getCacheKey(url, null);
    }

    /**
     * The key is the decimal String.hashCode of the URL followed by params.getParamString(), so it
     * can be negative. Passing no params keys on the URL alone.
     */
    protected String getCacheKey(String url, RequestParams params) {
        StringBuilder sb = new StringBuilder(url);
        if (null != params) {
            sb.append(params.getParamString());
        }
        return String.valueOf(sb.toString().hashCode());
    }

    /**
     * 检测网络

     return true, 网络可用; return false, 网络不可用
     */
    protected boolean isNetworkConnected() {
        // 获取网络状态管理器
        ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which gives false. A
        // network that is still connecting already counts as available.
        NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // 判断当前网络是否已经连接
            if (mNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A URL not starting with "http" is treated as a method name and put behind Cts.API_BASE_URL.
     * Any exception from the POST or from parsing is logged and turns into a null return, so
     * callers must check for null.
     */
    public <T> T getResponseResult(String url, RequestParams params, Class<T> clazz) {
        T response = null;

        String result = null;
        try {
            if(!url.startsWith("http")) {
                url = getURL(url);
            }

            Logger.i("BaseAction", "getResponseResult url = " + url
                    + " params = " + params);
            result = httpManager.post(mContext, url, params);

            Logger.i("BaseAction", "getResponseResult result = " + result);
            response = jsonToBean(result, clazz);
        } catch (Exception e) {
            Log.e("BaseAction", "getResponseResult: ", e);
        }

        return response;
    }

}
