/*
 * Same adapter as OtherUserRankAdapter, but each row is a WfOtherWordUserItemView. Binding still
 * runs through the parent's bindUser, which casts each row to WfOtherUserItemView. So this view
 * type has to be assignable to that class.
 */
package com.qihoo.litegame.rank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.litegame.rank.fragment.UserRankListFragment;
import com.qihoo.litegame.rank.view.WfOtherWordUserItemView;

import java.util.List;

public class OtherWordUserRankAdapter extends OtherUserRankAdapter {


    public OtherWordUserRankAdapter(Context context, UserRankListFragment fragment, List<UserRankBean> infos) {
        super(context, fragment, infos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createItemViewHolder(parent, i);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int i) {

        // A new row view is made for every holder, and the view type i is ignored.
        return new ItemViewHolder(new WfOtherWordUserItemView(context));
    }

}
