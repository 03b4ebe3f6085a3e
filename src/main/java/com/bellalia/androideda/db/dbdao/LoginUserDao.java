/*
 * Keeps one LoginUser row per user id in the local database through ORMLite. addRole first looks
 * the user up by userId via queryById; when a row exists, it copies that row's primary key onto
 * the incoming object before createOrUpdate, so the stored row is overwritten instead of
 * duplicated. SQL errors are printed and become null or 0 results.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.LoginUser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class LoginUserDao implements Serializable {

	public Dao<LoginUser, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;
	QueryBuilder<CompanyContactListEntity, Integer> builder;

	public LoginUserDao(Context context) {
		this.context = context;

		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					LoginUser.class);



		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	public Dao.CreateOrUpdateStatus addRole(final LoginUser article, String id) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			// The lookup uses the id argument and not a field of article, so callers must pass the
			// user id that the article stands for.
			LoginUser tags = queryById(id);
			if (tags == null) {
				status = articleDao.createOrUpdate(article);
			} else if (tags != null) {
				// Copying the stored key makes createOrUpdate update that row; for example, a
				// stored _id of 5 copied onto the new object yields an UPDATED status instead of a
				// new row.
				article._id = tags._id;
				status = articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the lookup or the write threw.
		return status;
	}

	// 根据id查询
	public LoginUser queryById(String Id) {
		QueryBuilder<LoginUser, Integer> queryBuilder = articleDao.queryBuilder();
		LoginUser list = null;
		try {
			Where<LoginUser, Integer> where = queryBuilder.where();
			where.eq("userId", Id);
			// First row for this user id, or null when there is none.
			list = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 查询所有
	public List<LoginUser> queryAllUserInfo() {
		List<LoginUser> list = null;
		try {
			list = articleDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	//删除用户
	public int clearByUserId(String UserId) {
		int list = 0;
		try {
			DeleteBuilder<LoginUser, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<LoginUser, Integer> where = deleteBuilder.where();
			where.eq("userId", UserId);
			// Returns how many rows were removed, 0 when none matched or the delete failed.
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

}
