/*
 * Stand-in for the account server's rankings (see ApiStandIn): the games that have rankings
 * (rank/games), one ranking per game and time type (rank/list: the caller's own row as "self",
 * the others by wins), likes and unlikes of a ranked row (rank/like, rank/unlike), the feedback
 * form post (care/upload) and the protocol pages the settings open (rules/*.html).
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankRoutes implements ApiStandIn.Routes {

    @Override
    public void register(ApiStandIn api) {
        api.register("/rank/games", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                JSONArray games = new JSONArray();
                for (JSONObject game : store.table("games")) {
                    games.put(new JSONObject().put("id", game.optString("gid")).put("name", game.optString("name")));
                }
                return games;
            }
        });
        api.register("/rank/list", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String gameId = request.param("game_id");
                String rankType = request.param("rank_type");
                String viewer = store.qidOf(request);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject row : store.table("ranks")) {
                    if (gameId.equals(row.optString("game_id")) && rankType.equals(row.optString("rank_type"))) rows.add(row);
                }
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optInt("win") - a.optInt("win");
                    }
                });
                JSONArray other = new JSONArray();
                JSONObject self = null;
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject item = item(store, rows.get(i), viewer, String.valueOf(i + 1));
                    other.put(item);
                    if (rows.get(i).optString("qid").equals(viewer)) self = item;
                }
                if (self == null && viewer != null && store.find("users", "qid", viewer) != null) {
                    self = item(store, new JSONObject().put("qid", viewer).put("game_id", gameId)
                            .put("rank_type", rankType).put("win", 0).put("time", ""), viewer, "未上榜");
                }
                return new JSONObject().put("self", self).put("other", other);
            }
        });
        api.register("/rank/like", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String from = loggedIn(request, store);
                if (like(store, request, from) != null) throw new ApiStandIn.ApiError(3001, "已经赞过了");
                store.insert("likes", new JSONObject().put("key", key(request)).put("from", from));
                return null;
            }
        });
        api.register("/rank/unlike", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                JSONObject like = like(store, request, loggedIn(request, store));
                if (like == null) throw new ApiStandIn.ApiError(3002, "还没有赞过");
                store.table("likes").remove(like);
                return null;
            }
        });
        api.register("/care/upload", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                store.insert("feedback", new JSONObject(request.params));
                return null;
            }
        });
        ApiStandIn.Route page = new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) {
                String html = "<html><head><title>" + request.path + "</title></head><body>" + request.path + "</body></html>";
                return new ApiStandIn.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        };
        api.register("/rules/1.html", page);
        api.register("/rules/2.html", page);
    }

    private static String loggedIn(ApiStandIn.Request request, Store store) throws ApiStandIn.ApiError {
        String qid = store.qidOf(request);
        if (qid == null) throw new ApiStandIn.ApiError(1002, "请先登录");
        return qid;
    }

    private static String key(ApiStandIn.Request request) throws ApiStandIn.ApiError {
        return request.param("rank_type") + "_" + request.param("game_id") + "_" + request.param("to_qid");
    }

    private static JSONObject like(Store store, ApiStandIn.Request request, String from) throws ApiStandIn.ApiError {
        String key = key(request);
        for (JSONObject like : store.table("likes")) {
            if (key.equals(like.optString("key")) && from.equals(like.optString("from"))) return like;
        }
        return null;
    }

    private static JSONObject item(Store store, JSONObject row, String viewer, String rank) throws Exception {
        String key = row.optString("rank_type") + "_" + row.optString("game_id") + "_" + row.optString("qid");
        int likes = 0;
        boolean liked = false;
        for (JSONObject like : store.table("likes")) {
            if (key.equals(like.optString("key"))) {
                likes++;
                liked |= like.optString("from").equals(viewer);
            }
        }
        return new JSONObject().put("userInfo", InfraRoutes.user(store, row.optString("qid")))
                .put("likes", likes).put("liked", liked ? 1 : 2).put("win", row.optInt("win"))
                .put("rank", rank).put("time", row.optString("time"));
    }

    @Override
    public void seed(Store store) {
        Object[][] ranks = {
                {"1002", "101", "1", 12, "03:20"}, {"1003", "101", "1", 7, "04:05"}, {"1001", "101", "1", 3, "05:40"},
                {"1003", "101", "2", 9, "03:55"}, {"1002", "102", "1", 5, "06:10"}, {"1003", "101", "3", 30, "02:15"},
        };
        try {
            for (Object[] r : ranks) {
                store.insert("ranks", new JSONObject().put("qid", r[0]).put("game_id", r[1])
                        .put("rank_type", r[2]).put("win", r[3]).put("time", r[4]));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
