/*
 * Saves HotPointAll rows and reads them back per page and edaid. Each saved row is tagged with the
 * user id captured in the constructor and with the screen width and height held by EdaApplication
 * at save time. addHotpoints calls createOrUpdate with no prior lookup, so whether it inserts or
 * updates depends only on the object's own id. findPoint filters on user, page and edaid.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.app.EdaApplication;
import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.HotPointAll;
import com.bellalia.androideda.utils.UserInfosLogin;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HotPointAllDao{

	private SQLiteHelper mSQLiteHelper = null;
	private Dao<HotPointAll, Integer> mHospitalDao = null;
	private Context mContext;
	/**
	 * Taken from UserInfosLogin once, when the DAO is built.
	 */
	String userId ; 

	public HotPointAllDao(Context context) {
		mContext = context;
		try {
			mSQLiteHelper = SQLiteHelper.getHelper(mContext);
			mHospitalDao = mSQLiteHelper.getDao(HotPointAll.class);
			userId = UserInfosLogin.getInstance(EdaApplication.getContext()).getId();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	//添加一组热点
	public void addHotpointsLis(final ArrayList<HotPointAll> entities) {
		try {
			// A null or empty list skips the batch.
			if (entities != null && entities.size() > 0) {
				mHospitalDao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						if (entities != null) {
							for (HotPointAll entity : entities) {
								// addHotpoints catches its own SQLException, so one failure does
								// not stop the batch.
								addHotpoints(entity);
							}
						}
						return null;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
     //添加一个热点
	public void addHotpoints(HotPointAll article) {
		try {
			
				article.userId = userId;
				// Recording the current screen size with each point keeps the dimensions that were
				// in effect when it was saved.
				article.screenwidth = EdaApplication.mScreenWidth;
				article.screenhigh = EdaApplication.mScreenHeight;
				mHospitalDao.createOrUpdate(article);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<HotPointAll> findPoint(String page, String edaid) {
		QueryBuilder<HotPointAll, Integer> builder = mHospitalDao.queryBuilder();
		// Starts as an empty list, so a failed query returns empty rather than null.
		List<HotPointAll> query = new ArrayList<>();
		try {
			Where<HotPointAll, Integer> where = builder.where();
			where.eq("userId", userId).and().eq("page", page).and().eq("edaid", edaid);
			query = builder.query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return query;
	}
}
