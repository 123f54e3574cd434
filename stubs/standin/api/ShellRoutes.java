/*
 * Stand-in for the update server's check (app/isupdate on the account host, see ApiStandIn): it
 * offers the newest "app_versions" row above the caller's version (the "version_code" parameter
 * the app adds to every call) as update_info; with none the data has no update_info. The offered
 * apk_url (app/apk) serves that version's APK bytes, a small zip made from the row; the answer gives
 * their size and md5, unless the row sets its own md5.
 */
package standin.api;

import org.json.JSONObject;

public class ShellRoutes implements ApiStandIn.Routes {

    private static final String HOST = "http://account-test.example";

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
                    byte[] apk = apk(newest);
                    data.put("update_info", new JSONObject(newest.toString()).put("size", apk.length)
                            .put("apk_url", HOST + "/app/apk?version_code=" + newest.optInt("version_code"))
                            .put("md5", newest.optString("md5", GameRoutes.md5(apk))));
                }
                return data;
            }
        });
        api.register("/app/apk", new ApiStandIn.Route() {
            @Override
            public Object handle(ApiStandIn.Request request, Store store) throws Exception {
                JSONObject row = store.find("app_versions", "version_code", request.param("version_code"));
                if (row == null) throw new ApiStandIn.ApiError(2001, "版本不存在");
                return new ApiStandIn.Raw("application/vnd.android.package-archive", apk(row));
            }
        });
    }

    static byte[] apk(JSONObject row) throws Exception {
        String version = row.optInt("version_code") + " " + row.optString("version_name");
        return GameRoutes.zip(new JSONObject().put("files", new JSONObject().put("version", version)), true);
    }

    @Override
    public void seed(Store store) {
    }
}
