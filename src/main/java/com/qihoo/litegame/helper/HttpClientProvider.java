/*
 * Supplies the HTTP client for network calls; whatever type is passed, the OkHttpManager singleton
 * comes back, so the argument has no effect.
 */
package com.qihoo.litegame.helper;

import com.qihoo.net.api.HttpManager;
import com.misarex.OkHttpManager;

public class HttpClientProvider {

    public static HttpManager getHttpClient() {
        return  getHttpClient("okhttp3");
    }

    public static HttpManager getHttpClient(String type) {
        HttpManager clien;
        if ("okhttp3".equals(type)) {
            clien = OkHttpManager.getInstance() ;
        } else {
            clien = OkHttpManager.getInstance() ;
        }

        return clien;
    }

}
