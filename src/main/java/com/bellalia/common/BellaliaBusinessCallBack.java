package com.bellalia.common;

import android.content.Context;

/**
 * Hooks the host app supplies to this library. T is the type returned by getUserInfo.
 */
public interface BellaliaBusinessCallBack<T> {
    /**
     * 退出登录
     * @param context
     */
    void LoginOutApp(Context context);

    /**
     * 拿到用户的token
     * @return
     */
    String getAppToken();

    /**
     * 拿到用户的sessionId
     * @return
     */
    String getAppSessionId();

    /**
     * 获取用户个人信息
     * @return
     */
    T getUserInfo();

    String getAppUserId();

    /**
     * A nested interface is implicitly static, so this T is a separate parameter and not the outer
     * T.
     */
    interface MedicineCompany<T> {
        /**
         * 打开文件
         * @param context 上下文
         * @param data 具体数据
         */
        void openFileAction(Context context, T data);
    }

}
