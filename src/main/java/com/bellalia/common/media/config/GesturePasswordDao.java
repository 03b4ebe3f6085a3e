/*
 * Reads and writes gesture lock settings through an ORMLite Dao, scoping every query to the user
 * id stored in shared preferences under the key id. getGesturePassword returns the first row for
 * that user, and getAll returns all of them. saveGesturePassword merges a new record into the
 * user's existing row, keeping the old password when the new one is empty.
 */
package com.bellalia.common.media.config;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.androideda.db.SQLiteHelper;
import com.bellalia.androideda.db.dbentity.GesturePassword;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class GesturePasswordDao {
    public Dao<GesturePassword, Integer> dao;
    private Context context;
    private SQLiteHelper helper;

    public GesturePasswordDao(Context context) {
        this.context = context;
        try {
            // If this fails, dao stays null; the query methods below catch only SQLException.
            dao = SQLiteHelper.getHelper(context).getDao(GesturePassword.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GesturePassword getGesturePassword() {
        GesturePassword gesturePassword = null;
        try {
            // Falls back to an empty id when none is stored, so the query still runs.
            String id = SharedPreferenceUtil.getString(context, "id", "");
            gesturePassword = dao.queryBuilder().where().eq("user_id", id).queryForFirst();
            if (getAll() != null) {
                List<GesturePassword> gestures = getAll();
                gestures.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Any SQL failure yields null, the same result as no stored row.
            gesturePassword = null;
        }
        return gesturePassword;
    }

    public List<GesturePassword> getAll() {
        List<GesturePassword> gestures = null;
        try {
            String id = SharedPreferenceUtil.getString(context, "id", "");
            gestures = dao.queryBuilder().where().eq("user_id", id).query();
            // An empty result is turned into null, so callers test only for null.
            if(gestures!=null&&gestures.size()>0){
                return gestures;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveGesturePassword(GesturePassword gesturePassword) {
        try {
            // An update that carries no password inherits the one already saved.
            if (TextUtils.isEmpty(gesturePassword.password) && getGesturePassword() != null)
                gesturePassword.password = getGesturePassword().password;
            // Reusing the user's row id makes createOrUpdate replace that user's single row instead
            // of adding one.
            if (getGesturePassword() != null) gesturePassword.id = getGesturePassword().id;
            // Stamps the record with the current user so later lookups by user_id find it.
            gesturePassword.userID = SharedPreferenceUtil.getString(context, "id", "");
            // Inserts when the id is new and updates when it matches an existing row.
            dao.createOrUpdate(gesturePassword);
            getGesturePassword();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
