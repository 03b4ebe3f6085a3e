/*
 * Stores customer tags in SQLite through an ORMLite Dao set up in the constructor, which also
 * reads the user id from SharedPreferences once and keeps it in userId. queryByUserId and
 * queryFirst use that cached id. addRole's lookup uses the live UserInfosLogin id, while clearById
 * and searchByName take the id as a parameter. addDataListQuick runs addRole for a whole list in
 * one callBatchTasks batch, and addCustomerTag inserts only names not yet stored.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.CustomerTag;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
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

public class CustomerTagDao implements Serializable {

	Context context;
	public Dao<CustomerTag, Integer> articleDao;
	private SQLiteHelper helper;
	/**
	 * Read from the "id" preference at construction only, so later changes to that preference are
	 * not seen by this instance.
	 */
	private String userId;

	QueryBuilder<CompanyContactListEntity, Integer> builder;

	public CustomerTagDao(Context context) {
		this.context = context;
		try {
			helper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
			articleDao = DaoManager.createDao(helper.getConnectionSource(), CustomerTag.class);
			userId = SharedPreferenceUtil.getString(context, "id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 增加对象的信息
	public void addRole(CustomerTag article, String id) {
		// Upsert keyed by server id and logged-in user: a match lends its _id so createOrUpdate
		// updates that row, and otherwise a new row is inserted.
		try {

			// 先根据id从数据库中查询，看是否存在
			CustomerTag user = queryByIdAndUserId(id);
			if (user == null) {
				// 如果不存就创建这个对象
				articleDao.createOrUpdate(article);
			} else {
				// 这句话作用是数据库中有用户的_id，否则就一直创建新的用户
				article._id = user._id;
				// 如果存在就更新数据
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 根据ID查询用户信息
	public CustomerTag queryByIdAndUserId(String Id) {
		CustomerTag user = null;
		QueryBuilder<CustomerTag, Integer> builder = articleDao.queryBuilder();
		try {
			builder.where().eq("id", Id).and().eq("userId", UserInfosLogin.getInstance(context).getId());
			user = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	// 查询当前用户的所有标签,按id降序
	public List<CustomerTag> queryByUserId() {
		List<CustomerTag> user = null;
		QueryBuilder<CustomerTag, Integer> builder = articleDao.queryBuilder();

		try {
			// Descending id order, so the tag with the highest id comes first.
			Where<CustomerTag, Integer> where = builder.orderBy("id", false).where();
			where.eq("userId", userId);

			user = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	// 查询当前用户的第一个标签,按id降序
	public CustomerTag queryFirst() {
		CustomerTag user = null;
		QueryBuilder<CustomerTag, Integer> builder = articleDao.queryBuilder();

		try {
			Where<CustomerTag, Integer> where = builder.orderBy("id", false).where();
			where.eq("userId", userId);

			// Same ordering as queryByUserId but returns only the first row, or null when the user
			// has no tags.
			user = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	// 根据ID查询用户信息
	public CustomerTag queryById(String Id) {
		CustomerTag article = null;
		QueryBuilder<CustomerTag, Integer> builder = articleDao.queryBuilder();
		try {
			// Looks across all users; an SQLException yields null with nothing printed.
			builder.where().eq("id", Id);
			article = builder.queryForFirst();
		} catch (SQLException e) {
		}
		return article;
	}

	// 查询所有用户信息
	public List<CustomerTag> queryAllUserInfo(String userId) {
		List<CustomerTag> user = null;
		try {
			user = articleDao.queryForAll();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	// 删除指定用户的记录
	public int clearById(String id) {
		int num = 0;
		try {
			DeleteBuilder<CustomerTag, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<CustomerTag, Integer> where = deleteBuilder.where();
			where.eq("userId", id);
			// Deletes the tags of the given user id and returns the count, which is 0 when nothing
			// matched or the delete failed.
			num = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 根据名字模糊查询
	 */
	public List<CustomerTag> searchByName(String userId, String name) {
		List<CustomerTag> customers = null;
		if (!TextUtils.isEmpty(name)) {
			try {
				QueryBuilder<CustomerTag, Integer> builder = articleDao.queryBuilder();
				// Substring match on name within the given user; a null or empty name returns
				// null.
				customers = builder.where().like("name", "%" + name + "%").and().eq("userId", userId).query();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return customers;
	}

	public void addCustomerTag(CustomerTag tag) {
		try {
			// The name check spans all users, so a name stored under any user blocks the insert.
			// createIfNotExists also skips a tag whose ORMLite id is already present.
			CustomerTag bean = articleDao.queryBuilder().where().eq("name", tag.name).queryForFirst();
			if (bean == null){
				articleDao.createIfNotExists(tag);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addDataListQuick(final List<CustomerTag> mData) {
		try {
			articleDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// A null or empty list is skipped; otherwise every tag is upserted by its own
					// id within the batch.
					if (mData != null && mData.size() > 0) {
						for (CustomerTag info : mData) {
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
