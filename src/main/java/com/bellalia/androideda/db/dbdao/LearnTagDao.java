/*
 * Wraps an ORMLite DAO for LearnTag rows so screens can save, look up and delete tags without
 * handling SQL errors themselves. The constructor resolves the DAO and reads the logged-in user's
 * id once, and most lookups then add an equality on the userId column with that cached value.
 * Every method catches SQLException, prints it and returns a default: null for lookups, 0 for
 * deletes.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.LearnTag;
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

public class LearnTagDao implements Serializable {

	/**
	 * Stays null if the constructor's setup throws, and every later method dereferences it
	 * directly.
	 */
	public Dao<LearnTag, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;
	String userId="";
	public LearnTagDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					LearnTag.class);
			// Read only once, so if a different user logs in later, this instance still filters by
			// the earlier id.
			userId= UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addRole(final LearnTag article) {

		try {
		    // Inserts when the object's id is not yet in the table and updates that row otherwise;
		    // no lookup by tag name happens first, so saving an equal tag without its id adds a
		    // second row.
		    articleDao.createOrUpdate(article);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// 根据id查询
	public List<LearnTag> queryById(String Id) {
		QueryBuilder<LearnTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<LearnTag> list = null;
		try {
			Where<LearnTag, Integer> where = queryBuilder.where();
			where.eq("id", Id).and().eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 根据标签名查询
	public LearnTag queryByName(String name) {
		QueryBuilder<LearnTag, Integer> queryBuilder = articleDao.queryBuilder();
		LearnTag tag=null;
		try {
			Where<LearnTag, Integer> where = queryBuilder.where();
			where.eq("tagName", name).and().eq("userId", userId);
           // Returns only the first match, or null when there is none, even if this user has
           // several rows with the same name.
           tag= queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}
	/**
	 * Uses the same filter as queryByName but returns every matching row rather than just the
	 * first.
	 */
	public List<LearnTag>queryByTagName(String name){
		QueryBuilder<LearnTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<LearnTag> list = null;
		try {
			Where<LearnTag, Integer> where = queryBuilder.where();
			where.eq("tagName", name).and().eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<LearnTag> queryByUserId() {
		QueryBuilder<LearnTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<LearnTag> list = null;
		try {
			Where<LearnTag, Integer> where = queryBuilder.where();
			where.eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}


	// 查询所有
	public List<LearnTag> queryAllUserInfo() {
		List<LearnTag> list = null;
		try {
			// Has no user condition, so it returns the rows of every user stored on the device.
			list = articleDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 删除当前登录用户的所有数据
	public int clearById() {
		int list = 0;
		try {
			DeleteBuilder<LearnTag, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<LearnTag, Integer> where = deleteBuilder.where();
			where.eq("userId", LoginBaseFragment.userId);
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public int delectByTagName(String slideName,String slideId){

		int list = 0;
		try {
			DeleteBuilder<LearnTag, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<LearnTag, Integer> where = deleteBuilder.where();
			where.eq("slideId", slideId).and().eq("tagName", slideName);
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
