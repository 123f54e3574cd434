/*
 * Adapts a list of user records to grid cells that are built in code as MatchedPersonItemView
 * instances rather than inflated from a layout id.
 */
package com.qihoo.litegame.match.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.match.view.MatchedPersonItemView;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

public class MatchedPersonAdapter extends BaseRecyclerAdapter {

    public MatchedPersonAdapter(Context context, List<QHUserInfo> list) {
        // Layout id 0 is passed because createItemViewHolder ignores the id and builds the view
        // itself.
        super(context, list, 0);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int layoutId) {
        return new ItemViewHolder(new MatchedPersonItemView(context));
    }

    @Override
    public void convert(ItemViewHolder holder, Object data, int position) {
        bindPerson(holder, (QHUserInfo) data, position);
    }

    /**
     * Reads the user from dataList at position, not from the data argument. It passes the item
     * count so the cell can decide whether it sits in the last grid row.
     */
    public void bindPerson(ItemViewHolder holder, QHUserInfo data, int position) {
        MatchedPersonItemView personItemView = (MatchedPersonItemView) holder.getItemView();
        QHUserInfo userInfo = (QHUserInfo) dataList.get(position);
        personItemView.bind(userInfo, position, getItemCount());
    }
}
