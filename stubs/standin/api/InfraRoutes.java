/*
 * Stand-in for the account server's user records (see ApiStandIn): the shared "users" table that
 * other areas' routes read, a user's profile (user/center) and the logged-in user's profile
 * update (user/update, with the location the app sends). For the find-to-play page: up to ten online users picked at random
 * (user/random), the users within 100 km of the latitude/longitude sent, nearest first
 * (user/nearby; the seeded users have a location), and user/leave, which marks the user named by
 * qid offline (a robot player leaving a finished game).
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InfraRoutes implements ApiStandIn.Routes {

    private static final String[] PROFILE_FIELDS = {"nick_name", "face_url", "sex", "birthday", "area", "signature", "back_imgs", "latitude", "longitude"};

    @Override
    public void register(ApiStandIn api) {
        api.register("/user/center", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String qid = request.param("qid");
                String viewer = store.qidOf(request);
                return new JSONObject(user(store, qid).toString())
                        .put("friend_state", viewer == null ? 0 : SocialRoutes.friendState(store, viewer, qid));
            }
        });
        api.register("/user/update", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String qid = store.qidOf(request);
                if (qid == null) throw new ApiStandIn.ApiError(1002, "请先登录");
                JSONObject user = user(store, qid);
                for (String field : PROFILE_FIELDS) {
                    String value = request.params.get(field);
                    if (value != null) user.put(field, value);
                }
                return null;
            }
        });
        api.register("/user/random", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                List<JSONObject> online = new ArrayList<>();
                for (JSONObject user : store.table("users")) {
                    if (user.optInt("online") == 1 && !user.optString("face_url").isEmpty()) online.add(user);
                }
                Collections.shuffle(online);
                JSONArray list = new JSONArray();
                for (JSONObject user : online.subList(0, Math.min(10, online.size()))) list.put(card(user));
                return list;
            }
        });
        api.register("/user/nearby", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                final double lat = Double.parseDouble(request.param("latitude"));
                final double lng = Double.parseDouble(request.param("longitude"));
                List<JSONObject> near = new ArrayList<>();
                for (JSONObject user : store.table("users")) {
                    if (user.has("latitude") && km(user, lat, lng) <= 100) near.add(user);
                }
                Collections.sort(near, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(km(a, lat, lng), km(b, lat, lng));
                    }
                });
                JSONArray list = new JSONArray();
                for (JSONObject user : near) list.put(card(user));
                return list;
            }
        });
        api.register("/user/leave", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                user(store, request.param("qid")).put("online", 0);
                return null;
            }
        });
    }

    /** The fields a user list item carries. */
    static JSONObject card(JSONObject user) throws Exception {
        JSONObject item = new JSONObject();
        for (String field : new String[]{"qid", "im_name", "nick_name", "face_url", "sex", "birthday", "area"}) {
            item.put(field, user.opt(field));
        }
        return item;
    }

    /** Great-circle distance in km from the user's location to lat/lng. */
    private static double km(JSONObject user, double lat, double lng) {
        double la1 = Math.toRadians(user.optDouble("latitude")), la2 = Math.toRadians(lat);
        double dLng = Math.toRadians(lng - user.optDouble("longitude"));
        double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
        return 6371 * Math.acos(Math.min(1, cos));
    }

    static JSONObject user(Store store, String qid) throws ApiStandIn.ApiError {
        JSONObject user = store.find("users", "qid", qid);
        if (user == null) throw new ApiStandIn.ApiError(1003, "用户不存在");
        return user;
    }

    @Override
    public void seed(Store store) {
        String[][] users = {
                {"1001", "小明", "1", "1995-03-02", "北京", "39.90", "116.40"},
                {"1002", "小红", "2", "1998-07-21", "上海", "31.23", "121.47"},
                {"1003", "阿强", "1", "1990-11-30", "广州", "23.13", "113.26"},
        };
        try {
            for (String[] u : users) {
                store.insert("users", new JSONObject()
                        .put("qid", u[0]).put("im_name", "im" + u[0]).put("nick_name", u[1])
                        .put("face_url", "http://images.example/avatar/" + u[0] + ".png")
                        .put("sex", Integer.parseInt(u[2])).put("birthday", u[3]).put("area", u[4])
                        .put("signature", "").put("online", 1).put("back_imgs", new JSONArray())
                        .put("latitude", Double.parseDouble(u[5])).put("longitude", Double.parseDouble(u[6]))
                        .put("result", new JSONObject().put("w", 0).put("f", 0)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
