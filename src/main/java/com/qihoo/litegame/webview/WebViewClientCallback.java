/*
 * Receives WebViewWrapper's load errors and decides whether http(s) navigations are intercepted.
 */
package com.qihoo.litegame.webview;

import android.webkit.WebView;

public interface WebViewClientCallback {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
