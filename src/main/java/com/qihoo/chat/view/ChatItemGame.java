/*
 * Binds a custom game-invite message into a card: the message's string values are parsed into an
 * ImGameMessage, whose name, cover and status text are shown. While the status is INVITE and
 * checkValid passes, the cancel button shows and the card registers with GameMessageManager for
 * countdown ticks; onCountdown adds the remaining seconds to the status and, at zero, marks the
 * invite INVALID. Cancel sends the card again with status CANCEL. Subclasses supply a layout and
 * extend showStatus and onClick to add buttons.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.ChatSender;
import com.chat.base.ImGameMessage;
import com.chat.base.MessageBundles;
import com.chat.game.GameMessageManager;
import com.qihoo.litegame.helper.ImageLoaderProvider;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

import java.util.HashMap;

/**
 * A game invite card: cover, name and state, with a countdown while the invite is open. The
 * inviter may cancel it (this class); the invited may accept or refuse (ChatItemGameReceive).
 */
public class ChatItemGame extends ChatItemBaseView implements GameMessageManager.CountdownListener {

    protected ImageView coverView;
    protected TextView nameView;
    protected TextView statusView;
    protected TextView cancelButton;
    /**
     * Parsed on each bind; null until then, which onCountdown checks.
     */
    protected ImGameMessage game;

    public ChatItemGame(Context context) {
        super(context);
    }

    public ChatItemGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        coverView = (ImageView) findViewById(R.id.game_cover);
        nameView = (TextView) findViewById(R.id.game_name);
        statusView = (TextView) findViewById(R.id.game_status);
        cancelButton = (TextView) findViewById(R.id.game_btn_cancel);
        // The card is its own click listener; onClick tells the buttons apart by view.
        cancelButton.setOnClickListener(this);
    }

    /**
     * Takes a position as well, so this overloads, not overrides, bindMessage(QHMessage, boolean);
     * the two-argument super version does the common binding.
     */
    public void bindMessage(QHMessage message, boolean showTime, int position) {
        super.bindMessage(message, showTime);
        // The content must be a CustomMessage, or the cast throws ClassCastException.
        game = new ImGameMessage(((CustomMessage) message.getContent()).getStringValues());
        nameView.setText(game.gameName);
        ImageLoaderProvider.getImageLoader().loadImage(coverView, game.gameCover);
        // An INVITE that checkValid rejects counts as closed, with no button and no countdown.
        boolean open = game.status == ImGameMessage.INVITE && game.checkValid();
        showStatus(open);
        if (open) {
            // Ticks carry a message id, and onCountdown compares it with the bound message, so a
            // card reused for another message ignores ticks meant for the old one.
            GameMessageManager.addCountdownListener(this);
        }
    }

    protected void showStatus(boolean open) {
        statusView.setText(ConversationItem.gameSummary(getContext(), game));
        cancelButton.setVisibility(open ? VISIBLE : GONE);
    }

    public void setTarget(QHUserInfo user) {
        setTargetInfo(user);
    }

    /** Countdowns are keyed by message id; at 0 the invite lapses. */
    @Override
    public boolean onCountdown(int id, long mill) {
        // Returns false for ticks of another message or before any bind.
        if (message == null || game == null || id != message.getId()) {
            return false;
        }
        if (game.status != ImGameMessage.INVITE) {
            // The invite was already answered or lapsed; return true and leave the text alone.
            return true;
        }
        if (mill > 0) {
            // mill is divided by 1000 and rounded down, e.g. 15999 shows the summary followed by
            // "15s".
            statusView.setText(ConversationItem.gameSummary(getContext(), game) + " " + (mill / 1000) + "s");
            return false;
        }
        // At zero or below the invite lapses: the status becomes INVALID and the button hides.
        game.status = ImGameMessage.INVALID;
        showStatus(false);
        return true;
    }

    /** Sends the card again with the new status; the peer's list replaces it by token. */
    protected void sendStatus(int status) {
        // The local status changes first, so the card loses its buttons at once, before the send
        // finishes.
        game.status = status;
        game.customType = "game";
        showStatus(false);
        // targetInfo must have been set through setTarget; the game's map is copied into a HashMap
        // for the extras bundle.
        ChatSender.getInstance().send(targetInfo.im_name,
                MessageBundles.createExtrasBundle(null, new HashMap<>(game.toMap())), sendCallback);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            sendStatus(ImGameMessage.CANCEL);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_send_game;
    }
}
