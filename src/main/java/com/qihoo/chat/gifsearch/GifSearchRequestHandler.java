/*
 * Debounces GIF searches and drops stale results. Each search records its keyword as the latest. A
 * non-empty keyword that the network rules allow is posted to a main-looper handler after 200 ms,
 * replacing any pending post, so only the last keystroke of a quick burst reaches performSearch.
 * An empty keyword cancels the pending search and hides the view. A result counts only if it
 * belongs to the latest keyword; it then shows the list, or hides the view when the list is empty.
 */
package com.qihoo.chat.gifsearch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.litegame.im.ImPreferences;
import com.qihoo.litegame.soogif.SearchCallback;
import com.qihoo.litegame.soogif.SoogifClient;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.utils.net.NetworkHelper;

import java.util.List;

/**
 * 搜索的请求和回调的处理
 */
public class GifSearchRequestHandler implements Handler.Callback, GifSearchContracts.GifSearchRequester {

    /**
     * Bound to the main looper, so queued searches and every result path started from them begin
     * on the UI thread, whatever thread called search.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private GifSearchContracts.GifSearchResultCallback resultCallback;

    /**
     * The keyword of the most recent search call; results for any other keyword are dropped.
     */
    private volatile String latestKeyword;

    /**
     * Delay in milliseconds; each new search within this window restarts the wait.
     */
    private static final int SEARCH_DELAY = 200;

    private static final int MSG_SEARCH_GIF = 1000;


    public GifSearchRequestHandler(GifSearchContracts.GifSearchResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEARCH_GIF: {
                String keyword = (String)msg.obj;
                performSearch(keyword);
                break;
            }
        }
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    @Override
    public void search(String keyword, boolean ignoreNetwork) {
        // Set before any check, so an empty or network-blocked keyword also invalidates results
        // that are still in flight.
        latestKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            // The search runs when forced, on Wi-Fi, or when the Wi-Fi-only preference (default
            // true) is off. For example, on mobile data with default settings the manual-search
            // button is shown instead.
            if (ignoreNetwork || NetworkHelper.isWifi(false) || !ImPreferences.getBoolean("KEY_ONLY_WIFL_RECOMMEND_GIF", true)) {
                Message msg = new Message();
                msg.what = MSG_SEARCH_GIF;
                msg.obj = keyword;
                // Removing the queued message first is what makes this a debounce: typing "a" and
                // then "ab" within 200 ms searches only "ab".
                handler.removeMessages(MSG_SEARCH_GIF);
                handler.sendMessageDelayed(msg, SEARCH_DELAY);
            } else {
                resultCallback.showGifButton();
            }
        } else {
            handler.removeMessages(MSG_SEARCH_GIF);
            resultCallback.hide();
        }
    }

    private void performSearch(final String keyword) {
        // keyword is the value carried by the message that fired. It is compared with
        // latestKeyword when the result arrives.
        SoogifClient.getInstance().searchImages(this, String.valueOf(keyword), "S_500K", 1, 20, new SearchCallback() {

            @Override
            public void onResult(String resultKeyword, List<GifSearchBean> list) {
                // A result for a keyword that is no longer the latest one is ignored.
                if (!TextUtils.equals(keyword, latestKeyword)) {
                    return;
                }
                // The view is also hidden when the client reports a keyword different from the one
                // that was requested.
                if (list == null || list.isEmpty() || !TextUtils.equals(keyword, resultKeyword)) {
                    resultCallback.hide();
                    return;
                }
                resultCallback.hideGifButton();
                resultCallback.showResults(list);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                resultCallback.hide();
            }
        });

    }
}
