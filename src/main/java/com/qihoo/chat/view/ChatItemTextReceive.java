/*
 * Received text row: keeps all of ChatItemText's binding and only supplies the receive layout.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.res.R;

/**
 * Received text message row: only the layout differs.
 */
public class ChatItemTextReceive extends ChatItemText {

    public ChatItemTextReceive(Context context) {
        super(context);
    }

    public ChatItemTextReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_receive_text;
    }
}
