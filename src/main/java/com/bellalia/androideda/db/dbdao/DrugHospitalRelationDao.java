/*
 * Through addRelation, DrugHospitalRelation rows are upserted on the combination of userId,
 * goodsGroupId and hospitalCode, using an ORMLite Dao from the shared SQLiteHelper. findRelation
 * supplies the existing row whose _id decides between update and create. The query methods list a
 * user's relations, optionally for one drug, and clearByUserID deletes them. SQL errors are
 * printed and surface as null results or a skipped write.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.DrugHospitalRelation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DrugHospitalRelationDao {
    private SQLiteHelper mSQLiteHelper;
    private Dao<DrugHospitalRelation, Integer> mDrugHospitalRelationDao;
    private Context mContext;

    public DrugHospitalRelationDao(Context context) {
        this.mContext = context;
        try {
            mSQLiteHelper = SQLiteHelper.getHelper(mContext);
            mDrugHospitalRelationDao = mSQLiteHelper.getDao(DrugHospitalRelation.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addRelation(String userId, DrugHospitalRelation drugRel) {
        // This lookup runs outside the try; findRelation catches its own SQLException and returns
        // null, which sends addRelation to create.
        DrugHospitalRelation drugRelation = findRelation(userId, drugRel);
        try {
            if (drugRelation != null) {
                // 修改
                drugRel._id = drugRelation._id;
                mDrugHospitalRelationDao.update(drugRel);
            } else {
                mDrugHospitalRelationDao.create(drugRel);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询已经存在的关联关系
     * 
     * @param drugRel
     * @return
     */
    public DrugHospitalRelation findRelation(String userId,
            DrugHospitalRelation drugRel) {
        QueryBuilder<DrugHospitalRelation, Integer> queryBuilder = mDrugHospitalRelationDao
                .queryBuilder();
        DrugHospitalRelation drugRelation = null;
        try {
            // All three columns must match. queryForFirst gives the first match or null, so only
            // one row is chosen even if several match.
            drugRelation = queryBuilder.where()
                    .eq("userId", userId).and()
                    .eq("goodsGroupId", drugRel.goodsGroupId).and()
                    .eq("hospitalCode", drugRel.hospitalCode).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return drugRelation;
    }

    /**
     * 根据用户的id返回用户下所有药品与医院的关联关系
     * 
     * @param userId
     * @return
     */
    public List<DrugHospitalRelation> queryByUserID(String userId) {
        QueryBuilder<DrugHospitalRelation, Integer> queryBuilder = mDrugHospitalRelationDao
                .queryBuilder();
        List<DrugHospitalRelation> relList = null;
        try {
            // All relations of the user; no order is set.
            relList = queryBuilder.where().eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return relList;
    }

    /**
     * 根据用户和药品在id返回满足条件的药品与医院的关联关系
     * 
     * @param userId
     * @return
     */
    public List<DrugHospitalRelation> queryByUserIDDrugID(String userId,
            String drugId) {
        QueryBuilder<DrugHospitalRelation, Integer> queryBuilder = mDrugHospitalRelationDao
                .queryBuilder();
        List<DrugHospitalRelation> relList = null;
        try {
            // drugId is compared with goodsGroupId, the same column findRelation uses.
            relList = queryBuilder.where().eq("userId", userId).and()
                    .eq("goodsGroupId", drugId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return relList;
    }

    /**
     * 清楚指定用户的所有药品与医院的关联关系
     * 
     * @param userId
     */
    public void clearByUserID(String userId) {

        DeleteBuilder<DrugHospitalRelation, Integer> deleteBuilder = mDrugHospitalRelationDao
                .deleteBuilder();
        try {
            // The where clause limits the delete to this user's rows; a DeleteBuilder without one
            // removes every row of the table.
            deleteBuilder.where().eq("userId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
