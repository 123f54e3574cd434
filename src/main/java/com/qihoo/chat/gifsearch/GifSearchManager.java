/*
 * Process-wide singleton that wires a GifSearchView to the chat keyboard's text changes and keeps
 * a cache of popular GIFs. bindSearchView gives the view its click listener and sets a keyboard
 * text listener, so each edit starts a search when inChat is true. prefetchGifs requests hot
 * images while the cache is empty and stores the result in a static list that getCachedGifs
 * returns.
 */
package com.qihoo.chat.gifsearch;

import com.qihoo.chat.gifsearch.view.GifSearchView;
import com.qihoo.chat.keyboard.PlayKeyBoard;
import com.qihoo.litegame.soogif.SearchCallback;
import com.qihoo.litegame.soogif.SoogifClient;
import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.util.List;

public class GifSearchManager {


    public interface GifClickListener {

        /**
         * gif 点击的回调
         */
        public void onGifClick(GifSearchBean bean);
    }

    /**
     * The cache is static, so it lives as long as the class. It is null until a prefetch result
     * arrives.
     */
    private static List<GifSearchBean> cachedGifs;

    /**
     * 单例
     */
    public static GifSearchManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 绑定 键盘的输入监听 用来更新 gif 搜索视图
     */
    public void bindSearchView(final GifSearchView searchView, final boolean inChat, final PlayKeyBoard playKeyBoard, GifClickListener listener) {
        // A null view or keyboard makes the call a no-op, and the listener argument is then not
        // applied either.
        if (searchView == null || playKeyBoard == null) {
            return;
        }
        searchView.setGifClickListener(listener);
        playKeyBoard.setTextChangeListener(new PlayKeyBoard.TextChangeListener() {

            @Override
            public void onTextChanged(CharSequence s) {
                // When inChat is false the text listener is still installed, but it ignores every
                // edit.
                if (inChat) {
                    searchView.searchGifs(String.valueOf(s));
                }
            }
        });
    }

    public List<GifSearchBean> getCachedGifs() {
        return cachedGifs;
    }

    /**
     * 拉取 热门gif 数据
     */
    public void prefetchGifs() {
        // The request is skipped while a non-empty list is cached, so a null or empty earlier
        // result lets a later call fetch again.
        if (cachedGifs == null || cachedGifs.isEmpty()) {
            SoogifClient.getInstance().listHotImages(this, "S_500K", 1, 100, new SearchCallback() {

                @Override
                public void onResult(String keyword, List<GifSearchBean> list) {
                    // The result replaces the cache even when it is null or empty, which leaves
                    // the next prefetch free to retry.
                    cachedGifs = list;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 单例
     */
    private static class SingletonHolder {

        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and class
         * initialization makes that creation thread-safe.
         */
        private static final GifSearchManager instance = new GifSearchManager();
    }

    private GifSearchManager() {

    }
}
