/*
 * Queries ActivityManager through the application context for the app's foreground state.
 */
package com.bellalia.androideda.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.bellalia.androideda.app.EdaApplication;

import java.util.List;

public class AppUtils {

    /**
     * Reads the top activity of the most recent task from getRunningTasks(1); get(0) throws if the
     * list comes back empty.
     */
    public static String getCurClassName() {
        ActivityManager am = (ActivityManager) EdaApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String className = cn.getClassName();
        return className;
    }

    public static boolean isAppOnForeground() {
        boolean result = false;
        // Returns a list of application processes that are running on the
        // device

        ActivityManager am = (ActivityManager) EdaApplication.getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = EdaApplication.getContext().getApplicationContext().getPackageName();
        // Only a process named exactly like the package counts, so processes with suffixed names
        // are ignored; a null list or no match gives false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return result;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result = true;
                break;
            }
        }
        return result;
    }
}
