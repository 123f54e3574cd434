/*
 * Stand-in for the account server's friend and photo paths (see ApiStandIn): friend/list, the
 * request (friend/add), its accept (friend/accept) and delete (friend/del), each also pushed to the
 * other user over the socket stand-in (10002, 10001, 10006), and img/upload (the picture is kept
 * and served by ImageRoutes at the url it answers). A
 * "friends" row {owner, qid, status, msg, ctime} is one side of a pair, with the status as that
 * owner sees it: 1 friends, 2 deleted, 4 asked and waiting, 5 asked by the other side. Also seeds
 * the games each user has played (the "games" of user/center) and a user with a seven-digit id
 * (search needs six or more characters).
 */
package standin.api;

import standin.socket.SocketStandIn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

public class SocialRoutes implements ApiStandIn.Routes {

    @Override
    public void register(ApiStandIn api) {
        api.register("/friend/list", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String owner = request.param("qid");
                JSONArray list = new JSONArray();
                for (JSONObject link : store.table("friends")) {
                    if (owner.equals(link.optString("owner"))) {
                        JSONObject user = InfraRoutes.user(store, link.optString("qid"));
                        list.put(new JSONObject().put("qid", link.optString("qid"))
                                .put("im_name", user.optString("im_name")).put("nick_name", user.optString("nick_name"))
                                .put("face_url", user.optString("face_url")).put("status", link.optInt("status"))
                                .put("msg", link.optString("msg")).put("ctime", link.optLong("ctime")));
                    }
                }
                return list;
            }
        });
        api.register("/friend/add", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String me = caller(request, store);
                String other = request.param("qid");
                InfraRoutes.user(store, other);
                if (friendState(store, me, other) == 1) throw new ApiStandIn.ApiError(1005, "你们已经是好友了");
                String msg = request.params.get("msg");
                link(store, me, other, 4, msg);
                link(store, other, me, 5, msg);
                push(store, other, 10002, me, 5, msg);
                return null;
            }
        });
        api.register("/friend/accept", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String me = caller(request, store);
                String other = request.param("qid");
                if (friendState(store, me, other) != 5) throw new ApiStandIn.ApiError(1004, "没有该好友请求");
                link(store, me, other, 1, null);
                link(store, other, me, 1, null);
                push(store, other, 10001, me, 1, "");
                return null;
            }
        });
        api.register("/friend/del", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String me = caller(request, store);
                String other = request.param("qid");
                if (friendState(store, me, other) != 1) throw new ApiStandIn.ApiError(1006, "你们还不是好友");
                link(store, me, other, 2, null);
                link(store, other, me, 2, null);
                SocketStandIn.start().push(other, 10006, new JSONObject().put("from", me));
                return null;
            }
        });
        api.register("/img/upload", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                caller(request, store);
                byte[] img = request.files.get("img");
                if (img == null || img.length == 0) throw new ApiStandIn.ApiError(1001, "缺少参数 img");
                JSONObject row = store.insert("images", new JSONObject().put("size", img.length)
                        .put("data", Base64.getEncoder().encodeToString(img)));
                return "http://images.example/upload/" + row.optInt("id") + ".jpg";
            }
        });
    }

    private static String caller(ApiStandIn.Request request, Store store) throws ApiStandIn.ApiError {
        String qid = store.qidOf(request);
        if (qid == null) throw new ApiStandIn.ApiError(1002, "请先登录");
        return qid;
    }

    /** Tells qid over the socket stand-in that user from now has the given status for them. */
    private static void push(Store store, String qid, int type, String from, int status, String msg) throws Exception {
        JSONObject user = InfraRoutes.user(store, from);
        JSONObject userInfo = new JSONObject().put("qid", from).put("im_name", user.optString("im_name"))
                .put("nick_name", user.optString("nick_name")).put("face_url", user.optString("face_url"))
                .put("status", status);
        SocketStandIn.start().push(qid, type, new JSONObject().put("userInfo", userInfo).put("message", msg)
                .put("ctime", System.currentTimeMillis() / 1000));
    }

    /** The status of other as owner sees it, 0 when they have no link. */
    static int friendState(Store store, String owner, String other) {
        for (JSONObject link : store.table("friends")) {
            if (link.optString("owner").equals(owner) && link.optString("qid").equals(other)) {
                return link.optInt("status");
            }
        }
        return 0;
    }

    private static void link(Store store, String owner, String other, int status, String msg) throws Exception {
        JSONObject row = null;
        for (JSONObject link : store.table("friends")) {
            if (link.optString("owner").equals(owner) && link.optString("qid").equals(other)) row = link;
        }
        if (row == null) row = store.insert("friends", new JSONObject().put("owner", owner).put("qid", other));
        row.put("status", status).put("ctime", System.currentTimeMillis() / 1000);
        if (msg != null) row.put("msg", msg);
    }

    @Override
    public void seed(Store store) {
        try {
            link(store, "1001", "1003", 1, "");
            link(store, "1003", "1001", 1, "");
            JSONArray games = new JSONArray()
                    .put(new JSONObject().put("gid", "101").put("name", "五子棋").put("cover", "http://images.example/game/101.png"))
                    .put(new JSONObject().put("gid", "102").put("name", "台球").put("cover", "http://images.example/game/102.png"));
            store.insert("users", new JSONObject().put("qid", "1234567").put("im_name", "im1234567")
                    .put("nick_name", "小刚").put("face_url", "http://images.example/avatar/1234567.png")
                    .put("sex", 1).put("birthday", "2000-01-15").put("area", "深圳").put("signature", "")
                    .put("online", 0).put("back_imgs", new JSONArray()));
            for (JSONObject user : store.table("users")) {
                user.put("games", games);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
