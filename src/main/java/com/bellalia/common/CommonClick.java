/*
 * Sends a Umeng event for the key only when the saved environment is production, and returns
 * whether it was sent.
 */
package com.bellalia.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class CommonClick {
    public static boolean onClick(Context context, String key) {

        if(AppConfig.isProEnv(context)){
            MobclickAgent.onEvent(context,key);
            return true;
        }else{
            return false;
        }
    }
}
