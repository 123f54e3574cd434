/*
 * Owns the friend.db SQLite database and offers insert-or-replace, query and delete-all on its one
 * table, friend, opening the database through DbUtils. Callers get the shared instance from
 * getInstance, which a holder class builds lazily. The helper creates the table from FriendSchema
 * when the database is first created, and it passes corruption to a CorruptionHandler.
 */
package com.velmerio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.CorruptionHandler;
import com.qihoo.utils.DbUtils;
import com.qihoo.utils.Logger;

public class FriendDao {
    public FriendDao() {
        if (null == dbHelper) {
            // Each FriendDao builds its helper with the application context from AppContextHolder.
            // The database itself opens only when DbUtils first asks for it.
            dbHelper = new FriendDbHelper(AppContextHolder.getContext(),
                    new CorruptionHandler("friend.db"));
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getInstance, and class
     * initialization makes that creation thread-safe.
     */
    private static class FriendDaoHolder {
        private static final FriendDao INSTANCE = new FriendDao();
    }

    public static FriendDao getInstance() {
        return FriendDaoHolder.INSTANCE;
    }

    private FriendDbHelper dbHelper;


    public void insert(ContentValues contentValues) {
        final SQLiteDatabase db = DbUtils.getWritableDb(dbHelper);
        // rowId is only logged; the caller gets no result. A friend saved again replaces its row
        // (id is the primary key), so later states are kept.
        final long rowId = null == db ? -1 : db.insertWithOnConflict("friend", null, contentValues,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (Logger.isDebug()) {
            Logger.debug("FriendDao", "inster rowId = " + rowId);
        }
    }

    /**
     * Returns null when no readable database can be obtained. The caller owns the returned cursor
     * and must close it, as FriendStore.loadFriends does. A null projection and selection read
     * every column of every row.
     */
    public Cursor query(String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = DbUtils.getReadableDb(dbHelper);
        Cursor cursor = null;
        if (null != db) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("friend");
            cursor = DbUtils.query(builder, db, projection, selection, selectionArgs, null, null, sortOrder);
            if (Logger.isDebug()) {
                Logger.debug("FriendDao", "query count = " + (null == cursor ? -1 : cursor.getCount()));
            }
        }
        return cursor;
    }


    /**
     * Empties the table but keeps the table and the file. It does nothing if the database cannot
     * be opened for writing.
     */
    public void deleteAll() {
        final SQLiteDatabase db = DbUtils.getWritableDb(dbHelper);
        if (null != db) {
            if (Logger.isDebug()) {
                Logger.debug("FriendDao", "delete table ");
            }
            final String sql  = "delete from friend";
            DbUtils.execSQL(db, sql);
        }
    }

    private class FriendDbHelper extends SQLiteOpenHelper {
        public FriendDbHelper(Context context, DatabaseErrorHandler errorHandler) {
            // Opens at schema version 1 with no cursor factory. Raising the version number would
            // call onUpgrade, which only logs, so the table would keep its old layout.
            super(context, "friend.db", null, 1, errorHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            Logger.debug("FriendDao", "onCreate");
            DbUtils.execSQL(sqLiteDatabase, FriendSchema.CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
            Logger.debug("FriendDao", "onUpgrade");
        }
    }


}
