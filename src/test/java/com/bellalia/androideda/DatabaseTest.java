/*
 * Opens the app's database through SQLiteHelper and checks its schema and upgrade path. The first
 * test lists sqlite_master to confirm that every expected table exists at DATABASE_VERSION. It
 * also checks that adding a login user twice with the same id keeps a single row holding the
 * latest name. The second test removes a column and replays the 38-to-39 upgrade to see that the
 * column comes back.
 */
package com.bellalia.androideda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbdao.LoginUserDao;
import com.bellalia.androideda.db.dbentity.LoginUser;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The app's database as EdaApplication opens it. */
public class DatabaseTest extends AppTest {

    @Test
    public void helperCreatesEveryTableAndADaoReadsBackItsRow() {
        SQLiteDatabase db = SQLiteHelper.getHelper(app).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master holds one row per schema object; filtering on type='table' leaves just the
        // table names.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String t : new String[] {"table_user", "tb_loadinfo", "table_foldertree", "table_scenetag", "table_timetag",
                "ta_doctor", "table_cardrecord", "table_pagerecord", "table_pagefeedback", "gesture_password",
                "table_learntag", "table_othertag", "ta_drug_variety", "ta_drug_hospital", "ta_hospital",
                "table_HospitalDept", "table_DoctorTitle", "table_BaseDoctor", "table_HotPoint", "table_HotPointall"}) {
            // The message includes the full table set, so a failure shows what actually exists.
            assertTrue(t + " in " + tables, tables.contains(t));
        }
        assertEquals(SQLiteHelper.DATABASE_VERSION, db.getVersion());

        LoginUser user = new LoginUser();
        user.userId = "e1001";
        user.name = "Li Lei";
        LoginUserDao dao = new LoginUserDao(app);
        // The second addRole uses the same id; the checks below require one row that now holds the
        // newer name.
        dao.addRole(user, "e1001");
        user.name = "Li Lei 2";
        dao.addRole(user, "e1001");
        assertEquals("Li Lei 2", dao.queryById("e1001").name);
        assertEquals(1, dao.queryAllUserInfo().size());
    }

    @Test
    public void upgradeFrom38AddsAMissingColumnThoughAnEarlierOneExists() {
        SQLiteHelper helper = SQLiteHelper.getHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Dropping the column gives a schema as it was before version 39, so the upgrade has
        // something to add.
        db.execSQL("ALTER TABLE `table_pagerecord` DROP COLUMN mGraphicPaths");
        // Called directly on the open database and connection source, without reopening the
        // helper.
        helper.onUpgrade(db, helper.getConnectionSource(), 38, 39);
        try (Cursor c = db.rawQuery("SELECT * FROM table_pagerecord", null)) {
            // getColumnIndex returns -1 for a missing column, so a value of 0 or more proves it
            // was added.
            assertTrue(c.getColumnIndex("mGraphicPaths") >= 0);
        }
    }
}
