/*
 * Opens MyCocosActivity from the intent that CocosGameFacade starts for a two-player match in
 * room-1. It then drives the screen through Cocos2dxEngine, reading the commands sent to the
 * engine and sending the engine's events back. Each test starts from openGame, which starts the
 * game side as 1001, logs into IM and lists game 101 in the store. The tests cover the start
 * handshake, an end with a win, the confirmed early exit and the engine's looping music, checking
 * chat messages, started activities, dialogs and media players.
 */
package com.qihoo.litegame.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.cocos.room.CocosGameFacade;
import com.qihoo.litegame.game.GameSoundPlayer;
import com.qihoo.litegame.game.GameTestSupport;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImTestSupport;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.WinDefeatBean;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandInRule;

/** The game process's host screen as the match screen opens it, with the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineScreenTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();
    private Application app;
    private MyCocosActivity activity;

    @Before
    public void openGame() throws Exception {
        app = GameTestSupport.start("1001");
        ImTestSupport.startAndLogin("im1001");
        GameBean game = GameTestSupport.listedGame(api.store(), "101");
        ArrayList<PlayerBean> players = new ArrayList<>();
        players.add(GameTestSupport.player("1001"));
        players.add(GameTestSupport.player("1002"));
        WinDefeatBean history = new WinDefeatBean();
        // Two earlier wins, so after one more win the result is expected to show 3.
        history.w = 2;
        CocosGameFacade.startCocosActivity(app, game, players, history, null, "room-1", null, false, null);
        // The facade only starts an activity; the screen is built from the intent it started, so
        // its extras reach the screen as in a real start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(MyCocosActivity.class, intent).setup().get();
        // Lets IM work started by the screen finish before a test acts.
        ImTestSupport.idle();
    }

    @Test
    public void startGameToTheEngineIsAnsweredWithReadyWhichHidesTheLoading() throws Exception {
        // The bytes of the last StartGame command are read as JSON carrying the room, the game and
        // the player's own id.
        JSONObject start = new JSONObject(new String(Cocos2dxEngine.lastCommand("StartGame")));
        assertEquals("room-1", start.getString("roomId"));
        assertEquals("101", start.getString("gameId"));
        assertEquals("1001", start.getString("selfId"));
        // The container holding the exit button is invisible once setup has finished.
        assertEquals(View.INVISIBLE, ((View) activity.findViewById(R.id.exit_game).getParent()).getVisibility());
        assertTrue(MainProvider.isGameRunning());
    }

    @Test
    public void endGameWithAWinWritesTheWinCardIntoTheChatAndOpensIt() {
        // Ends the game with result "1", which the test name calls a win.
        Cocos2dxEngine.sendEndGame("1");
        ImTestSupport.idle();

        assertTrue(activity.isFinishing());
        // The chat stored under im1002 must hold exactly the one win card.
        List<QHMessage> messages = ImClientProvider.getClient().getAllMessages("im1002");
        assertEquals(1, messages.size());
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qihoo.chat.ChatActivity", chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("chatType", 0));
        GameResultBean result = chat.getParcelableExtra("result");
        assertEquals("1", result.result);
        // history.w was 2 and this win adds 1, giving 3.
        assertEquals(3, result.winDefeatBean.w);
    }

    @Test
    public void exitGameAsksForConfirmationAndConfirmingClosesTheScreen() {
        activity.findViewById(R.id.exit_game).performClick();
        ImTestSupport.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.exit_game_confirm),
                ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());

        // btn2 is the button that confirms the exit.
        confirm.findViewById(R.id.btn2).performClick();
        // the early exit's wait for the server's answer runs out here, not in a later test
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        // its 10007 waits for a main connection this test has none of: dropped here, not sent in a later test
        com.qihoo.socket.client.SocketHelper.clearCommonListeners();
    }

    @Test
    public void theEnginesBackgroundMusicPlaysLooping() {
        final MediaPlayer[] music = new MediaPlayer[1];
        // Records the MediaPlayer the game side creates, since the test has no other handle on it.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                music[0] = player;
            }
        });
        String path = new java.io.File(app.getFilesDir(), "bgm.mp3").getPath();
        // Robolectric's MediaPlayer only accepts data sources registered beforehand; this one
        // lasts 60 seconds and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // an earlier game's player is released as its screen closes
        GameSoundPlayer.getInstance().stopAll();

        // Plays the file through the engine's effect call; the captured player is then expected to
        // have started and to loop.
        Cocos2dxEngine.sendPlayEffect(path, true, true);

        // Checking the data source ties the captured player to this file and not to some other
        // sound.
        assertEquals(DataSource.toDataSource(path), shadowOf(music[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music[0]).getState());
        assertTrue(music[0].isLooping());
    }
}
