/*
 * RecyclerView with headers and footers that asks for the next page when scrolling stops at the
 * end of the list. A footer view implementing LoadMoreUIHandler shows the load state; by default
 * it is a SimpleLoadingFooter created during construction. When the scroll listener sees the last
 * item, checkAutoLoad either triggers a load, which sets loading and calls the
 * OnLoadNextPageListener, or tells the footer to wait for the user. The caller must finish each
 * load with onLoadComplete or onLoadError, which clear loading and update hasMore; otherwise no
 * further page is requested.
 */
package com.qihoo.litegame.recyclerview.loadmore;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.litegame.recyclerview.wrapper.SimpleLoadingFooter;

public class RecyclerViewWithLoadingMore extends HeaderAndFooterRecyclerView implements LoadMoreContainer {

    private OnLoadNextPageListener nextPageListener;

    private View loadMoreView;

    private LoadMoreUIHandler loadMoreHandler;

    /**
     * True from triggerLoadNextPage until onLoadComplete or onLoadError; while it is true, further
     * triggers are ignored.
     */
    private boolean loading;

    /**
     * Decides whether setAdapter adds or removes the load-more footer.
     */
    private boolean loadMoreEnabled = true;

    /**
     * Starts false, so no later page is requested until onLoadComplete reports more data or
     * onLoadError sets it.
     */
    private boolean hasMore = false;

    private boolean autoLoadMore = true;

    private boolean loadFailed = false;

    private boolean listEmpty = true;// The list is Empty or not

    /**
     * Lets an empty list request its first page through the same trigger even while hasMore is
     * false.
     */
    private boolean showLoadingForFirstPage = false;

    public void setShowLoadingForFirstPage(boolean showLoadingForFirstPage) {
        this.showLoadingForFirstPage = showLoadingForFirstPage;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void setOnListLoadNextPageListener(OnLoadNextPageListener listener) {
        nextPageListener = listener;
    }

    /**
     * The new footer must implement LoadMoreUIHandler, and null fails the check and throws. The
     * old footer is removed first; setAdapter then re-adds the new one and re-wraps the current
     * adapter.
     */
    public void setLoadMoreView(View view) {
        if (!(view instanceof LoadMoreUIHandler)) {
            throw new RuntimeException("footer can not be null and it must be a LoadMoreUIHandler");
        }
        removeFooterView(loadMoreView);
        loadMoreView = view;
        loadMoreHandler = (LoadMoreUIHandler) loadMoreView;
        if (wrapperAdapter != null) {
            setAdapter(wrapperAdapter.getWrappedAdapter());
        }
    }

    public void onLoadComplete(boolean hasMore, boolean isSuccess) {
        loadFailed = false;
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadComplete(this, hasMore, isSuccess);
        }
    }

    /**
     * Keeps hasMore true after a failure, so the next scroll to the end requests the page again.
     */
    public void onLoadError(int errorCode, String msg) {
        loading = false;
        loadFailed = true;
        this.hasMore = true;
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadError(this, errorCode, msg);
        }
    }

    /**
     * The footer is added or removed before the adapter is wrapped; addFooterView ignores a view
     * already present, so repeated calls keep one footer.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (loadMoreEnabled) {
            addFooterView(loadMoreView);
        } else {
            removeFooterView(loadMoreView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void addFooterView(View footerView) {
        super.addFooterView(footerView);
    }

    @Override
    public void addHeaderView(View headerView) {
        super.addHeaderView(headerView);
    }

    /**
     * Disabling also drops the handler, so completion, error and end-text calls no longer reach
     * the footer; enabling restores it from the current loadMoreView.
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        loadMoreEnabled = enableLoadMore;
        if (loadMoreEnabled) {
            loadMoreHandler = (LoadMoreUIHandler) loadMoreView;
        } else {
            loadMoreHandler = null;
        }
        if (enableLoadMore) {
            addFooterView(loadMoreView);
        } else {
            removeFooterView(loadMoreView);
        }
    }

    /**
     * A subclass may return another footer, but init casts it to LoadMoreUIHandler, so it must
     * implement that interface.
     */
    protected View createLoadMoreView() {

        SimpleLoadingFooter loadingFooter = new SimpleLoadingFooter(getContext());
        return loadingFooter;
    }

    public void setLoadEndText(String loadEndText) {
        if (loadMoreHandler != null) {
            loadMoreHandler.setLoadEndText(loadEndText);
        }
    }

    public RecyclerViewWithLoadingMore(Context context) {
        this(context, null);
    }

    public RecyclerViewWithLoadingMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithLoadingMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadMoreView = createLoadMoreView();
        loadMoreHandler = (LoadMoreUIHandler) loadMoreView;

        // The listener only reports reaching the end; checkAutoLoad decides whether that becomes a
        // load.
        addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                checkAutoLoad();
            }
        });
    }

    /**
     * An unset wrapper, a missing inner adapter or an inner adapter with zero items all count as
     * an empty list.
     */
    private void checkAutoLoad() {
        if (wrapperAdapter == null
                || wrapperAdapter.getWrappedAdapter() == null || wrapperAdapter.getWrappedAdapter().getItemCount() == 0) {
            listEmpty = true;
        } else {
            listEmpty = false;
        }
        if (autoLoadMore) {
            triggerLoadNextPage();
        } else {
            // In manual mode the footer is told to wait for the user only while more data exists.
            if (hasMore && loadMoreHandler != null) {
                loadMoreHandler.onWaitingForUser(this);
            }
        }
    }

    private void triggerLoadNextPage() {
        // Skips while a load is running, and also when there is no more data, unless the list is
        // empty and first-page loading is allowed. Example: with hasMore false, an empty list and
        // showLoadingForFirstPage true, the load proceeds.
        if (loading || !(hasMore || (listEmpty && showLoadingForFirstPage))) {
            return;
        }
        // Set before the callbacks, so a trigger made from inside them returns early.
        loading = true;
        if (loadMoreHandler != null && loadMoreHandler != null) {
            loadMoreHandler.onLoadStart(this);
        }
        if (nextPageListener != null) {
            nextPageListener.onLoadNextPage(this);
        }
    }


    /**
     * Tracks the last visible adapter position during scrolling and calls onLoadMore once
     * scrolling goes idle with that position at the final item.
     */
    abstract public static class EndlessRecyclerOnScrollListener extends OnScrollListener {

        /**
         * Current scroll state of the recycle view.
         */
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        /**
         * Index of the last visible item in the recycle view.
         */
        private int lastVisiblePosition;

        /**
         * Type of the layout manager of the recycle view.
         */
        protected LayoutManagerType layoutManagerType;

        /**
         * Indices of the last visible row in a staggered grid layout.
         */
        private int[] lastPositions;

        public EndlessRecyclerOnScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

            // Determine layout manager type and retrieve position of last visible item
            if (layoutManagerType == null) {
                // The type is resolved on the first scroll and kept; a layout manager of any other
                // kind throws.
                if (layoutManager instanceof LinearLayoutManager) {
                    layoutManagerType = LayoutManagerType.LinearLayout;
                } else if (layoutManager instanceof GridLayoutManager) {
                    layoutManagerType = LayoutManagerType.GridLayout;
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                } else {
                    throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                }
            }

            switch (layoutManagerType) {
                case LinearLayout:
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    break;
                case GridLayout:
                    lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    break;
                case StaggeredGridLayout:
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Sized to the span count on first use and refilled on each scroll; its
                    // largest entry is the furthest visible item across all columns.
                    if (lastPositions == null) {
                        lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }

                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisiblePosition = findMaxPosition(lastPositions);
                    break;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);


            scrollState = newState;

            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // The counts come from the layout manager, so they include header and footer rows;
            // when the load-more footer is the last row, seeing it counts as reaching the end.
            int itemCount = layoutManager.getItemCount();
            int visibleItemCount = layoutManager.getChildCount();

            // Position of the last item in the list
            int lastPos = itemCount - 1;

            // Triggers only when scrolling has stopped at the end of the list
            if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition >= lastPos) {
                // lastVisiblePosition comes from the latest onScrolled and is 0 if none has
                // happened, so a single-item list (lastPos 0) still triggers when scrolling goes
                // idle.
                onLoadMore();
            }
        }

        /**
         * Expects at least one entry, since the array is sized to a span count; returns the
         * highest position, so {7, 9} gives 9.
         */
        private int findMaxPosition(int[] lastPositions) {
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }

        /**
         * Can fire on every idle stop at the end, so the implementation must tolerate repeated
         * calls; the outer class's loading flag absorbs them.
         */
        public abstract void onLoadMore();

        public enum LayoutManagerType {
            LinearLayout,
            StaggeredGridLayout,
            GridLayout
        }
    }
}
