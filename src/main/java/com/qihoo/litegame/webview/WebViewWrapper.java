/*
 * Configures a WebView for the app's pages. initSettings sets JavaScript, zoom, storage and the
 * user agent, installs the client and chrome client below, and registers a WebViewBridge as the
 * JavaScript object AndroidWebview. Page events go out through the optional client, chrome and
 * WebView callbacks, and each history entry updates the bridge's pageUrl. onKeyDown resolves the
 * back key from the bridge's flags, the WebView history and a stay dialog built on attach. File
 * picks start on the host Activity, which must pass results back through
 * chromeClient.onActivityResult.
 */
package com.qihoo.litegame.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norretro.widget.BottomDialog;
import com.qihoo.litegame.webview.SafeWebView.SafeWebView;
import com.qihoo.utils.Logger;
import com.qihoo.utils.thread.ThreadUtils;

public class WebViewWrapper extends SafeWebView {

    /**
     * Public so the host Activity can forward onActivityResult to it.
     */
    public InnerWebChromeClient chromeClient;
    private WebViewCallback callback;
    private WebViewClientCallback clientCallback;
    private WebChromeCallback chromeCallback;
    public WebViewBridge bridge;
    private String userAgent;

    /**
     * Set through setClearHistoryFlag and used up by the next doUpdateVisitedHistory, which clears
     * the history once and resets the flag.
     */
    private boolean clearHistoryFlag;

    /**
     * Stay prompt for the back key; it stays null until the view is first attached.
     */
    private BottomDialog dialog;

    private BottomDialog.ButtonClickListener dialogListener;

    /**
     * Message for the stay prompt; while it is empty, onKeyDown never shows the dialog.
     */
    private String currentStayContent;

    public WebViewWrapper(Context context) {
        this(context, null);
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * Because bridge is set before initSettings runs, initSettings registers this bridge instead
     * of creating its own.
     */
    public WebViewWrapper(Context context, AttributeSet attrs, WebViewBridge bridge) {
        super(context, attrs);
        this.bridge = bridge;
        initSettings();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new dialog is built on each attach, using the listener held at that moment, so
        // setDialogListener must be called before attaching to take effect.
        dialog = new BottomDialog.Builder(getContext())
                .setDismissOnClick(false)
                .setClickListener(dialogListener)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setNegativeText("离开")
                .setPositiveText("留下")
                .create();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Also hands the callback to the bridge, because initSettings ran in the constructor and gave
     * the bridge the value held then, which is still null.
     */
    public void setWebViewCallback(WebViewCallback fragment) {
        this.callback = fragment;
        if (bridge != null) {
            bridge.setCallback(callback);
        }
    }

    public void setWebChromeClientCallback(WebChromeCallback callback) {
        this.chromeCallback = callback;
    }

    public void setWebviewClientCallback(WebViewClientCallback callback) {
        this.clientCallback = callback;
    }

    public void setDialogListener(BottomDialog.ButtonClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setCurrentStayContent(String currentStayContent) {
        this.currentStayContent = currentStayContent;
    }

    public String getCurrentStayContent() {
        return currentStayContent;
    }

    public void setClearHistoryFlag(boolean clearHistoryFlag) {
        this.clearHistoryFlag = clearHistoryFlag;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initSettings() {
        // WebView debugging follows Logger.isDebug(); the API needs level 19.
        if (Build.VERSION.SDK_INT >= 19) {
            setWebContentsDebuggingEnabled(Logger.isDebug());
        }
        WebSettings settings = getSettings();

        // If setJavaScriptEnabled throws NullPointerException, restoreWebSettings runs and the
        // call is retried once; a second failure propagates out of the constructor.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            restoreWebSettings();
            settings.setJavaScriptEnabled(true);
        }
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);

        // getDatabasePath(" ").getParent() yields the directory that holds the app's databases,
        // which is reused as the geolocation database path.
        settings.setGeolocationDatabasePath(getContext().getApplicationContext().getDatabasePath(" ").getParent());
        settings.setDomStorageEnabled(true);
        // Kept in a field so that getUserAgent returns exactly what was set here.
        userAgent = buildUserAgent(settings);
        settings.setUserAgentString(userAgent);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        setWebViewClient(new WebViewWrapperClient());
        chromeClient = new InnerWebChromeClient();
        setWebChromeClient(chromeClient);

        // A bridge supplied through the three-argument constructor is kept.
        if (bridge == null) {
            bridge = new WebViewBridge(getContext(), this);
        }

        bridge.setCallback(callback);
        // Pages reach the bridge's @JavascriptInterface methods as window.AndroidWebview.
        addJavascriptInterface(bridge, "AndroidWebview");

        setHorizontalScrollbarOverlay(true);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);


        // Called last, once every setting, client and interface above is in place.
        applySafeSettings();
    }

    private String buildUserAgent(WebSettings settings) {
        // Appends the marker to the default agent: "Mozilla/5.0 (...)" becomes "Mozilla/5.0
        // (...);litegame".
        return settings.getUserAgentString() + ";litegame";
    }

    public class WebViewWrapperClient extends SafeWebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (clientCallback != null) {
                clientCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Keeps the bridge's pageUrl on the current history entry; isOwnPage relies on it to
            // gate client info.
            bridge.pageUrl = url;
            // Runs after the new entry is recorded, so the newly loaded page becomes the starting
            // point for back navigation.
            if (clearHistoryFlag) {
                clearHistory(view);
                clearHistoryFlag = false;
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //非http(s)链接交给系统处理
            boolean ret = false;
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
                ret = true;
            } else {
                if (clientCallback != null) {
                    ret = clientCallback.shouldOverrideUrlLoading(view, url);
                }
            }
            return ret;
        }
    }

    public class InnerWebChromeClient extends SafeWebChromeClient {

        /**
         * Result target for onShowFileChooser (several URIs); the field below serves the older
         * single-URI openFileChooser overloads.
         */
        private ValueCallback<Uri[]> filePathsCallback;
        public ValueCallback<Uri> filePathCallback;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (chromeCallback != null) {
                chromeCallback.onReceivedTitle(view, title);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            requestFile(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            requestFile(uploadFile);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells WebView the callback will be answered, which onActivityResult
            // does.
            requestFiles(filePathCallback);
            return true;
        }

        private void requestFile(ValueCallback<Uri> uploadFile) {
            filePathCallback = uploadFile;
            launchFileChooser();
        }

        private void requestFiles(ValueCallback<Uri[]> filePathCallback) {
            filePathsCallback = filePathCallback;
            launchFileChooser();
        }

        /**
         * Request code 100 must match onActivityResult. With a non-Activity context, nothing is
         * launched and the stored callback is left unanswered.
         */
        private void launchFileChooser() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择图片"), 100);
            }
        }

        /**
         * Each callback is answered once and then cleared, so a later chooser request starts with
         * a fresh callback.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == 100) {
                if (filePathCallback != null) {
                    Uri result = null;
                    // A cancelled pick, or a result with no intent, gives the page null.
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (filePathsCallback != null) {
                        Uri[] results = null;
                        if (resultCode == Activity.RESULT_OK) {
                            if (intent != null) {
                                String dataString = intent.getDataString();
                                ClipData clipData = intent.getClipData();
                                // Example: picking two files gives a ClipData of 2 and a 2-element
                                // array. A non-null data string then replaces it with a 1-element
                                // array of that URI. A cancel leaves results null.
                                if (clipData != null) {
                                    results = new Uri[clipData.getItemCount()];
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        results[i] = item.getUri();
                                    }
                                }
                                if (dataString != null)
                                    results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                        filePathsCallback.onReceiveValue(results);
                        filePathsCallback = null;
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (chromeCallback != null) {
                chromeCallback.onProgressChanged(view, newProgress);
            }
        }
    }

    /**
     * Returns true to consume the key and false to pass it on, so non-back keys and ACTION_UP pass
     * on. While bridge.clearHistoryFlag is set, back is consumed with no action. Otherwise, when
     * bridge.canGoBack is set or the WebView has no history, the stay dialog is shown if a message
     * exists and the dialog isn't already showing; if not, the key passes on. With WebView history
     * and bridge.canGoBack clear, the WebView goes back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean exit = true;
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!bridge.clearHistoryFlag) {
                if (bridge.canGoBack) {
                    if (!TextUtils.isEmpty(currentStayContent) && dialog != null) {
                        dialog.setMessage(currentStayContent);
                        if (!dialog.isShowing()) {
                            // If show throws, the key passes on as if no dialog were set.
                            try {
                                dialog.show();
                                return true;
                            } catch (Exception e) {

                            }
                        }
                    }
                    exit = false;
                } else if (canGoBack()) {
                    goBack();
                } else {
                    if (!TextUtils.isEmpty(currentStayContent) && dialog != null) {
                        dialog.setMessage(currentStayContent);
                        if (!dialog.isShowing()) {
                            try {
                                dialog.show();
                                return true;
                            } catch (Exception e) {

                            }
                        }
                    }
                    exit = false;
                }
            }
        } else {
            exit = false;
        }
        return exit;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 异步加载URL，避免异常
     */
    public void loadUrlAsync(final String url) {
        // Empty URLs are ignored. The load is posted to the UI thread, and any exception from
        // prepareUrl or loadUrl is dropped.
        if (!TextUtils.isEmpty(url)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadUrl(prepareUrl(url));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * A null view is ignored; exceptions are logged under the tag "LogUtils" instead of thrown.
     */
    public static void clearHistory(WebView webView) {
        if (webView != null) {
            try {
                webView.clearHistory();
            } catch (Exception e) {
                Logger.log("LogUtils", e.getMessage());
            }
        }
    }
}
