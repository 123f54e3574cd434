/*
 * Generic RecyclerView adapter over a list of items, where subclasses fill each row in convert.
 * Row views come either from inflating one layout resource or, when a ViewFactory is supplied,
 * from the factory. In the factory case the factory also picks each position's view type.
 * onBindViewHolder casts to ItemViewHolder, so only holders made by createItemViewHolder should
 * reach it.
 */
package com.qihoo.litegame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected final Context context;
    /**
     * The factory constructors set this to -1; the layout is only inflated when viewFactory is
     * null.
     */
    protected final int layoutResId;
    protected ViewFactory<T> viewFactory;
    /**
     * May be null when the factory-only constructor is used; getItemCount and getItem then report
     * no items.
     */
    public List<T> dataList;


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        bindItem((ItemViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int searchViewType) {
        return createItemViewHolder(parent, searchViewType);
    }

    public BaseRecyclerAdapter(final Context context, final List<T> dataList, final int layoutResId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutResId = layoutResId;
    }

    public BaseRecyclerAdapter(final Context context, final ViewFactory<T> viewFactory) {
        this.context = context;
        this.layoutResId = -1;
        this.viewFactory = viewFactory;
    }

    public BaseRecyclerAdapter(final Context context, final List<T> dataList, final ViewFactory<T> viewFactory) {
        this.context = context;
        this.dataList = dataList;
        this.layoutResId = -1;
        this.viewFactory = viewFactory;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView;
        if (viewFactory != null) {
            itemView = viewFactory.createView(viewType);
        } else {
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving RecyclerView to attach the view.
            itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        final ItemViewHolder vh = new ItemViewHolder(itemView);
        return vh;
    }

    public void setData(final List<T> data) {
        dataList = data;
        // A full data-set change is signalled, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void bindItem(final ItemViewHolder vh, final int position) {
        convert(vh, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(final int position) {
        if (dataList != null) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a factory the base adapter returns 0 for every position, so all rows share one
        // view type.
        return viewFactory != null ? viewFactory.getViewType(position, getItem(position)) : super.getItemViewType(position);
    }

    public abstract void convert(ItemViewHolder holder, T item, int position);

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final SparseArray<View> views;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            views = new SparseArray<>();
        }

        public View getItemView() {
            return itemView;
        }
    }
}
