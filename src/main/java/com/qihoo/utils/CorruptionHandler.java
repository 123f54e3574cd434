/*
 * Handles SQLite corruption callbacks by passing a false assertion to Logger and reporting a new
 * RuntimeException under the constructor's tag through CrashHandler; the database itself is left
 * untouched.
 */
package com.qihoo.utils;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.utils.crash.CrashHandler;

public class CorruptionHandler implements DatabaseErrorHandler {
    private String tag;

    public CorruptionHandler(String tag) {
        super();
        this.tag = tag;
    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        Logger.assertTrue(false, "database onCorruption ");

        CrashHandler.getInstance().reportCaughtException(new RuntimeException(), tag);
    }
}
