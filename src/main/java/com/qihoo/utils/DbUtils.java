package com.qihoo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

/**
 * SQLite calls that log and swallow errors: a failed open gives null, a failed insert -1.
 */
public class DbUtils {
    public static SQLiteDatabase getWritableDb(SQLiteOpenHelper helper) {
        try {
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

    /**
     * Replaces a row with the same primary key, so saving a known entry again updates it.
     */
    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        if (db == null) {
            return -1;
        }
        try {
            return db.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Logger.error("DbUtils", "insert " + table, e);
            return -1;
        }
    }

    public static Cursor query(SQLiteQueryBuilder builder, SQLiteDatabase db, String[] projection, String selection,
                               String[] selectionArgs, String groupBy, String having, String sortOrder) {
        try {
            return builder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            Logger.error("DbUtils", "query", e);
            return null;
        }
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.error("DbUtils", sql, e);
        }
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
