/*
 * Keeps one gesture-password row per user, found through the user_id column. saveGesturePassword
 * and enableGesture both read before they write. If the user already has a row, its id is copied
 * onto the new object before createOrUpdate; otherwise a new row is created. SQL errors are
 * printed and swallowed.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class GesturePasswordDao {
	private SQLiteHelper helper;
	public Dao<GesturePassword, Integer> dao;
	private Context context;
	
	public GesturePasswordDao(Context context){
		this.context = context;
		try {
			dao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					GesturePassword.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first row for the user, or null when none exists or the query fails.
	 */
	public GesturePassword getGesturePassword(String userID){
		try {
			List<GesturePassword> light = dao.queryBuilder().where().eq("user_id", userID).query();
			if(light!=null&&light.size()>0){
				GesturePassword gesturePassword = light.get(0);
				return gesturePassword;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void saveGesturePassword(GesturePassword pwd){
		try {
			List<GesturePassword> light = dao.queryBuilder().where().eq("user_id", pwd.userID).query();
			if(light!=null&&light.size()>0){
				GesturePassword gesturePassword = light.get(0);
				// Copying the stored id makes createOrUpdate replace the user's row rather than
				// add a second one.
				pwd.id = gesturePassword.id;
				dao.createOrUpdate(pwd);
			}else{
				dao.create(pwd);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every row for that user id.
	 */
	public void clearPassword(String userID){
		try {
			DeleteBuilder<GesturePassword, Integer> builder = dao.deleteBuilder();
			builder.where().eq("user_id", userID);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null argument does nothing; otherwise the passed object itself has its flag set false and
	 * its password cleared, so the caller sees the change too.
	 */
	public void enableGesture(GesturePassword pwd) {
		if(pwd!=null){
			pwd.whetherOpenGestrue = false;
			pwd.password = null;
			
			try {
				// The same read-then-write as saveGesturePassword, keyed on pwd.userID.
				List<GesturePassword> light = dao.queryBuilder().where().eq("user_id", pwd.userID).query();
				if(light!=null&&light.size()>0){
					GesturePassword gesturePassword = light.get(0);
					pwd.id = gesturePassword.id;
					dao.createOrUpdate(pwd);
				}else{
					dao.create(pwd);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
