/*
 * Wraps an OftenGameLayout that fills the width and passes it the chat target, the send callback
 * and the game_list extra of a custom message. It is a plain FrameLayout, not a ChatItemBaseView,
 * and bindMessage ignores showTime.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

/**
 * The "often played" card of a chat: the games of the message's game_list as tiles.
 */
public class ChatItemOftenGame extends FrameLayout {

    private final OftenGameLayout gameLayout;

    public ChatItemOftenGame(Context context) {
        this(context, null);
    }

    public ChatItemOftenGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        gameLayout = new OftenGameLayout(context);
        addView(gameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTarget(QHUserInfo user) {
        gameLayout.setTarget(user);
    }

    public void bindMessage(QHMessage message, boolean showTime) {
        // The content must be a CustomMessage; the game_list string is passed on as is.
        gameLayout.loadGames(((CustomMessage) message.getContent()).getStringExtra("game_list"));
    }

    public void setSendCallback(ImMessageHelper.SendProgressListener sendCallback) {
        gameLayout.setSendCallback(sendCallback);
    }
}
