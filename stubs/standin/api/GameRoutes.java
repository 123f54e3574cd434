/*
 * Stand-in for the game server's HTTP side (see ApiStandIn): the game list (base/gamelist), a
 * game's detail with its match tips (base/gamedetail) and the game and framework packages
 * (base/gamezip), zipped from each "games" row's files; the list gives each package's url and md5,
 * unless the row sets its own md5 / fw_md5. Also the people the caller was matched with
 * (user/matcher): "matched" rows {owner, qid, result{w,f}} joined with the user and the friend state.
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameRoutes implements ApiStandIn.Routes {

    private static final String HOST = "http://game-test.example";

    @Override
    public void register(ApiStandIn api) {
        api.register("/base/gamelist", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                JSONArray list = new JSONArray();
                for (JSONObject row : store.table("games")) {
                    list.put(listItem(row));
                }
                return list;
            }
        });
        ApiStandIn.Route detail = new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                JSONObject row = game(store, request.param("gid"));
                return new JSONObject().put("tips", row.optString("tips"));
            }
        };
        api.register("/base/gamedetail", detail);
        api.register("//base/gamedetail", detail);
        api.register("/user/matcher", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String me = store.qidOf(request);
                if (me == null) throw new ApiStandIn.ApiError(1002, "请先登录");
                JSONArray list = new JSONArray();
                for (JSONObject match : store.table("matched")) {
                    if (me.equals(match.optString("owner"))) list.put(matchedPerson(store, me, match));
                }
                return list;
            }
        });
        api.register("/base/gamezip", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                JSONObject row = game(store, request.param("gid"));
                return new ApiStandIn.Raw("application/zip", zip(row, "game".equals(request.param("part"))));
            }
        });
    }

    static JSONObject matchedPerson(Store store, String me, JSONObject match) throws Exception {
        return InfraRoutes.card(InfraRoutes.user(store, match.optString("qid")))
                .put("friend_state", SocialRoutes.friendState(store, me, match.optString("qid")))
                .put("result", match.getJSONObject("result"));
    }

    static JSONObject game(Store store, String gid) throws ApiStandIn.ApiError {
        JSONObject row = store.find("games", "gid", gid);
        if (row == null) throw new ApiStandIn.ApiError(2001, "游戏不存在");
        return row;
    }

    /** The row as the list gives it: without its files, with package urls and md5s. */
    public static JSONObject listItem(JSONObject row) throws Exception {
        JSONObject item = new JSONObject(row.toString());
        item.remove("files");
        item.remove("fw_files");
        String gid = row.getString("gid");
        // a "more" tile or a banner keeps its own link
        if (row.optInt("type") == 1) item.put("download_url", HOST + "/base/gamezip?part=game&gid=" + gid);
        item.put("fw_download_url", HOST + "/base/gamezip?part=framework&gid=" + gid);
        item.put("md5", row.optString("md5", md5(zip(row, true))));
        item.put("fw_md5", row.optString("fw_md5", md5(zip(row, false))));
        return item;
    }

    static byte[] zip(JSONObject row, boolean game) throws IOException {
        JSONObject files = row.optJSONObject(game ? "files" : "fw_files");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        if (files != null) {
            for (Iterator<String> names = files.keys(); names.hasNext(); ) {
                String name = names.next();
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(files.optString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Override
    public void seed(Store store) {
        try {
            String[][] games = {{"101", "五子棋", "下在五个连成一线就赢"}, {"102", "黑白棋", "夹住对方的棋子翻过来"}};
            for (String[] g : games) {
                store.insert("games", new JSONObject()
                        .put("gid", g[0]).put("type", 1).put("name", g[1]).put("tips", g[2])
                        .put("ver_code", 1).put("fw_ver_code", 1).put("user_count", "100")
                        .put("cover", "http://images.example/game/" + g[0] + ".png")
                        .put("files", new JSONObject().put("main.js", "game " + g[0]))
                        .put("fw_files", new JSONObject().put("cocos.js", "framework 1")));
            }
            store.insert("matched", new JSONObject().put("owner", "1001").put("qid", "1002")
                    .put("result", new JSONObject().put("w", 2).put("f", 1)));
            store.insert("matched", new JSONObject().put("owner", "1001").put("qid", "1003")
                    .put("result", new JSONObject().put("w", 0).put("f", 3)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
