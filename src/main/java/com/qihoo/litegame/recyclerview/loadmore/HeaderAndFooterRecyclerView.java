/*
 * RecyclerView that always installs one HeaderAndFooterAdapter and places any adapter passed to
 * setAdapter inside it. Header and footer views can therefore be added at any time, even before an
 * adapter is set.
 */
package com.qihoo.litegame.recyclerview.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class HeaderAndFooterRecyclerView extends RecyclerView {
    protected HeaderAndFooterAdapter wrapperAdapter = new HeaderAndFooterAdapter(null);

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The same wrapper is reused on every call; only its inner adapter changes.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        wrapperAdapter.setWrappedAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    public void addFooterView(View view) {
        if (wrapperAdapter != null) {
            wrapperAdapter.addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        if (wrapperAdapter != null) {
            wrapperAdapter.removeFooterView(view);
        }
    }

    public void addHeaderView(View view) {
        if (wrapperAdapter != null) {
            wrapperAdapter.addHeaderView(view);
        }
    }

    /**
     * Counts only headers; with no wrapper it reports 0.
     */
    public int getHeaderViewsCount() {
        return wrapperAdapter != null ? wrapperAdapter.getHeadersCount() : 0;
    }
}
