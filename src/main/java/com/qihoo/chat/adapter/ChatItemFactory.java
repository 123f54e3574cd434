/*
 * Turns each chat message into an integer view type and builds the item view for that type, as the
 * view factory of a recycler adapter. getViewType picks the type from the message's content type
 * and direction (sent or received). Custom messages are passed to getSendCustomType or
 * getReceiveCustomType, keyed on their "customType" extra. createView maps the same integer back
 * to a view built with the stored context, so both switches must keep the same numbering. Types 6
 * and 9 serve both directions.
 */
package com.qihoo.chat.adapter;

import android.content.Context;
import android.view.View;

import com.qihoo.chat.view.ChatItemCustomImage;
import com.qihoo.chat.view.ChatItemCustomImageReceive;
import com.qihoo.chat.view.ChatItemGame;
import com.qihoo.chat.view.ChatItemGameReceive;
import com.qihoo.chat.view.ChatItemImage;
import com.qihoo.chat.view.ChatItemImageReceive;
import com.qihoo.chat.view.ChatItemOftenGame;
import com.qihoo.chat.view.ChatItemText;
import com.qihoo.chat.view.ChatItemTextReceive;
import com.qihoo.chat.view.ChatItemTips;
import com.qihoo.chat.view.ChatItemVoice;
import com.qihoo.chat.view.ChatItemVoiceReceive;
import com.qihoo.litegame.adapter.ViewFactory;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;

public class ChatItemFactory implements ViewFactory<QHMessage> {

    private Context context;

    public ChatItemFactory(Context context) {
        this.context = context;
    }

    private boolean isSendMessage(QHMessage qhMessage) {
        return qhMessage.getDirect() == QHMessageDirect.send;
    }

    @Override
    public int getViewType(int position, QHMessage item) {
        // Stays -1 when the content type matches no case below, and createView then falls to its
        // default blank View.
        int itemType = -1;
        switch (item.getContentType()) {
            case text:
                itemType = isSendMessage(item) ? 0 : 1;
                break;
            case voice:
                itemType = isSendMessage(item) ? 2 : 3;
                break;
            case custom:
                // The cast assumes every message of custom content type carries a CustomMessage as
                // its content.
                CustomMessage customMessage = (CustomMessage) item.getContent();
                String customType = customMessage.getStringExtra("customType");
                // Example: a received custom message whose customType is "image" goes to
                // getReceiveCustomType and gets type 11.
                itemType = isSendMessage(item) ? getSendCustomType(customType) : getReceiveCustomType(customType);
                break;
            case image:
                itemType = isSendMessage(item) ? 7 : 8;
                break;
        }
        return itemType;
    }

    @Override
    public View createView(int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = new ChatItemText(context);
                break;
            case 1:
                view = new ChatItemTextReceive(context);
                break;
            case 2:
                view = new ChatItemVoice(context);
                break;
            case 3:
                view = new ChatItemVoiceReceive(context);
                break;
            case 4:
                view = new ChatItemGame(context);
                break;
            case 5:
                view = new ChatItemGameReceive(context);
                break;
            case 6:
                view = new ChatItemOftenGame(context);
                break;
            case 7:
                view = new ChatItemImage(context);
                break;
            case 8:
                view = new ChatItemImageReceive(context);
                break;
            case 9:
                view = new ChatItemTips(context);
                break;
            case 10:
                view = new ChatItemCustomImage(context);
                break;
            case 11:
                view = new ChatItemCustomImageReceive(context);
                break;
            // Catches -1 from unknown content or custom types, so those messages render as an
            // empty plain View instead of failing.
            default:
                view = new View(context);
        }
        return view;
    }

    public int getSendCustomType(String customType) {
        int type = -1;
        // Switching on a String throws NullPointerException when customType is null. Any string
        // not listed leaves the type at -1.
        switch (customType) {
            case "game":
                type = 4;
                break;
            case "often_games":
                type = 6;
                break;
            case "tips":
                type = 9;
                break;
            case "image":
                type = 10;
                break;
        }
        return type;
    }

    /**
     * Mirrors the send mapping except for "game" (5 instead of 4) and "image" (11 instead of 10).
     */
    public int getReceiveCustomType(String customType) {
        int type = -1;
        switch (customType) {
            case "game":
                type = 5;
                break;
            case "often_games":
                type = 6;
                break;
            case "tips":
                type = 9;
                break;
            case "image":
                type = 11;
                break;
        }
        return type;
    }
}
