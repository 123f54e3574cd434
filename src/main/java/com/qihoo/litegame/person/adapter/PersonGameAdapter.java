/*
 * Recycler adapter that renders each GameBean in a PersonGameItemView, creating one such view for
 * every holder whatever its view type.
 */
package com.qihoo.litegame.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.person.view.PersonGameItemView;
import com.qihoo.productdatainfo.base.GameBean;

import java.util.List;

public class PersonGameAdapter extends BaseRecyclerAdapter {

    public PersonGameAdapter(Context context, List<GameBean> list) {
        super(context, list, 0);
    }

    @Override
    public void convert(ItemViewHolder holder, Object obj, int index) {
        bindGameItem(holder,(GameBean) obj,index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    public void bindGameItem(ItemViewHolder holder, GameBean game, int index) {
        PersonGameItemView view = (PersonGameItemView) holder.getItemView();
        // The bean is read again from dataList at index and the game argument is not used, so the
        // index must point into the current dataList.
        view.bindGame((GameBean) dataList.get(index));
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new PersonGameItemView(context));
    }

}
