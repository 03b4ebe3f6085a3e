/*
 * Provides an entry point for upgrading the table of an ORMLite entity class: upgradeTable reads
 * the class's DatabaseTable annotation, then begins and ends a transaction on the given SQLite
 * database, with OPERATION_TYPE naming the kind of change.
 */
package com.bellalia.androideda.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;

public class DatabaseUtil {
    public static final String TAG = "DatabaseUtil";

    public static <T> void upgradeTable(SQLiteDatabase db, final ConnectionSource connectionSource, Class<T> clazz, final OPERATION_TYPE operationType) {
        extractTableName(clazz);

        db.beginTransaction();

        db.endTransaction();
    }

    private static <T> String extractTableName(Class<T> clazz) {
        DatabaseTable annotation = clazz.getAnnotation(DatabaseTable.class);
        return null;
    }

    private static String[] getColumnNames(SQLiteDatabase db, String tableName) {
        return null;
    }

    /**
     * Kind of change passed to upgradeTable, either adding or deleting.
     */
    public enum OPERATION_TYPE {
        ADD, DELETE;
    }
}
