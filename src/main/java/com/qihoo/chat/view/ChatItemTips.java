/*
 * A TextView styled in code as a centred grey 12sp note with 8dp padding; bind shows the key_tips
 * extra of a custom message.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;

/**
 * A centred grey note in the chat, such as "now friends" or "left the chat".
 */
public class ChatItemTips extends TextView {

    public ChatItemTips(Context context) {
        this(context, null);
    }

    public ChatItemTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // density turns 8dp into pixels, e.g. 8 * 2.0 = 16 px at density 2; the cast truncates.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void bind(QHMessage message) {
        // The content must be a CustomMessage, or the cast throws.
        setText(((CustomMessage) message.getContent()).getStringExtra("key_tips"));
    }
}
