/*
 * Static helpers for the video player: time text, finding the Activity behind a Context, and a
 * WiFi check passed on to CommonUitls.
 */
package com.bellalia.androideda.view.JC2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bellalia.androideda.utils.CommonUitls;

import java.util.Formatter;
import java.util.Locale;

/**
 * 播放器用到的静态工具: 时间格式、从 Context 找 Activity、是否 WiFi.
 */
public class JCUtils {

    /**
     * 毫秒转成 "mm:ss", 超过一小时为 "h:mm:ss"; 负数或超过一天按 0 处理.
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 3725000 ms is 3725 s, giving seconds 5, minutes 62 % 60 = 2 and hours 1, so
        // "1:02:05". 65000 ms has no hours and gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // A new Formatter is made on each call, formatting digits in the default locale.
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 沿着 ContextWrapper 找到所在的 Activity, 找不到返回 null.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Recurses through the wrapped base contexts until it reaches an Activity or a Context
            // that is neither an Activity nor a wrapper.
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 当前是否连着 WiFi.
     */
    public static boolean isWifiConnected(Context context) {
        return CommonUitls.isWifi(context);
    }
}
