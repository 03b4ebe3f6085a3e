/*
 * Keeps a per-user table of BaseDoctor rows: an ORMLite DAO is built in the constructor from the
 * shared helper's connection source, and every read and delete filters on the userId column except
 * queryById and queryAllUserInfo. The current user comes from LoginBaseFragment.userId in
 * queryByUserId() and clearById, from UserInfosLogin in addRole's lookup, and from a parameter in
 * the search methods. addDataList feeds each item through addRole inside one ORMLite batch, so a
 * repeated id updates the stored row instead of adding another. SQLExceptions are printed and turn
 * into null, 0 or no write.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.BaseDoctor;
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

public class BaseDoctorDao implements Serializable {
    public Dao<BaseDoctor, Integer> articleDao;
    QueryBuilder<CompanyContactListEntity, Integer> builder;
    Context context;
    private SQLiteHelper helper;

    public BaseDoctorDao(Context context) {
        this.context = context;
        try {
            articleDao = DaoManager.createDao(
                    OpenHelperManager.getHelper(context, SQLiteHelper.class)
                            .getConnectionSource(), BaseDoctor.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a row with this id for the current UserInfosLogin user; if one exists its _id is
     * copied onto the new object so createOrUpdate overwrites that row. Example: a stored row with
     * _id 5 and id "d1" makes a new object for "d1" take _id 5, updating row 5 instead of
     * inserting.
     */
    public void addRole(BaseDoctor article, String id) {
        try {
            BaseDoctor customer = queryByIdAndUserId(id);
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

    /**
     * 获取当前登录用户的所有信息
     *
     * @return 信息列表
     */
    public List<BaseDoctor> queryByUserId() {
        // Reads the static LoginBaseFragment.userId at call time and returns all its rows: an
        // empty list if none, null if the query throws.
        List<BaseDoctor> userInfoList = null;
        QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao.queryBuilder();
        try {
            Where<BaseDoctor, Integer> where = queryBuilder.where();
            where.eq("userId", LoginBaseFragment.userId);
            userInfoList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoList;
    }

    /**
     * Matches the id column across all users and returns the first row, or null when none matches
     * or the query throws.
     */
    public BaseDoctor queryById(String Id) {
        BaseDoctor articles = null;
        QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao.queryBuilder();
        try {
            queryBuilder.where().eq("id", Id);
            articles = queryBuilder.queryForFirst();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }

    public BaseDoctor queryByIdAndUserId(String Id) {
        BaseDoctor articles = null;
        QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao.queryBuilder();
        try {
            queryBuilder.where().eq("id", Id).and()
                    .eq("userId", UserInfosLogin.getInstance(context).getId());
            articles = queryBuilder.queryForFirst();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * Returns only the first row found for the user, unlike queryByUserId() which returns all of
     * them; no ordering is set.
     */
    public BaseDoctor queryByUserId(String Id) {
        BaseDoctor articles = null;
        QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao.queryBuilder();
        try {
            queryBuilder.where().eq("userId", Id);
            articles = queryBuilder.queryForFirst();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * 获取所有的信息
     *
     * @return 所有信息的列表
     */
    public List<BaseDoctor> queryAllUserInfo() {
        List<BaseDoctor> userInfoList = null;
        try {
            userInfoList = articleDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoList;
    }

    /**
     * 通过userId 删除表中的数据
     *
     * @return 返回删除条数
     */
    public int clearById() {
        // Removes every row of the user held in LoginBaseFragment.userId and returns the count
        // deleted, or 0 on failure.
        DeleteBuilder<BaseDoctor, Integer> deleteUserInfo = null;
        try {
            deleteUserInfo = articleDao.deleteBuilder();
            Where<BaseDoctor, Integer> where = deleteUserInfo.where();
            where.eq("userId", LoginBaseFragment.userId);
            return deleteUserInfo.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The user, hospital and department columns must all match exactly.
     */
    public List<BaseDoctor> searchByHosptialAndDepart(String hos,
                                                      String depart, String userID) {
        List<BaseDoctor> articles = null;
        try {
            QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao
                    .queryBuilder();
            Where<BaseDoctor, Integer> where = queryBuilder.where()
                    .eq("userId", userID).and().eq("hospital", hos).and()
                    .eq("departments", depart);
            articles = where.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * The name is wrapped in % wildcards, so "Li" becomes "%Li%" and matches any name containing
     * it.
     */
    public List<BaseDoctor> searchByName(String name, String userID) {
        List<BaseDoctor> articles = null;
        try {
            QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao
                    .queryBuilder();
            Where<BaseDoctor, Integer> where = queryBuilder
                    .where().eq("userId", userID).and().like("name", "%" + name + "%");
            articles = where.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }
    /**
     * LIKE without added wildcards compares against the whole name, so it acts as an exact match
     * unless name itself holds % or _; SQLite's LIKE ignores ASCII case.
     */
    public List<BaseDoctor> getFirstCustomer(String name, String userID) {
        List<BaseDoctor> articles = null;
        try {
            QueryBuilder<BaseDoctor, Integer> queryBuilder = articleDao
                    .queryBuilder();
            Where<BaseDoctor, Integer> where = queryBuilder
                    .where().eq("userId", userID).and().like("name", name);
            articles = where.query();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }

    public void addDataList(final List<BaseDoctor> mData) {
        // 批量写入
        try {
            // callBatchTasks runs the callable once and lets ORMLite group the writes it makes; an
            // exception from the batch is printed and the method returns.
            articleDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // A null list writes nothing; each item goes through addRole, which catches
                    // its own SQLException, so one failed row does not stop the rest.
                    if (mData != null) {
                        for (BaseDoctor customer : mData) {
                            addRole(customer, customer.id);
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
