/*
 * Persists OtherTag rows for the logged-in user and keeps at most one row per slideId when saving
 * through addRole. addRole looks up an existing row by slideId and the user id cached in the
 * constructor, reuses its primary key so createOrUpdate overwrites it, and stamps upDataTime with
 * the current time on every save. The other queries filter by the same cached user id, except
 * queryAllUserInfo, clearById and delectByTagName. SQL errors are printed and become null or 0
 * results.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.OtherTag;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.bellalia.common.media.utils.TimeUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class OtherTagDao implements Serializable {

	public Dao<OtherTag, Integer> articleDao;
	private SQLiteHelper helper;
	Context context;
	String userId="";

	public OtherTagDao(Context context) {
		this.context = context;
		try {
			articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(),
					OtherTag.class);
			userId= UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addRole(final OtherTag article) {


		try {
			OtherTag cardRecordBean=null;
			// When slideId is empty, no lookup runs, so the object is saved as given: it is
			// inserted unless its own _id already names a row.
			if(!TextUtils.isEmpty(article.slideId)){
				cardRecordBean=  queryByFileId(article.slideId);
			}
			if (cardRecordBean == null) {
				// The timestamp is set on both branches, so every save, whether new or existing,
				// refreshes upDataTime.
				article.upDataTime = TimeUtils.getNowTime();
				articleDao.createOrUpdate(article);
			} else if (cardRecordBean != null) {
				// Reusing the found key turns the write into an update of that row; for example,
				// an existing row with _id 7 is overwritten instead of a second row being added.
				article._id = cardRecordBean._id;
				article.upDataTime = TimeUtils.getNowTime();
				articleDao.createOrUpdate(article);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}



	// 根据id查询
	public List<OtherTag> queryById(String Id) {
		QueryBuilder<OtherTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<OtherTag> list = null;
		try {
			Where<OtherTag, Integer> where = queryBuilder.where();
			where.eq("id", Id).and().eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 根据slideId查询
	public OtherTag queryByFileId(String fileId) {
		QueryBuilder<OtherTag, Integer> queryBuilder = articleDao.queryBuilder();
		OtherTag list = null;
		try {
			Where<OtherTag, Integer> where = queryBuilder.where();
			where.eq("slideId", fileId).and().eq("userId", userId);
			list = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 根据标签名查询
	public OtherTag queryByName(String name) {
		QueryBuilder<OtherTag, Integer> queryBuilder = articleDao.queryBuilder();
		OtherTag tag=null;
		try {
			Where<OtherTag, Integer> where = queryBuilder.where();
			where.eq("tagName", name).and().eq("userId", userId);
           tag= queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tag;
	}

	public List<OtherTag> queryByUserId() {
		QueryBuilder<OtherTag, Integer> queryBuilder = articleDao.queryBuilder();
		List<OtherTag> list = null;
		try {
			Where<OtherTag, Integer> where = queryBuilder.where();
			where.eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}


	// 查询所有
	public List<OtherTag> queryAllUserInfo() {
		List<OtherTag> list = null;
		try {
			// Returns rows for every user, with no user filter.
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
			DeleteBuilder<OtherTag, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<OtherTag, Integer> where = deleteBuilder.where();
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
			DeleteBuilder<OtherTag, Integer> deleteBuilder = articleDao.deleteBuilder();
			Where<OtherTag, Integer> where = deleteBuilder.where();
			where.eq("slideId", slideId).and().eq("tagName", slideName);
			list = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
