package com.qihoo.litegame.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.home.view.NearbyPersonItemView;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

/**
 * Single-type list of nearby users. Every row uses NearbyPersonItemView.
 */
public class NearbyPersonAdapter extends BaseRecyclerAdapter {

    public NearbyPersonAdapter(Context context, List<QHUserInfo> personList) {
        super(context, personList, 0);
    }

    public void bindPerson(ItemViewHolder holder, QHUserInfo item, int pos) {
        NearbyPersonItemView itemView = (NearbyPersonItemView) holder.getItemView();
        // Binds the entry at pos in dataList.
        itemView.bind((QHUserInfo) dataList.get(pos));
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new NearbyPersonItemView(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void convert(ItemViewHolder holder, Object item, int pos) {
        // The item is cast to QHUserInfo, so dataList must hold only QHUserInfo entries.
        bindPerson(holder, (QHUserInfo) item, pos);
    }
}
