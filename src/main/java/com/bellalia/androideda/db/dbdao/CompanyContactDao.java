/*
 * Builds an ORMLite Dao for CompanyContactListEntity on the SQLiteHelper connection that
 * OpenHelperManager hands out for the given context.
 */
package com.bellalia.androideda.db.dbdao;

import android.content.Context;

import com.bellalia.androideda.db.SQLiteHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

/**
 * DAO for the 公司号 table (CompanyContactListEntity).
 */
public class CompanyContactDao {
    Context context;
    public Dao<CompanyContactListEntity, Integer> articleDao;
    private SQLiteHelper helper;

    public CompanyContactDao(Context context) {
        this.context = context;
        try {
            helper = OpenHelperManager.getHelper(context, SQLiteHelper.class);
            articleDao = DaoManager.createDao(helper.getConnectionSource(), CompanyContactListEntity.class);
        } catch (Exception e) {
            // A failure here is only printed, so articleDao (and possibly helper) stays null and
            // callers must check it before use.
            e.printStackTrace();
        }
    }
}
