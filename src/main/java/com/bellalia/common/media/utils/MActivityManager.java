package com.bellalia.common.media.utils;

import android.app.Activity;

import com.bellalia.common.AppManager;

/**
 * Closes groups of the activities tracked by AppManager.
 */
public class MActivityManager {

	/** Simple class name of the host app's main screen, which finishAllActivityExceptMainActivity keeps. */
	public static final String MAIN_ACTIVITY = "MainActivity";

	private static MActivityManager instance;

	private MActivityManager() {
	}

	public static synchronized MActivityManager getInstance() {
		if (instance == null) {
			instance = new MActivityManager();
		}
		return instance;
	}

	public void finishAllActivity() {
		for (Activity activity : AppManager.getAppManager().getActivities()) {
			AppManager.getAppManager().finishActivity(activity);
		}
	}

	public void finishAllActivityExceptMainActivity() {
		for (Activity activity : AppManager.getAppManager().getActivities()) {
			if (!MAIN_ACTIVITY.equals(activity.getClass().getSimpleName())) {
				AppManager.getAppManager().finishActivity(activity);
			}
		}
	}
}
