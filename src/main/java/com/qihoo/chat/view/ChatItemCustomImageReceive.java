/*
 * Reuses the custom image row with all its sizing, progress and retry handling, and swaps in the
 * received-image layout, which must also provide the ids the parent looks up.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.res.R;

public class ChatItemCustomImageReceive extends ChatItemCustomImage {

    public ChatItemCustomImageReceive(Context context) {
        super(context);
    }

    public ChatItemCustomImageReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_receive_image;
    }
}
