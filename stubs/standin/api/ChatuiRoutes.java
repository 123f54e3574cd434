/*
 * Stand-in for the account server's "often played games" path (see ApiStandIn): user/games?qid=
 * answers {"games": [...]} with the game list items (GameRoutes.listItem) of the "played" rows
 * {qid, gid} of that user.
 */
package standin.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatuiRoutes implements ApiStandIn.Routes {

    @Override
    public void register(ApiStandIn api) {
        api.register("/user/games", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String qid = request.param("qid");
                JSONArray games = new JSONArray();
                for (JSONObject played : store.table("played")) {
                    JSONObject game = store.find("games", "gid", played.optString("gid"));
                    if (qid.equals(played.optString("qid")) && game != null) {
                        games.put(GameRoutes.listItem(game));
                    }
                }
                return new JSONObject().put("games", games);
            }
        });
    }

    @Override
    public void seed(Store store) {
        try {
            store.insert("played", new JSONObject().put("qid", "1002").put("gid", "101"));
            store.insert("played", new JSONObject().put("qid", "1002").put("gid", "102"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
