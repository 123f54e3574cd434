/*
 * Opening failures are logged and turned into a null database. The write and query helpers then
 * treat null as nothing done (-1, a null cursor, or a no-op), and the cursor getters give defaults
 * for absent columns.
 */
package com.qihoo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

/**
 * SQLite access where a corrupt or unopenable database is reported and yields null / -1
 * instead of an exception.
 */
public class DbUtils {

    public static SQLiteDatabase getWritableDb(SQLiteOpenHelper helper) {
        try {
            // Opening may create or upgrade the schema, so errors from onCreate or onUpgrade land
            // in the catch as well as disk and corruption errors.
            return helper.getWritableDatabase();
        } catch (Exception e) {
            Logger.error("DbUtils", "getWritableDb", e);
            return null;
        }
    }

    public static SQLiteDatabase getReadableDb(SQLiteOpenHelper helper) {
        try {
            return helper.getReadableDatabase();
        } catch (Exception e) {
            Logger.error("DbUtils", "getReadableDb", e);
            return null;
        }
    }

    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        // -1 matches the failure value of SQLiteDatabase.insert, so callers have one thing to
        // test.
        return db == null ? -1 : db.insert(table, nullColumnHack, values);
    }

    public static Cursor query(SQLiteQueryBuilder builder, SQLiteDatabase db, String[] projection, String selection,
                               String[] selectionArgs, String groupBy, String having, String sortOrder) {
        // Callers must check for a null cursor and close any non-null one.
        return db == null ? null : builder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        if (db != null) {
            db.execSQL(sql);
        }
    }

    public static String getString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for an unknown column; the null and 0 defaults cannot be told
        // apart from a stored null or 0.
        int i = cursor.getColumnIndex(column);
        return i < 0 ? null : cursor.getString(i);
    }

    public static int getInt(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0 : cursor.getInt(i);
    }

    public static long getLong(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0 : cursor.getLong(i);
    }
}
