/*
 * Robolectric test that opens the chat screen the way the end of a game does. It passes two
 * players, a listed game and a win result as extras. It then checks the result panel's texts, and
 * that the replay button sends a game invite stored in the second player's conversation.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramebex.resource.R;
import com.qihoo.chat.ChatActivity;
import com.qihoo.litegame.game.GameTestSupport;
import com.qihoo.litegame.home.HomeScreenTest;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImTestSupport;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.PlayerBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandInRule;

/** The result panel in the chat, as the end of a game opens the chat with its result. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayResultTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();
    private ActivityController<ChatActivity> controller;

    /** The chat screen listens to the app's events: it goes, so no later test reaches it. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aWinShowsTheWinPanelAndOneMoreRoundSendsAnInvite() throws Exception {
        // The app runs as user 1001 with IM name im1001; messages read later for im1002 are the
        // conversation with the second player.
        Application app = GameTestSupport.start("1001");
        ImTestSupport.startAndLogin("im1001");
        // Moves past the launch window, so the chat launch below is not dropped.
        HomeScreenTest.leaveLaunchWindow();
        ArrayList<PlayerBean> players = new ArrayList<>();
        players.add(GameTestSupport.player("1001"));
        players.add(GameTestSupport.player("1002"));
        GameResultBean result = new GameResultBean();
        result.result = GameResultBean.RESULT_WIN;
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("players", players);
        extras.putParcelable("game", GameTestSupport.listedGame(api.store(), "101"));
        extras.putParcelable("result", result);
        // The launcher only records the intent; the test takes it from the shadow application and
        // builds the activity from it with setup.
        ActivityLauncher.openChatWithExtras(app, players.get(1).toQHUserInfo(), 3, extras);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        // Lets pending IM work finish, so the panel is filled before the checks.
        ImTestSupport.idle();

        assertEquals(View.VISIBLE, chat.findViewById(R.id.game_result_view).getVisibility());
        assertEquals(chat.getString(R.string.game_result_win), ((TextView) chat.findViewById(R.id.wf_tv)).getText().toString());
        TextView again = (TextView) chat.findViewById(R.id.btn1);
        assertEquals(chat.getString(R.string.result_winner_again), again.getText().toString());

        // Tapping the replay button sends an invite; after idling, the last message stored for
        // im1002 must name game 101.
        again.performClick();
        ImTestSupport.idle();
        List<QHMessage> sent = ImClientProvider.getClient().getAllMessages("im1002");
        CustomMessage invite = (CustomMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("101", invite.getStringExtra("gameId"));
        // A freshly sent invite carries status "1", unlike the "2" the invite tests see after an
        // accept.
        assertEquals("1", invite.getStringExtra("status"));
    }
}
