/*
 * Stores and reads FolderTree rows through ORMLite, scoped to a user id that the constructor reads
 * once from shared preferences. Every write goes through addRole. It looks up an existing row with
 * the same id for this user and copies that row's _id onto the incoming object, so createOrUpdate
 * updates the row instead of inserting a duplicate. The two list methods run addRole for each item
 * inside one callBatchTasks call. Most queries filter on userId, but queryAllUserInfo returns
 * every row. SQL errors are only printed, so callers see null, zero or no change.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class FolderTreeDao implements Serializable {
	private SQLiteHelper helper;
	public Dao<FolderTree, Integer> articleDao;
	Context context;
	/**
	 * Read once in the constructor, so a later change to the stored "id" preference does not reach
	 * an existing instance.
	 */
	private String userId;

	public FolderTreeDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(
					OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(), FolderTree.class);
			// Any exception here is only printed, which can leave articleDao unset for every later
			// call.
			userId = SharedPreferenceUtil.getString(
					context,
					"id", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addRole(FolderTree article) {
		try {
			// The lookup matches both id and this instance's userId, so another user's row with
			// the same id is never overwritten.
			FolderTree customer = queryById(article.id);
			// Stamping userId before saving makes the row visible to the user-scoped queries
			// below.
			article.userId=userId;
			if (customer == null) {
				articleDao.createOrUpdate(article);
			} else {
				article._id = customer._id;
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	//查询一个最新更新的目录
	public FolderTree getNewEstFolder(){
		FolderTree FolderTree=null;
		QueryBuilder<FolderTree, Integer> builder = articleDao.queryBuilder();
		try {
			// Descending order on updatorDate plus queryForFirst picks the most recently updated
			// folder of this user, or null if the user has none.
			builder.orderBy("updatorDate", false);
			Where<FolderTree, Integer> where = builder.where();
			where.eq("userId", userId);
			FolderTree = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return FolderTree;
	}
	
	public void addRoleLis(final ArrayList<FolderTree> entities) {
		try {
			// A null or empty list skips the batch entirely.
			if (entities != null && entities.size()>0) {
				// callBatchTasks groups all the upserts; addRole catches its own SQLException, so
				// one failing item is printed and the loop goes on.
				articleDao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						for (FolderTree entity : entities) {
							addRole(entity);
						}
						return null;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FolderTree queryById(String Id) {
		QueryBuilder<FolderTree, Integer> builder = articleDao
				.queryBuilder();
		FolderTree bean = null;
		try {
			builder.where().eq("id", Id)
					.and().eq("userId", userId);
			// Returns null when no row matches or the query fails.
			bean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	

}
	
	/**
	 * Same filter as queryById, but returns every matching row as a list (null on error).
	 */
	public List<FolderTree> queryByIds(String Id) {
		QueryBuilder<FolderTree, Integer> builder = articleDao
				.queryBuilder();
		List<FolderTree> bean = null;
		try {
			builder.where().eq("id", Id)
					.and().eq("userId", userId);
			bean = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	

}
	
	public List<FolderTree>queryByUserId(){
		QueryBuilder<FolderTree, Integer> builder = articleDao
				.queryBuilder();
		List<FolderTree> bean = null;
		try {
			Where<FolderTree, Integer> where = builder.where();
			where.eq("userId", userId);
			bean = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;	
	}
	
	/**
	 * A null or empty pid returns null without querying, not an empty list.
	 */
	public List<FolderTree> queryByParentId( String pid ){
		List<FolderTree> list = null;
		QueryBuilder<FolderTree, Integer> builder = articleDao.queryBuilder();
		try {
			if(!TextUtils.isEmpty(pid)){
				Where<FolderTree, Integer> where = builder.where();
				where.eq("userId", userId).and().eq("parentId", pid);
			    list = builder.query();

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;

	}
	
	public List<FolderTree> queryByParentName( String name ){
		List<FolderTree> list = null;
		QueryBuilder<FolderTree, Integer> builder = articleDao.queryBuilder();
		try {
			if(!TextUtils.isEmpty(name)){
				Where<FolderTree, Integer> where = builder.where();
				where.eq("userId", userId).and().eq("name", name);
			    list = builder.query();

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;

	}
	
	/**
	 * With a null or empty set the id filter is left out and the result equals
	 * queryByParentId(pid); e.g. pid "p" with {"a","b"} returns only children of p whose id is "a"
	 * or "b".
	 */
	public List<FolderTree> queryByParentId( String pid ,Set<String> listsStringset){
		List<FolderTree> list = null;
		QueryBuilder<FolderTree, Integer> builder = articleDao.queryBuilder();
		try {
			if(!TextUtils.isEmpty(pid)){
				Where<FolderTree, Integer> where = builder.where();
				where.eq("userId", userId).and().eq("parentId", pid);
				if(listsStringset!=null&&listsStringset.size()>0){
					where.and().in("id", listsStringset);
				}
			    list = builder.query();

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * No userId filter, so rows of every user are returned.
	 */
	public List<FolderTree> queryAllUserInfo() {
		List<FolderTree> bean = null;
		try {
			bean = articleDao.queryForAll();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;

	}

	/**
	 * Deletes every row of the current userId and returns the count, or 0 on error.
	 */
	public int clearById() {
		int del = 0;

		try {
			DeleteBuilder<FolderTree, Integer> builder = articleDao
					.deleteBuilder();
			Where<FolderTree, Integer> where = builder.where();
			where.eq("userId", userId);
			del = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return del;

	}
	/**
	 * Takes any List and checks for null inside the batch; it otherwise matches addRoleLis.
	 */
	public void addDataListQuick(final List<FolderTree> data) {
		try {
			articleDao.callBatchTasks (new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					if (data != null) {

						for (FolderTree info : data) {
							addRole(info);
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
