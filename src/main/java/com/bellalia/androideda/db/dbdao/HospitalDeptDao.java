/*
 * Stores HospitalDept rows through ORMLite and upserts them by id plus the logged-in user. The
 * user id comes from different places. queryByIdAndUserId asks UserInfosLogin on each call, while
 * queryByUserId and clearById read the static LoginBaseFragment.userId. queryByParentCode takes
 * the user id as a parameter, and queryById and queryAllUserInfo do not filter by user.
 * addDataList runs addRole for each department inside one callBatchTasks. Errors are printed and
 * swallowed.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.HospitalDept;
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

public class HospitalDeptDao implements Serializable {
	private SQLiteHelper helper;
	public Dao<HospitalDept, Integer> articleDao;
	Context context;

	public HospitalDeptDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(
					OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(), HospitalDept.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The lookup uses the id argument rather than article.id, and article's userId is saved as the
	 * caller set it.
	 */
	public void addRole(HospitalDept article, String id) {
		try {
			HospitalDept customer = queryByIdAndUserId(id);
			if (customer == null) {
				articleDao.createOrUpdate(article);
			} else {
				// Reusing the found row's _id makes createOrUpdate overwrite it instead of
				// inserting.
				article._id = customer._id;
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	QueryBuilder<HospitalDept, Integer> builder;

	public HospitalDept queryByIdAndUserId(String Id) {
		QueryBuilder<HospitalDept, Integer> builder = articleDao
				.queryBuilder();
		HospitalDept bean = null;
		try {
			// The user id is fetched from UserInfosLogin at each call, so it follows the current
			// login.
			builder.where().eq("id", Id)
					.and()
					.eq("userId", UserInfosLogin.getInstance(context).getId());

			bean = builder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;

	}

	public List<HospitalDept> queryByUserId() {
		List<HospitalDept> bean = null;

		QueryBuilder<HospitalDept, Integer> builder = articleDao
				.queryBuilder();
		try {
			Where<HospitalDept, Integer> where = builder.where();
			where.eq("userId", LoginBaseFragment.userId);
			bean = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * No user filter: returns the first row with that id from any user.
	 */
	public HospitalDept queryById(String Id) {
		QueryBuilder<HospitalDept, Integer> builder = articleDao
				.queryBuilder();
		HospitalDept bean = null;
		try {
			builder.where().eq("id", Id);
			bean = builder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;

	}

	/**
	 * Returns rows of every user.
	 */
	public List<HospitalDept> queryAllUserInfo() {
		List<HospitalDept> bean = null;
		try {
			bean = articleDao.queryForAll();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;

	}

	/**
	 * Deletes rows of LoginBaseFragment.userId and returns the count, or 0 on error.
	 */
	public int clearById() {

		int del = 0;
		try {
			DeleteBuilder<HospitalDept, Integer> builder = articleDao
					.deleteBuilder();
			Where<HospitalDept, Integer> where = builder.where();
			where.eq("userId", LoginBaseFragment.userId);
			del = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return del;

	}

	/**
	 * Children of one parent for the given user; null on error.
	 */
	public List<HospitalDept> queryByParentCode(String parentCode, String userID) {
		List<HospitalDept> bean = null;

		QueryBuilder<HospitalDept, Integer> builder = articleDao
				.queryBuilder();
		try {
			Where<HospitalDept, Integer> where = builder.where();
			where.eq("userId", userID).and().eq("parentCode", parentCode);
			bean = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public void addDataList(final List<HospitalDept> mData) {

		try {
			articleDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// A null list is allowed; each addRole catches its own SQLException, so the
					// remaining items are still written.
					if (mData != null) {

						for (HospitalDept info : mData) {
							addRole(info, info.id);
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
