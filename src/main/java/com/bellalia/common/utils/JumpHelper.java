/*
 * Routes navigation by a string type rather than a class. It finds the activity in the app's own
 * package that handles the action "com.bellalia.common.jumphelper", asks it reflectively which
 * class serves the type, and starts that class; if the lookup fails it sends the implicit action
 * itself, with the type in the "type_jump_activity" extra. The host app also registers a
 * MethodDispath through init to expose user and session data.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class JumpHelper {
	
	public enum AppType{
		PATEIN, DOCTOR, ASSISTANT,DRUGSHOP
	}
	/**
	 * Holds the implementation passed to init; null until init runs.
	 */
	public static MethodDispath method;
	public static void init(MethodDispath mMethod){
		method = mMethod;
	}

	public static void jump(Context context,Intent data,String type,int requestCode){
		if(context==null || TextUtils.isEmpty(type)){
			Log.w("JumpHelper", "jump: context  or jumpTo is null , please check");
			return;
		}

		Intent intent = getNewIntent(context, data, type, requestCode);
		// Activities start for a result; any other context gets a plain start in a new task, with
		// requestCode only carried as an extra.
		if (context instanceof Activity){
            ((Activity) context).startActivityForResult(intent, requestCode);
		}else{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

	}

	public static void jumpToCommunity(Activity context, String page, String id) {
		Intent intent = new Intent();
		intent.putExtra("page", page);
		intent.putExtra("id", id);
		// A requestCode of -1 makes startActivityForResult act as a plain start with no result
		// delivered.
		jump(context, intent, "Community", -1);
		context.finish();
	}

	public static void jump(Fragment fragment,Intent data,String type,int requestCode){
		if(fragment==null || TextUtils.isEmpty(type)){
			Log.w("JumpHelper", "jump: fragment  or jumpTo is null , please check");
			return;
		}

		Intent intent = getNewIntent(fragment.getContext(),data,type,requestCode);
		fragment.startActivityForResult(intent, requestCode);
	}

	private static Intent getNewIntent(Context context,Intent data,String type,int requestCode){
		Intent intent = getClassIntent(context,type);
		if ( intent == null ){
			intent = new Intent("com.bellalia.common.jumphelper");
		}
		// Extras from data are copied first, so requestCode and type overwrite any same-named
		// extras in data.
		intent.putExtras(data == null ? new Intent() : data)
				.putExtra("requestCode",requestCode)
				.putExtra("type_jump_activity",type)
				.addCategory(Intent.CATEGORY_DEFAULT)
				.setPackage(context.getPackageName());
		if ( data != null ){
		    // setFlags replaces every flag with those of data.
		    intent.setFlags(data.getFlags());
        }
		return intent;
	}

	private static Intent getClassIntent(Context context,String type){
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("com.bellalia.common.jumphelper");
		intent.setPackage(context.getPackageName());
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent,0);
		Intent aimIntent =null;

		if(activityList==null || activityList.size()==0){
			return null;
		}

		// Only the first match is used when several activities declare the action.
		String aimAction = activityList.get(0).activityInfo.name;
        Log.w("JumpHelper", "getClassIntent: name = " + aimAction);


		try {
			Class<?> aimClass = Class.forName(aimAction);

			// The class needs a public no-argument constructor; the instance exists only to call
			// getClassByString.
			Object obj = aimClass.newInstance();
			Method method = aimClass.getMethod("getClassByString", String.class);
			Object ret = method.invoke(obj, type);

			if(obj  instanceof Activity){
				// The target is the returned class, and only if the resolved class is an Activity.
				aimIntent = new Intent(context, (Class<?>) ret);
			}
		} catch (Exception e) {
		}
		// Any reflection failure, including a return value that is not a Class, leaves this null
		// so the caller falls back to the implicit action.
		return aimIntent;
	}


	public interface MethodDispath{
		int getUserType();
		boolean isLogin();
		/**
		 * 检查用户是否已完成实名认证
		 * @param needJump 如果认证失败，是否自动跳转到认证界面 flase－不跳转，true－跳转
		 * @return 返回检查通过与否 true－已认证， false， 未认证
		 */
		boolean isIdentification(boolean needJump, Activity activity);
		String getUserId();  //请求时，需要每次获取到最新的值
		AppType getAppType();
		String getToken();
		String getPatientId();
		String getTelephone();
	}


}
