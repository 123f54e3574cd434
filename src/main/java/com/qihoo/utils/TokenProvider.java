package com.qihoo.utils;

import java.util.UUID;

/** Fresh tokens (request tags, correlation ids); getContext() as in AppContextHolder. */
public class TokenProvider extends AppContextHolder {
    public static String newToken() {
        return UUID.randomUUID().toString();
    }

    public static String getToken() {
        return newToken();
    }
}
