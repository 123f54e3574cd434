/*
 * A received game invite: adds an accept button, shown and hidden with the cancel button through
 * showStatus, and treats cancel as a refusal. Accept sends status ACCEPT, then asks
 * GameMessageManager to start the game with the sender.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chat.base.ImGameMessage;
import com.chat.game.GameMessageManager;
import com.qihoo.res.R;

/**
 * A received game invite: accept starts the game, refuse (the cancel button) declines it.
 */
public class ChatItemGameReceive extends ChatItemGame {

    private TextView acceptButton;

    public ChatItemGameReceive(Context context) {
        super(context);
    }

    public ChatItemGameReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        acceptButton = (TextView) findViewById(R.id.game_btn_accept);
        acceptButton.setOnClickListener(this);
    }

    @Override
    protected void showStatus(boolean open) {
        super.showStatus(open);
        // Follows the same open state as the cancel button.
        acceptButton.setVisibility(open ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            sendStatus(ImGameMessage.ACCEPT);
            // Status is sent first, then the game is started with the inviter as target.
            GameMessageManager.notifyGameStart(targetInfo, game, false);
        } else if (v == cancelButton) {
            // In this card the cancel button sends REFUSE, not CANCEL.
            sendStatus(ImGameMessage.REFUSE);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_receive_game;
    }
}
