/*
 * Looks up the gesture password stored for the logged-in user's id and returns its password
 * string, or null when that user has no record.
 */
package com.bellalia.androideda.utils;

import android.content.Context;

import com.bellalia.androideda.db.dbdao.GesturePasswordDao;
import com.bellalia.androideda.db.dbentity.GesturePassword;

public class PasswordUtil {
	public static String getPin(Context content) {
		GesturePasswordDao dao = new GesturePasswordDao(content);
		GesturePassword password = dao.getGesturePassword(UserInfosLogin
				.getInstance(content).getId());
		if (password == null) {
			return null;
		}
		return password.password;
	}
}
