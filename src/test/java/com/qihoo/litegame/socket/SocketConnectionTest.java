/*
 * Exercises the connection SocketDelegate opens, against a SocketStandIn server whose config comes
 * from the API rule. setUp binds the application context, initialises the HTTP client, starts
 * SocketBootstrap and the server, and installs a logged-in user 1001 whose token comes from the
 * API store. It then registers the reply listener and creates the delegate. Tests call
 * delegate.onStart and poll both sides: awaitPacket reads what the server received, and awaitReply
 * scans what the listener collected. Every poll idles the main looper first, so work posted to the
 * main thread runs while the test thread waits.
 */
package com.qihoo.litegame.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.home.entry.SocketDelegate;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.socket.client.CommandRequest;
import com.qihoo.socket.client.PacketProto;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.common.SocketClient;
import com.qihoo.socket.common.SocketResponse;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.net.NetworkChangeBroadcastReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.api.ApiStandInRule;
import standin.socket.SocketStandIn;

/**
 * The "common" connection as the home screen opens it (SocketDelegate), against the socket server
 * stand-in, with the socket config from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {
    @Rule
    public final ApiStandInRule api = new ApiStandInRule();

    private Application app;
    private SocketStandIn server;
    private SocketDelegate delegate;
    /**
     * The listener can add while awaitReply iterates; a copy-on-write list lets that iteration run
     * without a ConcurrentModificationException.
     */
    private final List<CommandRequest> received = new CopyOnWriteArrayList<CommandRequest>();
    private final SocketClient.ResponseListener listener = new SocketClient.ResponseListener() {
        @Override
        public boolean onResponse(SocketResponse response) {
            // Keeps only received-message responses; other response kinds pass through without
            // being recorded.
            if (SocketResponse.isReceiveMessage(response)) received.add((CommandRequest) response.message);
            return false;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        HttpClientProvider.getHttpClient().init(app, false);
        SocketBootstrap.start();
        server = SocketStandIn.start();
        // Reset so each test starts from the server's initial state.
        server.reset();
        UserLoginInfo info = new UserLoginInfo();
        info.mQid = "1001";
        info.mQ = "1001:xiaoming";
        // The token is the one the API store issued for 1001; the auth packet's extra is expected
        // to carry a token.
        info.mT = api.store().login("1001");
        info.IMUserName = "im1001";
        info.IMPassword = "secret";
        UserLoginManager.getInstance().setUserLoginInfo(info);
        UserLoginManager.getInstance().syncCookies(info);
        // Registered before the delegate exists, so no reply from the first handshake can be
        // missed.
        SocketHelper.addResponseHandler(listener);
        delegate = SocketDelegate.create();
    }

    @After
    public void tearDown() throws Exception {
        delegate.onStop();
        // let the close reach the main thread, so no event bus delivery is left queued
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles, checks the condition, then sleeps 20 ms, until the deadline passes. For example, 5000
     * ms allows roughly 250 checks before fail("timed out").
     */
    private static void await(long millis, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The next packet the server got with this command code, skipping others. */
    private PacketProto.Packet awaitPacket(int code, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idle();
            // Waits up to 20 ms for one packet and gets null if none arrives. Packets with another
            // code are taken and dropped, so a later awaitPacket for that code will not see them.
            PacketProto.Packet packet = server.nextPacket(20);
            if (packet != null && packet.getCommand().getCode() == code) return packet;
        }
        fail("no packet " + code);
        return null;
    }

    /**
     * Rescans every reply on each poll, for up to 5 s. If several replies share the code, the last
     * one in arrival order is returned.
     */
    private CommandRequest awaitReply(final int code) throws Exception {
        final CommandRequest[] found = new CommandRequest[1];
        await(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (CommandRequest request : received) {
                    if (request.command == code) found[0] = request;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * new JSONObject throws JSONException on malformed JSON, which fails the test.
     */
    private static CommandRequest command(int code, String json) throws Exception {
        CommandRequest request = new CommandRequest();
        request.command = code;
        request.extras = new JSONObject(json);
        return request;
    }

    /**
     * Completes the handshake (packet 10000, reply 15000) and then clears received, so later
     * awaitReply calls cannot pick up the handshake reply.
     */
    private void connectAndAuthorise() throws Exception {
        delegate.onStart();
        awaitPacket(10000, 5000);
        awaitReply(15000);
        received.clear();
    }

    @Test
    public void connectsAuthorisesAndDeliversTheReplyToACommand() throws Exception {
        delegate.onStart();
        PacketProto.Packet auth = awaitPacket(10000, 5000);
        // The handshake packet must carry a non-empty token, version 1, result code 1 and the
        // package name as its remark.
        assertFalse(new JSONObject(auth.getCommand().getExtra()).optString("token").isEmpty());
        assertEquals(1, auth.getVersion());
        assertEquals(1, auth.getReport().getResultCode());
        assertEquals(app.getPackageName(), auth.getReport().getRemark());
        awaitReply(15000);

        SocketHelper.sendCommand(command(10007, "{\"token\":\"exit-1\",\"gameid\":\"g1\"}"));
        // The 15014 reply echoes the token sent with 10007, which ties it to this command.
        CommandRequest reply = awaitReply(15014);
        assertEquals("exit-1", reply.extras.getString("token"));
        assertEquals("-1", reply.extras.getString("ret"));
        assertEquals(1, reply.extras.getInt("f"));
    }

    @Test
    public void commandSentBeforeTheConnectionGoesOutAfterAuthorisation() throws Exception {
        delegate.onStart();
        // Sent before the connection is up. Because awaitPacket(10000) drops any other packet it
        // meets, the later awaitPacket(10003) can only succeed if 10003 went out after the auth
        // packet.
        SocketHelper.sendCommand(command(10003, "{\"token\":\"m1\",\"gameid\":\"g1\"}"));

        awaitPacket(10000, 5000);
        assertNotNull(awaitPacket(10003, 5000));
        CommandRequest match = awaitReply(15006);
        assertEquals("m1", match.extras.getString("token"));
        // The 15006 reply for token m1 lists two users.
        assertEquals(2, match.extras.getJSONArray("userinfo").length());
    }

    @Test
    public void serverThatStopsAnsweringPingsIsDroppedAndReconnected() throws Exception {
        connectAndAuthorise();
        // From here the server receives pings but no longer answers them.
        server.answerPings(false);

        // a ping after 10 s without reads, then 10 s for the pong
        awaitPacket(10000, 30000);
        // A second 10000 packet and 15000 reply mean the client dropped the silent connection and
        // ran the handshake again.
        awaitReply(15000);
        await(2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one connection means the old one was closed and did not stay open beside
                // the new one.
                return server.connections() == 1;
            }
        });
    }

    @Test
    public void refusedAuthorisationForAUserLoggedInElsewhereLogsOut() throws Exception {
        connectAndAuthorise();
        server.kick("1001");

        await(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserLoginManager.getInstance().isLoggedIn();
            }
        });
        // received was cleared after the handshake, so this 15001 reply can only come from the
        // kick; it carries errcode 15411.
        assertEquals(15411, awaitReply(15001).extras.getInt("errcode"));
    }

    @Test
    public void connectionComesBackWithTheNetwork() throws Exception {
        connectAndAuthorise();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets Wi-Fi as disconnected and calls the receiver directly. Idling lets the disconnect
        // be handled before the network comes back.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // the receiver the application registers for connectivity changes
        NetworkChangeBroadcastReceiver receiver = new NetworkChangeBroadcastReceiver();
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // A fresh handshake after reconnection, with the user still logged in afterwards.
        awaitPacket(10000, 5000);
        awaitReply(15000);
        assertTrue(UserLoginManager.getInstance().isLoggedIn());
    }
}
