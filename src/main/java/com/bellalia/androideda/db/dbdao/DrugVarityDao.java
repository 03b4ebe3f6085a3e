/*
 * Stores DrugVariety rows per user through an ORMLite Dao from the shared SQLiteHelper.
 * addDrugVariety is an upsert keyed on the id column and userId: the private queryById finds an
 * existing row, whose _id is copied so that createOrUpdate overwrites it; otherwise the object is
 * inserted with create. The other methods read one or all of a user's varieties or delete them
 * all. SQL errors are printed and leave null results.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.DrugVariety;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DrugVarityDao {
    private SQLiteHelper mSQLiteHelper;
    private Dao<DrugVariety, Integer> mDrugVarityDao;
    private Context mContext;

    public DrugVarityDao(Context context) {
        this.mContext = context;
        try {
            mSQLiteHelper = SQLiteHelper.getHelper(mContext);
            mDrugVarityDao = mSQLiteHelper.getDao(DrugVariety.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addDrugVariety(String userId, DrugVariety article) {
        try {
            // queryById returns null both when no row matches and when the query throws, so a
            // failed lookup also leads to an insert.
            DrugVariety customer = queryById(userId, article);
            if (customer == null) {
                mDrugVarityDao.create(article);
            } else {
                // The copied _id is what points createOrUpdate at the stored row instead of a new
                // one.
                article._id = customer._id;
                mDrugVarityDao.createOrUpdate(article);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private DrugVariety queryById(String userid, DrugVariety drugVariety) {
        DrugVariety drugWrap = null;
        try {
            // Matches drugVariety.id, not _id, together with the user id.
            drugWrap = mDrugVarityDao.queryBuilder().where()
                    .eq("id", drugVariety.id).and().eq("userId", userid)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return drugWrap;
    }

    /**
     * 根据用户的id返回用户下所有的品种id集合
     * 
     * @param userId
     * @return
     */
    public List<DrugVariety> queryByUserId(String userId) {
        QueryBuilder<DrugVariety, Integer> queryBuilder = mDrugVarityDao
                .queryBuilder();
        List<DrugVariety> varietyId = null;
        try {
            queryBuilder.where().eq("userId", userId);
            varietyId = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return varietyId;
    }

    /**
     * 根据用户的id和品种id返回对应的品种
     * 
     * @param userId
     * @return
     */
    public DrugVariety queryByUserIdAndDrugID(String userId, String drugId) {
        QueryBuilder<DrugVariety, Integer> queryBuilder = mDrugVarityDao.queryBuilder();
        DrugVariety drugVariety = null;
        try {
            // Same key as queryById but taken from plain strings; queryForFirst yields null when
            // no row matches.
            queryBuilder.where().eq("userId", userId).and().eq("id", drugId);
            drugVariety = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return drugVariety;
    }

    public void cleardAllDrugVariety(String userId) {
        try {
            DeleteBuilder<DrugVariety, Integer> deleteBuilder = mDrugVarityDao
                    .deleteBuilder();
            // Limits the delete to one user, so other users' varieties stay.
            deleteBuilder.where().eq("userId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
