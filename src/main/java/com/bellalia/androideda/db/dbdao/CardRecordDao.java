/*
 * Stores and reads CardRecord rows in the app's SQLite database through an ORMLite Dao built once
 * in the constructor. addRole upserts by showDate. The query methods filter on slideId, showDate,
 * userId, state and attached doctors, and clearById removes the rows of the user held in
 * LoginBaseFragment.userId. Every method works through articleDao, so each one needs the
 * constructor's helper and Dao setup to have succeeded. SQL failures are printed and swallowed, so
 * callers get null, 0 or -1 instead of an exception.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.CardRecord;
import com.bellalia.androideda.db.dbentity.Doctor;
import com.bellalia.androideda.fragment.loginFragment.LoginBaseFragment;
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

public class CardRecordDao implements Serializable {
    Context context;
    public Dao<CardRecord, Integer> articleDao;
    private SQLiteHelper helper;
    public CardRecordDao(Context context){
        this.context = context;
        try {
            // OpenHelperManager hands out a shared SQLiteHelper for the context, and the Dao is
            // then bound to that helper's connection source.
            helper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
            articleDao = DaoManager.createDao(helper.getConnectionSource(), CardRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //增加对象的信息
    public void addRole(CardRecord article) {
        // The match is on showDate alone, across all users and slides. Copying the stored _id
        // makes createOrUpdate rewrite that row, so a record with showDate 42 whose match has _id
        // 5 replaces row 5 instead of adding a second row.
        try {

            //先根据showDate从数据库中查询，看是否存在
            CardRecord user = queryByShowData(article.showDate);
            if (user == null) {
                //如果不存就创建这个对象
                articleDao.createOrUpdate(article);
            } else {
                //这句话作用是数据库中有用户的_id，否则就一直创建新的用户
                article._id = user._id;
                //如果存在就更新数据
                articleDao.createOrUpdate(article);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //根据slideId查询记录
    public CardRecord queryById(String Id){
        CardRecord user = null;
        QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder();
        try {
            builder.where().eq("slideId", Id);
            // queryForFirst returns the first matching row, or null when none exists; null is also
            // the result after an SQLException.
            user = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //根据Date查询记录
    public CardRecord queryByShowData(long showData){
        CardRecord user = null;
        QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder();
        try {
            Where<CardRecord, Integer> where = builder.where();
            where.eq( "showDate", showData );
            user = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //根据Date查询记录
    public CardRecord queryByShowData(String Id, String slideId, long showData){
        CardRecord user = null;
        QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder();
        try {
            // All three columns must match exactly, and the first such row is returned, or null.
            builder.where().eq( "userId", Id ).and().eq( "slideId", slideId ).and().eq("showDate", showData );
            user = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //根据userId查询记录
    public List<CardRecord> queryByUserId(String Id){
        List<CardRecord> user = null;
        QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder();
        try {
            builder.where().eq( "userId", Id );
            // Returns every row of that user in no set order; the result is null only when the
            // query fails.
            user = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //查询所有记录
    public List<CardRecord> queryAllUserInfo(){
        List<CardRecord> user = null;
        try {
            user = articleDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    //删除当前用户的记录
    public int clearById(){
        int num =0;
        try {
            DeleteBuilder<CardRecord, Integer> deleteBuilder = articleDao.deleteBuilder();
            Where<CardRecord, Integer> where = deleteBuilder.where();
            where.eq("userId", LoginBaseFragment.userId );
            // Deletes every row whose userId equals the static LoginBaseFragment.userId at call
            // time. The count is 0 both when nothing matched and when the delete failed.
            num = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public int deleteRecord(CardRecord info){
        int num=-1;
        try {
            articleDao.deleteBuilder();
            // delete matches on the entity's ORMLite id and returns the number of rows removed; -1
            // means an SQLException was caught.
            num = articleDao.delete(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }


    public int updateRecord(CardRecord bean){
        int num =-1;
        try {
            // update writes all fields of the row with the same ORMLite id and returns the rows
            // changed, or -1 on failure.
            num =articleDao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public List<CardRecord> queryByUserId(String Id, int state){
        List<CardRecord> user = null;
        QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder();
        try {
            // Returns the rows for the user in the given state, oldest showDate first.
            builder.orderBy("showDate", true).where().eq( "userId", Id ).and().eq( "state", state );
            user = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    public List<CardRecord> queryTop100(String Id, int state, boolean top100){
        try {
            List<CardRecord> user = null;
            // With top100 set, this returns up to 100 rows ordered by upload_time descending;
            // otherwise it returns every matching row by ascending showDate. For example, 250
            // matches give either the 100 latest by upload_time or all 250.
            if(top100){
                QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder().orderBy("upload_time", false);
                builder.limit(100l).where().eq( "userId", Id ).and().eq( "state", state );
                user = builder.query();
            }else{
                user = queryByUserId(Id, state);
            }
            return user;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<CardRecord> queryByUserId(String Id, Doctor doctor, List<Integer> states){
        List<CardRecord> user = new ArrayList<>();
        QueryBuilder<CardRecord, Integer> builder = articleDao.queryBuilder();
        try {
            Where<CardRecord, Integer> where = builder.orderBy("showDate", true).where();
            where.in("state", states).and().eq("userId", Id);
            List<CardRecord> beans = where.query();
            for (CardRecord bean : beans) {
                ArrayList<Doctor> doctors = bean.doctorList;
                if (doctors != null && doctors.size() > 0){
                    // contains uses Doctor.equals, so a record is kept only when one of its
                    // doctors equals the given one. Records with a null or empty doctorList are
                    // dropped.
                    if (doctors.contains(doctor)) {
                        user.add(bean);
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // On failure, null replaces the partly filled list, so callers can tell an error from
            // an empty result.
            user = null;
        }
        return user;
    }
}
