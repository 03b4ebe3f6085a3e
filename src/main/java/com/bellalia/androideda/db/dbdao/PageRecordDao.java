/*
 * Stores PageRecord rows, deduplicated by timeId on save, and groups them by cardRecordId for bulk
 * queries and deletes. addRole looks for an existing row with the same timeId and reuses its
 * primary key so createOrUpdate overwrites it. None of the queries filter by user; only clearById
 * does, using LoginBaseFragment.userId. SQL errors are printed and become null or 0 results, and
 * clearByCardRecordId returns nothing.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.PageRecord;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class PageRecordDao implements Serializable {

	public Dao<PageRecord, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;

	public PageRecordDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					PageRecord.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addRole(final PageRecord article) {

		try {

			// The lookup has no user condition, so a row with this timeId is overwritten whichever
			// user saved it.
			PageRecord cardRecordBean = queryByTimeId(article.timeId);
			if (cardRecordBean == null) {
				articleDao.createOrUpdate(article);
			} else if (cardRecordBean != null) {
				// Reusing the key makes the write an update; for example, a stored row with _id 3
				// and the same timeId is replaced in place.
				article._id = cardRecordBean._id;
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}




	}



	// 根据materialId查询
	public PageRecord queryById(String Id) {
		QueryBuilder<PageRecord, Integer> queryBuilder = articleDao.queryBuilder();
		PageRecord list = null;
		try {
			Where<PageRecord, Integer> where = queryBuilder.where();
			where.eq("materialId", Id);
			// Returns the first row with this materialId regardless of user, or null.
			list = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 根据timeid查询
	public PageRecord queryByTimeId(long Id) {
		QueryBuilder<PageRecord, Integer> queryBuilder = articleDao.queryBuilder();
		PageRecord list = null;
		try {
			Where<PageRecord, Integer> where = queryBuilder.where();
			where.eq("timeId", Id);
			// The first row with this timeId, or null; addRole relies on that null to choose an
			// insert.
			list = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 根据showDate查询
	public List<PageRecord> queryByCardId(long Id) {
		QueryBuilder<PageRecord, Integer> queryBuilder = articleDao.queryBuilder();
		List<PageRecord> list = null;
		try {
			Where<PageRecord, Integer> where = queryBuilder.where();
			where.eq("showDate", Id);
			// Returns every row whose showDate equals the argument, with no user filter.
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<PageRecord> queryByCardRecordId(String cardRecordId) {
		QueryBuilder<PageRecord, Integer> queryBuilder = articleDao.queryBuilder();
		List<PageRecord> query = null;
		try {
			queryBuilder.where().eq("cardRecordId", cardRecordId);//需要查询的字段
			query = queryBuilder.query();
			// An empty list means no matches.
			return query;
		} catch (SQLException e) {
			e.printStackTrace();
			// Reaching this path returns null, because query was never assigned.
			return query;
		}
	}

	// 查询所有
	public List<PageRecord> queryAllUserInfo() {
		List<PageRecord> list = null;
		try {
			// Returns rows of every user.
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
			DeleteBuilder<PageRecord, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<PageRecord, Integer> where = deleteBuilder.where();
			where.eq("userId", LoginBaseFragment.userId);
			// Returns the count deleted, 0 when none matched or the delete failed.
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void clearByCardRecordId(String id){

		DeleteBuilder<PageRecord, Integer> deleteBuilder = articleDao.deleteBuilder();
		try {
			deleteBuilder.where().eq("cardRecordId", id);
			// The deleted count is discarded, so callers cannot tell whether any rows were
			// removed, and failures are only printed.
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
