/*
 * Robolectric tests of game invites in chat. sendInvite joins a ChatPresenter to a
 * KeyboardBarPresenter, sends a game, and captures the sent message and its token. The tests then
 * check three things: a robot's timed accept, an accept reply merging with the invite into one
 * card and one stored message, and a cancelled invite's status text after its countdown.
 */
package com.chat.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ImServer;
import cn.jpush.im.android.api.content.TextContent;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.game.GameMessageHelper;
import com.chat.game.GameMessageManager;
import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.adapter.ChatItemFactory;
import com.qihoo.chat.adapter.ChatMessageAdapter;
import com.qihoo.chat.presenter.ChatPresenter;
import com.qihoo.chat.presenter.KeyboardBarPresenter;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.home.HomeScreenTest;
import com.qihoo.litegame.im.ImTestSupport;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat screen's game invites: sent from the keyboard bar, answered, merged by token. */
@RunWith(RobolectricTestRunner.class)
public class GameInviteTest {
    /**
     * Filled by the onMessagesSent callback in sendInvite, and replaced rather than appended on
     * each call; tests copy it into adapters.
     */
    private final List<QHMessage> shown = new ArrayList<>();

    /** A game start launches the match screen, and launches within 500 ms of it are dropped. */
    @After
    public void letTheLaunchGuardPass() {
        // Runs after each test, so the next test's launch falls outside that window.
        HomeScreenTest.leaveLaunchWindow();
    }

    private QHUserInfo peer(String imName, boolean robot) {
        QHUserInfo user = new QHUserInfo();
        user.im_name = imName;
        // The qid is derived from the IM name, so robot1 gets robot1-qid, which the robot test
        // checks as the answer's fromQid.
        user.qid = imName + "-qid";
        user.isRobot = robot;
        ChatSender.getInstance().block(imName);
        ChatSender.getInstance().setUserInfo(user);
        return user;
    }

    /** The chat screen's presenters, as ChatActivity joins them; returns the invite's token. */
    private String sendInvite(Application app, QHUserInfo peer) {
        ChatPresenter chat = new ChatPresenter(new ChatListeners.MessageSendListener() {
            @Override
            public void scrollToBottom() {
            }

            @Override
            public void onMessageProgress(QHMessage message, double percent) {
            }

            @Override
            public void onMessagesSent(List<QHMessage> messages) {
                shown.clear();
                shown.addAll(messages);
            }
        }, peer);
        GameBean game = new GameBean();
        game.gid = "g1";
        game.name = "五子棋";
        // Sending through the keyboard bar presenter routes the invite into the chat presenter,
        // which reports it to the listener above.
        new KeyboardBarPresenter(app, null, peer, chat).sendGame(game);
        // Drains pending IM work so the send callback has fired before the size check.
        ImTestSupport.idle();
        assertEquals(1, shown.size());
        // The token identifies this invite; tests match answers and merged cards against it.
        return ((CustomMessage) shown.get(0).getContent()).getStringExtra("token");
    }

    @Test
    public void theRobotAcceptsAnInviteAfterTwoToFiveSeconds() {
        Application app = ImTestSupport.startAndLogin("me");
        QHUserInfo robot = peer("robot1", true);
        final List<QHMessage> answers = new ArrayList<>();
        ChatTipHelper.MessageListener chatScreen = new ChatTipHelper.MessageListener() {
            @Override
            public void onMessage(QHMessage message) {
                answers.add(message);
            }
        };
        // The listener stays registered across both idle windows and is removed before the
        // asserts, so it catches only this invite's answers.
        ChatTipHelper.addListener(chatScreen);
        String token = sendInvite(app, robot);

        // 1900 ms of fake time shows that no answer comes before the two-second lower bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(answers.isEmpty());
        // Another 3200 ms brings the total to 5100 ms, past the five-second upper bound, so
        // exactly one answer must have come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        ChatTipHelper.removeListener(chatScreen);

        assertEquals(1, answers.size());
        Map<String, String> answer = ((CustomMessage) answers.get(0).getContent()).getStringValues();
        assertEquals(token, answer.get("token"));
        assertEquals(String.valueOf(ImGameMessage.ACCEPT), answer.get("status"));
        assertEquals("robot1-qid", answer.get("fromQid"));
    }

    @Test
    public void anInviteAndItsAnswerMergeIntoOneCardByToken() {
        Application app = ImTestSupport.startAndLogin("me");
        QHUserInfo bob = peer("bob", false);
        String token = sendInvite(app, bob);
        final ChatMessageAdapter adapter = new ChatMessageAdapter(app, new ChatItemFactory(app));
        adapter.setTargetUser(bob);
        adapter.setData(new ArrayList<>(shown));
        ImEventDispatcher.ConversationEventListener chatScreen = new ImEventDispatcher.ConversationEventListener() {
            @Override
            public void onMessageReceived(QHMessage message) {
                adapter.addMessage("bob", message);
            }

            @Override
            public void onOfflineMessages(QHConversation conversation, List<QHMessage> messages) {
            }

            @Override
            public void onMessageRetracted(QHConversation conversation, QHMessage message) {
            }

            @Override
            public void onMessagesCleared(String command) {
            }
        };
        final List<String> started = new ArrayList<>();
        GameMessageManager.GameUpdateListener match = new GameMessageManager.GameUpdateListener() {
            @Override
            public void onGameUpdate(ArrayList<PlayerBean> players, String gameToken, GameBean game, boolean isReady, IMBean imBean) {
                started.add(gameToken);
            }
        };
        ImEventDispatcher.getInstance().addConversationListener(chatScreen);
        GameMessageManager.addGameUpdateListener(match);

        // The answer starts from the invite's own values, so it carries the same token; then
        // status and sender change.
        ImGameMessage accept = new ImGameMessage(((CustomMessage) shown.get(0).getContent()).getStringValues());
        accept.status = ImGameMessage.ACCEPT;
        accept.fromQid = bob.qid;
        TextContent answer = new TextContent("accept");
        // The game values ride as extras on a text message that bob is received as sending.
        answer.setExtras(accept.toMap());
        ImServer.receive("bob", answer);
        // No idle runs between receipt and removal, so the adapter and game listener must be
        // updated within the receive call.
        ImEventDispatcher.getInstance().removeConversationListener(chatScreen);
        GameMessageManager.removeGameUpdateListener(match);

        // One row, not two: the answer with the same token replaces the invite card instead of
        // adding a row.
        assertEquals(1, adapter.getItemCount());
        QHMessage card = adapter.getItem(0);
        // The card's status string is "2", the same value the store holds for its single message
        // below.
        assertEquals("2", ((CustomMessage) card.getContent()).getStringExtra("status"));
        List<QHMessage> stored = ImClientProvider.getClient().getAllMessages("bob");
        assertEquals(1, stored.size());
        assertEquals("2", ((CustomMessage) stored.get(0).getContent()).getStringExtra("status"));
        assertEquals(token, started.get(0));
    }

    @Test
    public void aCancelledInviteStillShowsCancelledAfterItsCountdownEnds() {
        Application app = ImTestSupport.startAndLogin("me");
        // an earlier test's countdown never ran out (each test's clock starts afresh) and still
        // holds the message id this invite gets, so no countdown would start for it
        GameMessageHelper.cancelAllCountdowns();
        QHUserInfo bob = peer("bob", false);
        sendInvite(app, bob);
        ChatMessageAdapter adapter = new ChatMessageAdapter(app, new ChatItemFactory(app));
        adapter.setTargetUser(bob);
        adapter.setData(new ArrayList<>(shown));
        // Creating and binding a view holder directly gives the invite row's real buttons without
        // laying out a list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);

        // Tapping cancel on the bound row and then idling two seconds past the invite's valid time
        // lets its countdown run out.
        row.itemView.findViewById(R.id.game_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ImGameMessage.VALID_TIME + 2000));

        TextView status = (TextView) row.itemView.findViewById(R.id.game_status);
        // The text must still be the cancel tip once the countdown has ended.
        assertEquals(app.getString(R.string.invite_game_tips_cancel), status.getText().toString());
    }
}
