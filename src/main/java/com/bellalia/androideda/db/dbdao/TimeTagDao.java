/*
 * Reads and writes TimeTag rows through an ORMLite Dao, scoping most work to a user id captured
 * when the object is built. The constructor gets the shared SQLiteHelper's connection source and
 * reads the logged-in user's id. addRole and addRoleByDownload first look for a stored row of the
 * same user and timetagname (plus slideId for downloads), copy its _id onto the incoming object
 * and then call createOrUpdate, so a match is overwritten rather than duplicated. addDataListQuick
 * feeds a list through addRole inside one ORMLite batch.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.TimeTag;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class TimeTagDao implements Serializable{


	/**
	 * Stays null if creation in the constructor throws, because the exception is only printed.
	 */
	public Dao<TimeTag, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;
	/**
	 * Read once at construction; if the login lookup throws, it keeps this initial value and the
	 * queries and inserts below use it.
	 */
	String userId = "";
	public TimeTagDao(Context context) {
		super();
		this.context = context;
		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(), TimeTag.class);
			userId = UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 如果存在更新。
	 * @param info
	 * 
	 */
	public void addRole(TimeTag info) {

		try {
			TimeTag timeTags = null;
			// With a null or empty name no lookup happens, so createOrUpdate decides by info's own
			// _id.
			if(!TextUtils.isEmpty(info.name)){
				timeTags = queryById(info.name);
			}
			// Set after the lookup, so the saved row carries this DAO's userId whatever the caller
			// put there.
			info.userId = userId;
			if(timeTags == null){
				articleDao.createOrUpdate(info);
			}else if(timeTags != null){
				// Reusing the found row's generated _id makes createOrUpdate update that row; e.g.
				// a stored row with _id 7 for the same name and user is rewritten in place instead
				// of a second row being added.
				info._id = timeTags._id;
				articleDao.createOrUpdate(info);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addRoleByDownload(TimeTag info) {

		try {
			TimeTag timeTags = null;
			if(!TextUtils.isEmpty(info.name)){
				// Unlike addRole, a match must also share slideId, so one name under two slides
				// gives two rows.
				timeTags = queryByIdAndName(info.name, info.slideId);
			}
			info.userId = userId;
			if(timeTags == null){
				articleDao.createOrUpdate(info);
			}else if(timeTags != null){
				info._id = timeTags._id;
				articleDao.createOrUpdate(info);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按名称查询当前用户的时间标签
	 * 
	 * @param timetagname
	 * @return
	 */
	public TimeTag queryById(String timetagname) {
		QueryBuilder<TimeTag, Integer> builder = articleDao.queryBuilder();
		TimeTag timeTags = null;
		try {
			// Filters on the timetagname column despite the method name; queryForFirst gives null
			// when nothing matches, and null also comes back after an SQLException.
			builder.where().eq("timetagname", timetagname).and().eq("userId", userId);
			timeTags = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return timeTags;
	}

	public TimeTag queryByIdAndName(String timetagname, String slideId) {
		QueryBuilder<TimeTag, Integer> builder = articleDao.queryBuilder();
		TimeTag timeTags = null;
		try {
			builder.where().eq("timetagname", timetagname).and().eq("userId", userId).and().eq("slideId",slideId);
			timeTags = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return timeTags;
	}

	/**
	 * 按userid查询
	 * 
	 * @return
	 */
	public List<TimeTag> queryByUserId(String Id) {
		// Filters on the Id argument, not the stored userId; no match gives an empty list, while
		// an SQLException gives null.
		QueryBuilder<TimeTag, Integer> builder = articleDao.queryBuilder();
		List<TimeTag> timeTags = null;
		try {
			builder.where().eq("userId", Id);
			timeTags = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return timeTags;
	}

	/**
	 * 得到当前表中所有的数据
	 * 
	 * @return
	 */
	public List<TimeTag> queryAllUserInfo() {
		// Returns rows of every user, or null on failure.
		try {
			List<TimeTag> list = articleDao.queryForAll();
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 清空当前登录用户的数据
	 * 
	 * @return
	 */
	public int clearById() {
		int clearSize = 0;
		try {
			DeleteBuilder<TimeTag, Integer> builder = articleDao
					.deleteBuilder();
			Where<TimeTag, Integer> hwd = builder.where();
			// Uses LoginBaseFragment.userId as read at call time, which can differ from the userId
			// captured in the constructor; the delete count is returned, or 0 on failure.
			hwd.eq("userId", LoginBaseFragment.userId);
			clearSize = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return clearSize;
	}
	/**
	 * 快速添加和修改。
	 * @param mData
	 */
	public void addDataListQuick(final List<TimeTag> mData){
		try {
			// callBatchTasks runs the whole loop as one batch on the DAO's connection; addRole
			// catches its own SQLException, so a failing item is printed and the loop goes on.
			articleDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// A null list writes nothing.
					if (mData != null) {
						for (TimeTag mapEntity : mData) {
							
							addRole(mapEntity);
						}
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
