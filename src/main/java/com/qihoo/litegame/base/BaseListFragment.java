/*
 * Shows a list screen as a RecyclerViewWithLoadingMore, optionally wrapped in a pull-to-refresh
 * layout, on top of BaseRequestFragment's loader and stub views. Pages delivered by the loader are
 * appended into one list by setData; pull-to-refresh calls reload and reaching the list end calls
 * loadData for the next page. After each view refresh, updateLoadMoreState turns the loader state
 * into the footer's error, more or done display.
 */
package com.qihoo.litegame.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.litegame.loader.DataLoader;
import com.qihoo.litegame.pull.CommonPullRefreshLayout;
import com.qihoo.litegame.recyclerview.loadmore.OnLoadNextPageListener;
import com.qihoo.litegame.recyclerview.loadmore.RecyclerViewWithLoadingMore;
import com.qihoo.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类基类
 */
public abstract class BaseListFragment<E> extends BaseRequestFragment<List<E>> implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadNextPageListener {

    /**
     * The list itself; placed directly in the frame, or inside pullRefreshLayout when that is
     * enabled.
     */
    protected RecyclerViewWithLoadingMore recyclerView;
    /**
     * Stays null unless isPullRefreshEnabled returns true.
     */
    protected CommonPullRefreshLayout pullRefreshLayout;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerViewWithLoadingMore(getActivity());
        recyclerView.setOnListLoadNextPageListener(this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more is on only for non-cacheable lists; with the default isCacheable of false it
        // is enabled.
        recyclerView.setEnableLoadMore(!isCacheable());
        if (isPullRefreshEnabled()) {
            pullRefreshLayout = new CommonPullRefreshLayout(getActivity());
            pullRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pullRefreshLayout.setOnRefreshListener(this);
        }
        // The outermost view is returned so the base class puts it in its frame.
        return pullRefreshLayout == null ? recyclerView : pullRefreshLayout;
    }

    protected boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    @Override
    protected int getLoadType() {
        // Load type 2 makes shouldSkipCache true, which the loader takes as cacheEnabled.
        return 2;
    }

    @Override
    public void refreshView(boolean animation) {
        // The base call sets stub and content visibility first; then the footer is updated and the
        // refresh spinner stopped.
        super.refreshView(animation);
        if (getActivity() != null) {
            updateLoadMoreState();
            if (pullRefreshLayout != null)
                pullRefreshLayout.setRefreshing(false);
        }
    }

    public void updateLoadMoreState() {
        if (dataLoader == null || recyclerView == null)
            return;
        // State 2 shows the footer error; any other state reports more pages unless the state is 4
        // or the loader says it is on its last page. Example: state 4 gives noMore true, hasMore
        // false, so onLoadComplete(false, true).
        int status = dataLoader.getState();
        boolean dataEmpty = isDataEmpty();
        boolean failed = status == 2;
        boolean noMore = status == 4;
        boolean hasMore = !noMore;
        // Relies on the loader being a DataLoader, as createLoader returns.
        if (((DataLoader) dataLoader).isLastPage())
            hasMore = false;
        if (failed) {
            recyclerView.onLoadError(0, null);
        } else {
            recyclerView.onLoadComplete(hasMore, true);
        }
        if (Logger.isDebug()) {
            Logger.log("BaseRequestFragment", "speedUp refresh() " + this + " " + dataEmpty + " " + failed + " " + noMore + " " + hasMore);
        }
    }

    @Override
    protected void reload() {
        if (recyclerView != null) {
            // Jumps to the top before the loader is reset.
            recyclerView.scrollToPosition(0);
        }
        super.reload();
    }

    @Override
    protected void setData(boolean reset, List<E> data){
        // Pages accumulate: with 10 items and reset false, a page of 10 gives 20; reset true drops
        // the old items first, and a null page leaves the list unchanged.
        if(this.data == null){
            this.data = new ArrayList<E>();
        }
        if(reset){
            this.data.clear();
        }
        if(data != null){
            this.data.addAll(data);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // An empty list counts as empty here, unlike the base check that looks only for null.
        return data == null || data.isEmpty();
    }

    @Override
    public void onLoadNextPage(View view) {
        if (Logger.isDebug()) {
            Logger.log("BaseRequestFragment", "speedUp onLoadNextPage() ");
        }
        // Starts the loader's next request and redraws without calling loadFromNetwork.
        loadData();
    }

    @Override
    public void onRefresh() {
        if (Logger.isDebug()) {
            Logger.log("BaseRequestFragment", "speedUp onRefresh() ");
        }
        reload();
    }

}
