/*
 * Stores and reads FolderTree rows through an ORMLite DAO built in the constructor from the shared
 * helper's connection source. addRole writes a row, queryById and queryAllUserInfo read by the
 * userId column or the whole table, and clearById deletes by the userloginid column. Each method
 * prints a SQLException and returns null, 0 or nothing instead of throwing it.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.FolderTree;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class BaseDataDaoDao implements Serializable {
    public Dao<FolderTree, Integer> articleDao;
    Context context;
    private SQLiteHelper helper;

    public BaseDataDaoDao(Context ctx) {
        this.context = ctx;
        try {
            // If the helper or DAO cannot be built, the error is printed and articleDao stays
            // null, so later calls on this object throw a NullPointerException.
            articleDao = DaoManager.createDao(
                    OpenHelperManager.getHelper(context, SQLiteHelper.class).getConnectionSource(), FolderTree.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts the row or updates the one with the same id; both branches of the
     * userId check end in that same call.
     */
    public void addRole(FolderTree article) {
        try {
            if (queryById(article.userId) == null || queryById(article.userId).size() == 0) {
                articleDao.createOrUpdate(article);
            } else {
                if (queryById(article.userId) != null) {
                    articleDao.createOrUpdate(article);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过userId查询
     *
     * @param Id
     * @return
     */
    public List<FolderTree> queryById(String Id) {
        // Returns an empty list when no row matches and null only when the query throws.
        List<FolderTree> articles = null;
        QueryBuilder<FolderTree, Integer> articleQueryBuilder = articleDao.queryBuilder();
        try {
            articleQueryBuilder.where().eq("userId", Id);
            articles = articleQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * 获取所有的信息
     *
     * @return 所有信息的列表
     */
    public List<FolderTree> queryAllUserInfo() {
        List<FolderTree> userInfoList = null;
        try {
            userInfoList = articleDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfoList;
    }

    /**
     * 通过userloginid 删除表中的数据
     *
     * @param id
     * @return 返回删除条数
     */
    public int clearById(String id) {
        // Returns how many rows were removed, or 0 if building or running the delete throws.
        DeleteBuilder<FolderTree, Integer> deleteUserInfo = null;
        try {
            deleteUserInfo = articleDao.deleteBuilder();
            deleteUserInfo.where().eq("userloginid", id);
            return deleteUserInfo.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
