/*
 * Stand-in for the update server's check (app/isupdate on the account host, see ApiStandIn): it
 * offers the newest "app_versions" row above the caller's version (the "version_code" parameter
 * the app adds to every call) as update_info; with none the data has no update_info.
 */
package standin.api;

import org.json.JSONObject;

public class ShellRoutes implements ApiStandIn.Routes {

    @Override
    public void register(ApiStandIn api) {
        api.register("/app/isupdate", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                String version = request.params.get("version_code");
                int current = version == null || version.isEmpty() ? 0 : Integer.parseInt(version);
                JSONObject newest = null;
                for (JSONObject row : store.table("app_versions")) {
                    int code = row.optInt("version_code");
                    if (code > current && (newest == null || code > newest.optInt("version_code"))) {
                        newest = row;
                    }
                }
                JSONObject data = new JSONObject();
                if (newest != null) {
                    data.put("update_info", newest);
                }
                return data;
            }
        });
    }

    @Override
    public void seed(Store store) {
    }
}
