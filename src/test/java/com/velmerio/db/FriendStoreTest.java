/*
 * Checks that friends saved to friend.db by FriendManager are read back by a fresh FriendManager
 * instance. Each test changes a friend through the shared instance. restart() then waits for the
 * background executor to drain so the writes finish, builds a second instance by reflection, and
 * polls until that instance has loaded the friend. await does the polling and idles Robolectric's
 * main looper between checks so main-thread work can run. tearDown empties the shared instance's
 * friend list.
 */
package com.velmerio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.thread.BackgroundExecutors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

/**
 * friend.db through FriendManager: a "restart" is a new FriendManager loading the same database.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendStoreTest {
    /** The shared FriendManager keeps no friend of these tests for a later test's lists. */
    @After
    public void tearDown() {
        FriendManager.getInstance().getFriends().clear();
    }

    public static void await(Callable<Boolean> done) throws Exception {
        boolean reached = false;
        // The condition is checked at most 2000 times, 10 ms apart, so about 20 seconds in all. It
        // is evaluated before each sleep, so a condition that is already true returns without
        // waiting.
        for (int i = 0; i < 2000 && !(reached = done.call()); i++) {
            Thread.sleep(10);
            // Runs the work queued on the main looper between checks, so anything delivered on the
            // main thread can also complete.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", reached);
    }

    /** Until the queued database work (saves, the first load) has run. */
    public static void awaitBackground() throws Exception {
        final BackgroundExecutors pool = BackgroundExecutors.getInstance();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed: a task already taken off the queue but still running
                // shows up only in the active count.
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
    }

    /** A new FriendManager, as after a restart of the app, once it has read qid from friend.db. */
    public static FriendManager restart(final String qid) throws Exception {
        // Lets the old manager's queued saves finish first, so the new instance reads the database
        // after them.
        awaitBackground();
        Constructor<FriendManager> constructor = FriendManager.class.getDeclaredConstructor();
        // Reflection builds a second instance beside the shared one that getInstance() returns.
        constructor.setAccessible(true);
        final FriendManager restarted = constructor.newInstance();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return restarted.getFriend(qid) != null;
            }
        });
        return restarted;
    }

    private static QHUserInfo user(String qid, String nick) {
        QHUserInfo user = new QHUserInfo();
        user.qid = qid;
        user.nick_name = nick;
        user.avator = "http://images.example/avatar/" + qid + ".png";
        return user;
    }

    @Test
    public void savedFriendSurvivesRestart() throws Exception {
        FriendManager.getInstance().agreeFriend(user("2001", "老王"));

        QHUserInfo friend = restart("2001").getFriend("2001");
        assertEquals("老王", friend.nick_name);
        assertEquals(1, friend.status);
    }

    @Test
    public void laterStateOfAFriendIsWhatRestartReads() throws Exception {
        FriendManager.getInstance().rejectFriend(user("2002", "小李"));
        FriendManager.getInstance().agreeFriend(user("2002", "小李"));
        FriendManager.getInstance().handlePush(10006, new JSONObject().put("from", "2002"));

        // Rejected, then agreed, then the push: restart must read the state left by the last of
        // these steps.
        assertEquals(2, restart("2002").getFriend("2002").status);
    }
}
