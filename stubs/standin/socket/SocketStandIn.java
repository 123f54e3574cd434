/*
 * Stand-in for the game's socket server (authorisation, matchmaking, game rooms, relay): a
 * loopback TCP server on stub.ip (system property, default 127.0.0.1), ephemeral port, speaking
 * the app's framing: u16 length (2 + body), u16 type, body. Type 1 ping is answered with type 2
 * pong; type 3 data frames carry a PacketProto.Packet from the app and a CommandProto batch back.
 *
 * Commands: 10000 authorise (token from the socket config route, or a room secret) -> 15000, or
 * 15001 {errcode,errmsg} (15411 once the user is kicked); 10003 random / 10004 person match ->
 * 15006 / 15007 with a second player from the API stand-in's users, unless cancelled first by
 * 10005 / 10006; 10001 friend room -> 15002; 10007 early exit -> 15014 (the leaver loses);
 * 11000 game data -> 16000 to the room's other connections (to the sender when it plays alone).
 * The room server address in a reply ({ip,port,secret}) is this server.
 */
package standin.socket;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.qihoo.socket.client.PacketProto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.api.ApiStandIn;

public class SocketStandIn {

    private static SocketStandIn instance;

    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** auth token -> qid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** room secret -> room id */
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Set<String> kicked = ConcurrentHashMap.newKeySet();
    /** "qid:gameid" -> {w,f,d} */
    private final Map<String, int[]> records = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> pendingMatches = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final BlockingQueue<PacketProto.Packet> received = new LinkedBlockingQueue<>();
    private volatile boolean answerPings = true;

    public static synchronized SocketStandIn start() throws IOException {
        if (instance == null) instance = new SocketStandIn();
        return instance;
    }

    private SocketStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName(ApiStandIn.address()));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Client client = new Client(server.accept());
                        clients.add(client);
                        Thread thread = new Thread(client, "socket-stand-in-client");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "socket-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return ApiStandIn.address();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** A new token that authorises qid (handed out by the socket config route). */
    public String issueToken(String qid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, qid);
        return token;
    }

    /**
     * qid is logged in elsewhere: its connections are closed, and authorising it is refused with
     * errcode 15411 from now on.
     */
    public void kick(String qid) {
        kicked.add(qid);
        for (Client client : clients) {
            if (qid.equals(client.qid)) client.close();
        }
    }

    /** false: pings go unanswered, as from a server that hangs. */
    public void answerPings(boolean answer) {
        answerPings = answer;
    }

    /** The next packet a client sent, or null after the timeout. */
    public PacketProto.Packet nextPacket(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** A server push (command code, JSON text) to every authorised connection of qid. */
    public void push(String qid, int code, JSONObject text) {
        for (Client client : clients) {
            if (qid.equals(client.qid)) client.reply(code, text, null);
        }
    }

    /** The number of clients connected now. */
    public int connections() {
        return clients.size();
    }

    /** Drops every connection, issued token, kick and recorded packet; pings are answered again. */
    public void reset() {
        for (Client client : clients) client.close();
        tokens.clear();
        secrets.clear();
        kicked.clear();
        received.clear();
        answerPings = true;
    }

    private class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        volatile String qid;
        volatile String room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readUnsignedShort();
                    int type = in.readUnsignedShort();
                    byte[] body = new byte[length - 2];
                    in.readFully(body);
                    if (type == 1) {
                        if (answerPings) write(2, new byte[0]);
                    } else if (type == 3) {
                        PacketProto.Packet packet = PacketProto.Packet.parseFrom(body);
                        received.add(packet);
                        handle(packet.getCommand());
                    }
                }
            } catch (Exception e) {
                close();
            }
        }

        synchronized void write(int type, byte[] body) {
            try {
                out.writeShort(body.length + 2);
                out.writeShort(type);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void reply(int code, JSONObject text, ByteString payload) {
            try {
                ByteArrayOutputStream item = new ByteArrayOutputStream();
                CodedOutputStream itemOut = CodedOutputStream.newInstance(item);
                itemOut.writeInt32(1, code);
                if (payload != null) itemOut.writeBytes(2, payload);
                itemOut.writeString(3, text.toString());
                itemOut.flush();
                ByteArrayOutputStream batch = new ByteArrayOutputStream();
                CodedOutputStream batchOut = CodedOutputStream.newInstance(batch);
                batchOut.writeInt32(1, 1);
                batchOut.writeByteArray(2, item.toByteArray());
                batchOut.flush();
                write(3, batch.toByteArray());
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void handle(PacketProto.Command command) throws Exception {
            JSONObject extra = command.getExtra().isEmpty() ? new JSONObject() : new JSONObject(command.getExtra());
            String token = extra.optString("token");
            if (command.getCode() == 10000) {
                authorise(token);
                return;
            }
            if (qid == null && room == null) {
                reply(15001, new JSONObject().put("errcode", 15410).put("errmsg", "未授权"), null);
                return;
            }
            switch (command.getCode()) {
                case 10001:
                    reply(15002, roomReply(token, extra.optString("gameid"), peers(extra.optJSONArray("peer_info"))), null);
                    break;
                case 10003:
                    match(token, 15006, extra.optString("gameid"), opponent(-1));
                    break;
                case 10004:
                    match(token, 15007, null, opponent(extra.optInt("sex", -1)));
                    break;
                case 10005:
                case 10006:
                    ScheduledFuture<?> pending = pendingMatches.remove(token);
                    if (pending != null) pending.cancel(false);
                    break;
                case 10007:
                    int[] record = record(qid, extra.optString("gameid"));
                    record[1]++;
                    reply(15014, new JSONObject().put("token", token).put("ret", "-1").put("w", record[0])
                            .put("f", record[1]).put("d", record[2]).put("quick_reply", new JSONArray()), null);
                    break;
                case 11000:
                    relay(extra, command.getPayload());
                    break;
                default:
                    break;
            }
        }

        void authorise(String token) throws Exception {
            String user = tokens.get(token);
            if (secrets.containsKey(token)) {
                room = secrets.get(token);
            } else if (user == null || kicked.contains(user)) {
                reply(15001, new JSONObject().put("errcode", user == null ? 15410 : 15411)
                        .put("errmsg", user == null ? "授权失败" : "您的账号已在其他设备登录"), null);
                return;
            } else {
                qid = user;
            }
            reply(15000, new JSONObject(), null);
        }

        void match(final String token, final int code, final String gameId, final JSONObject opponent) {
            pendingMatches.put(token, timer.schedule(new Runnable() {
                @Override
                public void run() {
                    pendingMatches.remove(token);
                    try {
                        JSONObject reply = gameId != null ? roomReply(token, gameId, new JSONArray().put(opponent))
                                : new JSONObject().put("token", token).put("errno", 0)
                                .put("userinfo", new JSONArray().put(user(qid)).put(opponent));
                        reply(code, reply, null);
                    } catch (Exception e) {
                        close();
                    }
                }
            }, 300, TimeUnit.MILLISECONDS));
        }

        JSONObject roomReply(String token, String gameId, JSONArray peers) throws Exception {
            String roomId = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            secrets.put(secret, roomId);
            JSONArray players = new JSONArray().put(user(qid));
            for (int i = 0; i < peers.length(); i++) players.put(peers.get(i));
            int[] record = record(qid, gameId);
            return new JSONObject().put("token", token).put("errno", 0).put("errmsg", "").put("roomid", roomId)
                    .put("userinfo", players)
                    .put("result", new JSONObject().put("w", record[0]).put("f", record[1]).put("d", record[2]))
                    .put("server", new JSONObject().put("ip", host()).put("port", port()).put("secret", secret));
        }

        void relay(JSONObject extra, ByteString payload) throws Exception {
            String roomId = extra.optString("roomid");
            JSONObject text = new JSONObject().put("command", extra.optString("command")).put("roomid", roomId);
            boolean relayed = false;
            for (Client other : clients) {
                if (other != this && roomId.equals(other.room)) {
                    other.reply(16000, text, payload);
                    relayed = true;
                }
            }
            if (!relayed) reply(16000, text, payload);
        }

        /** The users named in peer_info, as userinfo rows. */
        JSONArray peers(JSONArray peerInfo) throws Exception {
            JSONArray peers = new JSONArray();
            for (int i = 0; peerInfo != null && i < peerInfo.length(); i++) {
                String peer = peerInfo.getJSONObject(i).optString("qid");
                if (!peer.equals(qid)) peers.put(user(peer));
            }
            return peers;
        }

        /** Another user, of the given sex when one is found (-1: any). */
        JSONObject opponent(int sex) throws Exception {
            JSONObject any = null;
            JSONArray users = ApiStandIn.start().store().rows("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.optString("qid").equals(qid)) continue;
                if (sex < 0 || user.optInt("sex") == sex) return user(user.optString("qid"));
                if (any == null) any = user(user.optString("qid"));
            }
            return any;
        }
    }

    private static JSONObject user(String qid) throws Exception {
        JSONObject row = ApiStandIn.start().store().find("users", "qid", qid);
        if (row == null) return new JSONObject().put("qid", qid).put("im_name", "im" + qid).put("nick_name", qid);
        JSONObject user = new JSONObject();
        for (String field : new String[]{"qid", "nick_name", "im_name", "face_url", "sex", "birthday", "area"}) {
            user.put(field, row.opt(field));
        }
        return user.put("type", 0);
    }

    private int[] record(String qid, String gameId) {
        String key = qid + ":" + gameId;
        int[] record = records.get(key);
        if (record == null) records.put(key, record = new int[3]);
        return record;
    }
}
