/*
 * Drives the conversation list screen in Robolectric against the IM server that ImTestSupport logs
 * into, with two friends saved in FriendManager before each test. Each test sends or receives
 * messages first; showList then hosts ConversationFragment and lays out its RecyclerView, and
 * rowText reads views from a laid-out row. AsyncTask work runs inline on the calling thread.
 * tearDown clears the friend list and destroys any activity that was shown. The last test checks
 * TimeFormatter alone against a clock set by the test.
 */
package com.qihoo.chat.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jpush.im.android.api.ImServer;
import cn.jpush.im.android.api.content.TextContent;

import com.bramebex.litegame.R;
import com.chat.base.ChatSender;
import com.chat.base.MessageBundles;
import com.qihoo.chat.support.TimeFormatter;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImTestSupport;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.enums.QHMessageStatus;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.velmerio.db.FriendManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        ImTestSupport.startAndLogin("me");
        // Paused AsyncTasks run on the thread that starts them, so their results exist as soon as
        // the starting call returns, with no executor left to drain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<QHUserInfo> friends = new ArrayList<>();
        friends.add(friend("bob", "101"));
        friends.add(friend("carol", "102"));
        FriendManager.getInstance().saveFriends(friends, false);
    }

    @After
    public void tearDown() {
        FriendManager.getInstance().getFriends().clear();
        if (controller != null) {
            controller.destroy();
        }
    }

    private static QHUserInfo friend(String imName, String qid) {
        ImServer.user(imName).setUserExtras("qid", qid);
        // The row title comes from this nickname, which is why the assertions expect the IM name
        // in upper case.
        ImServer.user(imName).setNickname(imName.toUpperCase());
        QHUserInfo user = new QHUserInfo();
        user.im_name = imName;
        user.qid = qid;
        user.status = 1;
        return user;
    }

    private void showList() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationFragment()).commitNow();
        ImTestSupport.idle();
        list = (RecyclerView) activity.findViewById(R.id.list);
        // Without a measure and layout pass the RecyclerView creates no child views and getChildAt
        // returns null; a 2000-pixel height leaves room for the one or two rows these tests
        // create.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    /**
     * row counts laid-out children from the top; with every row on screen this is the list order.
     */
    private String rowText(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void sentTextIsStoredAndListedWithItsTime() {
        ChatSender.getInstance().block("bob");
        String id = ChatSender.getInstance().send("bob", MessageBundles.createTextBundle("hi bob"), null);
        // Lets the send finish, so the message read back by the returned id already has its final
        // status.
        ImTestSupport.idle();

        QHMessage stored = ImClientProvider.getClient().getMessage("bob", id);
        assertEquals(QHMessageStatus.send_success, stored.getStatus());
        showList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("BOB", rowText(0, R.id.conversation_title));
        assertEquals("hi bob", rowText(0, R.id.conversation_desc));
        // The expected time is formatted by TimeFormatter from the stored creation time, so the
        // check follows the formatter's rules instead of fixing one text.
        assertEquals(new TimeFormatter(activity, stored.getCreateTimeInMillis()).formatRelativeTime(), rowText(0, R.id.msg_time));
    }

    @Test
    public void incomingMessageRaisesTheUnreadCountAndMovesItsChatToTheTop() throws Exception {
        ImServer.receive("bob", new TextContent("old"));
        // A few milliseconds between the two receives give the second message a later time, which
        // is what puts its conversation first.
        Thread.sleep(5);
        ImServer.receive("carol", new TextContent("newer"));
        showList();
        assertEquals("CAROL", rowText(0, R.id.conversation_title));
        final int[] badge = {-1};
        UnreadCounter.OnCountChangeListener listener = new UnreadCounter.OnCountChangeListener() {
            @Override
            public void onCountChanged(int type, int count) {
                // Only type 0 is recorded; badge keeps -1 if no such change arrives.
                if (type == 0) {
                    badge[0] = count;
                }
            }
        };
        UnreadCounter.getInstance().addListener(listener);

        ImServer.receive("bob", new TextContent("again"));
        ImTestSupport.idle();
        // Removed before asserting, so the shared UnreadCounter does not keep this listener past
        // the test.
        UnreadCounter.getInstance().removeListener(listener);
        // A new layout pass rebinds the rows after the adapter has changed.
        list.layout(0, 0, 480, 2000);

        // Three messages have arrived and none was read, so the total is 3; the moved row shows
        // only its own 2.
        assertEquals(3, badge[0]);
        assertEquals("BOB", rowText(0, R.id.conversation_title));
        assertEquals("2", rowText(0, R.id.unread_count));
        assertEquals("again", rowText(0, R.id.conversation_desc));
    }

    @Test
    public void offlineMessagesOfAConversationWithoutTargetInfoLeaveTheListAsItWas() {
        ImServer.receive("bob", new TextContent("hi"));
        showList();
        QHConversation unknown = new QHConversation();
        unknown.type = QHConversationType.single;
        ((ConversationFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .onOfflineMessages(unknown, new ArrayList<QHMessage>());

        // A conversation with no target and no messages must neither add nor remove a row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(instrumentedPackages = "com.qihoo.chat.support") // its System.currentTimeMillis follows SystemClock
    public void aLateJanuaryMessageReadOnTheFirstOfMarchShowsItsDate() {
        // One Calendar serves for both instants; set leaves its milliseconds untouched, so both
        // share the same fraction and the minute shown does not depend on it.
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 1, 12, 0, 0);
        // TimeFormatter measures the message's age against this clock, which the test sets later
        // than the message.
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        time.set(2026, Calendar.JANUARY, 31, 9, 30, 0);
        // The message is about a month older than the clock, and the expected text is month-day
        // with 24-hour time, with no relative wording.
        assertEquals("1-31 09:30",
                new TimeFormatter(RuntimeEnvironment.getApplication(), time.getTimeInMillis()).formatRelativeTime());
    }
}
