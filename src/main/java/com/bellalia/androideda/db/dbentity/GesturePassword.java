package com.bellalia.androideda.db.dbentity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 类说明：手势密码
 *
 */
@DatabaseTable(tableName = "gesture_password")
public class GesturePassword implements Serializable {

	/**
	 * Local generated key. user_id links the row to one user.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	/**
	 * New objects start with whetherOpenGestrue set to true, while loaded rows take the stored
	 * value.
	 */
	@DatabaseField(columnName = "user_id")
	public String userID;

	/**手势密码*/
	@DatabaseField(columnName = "password")
	public String password;

	/**用于判断当前用户是否开启手势密码*/
	@DatabaseField(columnName = "whetherOpenGestrue")
	public boolean whetherOpenGestrue = true;
	
	/**创建时间 */
	@DatabaseField(columnName = "create_time")
	public long createTime;
	
	/** 更新时间*/
	@DatabaseField(columnName = "update_time")
	public long updateTime;

	/**
	 * 是否用指纹解锁, read by common GestureConfig to pick LockMode.TOUCHID. The eDA app has no
	 * fingerprint unlock, so it is not stored and stays false.
	 */
	public boolean opentouchid;
}
