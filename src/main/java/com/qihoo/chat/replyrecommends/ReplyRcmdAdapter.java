/*
 * Adapts a list of suggested reply strings to rows: each row is a newly built ReplyRcmdItemView,
 * and binding pushes the row's string and the adapter's single shared click listener into it.
 */
package com.qihoo.chat.replyrecommends;

import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.chat.replyrecommends.view.ReplyRcmdItemView;
import com.qihoo.litegame.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ReplyRcmdAdapter extends BaseRecyclerAdapter<String> {

    private ReplyRcmdItemView.ReplyRcmdClickListener clickListener;

    public ReplyRcmdAdapter(Context context, List<String> initList) {
        super(context, initList, 0);
    }

    @Override
    public void convert(ItemViewHolder holder, String data, int position) {
        ReplyRcmdItemView view = (ReplyRcmdItemView) holder.getItemView();
        view.bindText(data);
        // The listener is read at bind time, so a listener set after rows are bound only reaches
        // rows bound later.
        view.setReplyRcmdClickListener(clickListener);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // convert casts the item view back to ReplyRcmdItemView, which holds because every holder
        // is created here with that view.
        return new ItemViewHolder(new ReplyRcmdItemView(context));
    }

    public void setItemClickListener(ReplyRcmdItemView.ReplyRcmdClickListener listener) {
        clickListener = listener;
    }

}
