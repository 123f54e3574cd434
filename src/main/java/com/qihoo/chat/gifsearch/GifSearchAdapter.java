/*
 * Recycler adapter that shows GIF search results as GifSearchItemView cells. Each cell is bound to
 * one GifSearchBean and given the shared click listener.
 */
package com.qihoo.chat.gifsearch;

import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.chat.gifsearch.view.GifSearchItemView;
import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.util.List;

public class GifSearchAdapter extends BaseRecyclerAdapter<GifSearchBean> {

    private GifSearchManager.GifClickListener clickListener;

    public GifSearchAdapter(Context context, List<GifSearchBean> mData) {
        super(context, mData, 0);
    }

    @Override
    public void convert(ItemViewHolder viewHolder, GifSearchBean data, int position) {
        GifSearchItemView itemView = (GifSearchItemView) viewHolder.getItemView();
        itemView.bind(data);
        // The listener is set on every bind, so a listener assigned after cells exist reaches them
        // the next time they are bound.
        itemView.setGifClickListener(clickListener);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code, ignoring parent and viewType; each cell sets its own size and
        // margins in its constructor.
        GifSearchItemView subView = new GifSearchItemView(context);
        ItemViewHolder vh = new ItemViewHolder(subView);
        return vh;
    }

    public void setClickListener(GifSearchManager.GifClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
