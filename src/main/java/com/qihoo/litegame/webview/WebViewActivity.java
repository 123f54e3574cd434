/*
 * Shows a web page in a WebViewFragment below a TopBar, taking the title, URL and page id from the
 * launching Intent. onCreate and onNewIntent parse the intent, then build the top bar and the
 * content; with no network a retry view is shown instead of a fragment. The setters for URL, JS
 * bridge, script and download listener keep their values in fields and forward them when a
 * fragment exists, so reinitIfNeeded can replay them once a retry creates the fragment. Callbacks
 * from the web view drive the title, the progress bar and the error view, and errorOccurred stops
 * page titles from replacing an error state.
 */
package com.qihoo.litegame.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.bramebex.litegame.R;
import com.qihoo.litegame.share.BaseShareActivity;
import com.qihoo.litegame.widget.TopBar;
import com.qihoo.utils.ActivityTracker;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.NumberFormatUtils;
import com.qihoo.utils.ToastUtils;
import com.qihoo.utils.net.NetworkHelper;

/**
 * WebView container, wraps the WebViewFragment and the share UI
 */
public class WebViewActivity extends BaseShareActivity implements View.OnClickListener, WebChromeCallback, WebViewClientCallback {
    protected TopBar topBar;
    private WebViewFragment webViewFragment;
    private String url;
    private String title;
    /**
     * The notitle query value of the URL. The top bar is hidden only when it equals "true".
     */
    private String noTitleFlag;
    /**
     * Inflated from a ViewStub on the first error. A stub inflates only once, so later errors
     * reuse this view.
     */
    private View retryView;
    //for setters
    private WebViewCallback jsBridge;
    /**
     * The last script passed to executeJs, kept so reinitIfNeeded can replay it.
     */
    private String jsCode;
    private DownloadListener downloadListener;
    private String pageId;

    private boolean intentParsed;
    /**
     * Set when a listed load error shows the retry view, and cleared by that view's reload
     * handler. While it is set, received titles are ignored.
     */
    private boolean errorOccurred = false;
    private WebViewBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScrollBackEnable(false);//disable scroll back
        // A window feature has to be requested before setContentView, so this runs ahead of the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Must run before setupViews, because initTopBar reads title and noTitleFlag and
        // loadContent reads url.
        parseIntent();
        setContentView(R.layout.webview_aty);
        setupViews();
        intentParsed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            parseIntent();
            // setupViews builds a new fragment, which replaces the current one in the container.
            setupViews();
        }
    }

    /**
     * parse Activity params, get URL
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            pageId = intent.getStringExtra("page_id");
            intentParsed = true;

            // notitle is read only from a non-empty URL. A parse error or an empty URL leaves the
            // previous flag in place.
            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    noTitleFlag = uri.getQueryParameter("notitle");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected String getPageField() {
        if (!TextUtils.isEmpty(pageId)) {
            return pageId;
        }
        return super.getPageField();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != webViewFragment) {
            // getWebViewWrapper returns null until the fragment has initialized its views, so the
            // JS resume call is skipped in that window.
            WebViewWrapper webViewWrapper = webViewFragment.getWebViewWrapper();
            //notify js resume
            if (null != webViewWrapper) webViewWrapper.loadUrlAsync("onClientResumeHandler()");
        }
        onPageResume();
    }

    @Override
    protected void onDestroy() {
        if (webViewFragment != null) {
            // Detaches this activity as the fragment's chrome callback before the activity is
            // destroyed.
            webViewFragment.setChromeCallback(null);
        }
        ActivityTracker.unregister(this);
        super.onDestroy();
    }

    /**
     * Blank URLs are ignored. setLoadUrl only records the URL in the fragment, which loads it
     * during its first view initialization, so calling this after that point does not navigate the
     * page.
     */
    public void setUrl(String url) {
        if (NumberFormatUtils.isBlank(url))
            return;
        this.url = url;

        // With no fragment yet, the stored url is applied later by loadContent or reinitIfNeeded.
        if (null == webViewFragment) {
            //nothing;
        } else if (!TextUtils.isEmpty(url)) {
            //fragment already init
            webViewFragment.setLoadUrl(url);
        }
    }

    public void setJsBridge(WebViewCallback callback) {
        this.jsBridge = callback;
        if (webViewFragment != null) {
            webViewFragment.setJsBridge(callback);
        }
    }

    private void setupViews() {
        initTopBar();
        loadContent();
    }

    /**
     * do when page resume
     */
    private void onPageResume() {

    }

    /**
     * Offline, webViewFragment stays null, and reinitIfNeeded tests exactly that on retry.
     */
    private void loadContent() {
        //check network..
        if (NetworkHelper.isConnected(true)) {
            initFragment();
            if (!TextUtils.isEmpty(url)) {
                // The fragment transaction commits asynchronously, so the URL reaches the fragment
                // before its views exist and is loaded when it initializes.
                setUrl(url);
            }
        } else {
            showErrorView();
        }
    }

    /**
     * Forces the top bar visible even if notitle hid it, so the back button stays reachable.
     */
    private void showErrorView() {
        if (topBar != null) {
            topBar.findViewById(R.id.topbar).setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        }
        // Inflating replaces the stub in the view hierarchy, so a second findViewById would return
        // null; retryView caches the inflated view instead.
        if (retryView == null) {
            ViewStub viewStub = (ViewStub) findViewById(org.cocos2dx.lib.R.id.common_retry_layout);
            if (viewStub != null) {
                retryView = viewStub.inflate();
            }
        }
        retryView.setVisibility(View.VISIBLE);
        // The click goes to onClick and then retryLoad. onReceivedError later replaces this
        // listener with its own reload handler.
        retryView.findViewById(org.cocos2dx.lib.R.id.common_refresh_retry).setOnClickListener(this);
    }

    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.topbar);
        // Back walks the web history first. It closes the activity when there is no fragment, no
        // wrapper or no history left.
        topBar.setLeftIcon(org.cocos2dx.lib.R.drawable.common_toobar_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewFragment == null) {
                    WebViewActivity.this.finish();
                } else {
                    WebViewWrapper webViewWrapper = webViewFragment.getWebViewWrapper();
                    if (null == webViewWrapper) {
                        WebViewActivity.this.finish();
                    } else if (webViewWrapper.canGoBack()) {
                        webViewWrapper.goBack();
                    } else {
                        WebViewActivity.this.finish();
                    }
                }
            }
        });
        // The Intent title is shown until onReceivedTitle supplies the page's own title.
        setTitleText(title);
        //是否显示Topbar
        if ("true".equals(noTitleFlag)) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    private void initFragment() {
        createFragment();
    }

    /**
     * Scroll bars are off, and transparency comes from isTransparent(). The bridge and callbacks
     * are handed over before the fragment's views exist, because the fragment reads them when it
     * creates its WebView.
     */
    private void createFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable_scroll_bar", false);
        bundle.putBoolean("is_transparent", isTransparent());
        webViewFragment = WebViewFragment.newInstance(bundle);
        webViewFragment.setChromeClient(createBridge());
        webViewFragment.setChromeCallback(this);
        webViewFragment.setClientCallback(this);

        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, for example when called from onNewIntent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_webview, webViewFragment).commitAllowingStateLoss();
    }

    /**
     * The script is kept for replay by reinitIfNeeded. The fragment drops it if its WebView
     * wrapper has not been created yet.
     */
    protected void executeJs(String code) {
        this.jsCode = code;
        if (webViewFragment != null) {
            webViewFragment.executeJs(code);
        }
    }

    /**
     * Subclasses override this to request a transparent web view through the is_transparent
     * argument.
     */
    protected boolean isTransparent() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == org.cocos2dx.lib.R.id.common_refresh_retry) {
            retryLoad();
        }
    }

    /**
     * Offline, this shows a toast and keeps the retry view. Online, it hides the view, restores
     * the Intent title and builds a fragment only if none exists.
     */
    private void retryLoad() {
        if (!NetworkHelper.isConnected(true)) {
            ToastUtils.show(AppContextHolder.getContext(), org.cocos2dx.lib.R.string.Net_Error);
        } else {
            if (retryView != null && retryView.getVisibility() == View.VISIBLE) {
                retryView.setVisibility(View.GONE);
            }
            setTitleText(title);
            reinitIfNeeded();

        }
    }

    /**
     * Acts only when the first loadContent found no network. It replays every stored setter value,
     * including nulls, into the new fragment. If a fragment already exists, a retry just hides the
     * error view.
     */
    private void reinitIfNeeded() {
        if (webViewFragment == null) {
            initFragment();
            setUrl(url);
            setJsBridge(jsBridge);
            executeJs(jsCode);
            setDownloadListener(downloadListener);
        }
    }

    private void setTitleText(String text) {
        if (topBar != null) {
            topBar.setTitle(text);
        }
    }


    /**
     * Each call creates a new bridge and keeps the latest one in bridge. createFragment calls it
     * once per fragment, and subclasses may override it to supply their own.
     */
    protected WebViewBridge createBridge() {
        bridge = new WebViewBridge(this, null);
        return bridge;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results for requests started from the web page go to the fragment
        if(requestCode == 100){
            // If the fragment is gone, a request-100 result is dropped rather than passed to
            // super.
            if(webViewFragment != null){
                webViewFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null listener is stored, which clears the replay value, but it is not forwarded.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        if (webViewFragment != null && downloadListener != null) {
            webViewFragment.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // While an error is showing, titles are ignored and the retry view stays up. Otherwise a
        // title also hides a visible retry view, treating the title as a sign of recovery.
        if (!errorOccurred) {
            setTitleText(title);
        }
        if (!errorOccurred && retryView != null && retryView.getVisibility() == View.VISIBLE) {
            retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(topBar != null){
            topBar.setProgressValue(newProgress);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {//special url use default action

        return false;
    }

    @Override
    public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
        // Errors without a failing URL are ignored.
        if (TextUtils.isEmpty(failingUrl)) {
            return;
        }
        // Only these codes show the retry view and set errorOccurred. Any other code leaves the
        // page as it is.
        if (errorCode == -1
                || errorCode == -2
                || errorCode == -5
                || errorCode == -6
                || errorCode == -7
                || errorCode == -8
                || errorCode == -10
                || errorCode == -12) {
            showErrorView();
            errorOccurred = true;

            if (retryView != null) {
                // bind click to retry for main page load error
                retryView.findViewById(org.cocos2dx.lib.R.id.common_refresh_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetworkHelper.isConnected(true)) {
                            ToastUtils.show(AppContextHolder.getContext(), org.cocos2dx.lib.R.string.Net_Error);
                        } else {
                            if (webView != null) {
                                errorOccurred = false;
                                webView.reload();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
