/*
 * Reports a proxy when the http.proxyHost system property is non-empty.
 */
package com.qihoo.utils.net;

import android.text.TextUtils;

public class ProxyChecker {
    public static boolean isProxyUsed() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
