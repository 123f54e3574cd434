/*
 * Presenter between GifSearchView and GifSearchRequestHandler. Search calls go to a handler it
 * creates with itself as the result callback, and each callback from that handler passes straight
 * to the view. It keeps no state beyond these two references.
 */
package com.qihoo.chat.gifsearch;

import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.util.List;

/**
 * gif搜索 的 MVP Presenter
 */
public class GifSearchPresenter implements GifSearchContracts.GifSearchResultCallback {

    private GifSearchContracts.GifSearchViewContract view;

    private GifSearchContracts.GifSearchRequester requestHandler;

    public GifSearchPresenter(GifSearchContracts.GifSearchViewContract view) {
        this.view = view;
        // Passing this makes the handler report results back through this presenter's callback
        // methods.
        requestHandler = new GifSearchRequestHandler(this);
    }

    /**
     * 搜索关键字
     * @param keyword 关键字
     * @param ignoreNetwork
     * true：忽略网络，全类型网络都搜索,false:设置了仅wifi推荐时只有在wifi下才网络请求
     */
    public void search(String keyword,boolean ignoreNetwork) {
        requestHandler.search(keyword,ignoreNetwork);
    }

    @Override
    public void showResults(List<GifSearchBean> list) {
        view.showResults(list);
    }

    @Override
    public void hide() {
        view.hide();
    }

    @Override
    public void showGifButton() {
        view.showGifButton();
    }

    @Override
    public void hideGifButton() {
        view.hideGifButton();
    }
}
