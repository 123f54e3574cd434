package com.qihoo.litegame.webview.SafeWebView;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with the system's injected script interfaces removed and file-URL access off, plus the
 * client bases that WebViewWrapper extends.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes the script interfaces some system WebViews inject, which pages could call. */
    protected void restoreWebSettings() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    protected void applySafeSettings() {
        WebSettings settings = getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        restoreWebSettings();
    }

    protected String prepareUrl(String url) {
        return url == null ? null : url.trim();
    }

    public static class SafeWebViewClient extends WebViewClient {
    }

    public static class SafeWebChromeClient extends WebChromeClient {
        /** The file chooser of old WebViews (below Android 5), which called it without override. */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        }
    }
}
