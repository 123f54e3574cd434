/*
 * Recycler adapter that shows each UserRankBean as a WfOtherUserItemView. The owning
 * UserRankListFragment is set on every row as both its user-click and like-click listener. The
 * base adapter's convert leads to bindUser. View creation goes through createItemViewHolder, so a
 * subclass can change the row view by overriding only that method.
 */
package com.qihoo.litegame.rank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.rank.bean.UserRankBean;
import com.qihoo.litegame.rank.fragment.UserRankListFragment;
import com.qihoo.litegame.rank.view.WfOtherUserItemView;

import java.util.List;

public class OtherUserRankAdapter extends BaseRecyclerAdapter {

    protected UserRankListFragment fragment;

    public OtherUserRankAdapter(Context context, UserRankListFragment fragment, List<UserRankBean> infos) {
        // The bean list is handed to BaseRecyclerAdapter, which keeps it as dataList.
        super(context, infos, 0);
        this.fragment = fragment;
    }

    /**
     * The bean is read again from dataList at position rather than taken from info, and
     * getItemCount is passed so the row can tell where it sits in the list.
     */
    public void bindUser(ItemViewHolder holder, final UserRankBean info, final int position) {
        ((WfOtherUserItemView) holder.getItemView()).setOnUserClickClickListener(fragment);
        ((WfOtherUserItemView) holder.getItemView()).setOnLikeClickListener(fragment);
        ((WfOtherUserItemView) holder.getItemView()).bindData((UserRankBean) dataList.get(position), position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Delegating here lets createItemViewHolder overrides decide the row type.
        return createItemViewHolder(parent, i);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int i) {

        // The view type i is ignored, so every row is the same kind of view.
        return new ItemViewHolder(new WfOtherUserItemView(context));
    }

    @Override
    public void convert(ItemViewHolder holder, Object data, int position) {
        bindUser(holder, (UserRankBean) data, position);
    }
}
