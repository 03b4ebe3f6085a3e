package com.bellalia.androideda.base;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.bellalia.common.BellaLiaBaseActivity;

import java.util.List;

/**
 * Base of the eDA screens. mDialog (the loading dialog) comes from BellaLiaBaseActivity, which
 * creates it in onCreate; subclasses may change its message before showing it. The activity is
 * its own View.OnClickListener, so subclasses can pass this to setOnClickListener.
 */
public class BaseActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Shows the loading dialog, unless it is already showing or the screen is closing.
     */
    public void showLoadingDialog() {
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * True while a process of this package runs in the foreground.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // An unavailable process list counts as background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化控件; each screen finds its own views here. Nothing to do at this level.
     */
    public void initView() {
    }

    /**
     * Clicks on views that use the activity as listener; screens with buttons override it.
     */
    @Override
    public void onClick(View v) {
    }
}
