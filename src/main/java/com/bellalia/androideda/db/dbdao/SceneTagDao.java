/*
 * Stores scene tags for the logged-in user, with two save paths that differ in how they detect an
 * existing row. addRole matches article.name against the scencetagname column for the user id
 * cached in the constructor, and addRoleByDownLoad also requires the same slideId. Both stamp the
 * cached user id onto the object and reuse a found row's primary key so createOrUpdate overwrites
 * it. addDataListQuick runs addRole for each item of a list inside one ORMLite batch task. SQL
 * errors are printed and become null or 0 results.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.SceneTag;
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

public class SceneTagDao implements Serializable {

	public Dao<SceneTag, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;
	String userId="";
	public SceneTagDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					SceneTag.class);
			userId= UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存同步下来的数据，按名称和slideId判断是否已存在，已存在则更新
	 * @param article
     */
	public void addRoleByDownLoad(final SceneTag article) {

		try {
			SceneTag tags = null;
			// With an empty name, no lookup runs and the object is inserted unless its own _id
			// already names a row.
			if (!TextUtils.isEmpty(article.name)) {
				tags = queryByNameId(article.name,article.slideId);
			}
			// Set after the lookup and before the write, so the saved row carries the cached user
			// id whatever userId the downloaded object held.
			article.userId=userId;
			if (tags == null) {
				articleDao.createOrUpdate(article);
			} else if (tags != null) {
				// Reusing the key updates the row; a stored tag with _id 12, the same name and the
				// same slideId is overwritten instead of duplicated.
				article._id = tags._id;
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void addRole(final SceneTag article) {

		try {
			SceneTag tags = null;
			if (!TextUtils.isEmpty(article.name)) {
				// slideId is ignored here, so two tags with the same name but different slideIds
				// end up as a single row, with the later save overwriting the earlier one.
				tags = queryByName(article.name);
			}
			article.userId=userId;
			if (tags == null) {
				articleDao.createOrUpdate(article);
			} else if (tags != null) {
				article._id = tags._id;
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}



	// 根据id查询
	public List<SceneTag> queryById(String Id) {
		QueryBuilder<SceneTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<SceneTag> list = null;
		try {
			Where<SceneTag, Integer> where = queryBuilder.where();
			where.eq("id", Id).and().eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 根据场景标签名查询
	public SceneTag queryByName(String name) {
		QueryBuilder<SceneTag, Integer> queryBuilder = articleDao.queryBuilder();
		SceneTag tag=null;
		try {
			Where<SceneTag, Integer> where = queryBuilder.where();
			where.eq("scencetagname", name).and().eq("userId", userId);
           // The first match for this user, or null.
           tag= queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * 根据场景标签名和slideId查询当前用户的标签
	 * @param name
	 * @param fieldId
     * @return 找到的第一条，没有则为null
     */
	public SceneTag queryByNameId(String name,String fieldId) {
		QueryBuilder<SceneTag, Integer> queryBuilder = articleDao.queryBuilder();
		SceneTag tag=null;
		try {
			Where<SceneTag, Integer> where = queryBuilder.where();
			where.eq("scencetagname", name).and().eq("userId", userId).and().eq("slideId", fieldId);
           tag= queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}

	public List<SceneTag> queryByUserId() {
		QueryBuilder<SceneTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<SceneTag> list = null;
		try {
			Where<SceneTag, Integer> where = queryBuilder.where();
			where.eq("userId", userId).and().notIn("creatorDate", "0");
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}


	// 查询所有
	public List<SceneTag> queryAllUserInfo() {
		List<SceneTag> list = null;
		try {
			// Returns every user's tags, with no filter.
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
			DeleteBuilder<SceneTag, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<SceneTag, Integer> where = deleteBuilder.where();
			where.eq("userId", LoginBaseFragment.userId);
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 在一个批处理任务中批量添加
	 * @param mData
     */
	public void addDataListQuick(final List<SceneTag> mData) {
		try {
			// Wrapping the loop lets ORMLite run all the writes as one batch; any exception from
			// the batch is only printed.
			articleDao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// A null list returns without writing, and an empty list simply runs no
					// iterations.
					if (mData == null) {
						return null;
					}
					for (SceneTag SceneTag : mData) {
						//已存在同名标签则更新
						addRole(SceneTag);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
