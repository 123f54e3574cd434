/*
 * Stand-in for the account server's user records (see ApiStandIn): the shared "users" table that
 * other areas' routes read, a user's profile (user/center) and the logged-in user's profile
 * update (user/update).
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfraRoutes implements ApiStandIn.Routes {

    private static final String[] PROFILE_FIELDS = {"nick_name", "face_url", "sex", "birthday", "area", "signature", "back_imgs"};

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
    }

    static JSONObject user(Store store, String qid) throws ApiStandIn.ApiError {
        JSONObject user = store.find("users", "qid", qid);
        if (user == null) throw new ApiStandIn.ApiError(1003, "用户不存在");
        return user;
    }

    @Override
    public void seed(Store store) {
        String[][] users = {
                {"1001", "小明", "1", "1995-03-02", "北京"},
                {"1002", "小红", "2", "1998-07-21", "上海"},
                {"1003", "阿强", "1", "1990-11-30", "广州"},
        };
        try {
            for (String[] u : users) {
                store.insert("users", new JSONObject()
                        .put("qid", u[0]).put("im_name", "im" + u[0]).put("nick_name", u[1])
                        .put("face_url", "http://images.example/avatar/" + u[0] + ".png")
                        .put("sex", Integer.parseInt(u[2])).put("birthday", u[3]).put("area", u[4])
                        .put("signature", "").put("online", 1).put("back_imgs", new JSONArray())
                        .put("result", new JSONObject().put("w", 0).put("f", 0)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
