/*
 * Decides when to put the gesture lock screen in front of the app. onStop records the moment the
 * whole app leaves the foreground, and onResume compares the return time against a 30-second
 * threshold or a one-shot force flag. startGestureActivity then loads the current user's gesture
 * record and launches the lock screen in the mode that record selects, unless a gesture screen is
 * already on top. Timing and force state live in static fields, so every instance and every screen
 * shares one countdown.
 */
package com.bellalia.common.media.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.view.gustureview.enums.LockMode;

import java.util.List;

public class GestureConfig {
    public static final String TAG = "BaseActivity";

    public static boolean isRestart = false;
    /**
     * Time of the latest onResume, used only to measure how long the app was away.
     */
    static long intoForwordTime;
    /**
     * Zero means no background period is pending; onStop sets it and onResume or
     * startGestureActivity clear it.
     */
    public static long mIntoBackTime;
    public static boolean forceShowPassword = false;//某些点击需要强制验证手势密码，不需要30秒控制
    boolean changeTitlebarColor;
    /**
     * Threshold in milliseconds, so 30 seconds away triggers the lock.
     */
    public final static int intervartime = 30000;
    Context activity;

    public GestureConfig(Context activity) {
        this.activity = activity;
    }

    public void onResume() {
        intoForwordTime = System.currentTimeMillis();

        // Because && binds tighter than ||, this reads (away and elapsed >= 30000) or forced. For
        // example, backgrounded at 10000 and resumed at 45000 gives 35000, so the lock shows;
        // resumed at 30000 gives 20000, so it does not.
        if (mIntoBackTime > 0 && (intoForwordTime - mIntoBackTime >= intervartime) || forceShowPassword) {
            startGestureActivity();
        }

        // Clearing both values makes the next resume need a fresh onStop or a fresh force request.
        forceShowPassword = false;
        mIntoBackTime = 0;
    }

    public void startGestureActivity() {
        GesturePasswordDao dao = new GesturePasswordDao(activity);
        GesturePassword pas = null;
        if (dao != null) {
            pas = dao.getGesturePassword();
        }

        Intent intent = new Intent();
        // Targets the lock screen by explicit component name instead of by class reference; type 3
        // and the from marker are read by that screen.
        intent.setClassName("com.bellalia.dgroupdoctorcompany", "com.bellalia.dgroupdoctorcompany.activity.GestureActivity");
        intent.putExtra("type", 3);
        intent.putExtra("from", "BaseActivity");
        // Needed because the stored Context may not be an Activity, and starting from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dao != null && pas != null) {
            // Nothing is launched unless the user enabled gestures; touch ID, when on, picks the
            // TOUCHID mode over plain verification.
            if (pas.whetherOpenGestrue) {
                if (pas.opentouchid) {
                    intent.putExtra("lock_mode", LockMode.TOUCHID);
                } else {
                    intent.putExtra("lock_mode", LockMode.VERIFY_PASSWORD);
                }

                boolean gestureOnTop = false;
                try {
                    // If the top-activity check throws, gestureOnTop stays false and the lock is
                    // launched anyway.
                    gestureOnTop = isGestureActivity(activity);
                } catch (Exception e) {
                    Log.w(TAG, "Could not check the top activity", e);
                }
                // Prevents stacking a second lock screen on one already showing.
                if (!gestureOnTop) {
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "Could not start the gesture lock screen", e);
                    }
                }
            }
        }

        forceShowPassword = false;
        mIntoBackTime = 0;
    }

    /**
     * Switching between the app's own screens keeps a process in the foreground, so only leaving
     * the app starts the timer.
     */
    public void onStop(Context activity) {
        if (!isAppOnForeground()) {
            mIntoBackTime = System.currentTimeMillis();
        }
    }

    public boolean isAppOnForeground() {

        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Treats an unavailable process list as not in the foreground, which lets onStop record
        // the time.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.contains(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前最上层的activity是否为手势密码页面
     */
    static public boolean isGestureActivity(Context context) {
        boolean isGesture = false;
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the topmost task. If the list is empty, get(0) throws, and
        // startGestureActivity catches that.
        List<ActivityManager.RunningTaskInfo> forGroundActivity = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo currentActivity;
        currentActivity = forGroundActivity.get(0);
        String activityName = currentActivity.topActivity.getClassName();
        // Case-insensitive substring match, so any class name containing gestureactivity counts.
        isGesture = activityName.toLowerCase().contains("gestureactivity");
        return isGesture;
    }
}
