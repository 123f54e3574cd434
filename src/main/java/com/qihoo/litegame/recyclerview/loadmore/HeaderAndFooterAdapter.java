/*
 * Wraps another RecyclerView adapter and places a list of header views before its items and a list
 * of footer views after them. Each position maps to a view type in one of three bands: headers
 * start at Integer.MIN_VALUE, footers start at footerTypeBase just after the headers, and wrapped
 * types are shifted up by Integer.MAX_VALUE / 2. onCreateViewHolder reverses that mapping. A data
 * observer on the wrapped adapter forwards its change events with positions offset by the header
 * count. On a grid or staggered grid, header and footer rows span the full width.
 */
package com.qihoo.litegame.recyclerview.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set before the adapter is counted or bound; getItemCount, getItemViewType and
     * onBindViewHolder call it without a null check.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    /**
     * First footer view type, reset to Integer.MIN_VALUE plus the header count each time a header
     * is added. Example: with two headers, the headers use MIN_VALUE and MIN_VALUE + 1 and the
     * first footer uses MIN_VALUE + 2.
     */
    private int footerTypeBase = Integer.MIN_VALUE + 1;

    private ArrayList<View> headerViews = new ArrayList<>();

    private ArrayList<View> footerViews = new ArrayList<>();

    private RecyclerView recyclerView;

    /**
     * Cached from the RecyclerView on attach or on the first view attach; it gives header and
     * footer rows full-span params in a staggered grid.
     */
    private RecyclerView.LayoutManager layoutManager;

    public HeaderAndFooterAdapter(RecyclerView.Adapter adapter) {
        setWrappedAdapter(adapter);
    }

    public HeaderAndFooterAdapter() {
    }

    /**
     * Reports the old items removed at the header offset and stops observing the old adapter, then
     * observes the new one and reports its items inserted, so the list sees the swap as range
     * changes.
     */
    public void setWrappedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter != null && !(adapter instanceof RecyclerView.Adapter)) {
            throw new RuntimeException("your adapter must be a RecyclerView.Adapter");
        }
        if (wrappedAdapter != null) {
            notifyItemRangeRemoved(getHeadersCount(), wrappedAdapter.getItemCount());
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrappedAdapter = adapter;
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
            notifyItemRangeInserted(getHeadersCount(), wrappedAdapter.getItemCount());

        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Cleared whenever headers or footers change, so the next onAttachedToRecyclerView installs
     * the span lookup again.
     */
    private boolean spanLookupSet = false;

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        // Adding a view that is already present does nothing; otherwise the footer base moves so
        // footer types stay after the new header type.
        if (!headerViews.contains(header)) {

            spanLookupSet = false;

            headerViews.add(header);
            this.footerTypeBase = Integer.MIN_VALUE + headerViews.size();

            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }

        if (!footerViews.contains(footer)) {

            spanLookupSet = false;

            footerViews.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footer) {
        if (footerViews.remove(footer)) {

            spanLookupSet = false;

            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header type is MIN_VALUE plus an index below the header count; the index checks keep
        // headerViews.get in range.
        if (viewType < Integer.MIN_VALUE + getHeadersCount()
                && viewType - Integer.MIN_VALUE >= 0
                && viewType - Integer.MIN_VALUE < headerViews.size()) {
            return new HeaderFooterViewHolder(headerViews.get(viewType - Integer.MIN_VALUE));
        }
        // Footer types run upward from footerTypeBase; the Integer.MAX_VALUE / 2 bound keeps
        // shifted wrapped types out of this branch.
        if (viewType >= footerTypeBase && viewType < Integer.MAX_VALUE / 2
                && viewType - footerTypeBase >= 0
                && viewType - footerTypeBase < footerViews.size()) {
            return new HeaderFooterViewHolder(footerViews.get(viewType - footerTypeBase));
        }
        // Any other type belongs to the wrapped adapter and is shifted back down, so MAX_VALUE / 2
        // becomes type 0.
        return wrappedAdapter.onCreateViewHolder(parent, viewType - Integer.MAX_VALUE / 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewCount = getHeadersCount();
        // Header and footer holders are not bound. In a staggered grid they get full-span params,
        // either by flagging the existing params or by creating match-parent, wrap-content ones
        // when the view has none.
        if (position < headerViewCount || position >= (headerViewCount + wrappedAdapter.getItemCount())) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            } else {
                if (params == null && layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setFullSpan(true);
                    holder.itemView.setLayoutParams(lp);
                }
            }

            return;
        }
        // Wrapped positions start at 0 after the headers, so with two headers list position 5
        // binds wrapped item 3.
        position -= headerViewCount;
        wrappedAdapter.onBindViewHolder(holder, position);

    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int wrappedItemCount = wrappedAdapter.getItemCount();
        int headerViewCount = getHeadersCount();
        int viewType;

        if (position < headerViewCount) {
            viewType = Integer.MIN_VALUE + position; //for header view
        } else if (position >= headerViewCount && position < headerViewCount + wrappedItemCount) {
            int actualViewType = wrappedAdapter.getItemViewType(position - headerViewCount);
            // Types below MAX_VALUE / 2 shift without overflow; for example, type 3 becomes
            // MAX_VALUE / 2 + 3.
            if (actualViewType >= Integer.MAX_VALUE / 2) {
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
            }
            viewType = actualViewType + Integer.MAX_VALUE / 2;
        } else {
            // The footer index is the position minus the headers and wrapped items: with one
            // header and ten items, position 11 gets footerTypeBase.
            viewType = footerTypeBase + position - headerViewCount - wrappedItemCount;  //for footer view
        }
        return viewType;
    }

    /**
     * Forwards each change from the wrapped adapter with positions moved past the headers;
     * otherwise wrapped updates would be reported at the wrong rows.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();

            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);

            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);

            notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);

            notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);

            int headersCount = getHeadersCount();
            // RecyclerView reports a move of one row at a time.
            notifyItemMoved(fromPosition + headersCount, toPosition + headersCount);
        }
    };

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Forwards the attach to the wrapped adapter, which must already be set.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);

        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        RecyclerView.LayoutManager recyclerViewLayoutManager = this.recyclerView.getLayoutManager();
        // Installs a lookup that wraps whatever span lookup the grid holds at this moment.
        if (!spanLookupSet && recyclerViewLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) recyclerViewLayoutManager);
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();

            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Every header and footer type lies at or below MIN_VALUE plus the header and
                    // footer counts, so those rows take the full span count. Other rows use the
                    // previous lookup, or 1 span if there was none.
                    if (viewType <= (Integer.MIN_VALUE + getHeadersCount() + getFootersCount())) {
                        return gridManager.getSpanCount();
                    }
                    boolean lookupOK = originalLookup != null;
                    return lookupOK ? originalLookup.getSpanSize(position) : 1;
                }
            };
            gridManager.setSpanSizeLookup(spanSizeLookup);

            spanLookupSet = true;
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Picks up the layout manager if it was not yet available when the adapter was attached.
        if (layoutManager == null) {
            if (recyclerView != null) {
                layoutManager = recyclerView.getLayoutManager();
            }
        }
    }

    /**
     * Plain holder around a header or footer view; it carries no bound data.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
