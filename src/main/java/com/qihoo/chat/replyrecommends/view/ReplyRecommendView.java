/*
 * Shows a horizontally scrolling strip of quick-reply suggestions that stays hidden until it
 * receives a non-empty list. setReplies hands the list to the adapter and reveals the strip, and
 * setItemClickListener forwards a tap listener to the adapter, which passes it to each row as it
 * binds.
 */
package com.qihoo.chat.replyrecommends.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo.chat.replyrecommends.ReplyRcmdAdapter;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.res.R;

import java.util.List;

public class ReplyRecommendView extends LinearLayout {

    private ReplyRcmdAdapter adapter;
    private RecyclerView recyclerView;

    public ReplyRecommendView(Context context) {
        super(context);
        initViews();
    }

    public ReplyRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int margin = getResources().getDimensionPixelOffset(R.dimen.reply_recom_item_margin);
        int padding = getResources().getDimensionPixelOffset(R.dimen.reply_recom_margin);

        // The left margin matches the item margin, there is no right margin, and the strip padding
        // is used above and below.
        lp.setMargins(margin, padding, 0, padding);

        recyclerView = new RecyclerView(getContext());

        addView(recyclerView, lp);

        // Hidden from the start, so the strip takes no space until setReplies supplies data.
        setVisibility(GONE);

        // Built with no list; data arrives only through setReplies.
        adapter = new ReplyRcmdAdapter(getContext(), null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setReplies(List<String> replies) {
        // Null or empty hides the strip but leaves the adapter's previous data in place.
        if (replies == null || replies.isEmpty()) {
            setVisibility(GONE);
        } else {
            adapter.setData(replies);
            setVisibility(VISIBLE);
            // Logged on every non-empty call, not only the first.
            StatHelper.onEventLabel("chatinfopage", "contentshown", "quickreplybox");
        }
    }

    public void setItemClickListener(ReplyRcmdItemView.ReplyRcmdClickListener listener) {
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

}
