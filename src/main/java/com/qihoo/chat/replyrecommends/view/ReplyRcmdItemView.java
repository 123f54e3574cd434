/*
 * Builds one tappable reply chip in code: a padded, fixed-height TextView inside a LinearLayout,
 * where the whole layout is the click target. bindText stores the string and shows it, and a tap
 * logs a statistics event, then hands the stored string to the listener if one is set.
 */
package com.qihoo.chat.replyrecommends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.litegame.l.StatHelper;
import com.qihoo.res.R;

public class ReplyRcmdItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Last bound reply, passed to the listener on click; null until bindText runs.
     */
    private String text;

    private TextView titleView;
    private ReplyRcmdClickListener clickListener;

    public ReplyRcmdItemView(Context context) {
        super(context);
        initViews();
    }

    public ReplyRcmdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        int lr =
                getResources().getDimensionPixelOffset(R.dimen.reply_recom_item_padding_lr);
        int tb =
                getResources().getDimensionPixelOffset(R.dimen.reply_recom_item_padding_tb);
        int margin = getResources().getDimensionPixelOffset(R.dimen.reply_recom_item_margin);

        // title
        titleView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleView.setHeight(getResources().getDimensionPixelOffset(R.dimen.reply_recom_item_height));
        // ARGB value whose top byte 0xff makes the colour fully opaque.
        int color = 0xff19293f;
        titleView.setTextColor(color);
        // The pixel unit is used because the size is already resolved to pixels from a dimension
        // resource; the default unit would treat it as sp and scale it again.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimensionPixelOffset(R.dimen.text_size_text));
        titleView.setPadding(lr, tb, lr, tb);
        titleView.setBackgroundResource(R.drawable.option_btn_white_bg);
        lp.setMargins(margin, 0, margin, 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(titleView, lp);
        // Listens on the container, so taps in the side margins around the text also count.
        setOnClickListener(this);
    }

    public void bindText(String text) {
        this.text = text;
        titleView.setText(text);
    }

    public void setReplyRcmdClickListener(ReplyRcmdClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The event is logged on every tap, even when no listener is set.
        StatHelper.onEventLabel("chatinfopage", "click", "quickreplybox");
        if (clickListener != null) {
            clickListener.onItemClick(text);
        }
    }

    public interface ReplyRcmdClickListener {
        void onItemClick(String text);
    }
}
