/*
 * Creates, configures and owns the WebView placed in its container layout. Callers set the URL,
 * bridge, callbacks and download listener before the views exist. initViewsOnce then creates the
 * wrapper, loads the URL and binds everything once the content view exists and the fragment is
 * visible, reached from onResume or setUserVisibleHint. After that point, setClientCallback is the
 * only setter that still reaches the wrapper. onDestroy flushes cookies, destroys the wrapper and
 * resets initialized.
 */
package com.qihoo.litegame.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bramebex.litegame.R;
import com.qihoo.litegame.base.BaseFragment;

/**
 * webview容器，完成网页载入等工作
 */
public class WebViewFragment extends BaseFragment {

    private WebViewWrapper webViewWrapper;
    private View contentView;

    /**
     * Set by setLoadUrl or by the web_url argument. A non-empty web_url overrides an earlier
     * setLoadUrl, because onCreateView runs afterwards.
     */
    private String loadUrl;
    /**
     * Set after the first load attempt and never reset, so the URL is loaded once per fragment.
     */
    private boolean urlLoaded = false;
    private WebViewCallback jsBridge;
    private WebChromeCallback chromeCallback;
    /**
     * When set, the wrapper is built with it and then handed back to it through setWebView.
     */
    private WebViewBridge wrapperFactory;
    private boolean scrollBarEnabled = false;
    private boolean transparent = false;
    private DownloadListener downloadListener;
    private WebViewClientCallback clientCallback;

    private boolean initialized = false;

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    /**
     * The script is dropped if the wrapper has not been created yet.
     */
    public void executeJs(String js) {
        if (webViewWrapper != null) {
            webViewWrapper.loadUrlAsync(js);
        }
    }

    public WebViewWrapper getWebViewWrapper() {
        return webViewWrapper;
    }

    public void setJsBridge(WebViewCallback jsBridge) {
        this.jsBridge = jsBridge;
    }

    public void setChromeCallback(WebChromeCallback chromeCallback) {
        this.chromeCallback = chromeCallback;
    }

    public static WebViewFragment newInstance(Bundle args) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout and reads arguments. The WebView is added to the container
        // later, in initViewsOnce.
        contentView = inflater.inflate(R.layout.webview_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            scrollBarEnabled = bundle.getBoolean("enable_scroll_bar");
            transparent = bundle.getBoolean("is_transparent");
            String url = bundle.getString("web_url");
            if (!TextUtils.isEmpty(url))
                loadUrl = url;
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getUserVisibleHint is true by default outside a pager, so an ordinary fragment
        // initializes on its first resume.
        if (getUserVisibleHint() && !initialized) {
            initViewsOnce();
        }

        // Pause and resume are forwarded so the page's timers and media follow the fragment
        // lifecycle.
        if (null != webViewWrapper) webViewWrapper.onResume();
    }

    @Override
    public void onPause() {
        if (null != webViewWrapper) webViewWrapper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cookies are flushed before the WebView is destroyed, so cookies the page set are written
        // out.
        flushCookies();
        //release webview
        if (null != webViewWrapper) {
            webViewWrapper.destroy();
            webViewWrapper = null;
            initialized = false;
        }
        super.onDestroy();
    }

    public void flushCookies() {
        try {
            // CookieManager.flush exists from API 21 onward. Older releases sync through
            // CookieSyncManager instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(getActivity()).sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can make the fragment visible before onCreateView. initViewsOnce then does
        // nothing because contentView is null, and onResume tries again.
        if (isVisibleToUser && !initialized) {
            initViewsOnce();
        }

    }

    private void initViewsOnce() {
        if (!initialized) {
            if (contentView != null) {
                // Set before createWebView, so a WebView failure that finishes the activity is not
                // retried. Every later step needs the wrapper, so creation comes first.
                initialized = true;

                createWebView();
                loadInitialUrl();
                bindJsBridge();
                bindChromeCallback();
                bindDownloadListener();
                onInitDone();
            }

        }
    }

    private void onInitDone() {
        //do none
    }

    // a missing WebView package closes the page instead of crashing
    private void createWebView() {
        FrameLayout container = (FrameLayout) contentView.findViewById(R.id.webviewcontainer);
        try {
            if (wrapperFactory != null) {
                // The factory receives the wrapper it helped build, so it can act on that WebView.
                webViewWrapper = new WebViewWrapper(getActivity(), null, wrapperFactory);
                wrapperFactory.setWebView(webViewWrapper);
            } else {
                webViewWrapper = new WebViewWrapper(getActivity());
            }
            if (clientCallback != null) {
                webViewWrapper.setWebviewClientCallback(clientCallback);
            }
            // Both scroll bars follow the enable_scroll_bar argument.
            webViewWrapper.setVerticalScrollBarEnabled(scrollBarEnabled);
            webViewWrapper.setHorizontalScrollBarEnabled(scrollBarEnabled);
        } catch (RuntimeException e) {
            String stackTrace = Log.getStackTraceString(e);
            // Matched by text in the full stack trace, causes included. Any other RuntimeException
            // is rethrown.
            if (stackTrace.contains("Cannot load WebView") || stackTrace.contains("PackageManager$NameNotFoundException")) {
                Toast.makeText(getActivity(), "WebView package does not exist, " + e.getMessage(), Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            } else {
                throw e;
            }
        }
        container.addView(webViewWrapper);
    }

    /**
     * Exceptions from loadUrl are swallowed, and urlLoaded is still set, so the load is not
     * attempted again.
     */
    private void loadInitialUrl() {
        if (!urlLoaded) {
            if (null != webViewWrapper) {
                try {
                    webViewWrapper.loadUrl(loadUrl);
                } catch (Exception e) {
                    //ignore
                }
                urlLoaded = true;
            }
        }
    }


    private void bindJsBridge() {
        if (null != webViewWrapper) {
            if (jsBridge != null) {
                webViewWrapper.setWebViewCallback(jsBridge);
            }
        }
    }

    private void bindChromeCallback() {
        if (webViewWrapper != null && chromeCallback != null) {
            webViewWrapper.setWebChromeClientCallback(chromeCallback);
        }
    }

    private void bindDownloadListener() {
        if (webViewWrapper != null && downloadListener != null) {
            webViewWrapper.setDownloadListener(downloadListener);
        }
    }

    /**
     * Read only in createWebView, so it has to be set before the views initialize.
     */
    public void setChromeClient(WebViewBridge webViewBridgeFactory) {
        this.wrapperFactory = webViewBridgeFactory;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go only to the wrapper's chromeClient. They are dropped when there is no wrapper
        // or no chrome client.
        if(webViewWrapper != null && webViewWrapper.chromeClient != null){
            webViewWrapper.chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The only setter that also updates an existing wrapper. Null is stored but not applied.
     */
    public void setClientCallback(WebViewClientCallback clientCallback) {
        this.clientCallback = clientCallback;
        if (webViewWrapper != null && clientCallback != null) {
            webViewWrapper.setWebviewClientCallback(clientCallback);
        }
    }
}
