/*
 * Received image row: keeps all of ChatItemImage's sizing, loading and progress handling and only
 * supplies the receive layout.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.res.R;

/**
 * Received image message row: only the layout differs.
 */
public class ChatItemImageReceive extends ChatItemImage {

    public ChatItemImageReceive(Context context) {
        super(context);
    }

    public ChatItemImageReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_receive_image;
    }
}
