/*
 * Groups the MVP interfaces for GIF search. The view shows results or a manual-search button, the
 * requester runs a search, and the result callback lets the requester report back to the
 * presenter.
 */
package com.qihoo.chat.gifsearch;

import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.util.List;

/**
 * 查找&显示gif 的Mvp接口
 */
public class GifSearchContracts {

    public static interface GifSearchViewContract {

        public void showResults(List<GifSearchBean> list);

        public void hide();

        public void showGifButton();

        public void hideGifButton();
    }

    /**
     * With ignoreNetwork true the search runs on any network; with false an implementation may
     * apply the Wi-Fi-only setting, as GifSearchRequestHandler does.
     */
    public static interface GifSearchRequester {

        public void search(String keyword, boolean ignoreNetwork);
    }

    public static interface GifSearchResultCallback {

        public void showResults(List<GifSearchBean> list);

        public void hide();

        public void showGifButton();

        public void hideGifButton();

    }
}
