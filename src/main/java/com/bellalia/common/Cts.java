/*
 * Deprecated static holder for the shared application context, constant jump-type keys and mutable
 * API base URL strings.
 */
package com.bellalia.common;

import android.content.Context;

import com.bellalia.common.media.utils.MedicineApplication;

@Deprecated
public class Cts {
    /**
     * BellaLiaApplication.onCreate sets this. setContext also fills MedicineApplication.context.
     */
    private static Context mContext = null;

    public static void setContext(Context context) {
        Cts.mContext = context;
        MedicineApplication.context=context;
    }

    /**
     * Throws a RuntimeException, instead of returning null, when called before setContext.
     */
    public static Context getContext() {
        if (mContext == null) {
            throw new RuntimeException("请先初始化公共库中的context对象");
        }
        return mContext;
    }

    // 跳转类型
    public static final String TYPE_JUMP_ACTIVITY = "type_jump_activity";// 跳转类型名称
    /**
     * Values for the TYPE_JUMP_ACTIVITY key, each naming a target screen.
     */
    public static final String TYPE_JUMP_NOTIFY = "HomeNotificationActivity";// 跳转类型（通知详情页面）
    public static final String TYPE_JUMP_QA_NOTIFY = "QANotificationActivity";// 跳转类型（通知详情页面）
    public static final String TYPE_JUMP_GROUP = "DoctorGroupDetailActivity";// 跳转类型（群聊页面）
    public static final String TYPE_JUMP_DOCTOR = "DoctorInfoActivity";// 跳转类型（医生个人中心）
    public static final String TYPE_JUMP_LOGIN = "LoginActivity";// 跳转类型（登录页面）

    public static final String TYPE_JUMP_COMMUNUTY = "Community";// 跳转类型（医疗圈页面）
    public static final String TYPE_JUMP_GUIDACTIVITY = "Patient2GuideChatActivity";

    //ip地址set
    public static String API_BASE_IP = "";
    /**
     * Public, mutable base URL fields that start out as empty strings.
     */
    public static String API_BASE_COMMUNITY_URL = "";
    public static String API_BASE_URL = "";
    public static String HEALTH_API_BASE_URL = "";
    public static String QA_API_BASE_URL = "";

}
