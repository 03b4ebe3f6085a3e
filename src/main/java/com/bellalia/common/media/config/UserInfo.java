/*
 * Wraps the private SharedPreferences file login_user_info, holding the logged-in user's id, type,
 * name, tokens, package name and server address. getInstance shares one lazily created object,
 * built from the first caller's Context. Avatar and phone keys are prefixed with the current id,
 * so each user's values are stored separately. Every write uses commit(), which saves
 * synchronously before returning.
 */
package com.bellalia.common.media.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bellalia.common.AppConfig;

import java.util.HashMap;

public class UserInfo {
    public static final String KEY_USERTYPE = "user_type";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NAME = "user_name";
    public static final String KEY_IMAGEURL = "usericon";
    public static final String KEY_PHONE = "telephone";
    public static final String KEY_USERAGENT = "ANDROIDEDA";

    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_HISTORY_IP = "history_ip";
    public static final String VERSION = "VERSION";


    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_CONTEXT_TOKEN = "context_token";
    private static final String SP_NAME = "login_user_info";

    /**
     * Backing store for every getter and setter except the app id.
     */
    SharedPreferences sp;
    Context context;
    HashMap<String, String> maps;
    /**
     * Held in memory only; setAppId changes it, but nothing persists it.
     */
    public String appVersion = "100";

    public String getVersion() {
        return sp.getString(VERSION, "");
    }

    public void setVersion(String version) {
        // commit() writes synchronously; its boolean result is ignored.
        sp.edit().putString(VERSION, version).commit();
    }

    public UserInfo(Context c) {
        this.context = c;
        if (sp == null) {
            Log.d("kpl :", "34 : UserInfo : UserInfo : c = " + c + ", ");
            sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Lazily created and not synchronized; it keeps the Context it was first built with.
     */
    static UserInfo info;

    public static UserInfo getInstance(Context context) {
        if (info == null)
            info = new UserInfo(context);
        return info;
    }

    public void setAppId(String version) {
        this.appVersion = version;
    }

    public String getAppId() {
        return appVersion;
    }

    /**
     * 获取当前登录id
     */
    public String getId() {
        // Returns an empty string when no user id has been stored.
        return sp.getString(KEY_USER_ID, "");
    }

    public void setId(String s) {
        sp.edit().putString(KEY_USER_ID, s).commit();
    }

    public String getIpNum() {
        // The fallback is computed on every call, even when a stored value exists.
        String ip = sp.getString(KEY_HISTORY_IP, getEnvinment());

        return ip;
    }

    public void setUserType(String s) {
        sp.edit().putString(KEY_USERTYPE, s).commit();
    }

    public String getUserType() {
        return sp.getString(KEY_USERTYPE, "");
    }


    public String getUserName() {
        return sp.getString(KEY_NAME, "");
    }

    public String getPackageName() {
        return sp.getString(KEY_PACKAGENAME, "");
    }

    public String getEDAName() {
        return sp.getString(KEY_USERAGENT, "");
    }

    /**
     * 存储EDA名称
     */
    public void setEDAName(String headurl) {
        sp.edit().putString(KEY_USERAGENT, headurl).commit();
    }


    /****
     * 头像url
     */
    public String getHeadUrl() {
        // With id 42 the key becomes 42usericon, so switching users switches avatars.
        return sp.getString(getId() + KEY_IMAGEURL, "");
    }

    /**
     * 存储当前用户的头像url
     */
    public void setHeadUrl(String headurl) {
        // Must run after setId for the matching user, or the value lands under the previous user's
        // key.
        sp.edit().putString(getId() + KEY_IMAGEURL, headurl).commit();
    }


    public void setPhone(String phone) {
        sp.edit().putString(getId() + KEY_PHONE, phone).commit();
    }


    public String getPhone() {
        // Uses the same id-prefixed key as setPhone, so it reads only the current user's number.
        return sp.getString(getId() + KEY_PHONE, "");
    }


    public void setUserName(String string_user_name) {
        sp.edit().putString(KEY_NAME, string_user_name).commit();
    }

    public String getSesstion() {
        return sp.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setSession(String s) {
        sp.edit().putString(KEY_ACCESS_TOKEN, s).commit();
    }

    /**
     * 设定新token
     */
    public void setContextSession(String access_context) {
        sp.edit().putString(KEY_CONTEXT_TOKEN, access_context).commit();
    }

    /**
     * 获取context token
     */
    public String getContextToken()
    {
        // Stored separately from the access token returned by getSesstion.
        return sp.getString(KEY_CONTEXT_TOKEN, "");
    }
    /**
     * 设定当前IP地址
     */
    public void setIp(String num) {
        sp.edit().putString(KEY_HISTORY_IP, num).commit();
    }

    /**
     * 获取当前IP
     */
    public String getIp() {
        // Comes from AppConfig, not from the history_ip value that setIp stores.
        String ip = AppConfig.getEnvi(context, AppConfig.proEnvi);
        return ip;
    }

    /**
     * 获取当前Packagename
     */
    public String getPackName() {
        // Reads the same key as getPackageName.
        return sp.getString(KEY_PACKAGENAME, "");
    }

    /**
     * 存储当前Packagename
     */
    public void setPackageName(Context context, String num) {

        sp.edit().putString(KEY_PACKAGENAME, num).commit();

    }

    public String getEnvinment() {
        String proEnvinment;
        // Reads through the shared instance, not this object. The first two package names map to
        // 0, and every other value, including an empty one, maps to 1.
        if (UserInfo.getInstance(context).getPackageName().equals("com.bestunimed.dgrouppatient") || UserInfo.getInstance(context).getPackageName().equals("com.bestunimed.dgroupdoctor"))
            proEnvinment = "0";
        else if (UserInfo.getInstance(context).getPackageName().equals("com.bellalia.dgroupdoctor") || UserInfo.getInstance(context).getPackageName().equals("com.bellalia.dgrouppatient"))
            proEnvinment = "1";
        else
            proEnvinment = "1";
        return proEnvinment;
    }
}
