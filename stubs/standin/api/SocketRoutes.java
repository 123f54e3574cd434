/*
 * Stand-in for the socket config service (see ApiStandIn): app/gslist gives the logged-in user the
 * game socket server to use, {ip, port, token}, pointing at the socket server stand-in
 * (standin.socket.SocketStandIn) with a token that it accepts for that user.
 */
package standin.api;

import org.json.JSONObject;

import standin.socket.SocketStandIn;

public class SocketRoutes implements ApiStandIn.Routes {

    @Override
    public void register(ApiStandIn api) {
        api.register("/app/gslist", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String qid = store.qidOf(request);
                if (qid == null) throw new ApiStandIn.ApiError(1002, "请先登录");
                SocketStandIn socket = SocketStandIn.start();
                return new JSONObject().put("ip", socket.host()).put("port", socket.port())
                        .put("token", socket.issueToken(qid));
            }
        });
    }

    @Override
    public void seed(Store store) {
    }
}
