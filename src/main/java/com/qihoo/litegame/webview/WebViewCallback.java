/*
 * Marker type with no methods that WebViewWrapper hands on to its bridge.
 */
package com.qihoo.litegame.webview;

public interface WebViewCallback {
}
