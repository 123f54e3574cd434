/*
 * Runs the match screens and the engine screen under Robolectric while a socket server answers on
 * real threads. setUp logs user 1001 in with a session token from the api store, starts the socket
 * bootstrap and MatchManager, resets the server and opens a SocketDelegate connection. Tests read
 * the packets the app sends with awaitPacket and the screens it opens with awaitStarted, and check
 * the commands recorded by Cocos2dxEngine. The main looper only runs when pumped, so every wait
 * alternates idling it with sleeping or polling the server.
 */
package com.qihoo.litegame.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bramebex.litegame.R;
import com.chat.base.ImGameMessage;
import com.chat.game.GameMessageManager;
import com.qihoo.litegame.cocos.MyCocosActivity;
import com.qihoo.litegame.game.GameTestSupport;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.home.HomeScreenTest;
import com.qihoo.litegame.home.bean.SearchUserOption;
import com.qihoo.litegame.home.entry.SocketDelegate;
import com.qihoo.litegame.socket.SocketBootstrap;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.socket.client.PacketProto;
import com.qihoo.socket.client.SocketHelper;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import standin.api.ApiStandInRule;
import standin.socket.SocketStandIn;

/** The random match screen against the socket server stand-in, on the "common" connection. */
@RunWith(RobolectricTestRunner.class)
public class GameMatchTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();
    private Application app;
    private SocketStandIn server;
    private SocketDelegate socket;
    private GameBean game;

    /**
     * The session token is placed on the logged-in user and synced into cookies before the HTTP
     * client is initialised, and server.reset() runs before the SocketDelegate connects and
     * starts.
     */
    @Before
    public void setUp() throws Exception {
        app = GameTestSupport.start("1001");
        HomeScreenTest.leaveLaunchWindow();
        UserLoginInfo user = UserLoginManager.getInstance().getUserLoginInfo();
        user.mT = api.store().login("1001");
        UserLoginManager.getInstance().syncCookies(user);
        HttpClientProvider.getHttpClient().init(app, false);
        SocketBootstrap.start();
        MatchManager.getInstance().register();
        server = SocketStandIn.start();
        server.reset();
        socket = SocketDelegate.create();
        socket.onStart();
        game = GameTestSupport.listedGame(api.store(), "101");
    }

    @After
    public void tearDown() throws Exception {
        socket.onStop();
        SocketHelper.clearListeners("cocos");
        // the closes reach the main thread before the looper is reset, or the event bus stays stuck
        for (int i = 0; i < 250 && server.connections() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Ten more rounds run whether or not the first loop reached zero, draining whatever the
        // closes posted last.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private GameMatchActivity openMatch() {
        // The game listed as "101" in setUp is the "game" extra the match screen reads.
        Intent intent = new Intent(app, GameMatchActivity.class).putExtra("game", game);
        return Robolectric.buildActivity(GameMatchActivity.class, intent).setup().get();
    }

    /**
     * Each of up to 250 rounds idles the looper and then asks the server for its next packet with
     * nextPacket(20). Packets with other codes are read and dropped, so a later awaitPacket cannot
     * find a code that arrived earlier.
     */
    private PacketProto.Packet awaitPacket(int code) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PacketProto.Packet packet = server.nextPacket(20);
            if (packet != null && packet.getCommand().getCode() == code) return packet;
        }
        throw new AssertionError("no packet " + code);
    }

    /** The screen the match screen opens: its animations and delays run on the clock, the server in real time. */
    private Intent awaitStarted() throws Exception {
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen opened", started);
        return started;
    }

    @Test
    public void randomMatchOpensTheEngineScreenWhoseStartGameGetsReady() throws Exception {
        openMatch();
        Intent started = awaitStarted();
        String roomId = started.getStringExtra("KEY_ROOM_ID");
        // The matched room is expected to list two players.
        assertEquals(2, started.getParcelableArrayListExtra("KEY_PLAYERS").size());

        MyCocosActivity engineScreen = Robolectric.buildActivity(MyCocosActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // lastCommand returns the bytes of the latest command with that name; the StartGame JSON
        // must carry the room id the intent did.
        assertEquals(roomId, new JSONObject(new String(Cocos2dxEngine.lastCommand("StartGame"))).getString("roomId"));
        assertEquals(View.INVISIBLE, ((View) engineScreen.findViewById(R.id.exit_game).getParent()).getVisibility());
        engineScreen.finish();
    }

    @Test
    public void cancelDuringMatchingSendsTheCancel() throws Exception {
        GameMatchActivity activity = openMatch();
        // The token from the 10003 packet sent when the screen opens must come back in the 10005
        // packet the cancel click sends, together with game id "101".
        String token = new JSONObject(awaitPacket(10003).getCommand().getExtra()).getString("token");

        activity.findViewById(R.id.game_cancel_tv).performClick();

        JSONObject cancel = new JSONObject(awaitPacket(10005).getCommand().getExtra());
        assertEquals(token, cancel.getString("token"));
        assertEquals("101", cancel.getString("gameid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void personMatchBySexAndAgeOpensTheChatWithTheMatchedUser() throws Exception {
        SearchUserOption option = new SearchUserOption();
        option.sex = SearchUserOption.SEX_F;
        option.age = SearchUserOption.AGE_SAME;
        Robolectric.buildActivity(PersonMatchActivity.class,
                new Intent(app, PersonMatchActivity.class).putExtra("option", option)).setup();
        // SEX_F and AGE_SAME are expected to go out as "2" and "1" in the 10004 request.
        JSONObject request = new JSONObject(awaitPacket(10004).getCommand().getExtra());
        assertEquals("2", request.getString("sex"));
        assertEquals("1", request.getString("age"));

        Intent chat = awaitStarted();
        assertEquals("com.qihoo.chat.ChatActivity", chat.getComponent().getClassName());
        // The matched user is expected to open as chat type 1 with qid 1002.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("1002", ((QHUserInfo) chat.getParcelableExtra("user")).qid);
    }

    /** The engine screen of a friend game the chat's accept starts as the host, once its room is made. */
    private MyCocosActivity openFriendGame() throws Exception {
        // The command log is cleared while holding its lock, so the StartGame wait below cannot
        // match an earlier command.
        synchronized (Cocos2dxEngine.commands) {
            Cocos2dxEngine.commands.clear();
        }
        QHUserInfo friend = new QHUserInfo();
        friend.qid = "1002";
        friend.im_name = "im1002";
        ImGameMessage accepted = new ImGameMessage();
        accepted.gameId = "101";
        accepted.token = "invite-1";
        // The true flag is expected to start the engine screen as host. The loop then waits up to
        // 250 rounds for StartGame, and returns even if it never arrives, leaving the failure to
        // the caller's assertions.
        GameMessageManager.notifyGameStart(friend, accepted, true);
        MyCocosActivity engineScreen = Robolectric.buildActivity(MyCocosActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 250 && Cocos2dxEngine.lastCommand("StartGame") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return engineScreen;
    }

    @Test
    public void aFriendGameFromAChatInviteCreatesTheRoomAndStartsTheGameInIt() throws Exception {
        MyCocosActivity engineScreen = openFriendGame();

        JSONObject request = new JSONObject(awaitPacket(10001).getCommand().getExtra());
        assertEquals("101", request.getString("gameid"));
        assertEquals("invite-1", request.getString("token"));
        // The friend is expected at index 1 of both peer_info and userIds.
        assertEquals("1002", request.getJSONArray("peer_info").getJSONObject(1).getString("qid"));
        JSONObject start = new JSONObject(new String(Cocos2dxEngine.lastCommand("StartGame")));
        assertTrue(start.getString("roomId").length() > 0);
        assertEquals("1002", start.getJSONArray("userIds").getString(1));
        engineScreen.finish();
    }

    @Test
    public void gameDataGoesFromTheEngineToTheRoomAndTheRoomsPushBackToTheEngine() throws Exception {
        MyCocosActivity engineScreen = openFriendGame();
        // The room id is read only after openFriendGame has seen StartGame.
        String roomId = Cocos2dxEngine.roomId;
        byte[] move = {1, 2, 3};

        Cocos2dxEngine.sendGameData("move", move);

        // The engine's data is expected as a 11000 packet with the room id and command in its JSON
        // extra and the raw bytes as payload.
        PacketProto.Packet data = awaitPacket(11000);
        JSONObject extra = new JSONObject(data.getCommand().getExtra());
        assertEquals(roomId, extra.getString("roomid"));
        assertEquals("move", extra.getString("command"));
        assertTrue(Arrays.equals(move, data.getCommand().getPayload().toByteArray()));
        // The server is then expected to push the same bytes back, which the engine records as a
        // "move" command.
        for (int i = 0; i < 250 && Cocos2dxEngine.lastCommand("move") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(Arrays.equals(move, Cocos2dxEngine.lastCommand("move")));
        engineScreen.finish();
    }
}
