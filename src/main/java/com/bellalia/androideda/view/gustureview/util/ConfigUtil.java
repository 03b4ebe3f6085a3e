/*
 * Static helpers that save, read, clear and enable the gesture password record of the logged-in
 * user. Each one reads the user id from UserInfosLogin and passes it to a new GesturePasswordDao,
 * so every record is keyed by whoever is logged in at call time.
 */
package com.bellalia.androideda.view.gustureview.util;

import android.content.Context;

import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.androideda.utils.UserInfosLogin;

public class ConfigUtil {
	
	/**
	 * 保存手势密码信息到本地
	 * @param context
	 * @param password
	 */
	public static void saveGesturePassword(Context context,String password)
	{
		// A saved password is stamped with the current time and marked as enabled.
		GesturePassword bean = new GesturePassword();
		bean.password = password;
		bean.updateTime = System.currentTimeMillis();
		bean.userID =  UserInfosLogin.getInstance(context).getId();
		bean.whetherOpenGestrue = true;
		
		GesturePasswordDao mDao = new GesturePasswordDao(context);
		mDao.saveGesturePassword(bean);
	}
	
	/**
	 * 清除本地密码
	 * @param context
	 */
	public static void clearGesturePassword(Context context)
	{
		// Only the current user's record is cleared.
		String userID = UserInfosLogin.getInstance(context).getId();
		GesturePasswordDao mDao = new GesturePasswordDao(context);
		mDao.clearPassword(userID);
	}
	
	/**
	 * 获取手势密码信息
	 * @param context
	 * @return
	 */
	public static GesturePassword getGesturePassword(Context context)
	{
		String userID = UserInfosLogin.getInstance(context).getId();
		GesturePasswordDao mDao = new GesturePasswordDao(context);
		return mDao.getGesturePassword(userID);
	}
	
	
	/**
	 * 启用手势密码
	 * @param context
	 */
	public static void enableGesturePassword(Context context)
	{
		String userID = UserInfosLogin.getInstance(context).getId();
		// Enabling passes a record that carries only the user id.
		GesturePassword pwd = new GesturePassword();
		pwd.userID = userID;
		
		GesturePasswordDao mDao = new GesturePasswordDao(context);
		mDao.enableGesture(pwd);
	}

}
