/*
 * Saves page feedback so that each page has at most one row per logged-in user, and lists a user's
 * rows by their isUpdata flag. addRole calls queryById, which reads the current user id on every
 * call instead of caching it, then reuses the found row's primary key so createOrUpdate overwrites
 * that row. SQL errors are printed and become null or 0 results.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.PageFeedBack;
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

public class PageFeedBackDao implements Serializable {

	public Dao<PageFeedBack, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;

	public PageFeedBackDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					PageFeedBack.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addRole(final PageFeedBack article) {

		try {

			// The match is against pageId and whoever is logged in at this moment, so the same
			// page saved under two users gives two rows.
			PageFeedBack cardRecordBean = queryById(article.pageId);
			if (cardRecordBean == null) {
				articleDao.createOrUpdate(article);
			} else if (cardRecordBean != null) {
				// Without the copied key, createOrUpdate would insert a second row for the same
				// page and user.
				article._id = cardRecordBean._id;
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}




	}



	// 根据pageId查询
	public PageFeedBack queryById(String Id) {
		QueryBuilder<PageFeedBack, Integer> queryBuilder = articleDao.queryBuilder();
		PageFeedBack list = null;
		try {
			Where<PageFeedBack, Integer> where = queryBuilder.where();
			// Fetched on each call, so the filter follows the current login and not the one in
			// place when the DAO was built.
			String userId= UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
			where.eq("pageId", Id).and().eq("userId", userId);
			list = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<PageFeedBack> queryUnUpdata(String userID) {
		QueryBuilder<PageFeedBack, Integer> queryBuilder = articleDao.queryBuilder();
		List<PageFeedBack> list = null;
		try {
			// Selects rows whose isUpdata column equals the string "0", for the user id passed in.
			Where<PageFeedBack, Integer> where = queryBuilder.where();
			where.eq("isUpdata", "0").and().eq("userId", userID);
			// Empty list when no row matches, null only if the query throws.
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}


	// 查询所有
	public List<PageFeedBack> queryAllUserInfo() {
		List<PageFeedBack> list = null;
		try {
			// Returns every user's rows, with no filter.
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
			DeleteBuilder<PageFeedBack, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<PageFeedBack, Integer> where = deleteBuilder.where();
			where.eq("userId", LoginBaseFragment.userId);
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
