/*
 * Stand-in for the account server's sign-in paths (see ApiStandIn): user/login turns the account
 * sign-in (cookies Q = qid:name and T from the account SDK stand-in) or a returning guest (cookie
 * Vqid) into the user's IM credentials and profile; user/visitorlogin makes a guest for a device.
 * Users are rows of the shared "users" table, made on first sign-in; a row marked "disabled" is
 * refused, and so is an expired session. Each sign-in opens a session (its T, or a guest's Vqid)
 * for the other paths.
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.UUID;

public class LoginRoutes implements ApiStandIn.Routes {

    @Override
    public void register(ApiStandIn api) {
        api.register("/user/login", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String q = request.cookies.get("Q");
                String t = request.cookies.get("T");
                String vqid = request.cookies.get("Vqid");
                JSONObject user;
                if (t != null && store.isExpired(t)) {
                    throw new ApiStandIn.ApiError(1002, "登录已过期");
                } else if (q != null && t != null && q.contains(":")) {
                    String qid = q.substring(0, q.indexOf(':'));
                    String name = URLDecoder.decode(q.substring(q.indexOf(':') + 1), "UTF-8");
                    user = store.find("users", "name", name);
                    if (user == null) {
                        user = newUser(store, qid, name, "1");
                    }
                    return signIn(store, user, t);
                } else if (vqid != null && (user = store.find("users", "Vqid", vqid)) != null) {
                    return signIn(store, user, vqid);
                }
                throw new ApiStandIn.ApiError(1002, "请先登录");
            }
        });
        api.register("/user/visitorlogin", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                request.param("sign");
                request.param("nonce");
                request.param("ts");
                String device = request.headers.containsKey("Deviceid") ? request.headers.get("Deviceid").get(0) : null;
                JSONObject user = device == null ? null : store.find("users", "device", device);
                if (user == null) {
                    user = newUser(store, null, "", "2");
                    user.put("nick_name", "游客" + user.optString("qid")).put("device", device)
                            .put("Vqid", "V" + UUID.randomUUID().toString().replace("-", ""));
                }
                return signIn(store, user, user.optString("Vqid"));
            }
        });
    }

    private static JSONObject newUser(Store store, String qid, String name, String type) throws Exception {
        JSONObject user = store.insert("users", new JSONObject().put("name", name).put("type", type)
                .put("im_password", UUID.randomUUID().toString().replace("-", ""))
                .put("sex", 0).put("birthday", "").put("area", "").put("signature", "").put("online", 1)
                .put("back_imgs", new JSONArray()).put("result", new JSONObject().put("w", 0).put("f", 0)));
        if (qid == null) {
            qid = "8" + user.optInt("id");
        }
        // a new user's avatar is a picture on the image host (ImageRoutes)
        return user.put("qid", qid).put("im_name", "im" + qid).put("nick_name", name)
                .put("face_url", "http://images.example/avatar/" + qid + ".png");
    }

    private static JSONObject signIn(Store store, JSONObject user, String session) throws Exception {
        if (user.optBoolean("disabled")) {
            throw new ApiStandIn.ApiError(1005, "帐号已被封禁");
        }
        store.insert("sessions", new JSONObject().put("t", session).put("qid", user.optString("qid")).put("expired", false));
        JSONObject data = new JSONObject();
        for (String field : new String[]{"im_name", "im_password", "face_url", "nick_name", "sex", "birthday", "area", "type", "qid", "Vqid"}) {
            data.put(field, user.opt(field));
        }
        return data;
    }

    @Override
    public void seed(Store store) {
    }
}
