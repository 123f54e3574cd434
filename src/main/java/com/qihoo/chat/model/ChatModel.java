/*
 * Keeps the in-memory message list for one chat and fills it page by page from the IM client.
 * onInit loads the next older page, clearMessages reloads the newest page, and setSessionId
 * appends one message by id. Each of these hands the whole list to the presenter. Loaded game
 * messages whose status is "1" start a countdown. getMessages returns the live list itself.
 */
package com.qihoo.chat.model;

import android.text.TextUtils;

import com.chat.base.ImGameMessage;
import com.chat.game.GameTimerManager;
import com.qihoo.chat.ChatListeners;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatModel implements ChatListeners.MessageStore {

    private List<QHMessage> mBaseData = new ArrayList<QHMessage>();
    private ChatListeners.MessageListener mPresenter;
    private QHUserInfo mUserInfo;
    private String mTargetId;

    public static final int PAGE_MESSAGE_COUNT = 18;

    public ChatModel(ChatListeners.MessageListener presenter, QHUserInfo userInfo) {
        mPresenter = presenter;
        mUserInfo = userInfo;
        if (mUserInfo != null) {
            mTargetId = mUserInfo.im_name;
        }
    }

    @Override
    public void onInit() {
        int startIndex = mBaseData.size();
        // The offset is the number of messages already held, so each call fetches the next
        // PAGE_MESSAGE_COUNT (18) messages past them.
        List<QHMessage> list = ImClientProvider.getClient().getRecentMessages(mTargetId, mBaseData.size(),
                PAGE_MESSAGE_COUNT);
        if (list != null) {
            for (QHMessage m : list) {
                // Each fetched message is inserted at index 0, so the page's order is reversed and
                // the page lands ahead of the messages already held.
                mBaseData.add(0, m);
                startCountdownIfNeeded(m);
                if (Logger.isDebug()) {
                    Logger.debug("dev2", "loadData msgId = " + m.getId() + ", cTime = " + m.getCreateTimeInMillis());
                }
            }
            mPresenter.onMessagesLoaded(mBaseData);
        }
    }

    @Override
    public void clearMessages() {
        // Always fetches from offset 0; the list is cleared only after the fetch, then rebuilt the
        // same way onInit builds it.
        List<QHMessage> allList = ImClientProvider.getClient().getRecentMessages(mTargetId, 0,
                PAGE_MESSAGE_COUNT);

        mBaseData.clear();
        List<QHMessage> messages = allList;
        if (messages != null) {
            for (QHMessage m : messages) {
                mBaseData.add(0, m);
                startCountdownIfNeeded(m);
                if (Logger.isDebug()) {
                    Logger.debug("dev2", "reloadData msgId = " + m.getId() + ", cTime = " + m.getCreateTimeInMillis());
                }
            }

        }

        mPresenter.onMessagesLoaded(mBaseData);
        // onStart is called only after a full reload, not after paging.
        mPresenter.onStart();
    }

    @Override
    public void setSessionId(String id) {
        if (!TextUtils.isEmpty(id)) {
            // The message is looked up by the chat target and id, then appended at the end of the
            // list.
            QHMessage m = ImClientProvider.getClient().getMessage(mTargetId, id);
            mBaseData.add(m);
            mPresenter.onMessagesLoaded(mBaseData);
        }
    }

    private void startCountdownIfNeeded(QHMessage m) {
        if (m.getContentType() == QHContentType.custom) {
            final CustomMessage msg = (CustomMessage) m.getContent();
            // Only custom messages with customType "game" and status "1" start a timer, keyed by
            // message id with the count time parsed from the message's values.
            if (TextUtils.equals("game", msg.getStringExtra("customType"))
                    && TextUtils.equals(String.valueOf(1),
                    msg.getStringExtra("status"))) {
                ImGameMessage game = new ImGameMessage();
                game.parse(msg.getStringValues());
                GameTimerManager.getInstance().startCountdown(m.getId(), game.getCountTime());
            }
        }
    }

    @Override
    public QHMessage findMessage(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (QHMessage msg : mBaseData) {
                // Message ids are compared as strings, so an empty id returns null without
                // scanning.
                if (TextUtils.equals(String.valueOf(msg.getId()), id)) {
                    return msg;
                }
            }
        }
        return null;
    }

    @Override
    public List<QHMessage> getMessages() {
        return mBaseData;
    }

}
