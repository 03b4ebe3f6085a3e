/*
 * Implements the shared library's CallApplicationInterface for this app. Most callbacks are empty
 * or return null or 0; only the login and update callbacks drive real UI. requestConfig registers
 * a RequestConfig whose singleLogin routes into the three-argument startLoginActivity, and that
 * method opens the login page once per instance. showUpdateDilog posts an Update event on
 * EventBus, then lets appVersionUpdates show a forced-update CustomDialog on the foreground
 * activity only. Dialogs are tracked by activity class name in map, and several paths defer
 * UpdateNetInfo.getUserState onto a one-shot Timer.
 */
package com.bellalia.androideda.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.androideda.LoadUtils.UpdateNetInfo;
import com.bellalia.androideda.activity.LoginActivity;
import com.bellalia.androideda.base.BaseActivity;
import com.bellalia.androideda.entity.Update;
import com.bellalia.androideda.utils.LogEda;
import com.bellalia.androideda.utils.LoginUtils;
import com.bellalia.androideda.view.CustomDialog;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.async.RequestConfig;
import com.bellalia.common.media.utils.Alarm;
import com.bellalia.common.media.utils.CallApplicationInterface;
import com.bellalia.common.media.utils.DrugRemind;
import com.bellalia.common.media.utils.IllEntity;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.j256.ormlite.dao.Dao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Configs implements CallApplicationInterface {
	/**
	 * Class name of the top running activity, written both by appVersionUpdates and by its cancel
	 * listener, so it holds whichever read ran last.
	 */
	String className = "";
	/**
	 * Dialogs keyed by activity class name; a new forced-update dialog replaces the entry for its
	 * class after any previous one that is still showing has been dismissed.
	 */
	public HashMap<String, CustomDialog> map = new HashMap<String, CustomDialog>();
	public boolean tokenErr = false;

	@Override
	public void resumeIm() {

	}

	@Override
	public void pauseIm() {

	}

	@Override
	public Dao<Alarm, Integer> getInterfacedbAlarm() {
		return null;
	}

	@Override
	public Dao<IllEntity, Integer> getInterfaceIllEntity() {
		return null;
	}

	@Override
	public Bitmap getBitmap(String imageUrl) {
		return null;
	}

	@Override
	public Dao<DrugRemind, Integer> getInterfacedbDrugRemind() {
		return null;
	}

	@Override
	public HashMap<String, String> getInterfaceMaps() {
		return null;
	}

	@Override
	public int startLoginActivity(Context context) {
		return 0;
	}

	@Override
	public int startLoginActivity(Context context, int type) {
		final Context finalContext = context;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String localClassName = cn.getClassName();
		// One-shot timer: the task cancels its own Timer before calling getUserState, so the timer
		// thread ends after a single run about 5 ms later, off the calling thread.
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				timer.cancel();
				UpdateNetInfo.getUserState(finalContext);
			}
		};
		timer.schedule(timerTask, 5);
		String string = SharedPreferenceUtil.getString(
				EdaApplication.getContext(),
				"id", "");
		return 0;
	}

	@Override
	public int startLoginActivity(Context context, int type,
			ArrayList<String> idsList) {
		LogEda.d("116: zxy Configs: startLoginActivity: ");
		// 只跳转一次登录页
		if (!tokenErr) {
			LoginUtils.gotoLoginActivityForTokenErr();
			// Nothing in this class clears the flag, so later token errors on this instance return
			// 0 without navigating again.
			tokenErr = true;
		}
		return 0;
	}

	@Override
	public void showUpdateDilog(Context context, String string) {
		// The Update event is posted before any dialog logic, so subscribers hear of it even when
		// no forced update is pending.
		EventBus.getDefault().post(new Update());
		appVersionUpdates(context, string);
		closeDialog(context);
		LoginActivity.showNotNetActivity = false;
		LoginActivity.showNormalUpdate = false;
	}

	@Override
	public void closeDialog(Context activity) {
		// Only BaseActivity subclasses have their loading dialog closed; null and other contexts
		// fall through untouched.
		if (activity != null && activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			baseActivity.closeLoadingDialog();
		}
	}

	public void appVersionUpdates(final Context context, String remark) {
		if (LoginActivity.showEnforceUpdate) {
			// Precondition: context must be an Activity, or this cast throws ClassCastException.
			final Activity activity = (Activity) context;
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			className = cn.getClassName();
			if (activity.getComponentName() != null) {
				// The dialog is shown only when this activity is the top of the running task, so
				// background activities do not raise their own prompt.
				if (activity.getComponentName().getClassName()
						.equals(className)) {
					if (map.get(className) != null && map.get(className).isShowing()) {
						try {
							map.get(className).dimissDialog();
						} catch (Exception e) {
						}
					}
					final CustomDialog messageDialog = new CustomDialog(
							(Activity) context);
					if (!messageDialog.isShowing()) {
						map.put(activity.getComponentName().getClassName(),
								messageDialog);
						messageDialog.showDialog("", remark,
								new View.OnClickListener() {
									@Override public void
									onClick(View view){
									messageDialog.dimissDialog();
									// Confirm path: goes through the registered interface's
									// one-argument startLoginActivity, then opens the URL from
									// CommonUiTools.getDownLoadUrl with an ACTION_VIEW intent.
									MedicineApplication.getCallApplicationInterface().startLoginActivity(context);
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse(CommonUiTools.getDownLoadUrl(context));
										intent.setData(content_url);
										context.startActivity(intent);
								}
							}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ActivityManager am = (ActivityManager) context
												.getSystemService(Context.ACTIVITY_SERVICE);
										ComponentName cn = am
												.getRunningTasks(1).get(0).topActivity;
										className = cn.getClassName();
										final Timer timer = new Timer();
										TimerTask timerTask = new TimerTask() {
											public void run() {
												timer.cancel();
												UpdateNetInfo.getUserState(context);
											}
										};
										timer.schedule(timerTask, 5);
										LoginActivity.showEnforceUpdate = false;
										if (!TextUtils.isEmpty(className)) {
											// The match is a case-insensitive substring test. Any
											// other top screen finishes every activity tracked by
											// MActivityManager and calls LoginUtils.enforceUpdata.
											// When the top screen is a LoginActivity, only the
											// flag is cleared and the dialog dismissed.
											if (!className.toLowerCase()
													.contains("loginactivity")) {
												MActivityManager.getInstance()
														.finishAllActivity();
												LoginUtils
														.enforceUpdata();
											}
										}
										messageDialog.dimissDialog();
									}
								});
					}
				}
			}
		}
	}

	public void requestConfig(final Context context) {
		// Stores a process-wide callback in RequestCoigImp's static field; each call replaces the
		// previous one and captures the given context.
		RequestCoigImp.requestCoig = new RequestConfig() {
			@Override
			public void singleLogin(int type, String error) {
				ArrayList<String> lists = null;
				lists = new ArrayList<String>();
				lists.add(error);
				// The error text is wrapped in a one-element list to match the three-argument
				// overload.
				Configs.this.startLoginActivity(context, type, lists);
			}
		};
	}

	private static MessageDialog messageDialog;

}
