/*
 * Stores DoctorTitle rows per logged-in user through an ORMLite Dao built with DaoManager over the
 * helper from OpenHelperManager. addRole works as an upsert: it looks up a row by id and current
 * user, copies that row's _id onto the incoming object so createOrUpdate writes over it, and
 * otherwise inserts. addDataList runs a whole list through addRole inside callBatchTasks. The user
 * id comes from two sources, UserInfosLogin in queryByIdAndUserId and the static
 * LoginBaseFragment.userId in queryByUserId and clearById, so both must name the same user for
 * upserts, listing and clearing to agree.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.DoctorTitle;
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

public class DoctorTitleDao implements Serializable {
    private SQLiteHelper helper;
    /**
     * Public, and left null if creating the Dao throws in the constructor.
     */
    public Dao<DoctorTitle, Integer> articleDao;
    Context context;
    QueryBuilder<CompanyContactListEntity, Integer> builder = null;

    public DoctorTitleDao(Context context) {
        this.context = context;
        try {
            articleDao = DaoManager.createDao(OpenHelperManager.getHelper(context, SQLiteHelper.class)
                    .getConnectionSource(), DoctorTitle.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加数据
    public void addRole(DoctorTitle article, String personId) {
        try {
            // personId is compared with the id column, not with _id; whether a row is found
            // decides between insert and overwrite.
            DoctorTitle customer = queryByIdAndUserId(personId);
            if (customer == null) {
                articleDao.createOrUpdate(article);
            } else {
                // Copying the stored _id onto the incoming object makes createOrUpdate match the
                // existing row instead of adding another one.
                article._id = customer._id;
                articleDao.createOrUpdate(article);
            }
        } catch (SQLException e) {
           e.printStackTrace();
        }
    }

    //根据id和当前登录用户查询
    public DoctorTitle queryByIdAndUserId(String id) {
        DoctorTitle customer = null;
        QueryBuilder builder = articleDao.queryBuilder();
        try {
            // The user filter reads UserInfosLogin here, while queryByUserId and clearById read
            // LoginBaseFragment.userId.
            builder.where().eq("id", id).and().eq("userId", UserInfosLogin.getInstance(context).getId());
            // queryForFirst returns null when nothing matches, and addRole treats that as a new
            // record.
            customer = (DoctorTitle) builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return customer;
    }

    //查询列表
    public List<DoctorTitle> queryByUserId() {
        List<DoctorTitle> list = null;
        QueryBuilder builder = articleDao.queryBuilder();
        try {
            Where where = builder.where();
            where.eq("userId", LoginBaseFragment.userId);
            list = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    //根据id查询
    public DoctorTitle queryById(String id) {
        DoctorTitle doctorTitle = null;
        QueryBuilder builder = articleDao.queryBuilder();
        try {
            // No user filter: the first row with this id from any user is returned.
            builder.where().eq("id", id);
            doctorTitle = (DoctorTitle) builder.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return doctorTitle;
    }

    //查询所有的列表
    public List<DoctorTitle> queryAllUserInfo() {
        List<DoctorTitle> list = null;
        try {
            // Every row in the table, whatever the user.
            list = articleDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    //删除数据
    public int clearById() {
        int num = 0;
        try {
            DeleteBuilder builder = articleDao.deleteBuilder();
            Where where = builder.where();
            where.eq("userId", LoginBaseFragment.userId);
            // Deletes all rows of LoginBaseFragment.userId and returns how many were removed; 0 is
            // also returned when the delete throws.
            num = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return num;
    }

    public void addDataList(final List<DoctorTitle> mData) {
        try {
            // callBatchTasks runs the callable as one batch; a null list writes nothing.
            articleDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (mData != null) {
                        for (DoctorTitle info : mData) {
                            // Each item's own id is the lookup key. addRole catches its own
                            // SQLException, so a failing item does not stop the rest.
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
