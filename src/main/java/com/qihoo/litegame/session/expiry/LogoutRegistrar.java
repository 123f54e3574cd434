package com.qihoo.litegame.session.expiry;

import com.qihoo.litegame.helper.HttpClientProvider;

public class LogoutRegistrar {

    /**
     * Wires the expiry interceptor and its logout listener into the shared HTTP client.
     */
    public static void register() {
        HttpClientProvider.getHttpClient().registerProvider(new ExpirationInterceptor());
        HttpClientProvider.getHttpClient().registerMessageListener(new LogoutHandler());
    }
}
