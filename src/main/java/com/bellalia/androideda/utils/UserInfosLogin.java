package com.bellalia.androideda.utils;

import android.content.Context;

import com.bellalia.common.media.utils.SharedPreferenceUtil;

/**
 * 当前登录的eDA用户
 * <p>
 * id is the employeeId of the logged-in user and _userId the server's user id (LoginBaseFragment
 * swaps the two). id is kept under the key "id" of SharedPreferenceUtil, the same value that the
 * screens and DAOs read directly with SharedPreferenceUtil.getString(context, "id", "") and that
 * logging out blanks, so both ways of asking always name the same user.
 */
public class UserInfosLogin {
    private static final String KEY_ID = "id";
    private static final String KEY_USERID = "_userId";

    private static UserInfosLogin instance;
    private Context context;

    private UserInfosLogin(Context context) {
        // The application context, so the singleton holds no screen.
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public static synchronized UserInfosLogin getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfosLogin(context);
        }
        return instance;
    }

    /**
     * 获取当前登录id, "" when nobody is logged in
     */
    public String getId() {
        return SharedPreferenceUtil.getString(context, KEY_ID, "");
    }

    public void setId(String id) {
        SharedPreferenceUtil.putString(context, KEY_ID, id);
    }

    public String get_userId() {
        return SharedPreferenceUtil.getString(context, KEY_USERID, "");
    }

    public void set_userId(String userId) {
        SharedPreferenceUtil.putString(context, KEY_USERID, userId);
    }
}
