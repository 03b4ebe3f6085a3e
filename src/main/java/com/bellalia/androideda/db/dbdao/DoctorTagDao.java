/*
 * Stores and searches DoctorTag rows per user through an ORMLite Dao that the constructor takes
 * from the shared SQLiteHelper. The methods that take a user id return null at once when it is
 * null or empty. SQL failures are printed and give null lists or -1 from addTag. Both searchTags
 * overloads return DISTINCT tag_name values; the two-argument one also narrows them by a substring
 * match.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.DoctorTag;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DoctorTagDao {
	private SQLiteHelper mSQLiteHelper;
	private Dao<DoctorTag, Integer> mDoctorTagDao;
	private Context mContext;

	public DoctorTagDao(Context context) {
		this.mContext = context;
		try {
			mSQLiteHelper = SQLiteHelper.getHelper(mContext);
			mDoctorTagDao = mSQLiteHelper.getDao(DoctorTag.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<DoctorTag> getAllTags(String userId) {
		if (checkValidate(userId)) {
			return null;
		}
		List<DoctorTag> listData = null;
		QueryBuilder<DoctorTag, Integer> queryBuilder = mDoctorTagDao.queryBuilder();
		try {
			// Exact match on user_id; no ordering is set.
			listData = queryBuilder.where().eq("user_id", userId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listData;
	}

	/**
	 * No user filter: every tag row in the table is returned.
	 */
	public List<DoctorTag> getAllTags() {
		List<DoctorTag> listData = null;
		QueryBuilder<DoctorTag, Integer> queryBuilder = mDoctorTagDao.queryBuilder();
		try {
			listData = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listData;
	}

	public int addTag(DoctorTag t) {
		int result = -1;
		try {
			// Gives the inserted row count; -1 remains if the insert throws.
			result = mDoctorTagDao.create(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns true when the value is null or empty, meaning it cannot be used; each caller then
	 * returns null.
	 */
	private boolean checkValidate(String tag) {

		if (TextUtils.isEmpty(tag)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param tagName
	 *            搜索的关键字
	 */
	public List<DoctorTag> searchTags(String userId, String tagName) {
		if (checkValidate(userId)) {
			return null;
		}
		if (checkValidate(tagName)) {
			return null;
		}
		List<DoctorTag> listData = null;
		QueryBuilder<DoctorTag, Integer> queryBuilder = mDoctorTagDao.queryBuilder();
		try {
			List<String> colums = new ArrayList<>();
			colums.add("tag_name");
			// Selects only tag_name with DISTINCT for this user, plus a LIKE on %tagName% bound
			// through SelectArg. For tagName "card", any tag_name containing card matches.
			listData = queryBuilder.distinct().selectColumns(colums).where().eq("user_id", userId).and().like("tag_name", new SelectArg("%" + tagName + "%")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listData;
	}

	public List<DoctorTag> searchTags(String userId) {
		if (checkValidate(userId)) {
			return null;
		}
		List<DoctorTag> listData = null;
		QueryBuilder<DoctorTag, Integer> queryBuilder = mDoctorTagDao.queryBuilder();
		try {
			List<String> colums = new ArrayList<>();
			colums.add("tag_name");
			// Same column selection and user filter as the other overload, without the name
			// condition.
			listData = queryBuilder.distinct().selectColumns(colums).where().eq("user_id", userId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return listData;
	}

}
