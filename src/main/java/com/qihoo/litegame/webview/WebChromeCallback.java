/*
 * Listener for page title and loading-progress updates forwarded by WebViewWrapper's chrome
 * client.
 */
package com.qihoo.litegame.webview;

import android.webkit.WebView;

public interface WebChromeCallback {
    void onReceivedTitle(WebView view, String title);

    void onProgressChanged(WebView view, int newProgress);
}
