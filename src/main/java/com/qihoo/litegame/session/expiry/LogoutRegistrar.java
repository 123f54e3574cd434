/*
 * Installs the expiry interceptor provider and its logout handler on the shared HTTP client.
 */
package com.qihoo.litegame.session.expiry;

import com.qihoo.litegame.helper.HttpClientProvider;

public class LogoutRegistrar {

    public static void register() {
        HttpClientProvider.getHttpClient().setProvider(new ExpirationInterceptor());
        HttpClientProvider.getHttpClient().setHandler(new LogoutHandler());
    }
}
