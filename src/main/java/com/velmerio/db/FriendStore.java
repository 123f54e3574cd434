/*
 * Runs the friend table's database work off the caller's thread through FriendDao: loading every
 * row into QHUserInfo objects, saving one friend, and deleting all rows. Loaded results go back to
 * the main thread through LoadCallback.
 */
package com.velmerio.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendStore {
    public static void loadFriends(final LoadCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<QHUserInfo> friends = new ArrayList<QHUserInfo>();
                Cursor cursor = null;
                try {
                    // Newest rows come first by createTime. FriendManager.saveFriends walks this
                    // list from the end, so the newest friend ends up at the front of its list.
                    cursor = FriendDao.getInstance().query(null, null, null, "createTime DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            QHUserInfo friend = FriendCursorMapper.fromCursor(cursor);
                            friends.add(friend);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the cursor on every path, including after an error.
                    if(cursor!=null&&!cursor.isClosed())
                        cursor.close();
                }

                // The callback runs even after a failed load, and it never gets a null list.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFriendsLoaded(friends);
                        }
                    }
                });
            }
        });
    }

    public static void saveFriend(final QHUserInfo friend) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // friend is read here on the background thread, so changes made to it after
                // saveFriend returns can reach the row. Read and write go together, one save at a
                // time, so an older state read earlier cannot overwrite a newer one.
                synchronized (FriendStore.class) {
                    ContentValues values = FriendCursorMapper.toContentValues(friend);
                    FriendDao.getInstance().insert(values);
                }
            }
        });
    }

    /**
     * Nothing reports when the delete has finished.
     */
    public static void clearFriends() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                FriendDao.getInstance().deleteAll();
            }
        });
    }

    public interface LoadCallback {
        void onFriendsLoaded(List<QHUserInfo> friends);
    }
}
