/*
 * Holds the chat's message list for a recycler view and binds each message to the item view the
 * factory made for its type. convert casts the view by type and passes in the target user, the
 * send callback and an image click handler; shouldShowTime hides the timestamp for messages close
 * to the one before. addMessage folds incoming custom "game" and "cancel_game_list" messages into
 * existing entries that share a "token", updating them through the IM client instead of appending.
 * showImageBrowser gathers every image in the list so the gallery opens on the tapped one.
 */
package com.qihoo.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chat.base.ImGameMessage;
import com.chat.game.GameMessageHelper;
import com.chat.game.GameMessageManager;
import com.chat.game.GameTimerManager;
import com.google.gson.reflect.TypeToken;
import com.misarex.util.JsonUtil;
import com.qihoo.chat.message.ImageMessageHelper;
import com.qihoo.chat.view.ChatItemBaseView;
import com.qihoo.chat.view.ChatItemGame;
import com.qihoo.chat.view.ChatItemGameReceive;
import com.qihoo.chat.view.ChatItemImage;
import com.qihoo.chat.view.ChatItemOftenGame;
import com.qihoo.chat.view.ChatItemText;
import com.qihoo.chat.view.ChatItemTips;
import com.qihoo.chat.view.ChatItemVoice;
import com.qihoo.chat.view.ChatItemVoiceReceive;
import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.adapter.ViewFactory;
import com.qihoo.litegame.browerimg.ImageBrowerActivity;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.message.ImageMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ChatMessageAdapter extends BaseRecyclerAdapter<QHMessage> {
    private ImMessageHelper.SendProgressListener sendCallback;
    private QHUserInfo targetUser;


    public ChatMessageAdapter(Context context, ViewFactory<QHMessage> itemFactory) {
        super(context, itemFactory);
        // Supplies an empty ArrayList as the initial data before any message is added.
        setData(new ArrayList<QHMessage>());
    }

    @Override
    public void convert(ItemViewHolder holder, final QHMessage message, int position) {
        // The type comes from the factory's getViewType, so the cases below must use
        // ChatItemFactory's numbering.
        int type = getItemViewType(position);
        boolean showTimeTips = shouldShowTime(message, position);

        // Every view based on ChatItemBaseView gets the target user before its message is bound.
        if (holder.getItemView() instanceof ChatItemBaseView) {
            ((ChatItemBaseView) holder.getItemView()).setTargetInfo(targetUser);
        }

        switch (type) {
            // Both text types are cast to ChatItemText, so the received text view must be
            // assignable to it. Otherwise the cast throws ClassCastException.
            case 0:
            case 1:
                ((ChatItemText) holder.getItemView()).bindMessage(message, showTimeTips);
                ((ChatItemText) holder.getItemView()).setSendCallback(sendCallback);
                break;
            case 2:
                ((ChatItemVoice) holder.getItemView()).bindMessage(message, showTimeTips, position);
                ((ChatItemVoice) holder.getItemView()).setSendCallback(sendCallback);
                break;
            // Received voice items get no send callback, unlike the sent voice case above.
            case 3:
                ((ChatItemVoiceReceive) holder.getItemView()).bindMessage(message, showTimeTips, position);
                break;
            case 4:
                ((ChatItemGame) holder.getItemView()).bindMessage(message, showTimeTips, position);
                ((ChatItemGame) holder.getItemView()).setSendCallback(sendCallback);
                ((ChatItemGame) holder.getItemView()).setTarget(targetUser);
                break;
            case 5:
                ((ChatItemGameReceive) holder.getItemView()).bindMessage(message, showTimeTips, position);
                ((ChatItemGameReceive) holder.getItemView()).setSendCallback(sendCallback);
                ((ChatItemGameReceive) holder.getItemView()).setTarget(targetUser);
                break;
            case 6:
                ((ChatItemOftenGame) holder.getItemView()).setTarget(targetUser);
                ((ChatItemOftenGame) holder.getItemView()).bindMessage(message, showTimeTips);
                ((ChatItemOftenGame) holder.getItemView()).setSendCallback(sendCallback);
                break;
            // Sent and received images and both custom image types share the ChatItemImage cast,
            // so each of those view classes must be assignable to it.
            case 7:
            case 8:
            case 10:
            case 11:
                ((ChatItemImage) holder.getItemView()).bindMessage(message, showTimeTips);
                ((ChatItemImage) holder.getItemView()).setImageListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The final message captured here lets the gallery open at this item's
                        // image.
                        showImageBrowser(message);
                    }
                });
                break;
            case 9:
                ChatItemTips itemTips = (ChatItemTips) holder.getItemView();
                itemTips.bind(message);
                break;
        }

    }


    /**
     * The first row always shows its time. A later row shows it only when it is more than 300000
     * ms (five minutes) after the row before it. Example: previous at 1,000,000 and this one at
     * 1,300,000 gives 300,000, so the time is hidden; at 1,300,001 it is shown. A message older
     * than its predecessor gives a negative gap and also hides it.
     */
    private boolean shouldShowTime(QHMessage message, int pos) {
        boolean showTimeTips = true;
        if (pos != 0) {
            QHMessage lastMessage = dataList.get(pos - 1);
            long lastTimes = lastMessage.getCreateTimeInMillis();
            if (message.getCreateTimeInMillis() - lastTimes <= 300000)
                showTimeTips = false;
        }
        return showTimeTips;
    }

    /**
     * A custom message that matches an existing entry updates that entry and is not appended.
     * Every other message, including a custom one with no match, is appended. notifyDataSetChanged
     * then redraws the whole list.
     */
    public void addMessage(String imName, QHMessage message) {
        QHContentType contentType = message.getContentType();
        if (contentType == QHContentType.custom) {
            int index = updateCustomMessage(imName, message);
            if (index == -1) {
                dataList.add(message);
            }
        } else {
            dataList.add(message);
        }
        notifyDataSetChanged();
        Logger.debug("xyz", "addMsgToList");
    }

    private int updateCustomMessage(String imName, QHMessage message) {
        int index = -1;
        CustomMessage customMessage = (CustomMessage) message.getContent();
        String customType = customMessage.getStringExtra("customType");
        // A null customType throws NullPointerException in this switch. Custom types other than
        // the two below return -1, so addMessage appends them.
        switch (customType) {
            case "game":
                index = updateGameMessage(imName, message, index, customMessage);
                break;
            case "cancel_game_list":
                index = updateGameList(imName, message, index, customMessage);
                break;
        }
        return index;
    }

    /**
     * Parses "game_list" as a JSON array of flat string maps. For each game it finds the first
     * custom message in the list with the same token, overwrites its values with the parsed game's
     * map and saves it through the IM client. The index returned is that of the last match found,
     * or the passed-in value if none matched. Parse errors are printed and stop further processing
     * of the list.
     */
    private int updateGameList(String imName, QHMessage message, int index, CustomMessage customMessage) {
        String gameListStr = customMessage.getStringExtra("game_list");
        try {
            JSONArray jsons = new JSONArray(gameListStr);
            for (int i = 0; i < jsons.length(); i++) {
                String itemJson = jsons.optString(i);
                HashMap<String, String> gameMap = JsonUtil.fromJson(itemJson, new TypeToken<HashMap<String, String>>() {
                }.getType());
                ImGameMessage imGameMessage = new ImGameMessage(gameMap);
                // The break ends the search for this game at its first match; the outer loop then
                // moves to the next game.
                for (QHMessage qhItemMsg : dataList) {
                    if (qhItemMsg.getContentType() == QHContentType.custom) {
                        CustomMessage qhMsgContent = (CustomMessage) qhItemMsg.getContent();
                        String token = qhMsgContent.getStringExtra("token");
                        if (TextUtils.equals(token, imGameMessage.token)) {
                            index = dataList.indexOf(qhItemMsg);
                            qhMsgContent.setStringValues(imGameMessage.toMap());
                            ImClientProvider.getClient().updateCustomMessage(imName, qhItemMsg, qhMsgContent, qhItemMsg.getContentType());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The incoming cancel message is deleted from storage whether parsing failed, succeeded,
        // or found any match.
        ImClientProvider.getClient().deleteMessage(imName, String.valueOf(message.getId()));
        return index;
    }

    /**
     * Looks for the first custom message whose token equals the incoming one. It copies the
     * incoming values into that entry, saves the change with the incoming content, and deletes the
     * incoming message from storage. TextUtils.equals treats two null tokens as equal, so an
     * incoming game without a token matches the first custom message that also lacks one.
     */
    private int updateGameMessage(String imName, QHMessage message, int index, CustomMessage customMessage) {
        ImGameMessage imGameMessage = new ImGameMessage();
        imGameMessage.parse(customMessage.getStringValues());
        for (QHMessage qhItemMsg : dataList) {
            if (qhItemMsg.getContentType() == QHContentType.custom) {
                CustomMessage qhMsgContent = (CustomMessage) qhItemMsg.getContent();
                String token = qhMsgContent.getStringExtra("token");
                if (TextUtils.equals(token, customMessage.getStringExtra("token"))) {
                    index = dataList.indexOf(qhItemMsg);
                    imGameMessage.updateMsgId = String.valueOf(qhItemMsg.getId());
                    qhMsgContent.setStringValues(customMessage.getStringValues());
                    ImClientProvider.getClient().updateCustomMessage(imName, qhItemMsg, customMessage, qhItemMsg.getContentType());
                    ImClientProvider.getClient().deleteMessage(imName, String.valueOf(message.getId()));
                    break;
                }
            }
        }
        if (Logger.isDebugEnabled())
            Logger.debug("xyz", "gameMessage name: " + imGameMessage.gameName
                    + ", token: " + customMessage.getStringExtra("token") + ", status : "
                    + imGameMessage.status + ", updateMsgid : " + imGameMessage.updateMsgId + ", size : " + dataList.size());
        // Runs whether or not a stored message matched. Status 2 notifies the game start for the
        // target user, status 1 starts a countdown keyed by the incoming message id, and any other
        // status does nothing more.
        if (imGameMessage.status == 2) {
            GameMessageManager.notifyGameStart(targetUser, imGameMessage, true);
        } else if (imGameMessage.status == 1) {
            GameTimerManager.getInstance().startCountdown(message.getId(), imGameMessage.getCountTime());
        }
        return index;
    }

    /**
     * Bulk append: unlike addMessage, no token matching is done, so custom game messages in the
     * batch are never merged.
     */
    public void addMessages(List<QHMessage> messages) {
        dataList.addAll(messages);
        notifyDataSetChanged();
    }

    public void setSendCallback(ImMessageHelper.SendProgressListener callback) {
        this.sendCallback = callback;
    }

    public void setTargetUser(QHUserInfo userInfo) {
        this.targetUser = userInfo;
    }


    /**
     * Applies game status 1 to every message in the list through the helper, then cancels all
     * countdowns after the loop.
     */
    public void resendAll(String conversionImName) {
        for (QHMessage message : dataList) {
            GameMessageHelper.applyGameStatus(conversionImName, null, message, 1, false);
        }
        GameMessageHelper.cancelAllCountdowns();
    }

    /**
     * Builds the ordered list of all image sources: plain image messages and custom messages whose
     * customType is "image". currIndex becomes the position of the tapped message's source, or
     * stays 0 if it is not found. Example: rows [text, image A, custom image B, image C] with B
     * tapped give items [A, B, C] and currIndex 1. Ids are compared as strings.
     */
    private void showImageBrowser(QHMessage message) {
        List<String> items = new ArrayList<>();
        int currIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            QHMessage m = dataList.get(i);
            if (m.getContentType() == QHContentType.image) {
                if (TextUtils.equals(String.valueOf(m.getId()), String.valueOf(message.getId()))) {
                    currIndex = items.size();
                }
                items.add(((ImageMessage) m.getContent()).getDisplayPath());
            } else if (m.getContentType() == QHContentType.custom) {
                String customType = ((CustomMessage) m.getContent()).getStringExtra("customType");
                if (TextUtils.equals(customType, "image")) {
                    if (TextUtils.equals(String.valueOf(m.getId()), String.valueOf(message.getId()))) {
                        currIndex = items.size();
                    }
                    // Reads targetUser.im_name, so setTargetUser must have been given a non-null
                    // user before a custom image is tapped.
                    items.add(ImageMessageHelper.getImageSource(targetUser.im_name, m));
                }
            }
        }
        ImageBrowerActivity.open(context, items, currIndex);
    }
}
