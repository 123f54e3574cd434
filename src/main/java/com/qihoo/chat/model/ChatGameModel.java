/*
 * Game-side model for one chat. It registers with GameMessageManager on construction and reacts to
 * game updates, events and notifications for the chat target. It sends quick replies and updates
 * the game messages that the message listener holds as pending. The target is the user's im_name.
 * Intents are dispatched by chatType: 1 requests often-played games, whose answer arrives in
 * onSuccess, and 3 forwards the result to the file-pick presenter and may schedule a robot invite.
 * exitChat deletes the game message, cancels pending games and unregisters this object.
 */
package com.qihoo.chat.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chat.base.ChatSender;
import com.chat.base.MessageBundles;
import com.chat.game.GameMessageHelper;
import com.chat.game.GameMessageManager;
import com.chat.invite.ChatTipHelper;
import com.chat.invite.RobotChatHandler;
import com.qihoo.chat.ChatListeners;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.GameResultBean;
import com.qihoo.productdatainfo.base.IMBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChatGameModel implements GameMessageManager.GameUpdateListener,
        GameMessageManager.GameEventListener, GameMessageManager.NotifyListener,
        GameMessageManager.RequestCallback,
        ImMessageHelper.SendProgressListener {

    private final QHUserInfo mUserInfo;
    private final ChatListeners.FilePickListener mPresenter;
    private final ChatListeners.MessageListener mChatPresenter;

    public ChatGameModel(ChatListeners.FilePickListener presenter, QHUserInfo userInfo,
                         ChatListeners.MessageListener chatPresenter) {
        mPresenter = presenter;
        mUserInfo = userInfo;
        mChatPresenter = chatPresenter;
        if (mUserInfo != null) {
            mTargetId = mUserInfo.im_name;
        }
        registerListeners();
    }

    /**
     * The field has no initializer, so the constructor's assignment stands; it stays null when no
     * user info was given.
     */
    private String mTargetId;

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle b = intent.getExtras();
        if (b == null) {
            return;
        }
        // A missing chatType defaults to 2, which dispatchIntent does not handle, so such intents
        // do nothing.
        int chatType = b.getInt("chatType", 2);
        dispatchIntent(chatType, intent);
    }

    private void dispatchIntent(int chatType, Intent intent) {
        switch (chatType) {
            case 1: {
                GameMessageManager.getOftenGames(mUserInfo, this);
                break;
            }
            case 3: {
                mPresenter.onIntentResult(intent);
                GameResultBean result = intent.getParcelableExtra("result");
                GameBean game = intent.getParcelableExtra("game");
                if (game != null) {
                    RobotChatHandler.getInstance().scheduleInvite(mUserInfo, game, 1L);
                }
                if (result != null) {
                    // The result's reply recommendations are passed on only when the intent
                    // carries a result.
                    mPresenter.onPathsSelected(result.replyRecommends);
                }
                break;
            }
        }
    }

    public void sendQuickReply(String textStr) {
        String id = ChatSender.getInstance().send(mTargetId,
                MessageBundles.createTextBundle(textStr), this);
        // Only a non-empty returned id is handed to the presenter's onFailed and counted as a
        // quickreply stat.
        if (!TextUtils.isEmpty(id)) {
            mChatPresenter.onFailed(id);
            reportEvent("quickreply");
        }
    }

    public void exitChat() {
        GameMessageManager.deleteGameMessage(mUserInfo, "exit_chat");
        cancelPendingGames(mTargetId);
        unregisterListeners();
    }

    @Override
    public void onGameUpdate(ArrayList<PlayerBean> playerList, String gameMgrImId, GameBean baseGameInfo, boolean isReady, IMBean imbean) {
        if (playerList != null) {
            QHUserInfo userInfo = null;
            // Stops at the first player whose qid differs from the logged-in user's; if every
            // player matches, userInfo ends as the last player.
            for (PlayerBean playerBean : playerList) {
                userInfo = playerBean.toQHUserInfo();
                if (!TextUtils.equals(userInfo.qid, UserLoginManager.getInstance().getQid())) {
                    break;
                }
            }
            // The pending game messages are refreshed only when that player is this chat's target.
            if (userInfo != null && TextUtils.equals(userInfo.im_name, mTargetId)) {
                refreshGameStatus(mTargetId);
            }
        }
    }

    @Override
    public void onSendResult(String recipientId, String messageId, boolean success) {
        // Failed sends produce no callback here, and onFailure below ignores request errors.
        if (success) {
            mChatPresenter.onSucceeded(recipientId, messageId);
        }
    }

    @Override
    public void onProgress(String recipientId, String messageId, double progress) {
        mChatPresenter.onProgress(recipientId, messageId, progress);
    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void onEvent(int eventCode, QHMessage message, Bundle extras) {
        final ChatListeners.MessageListener presenter = mChatPresenter;
        if (presenter == null) {
            return;
        }
        final List<QHMessage> pendingMessages = presenter.getPendingMessages();
        if ((message == null) || (pendingMessages == null || pendingMessages.isEmpty())) {
            return;
        }
        final CustomMessage targetCustomMsg = (CustomMessage) (message.getContent());
        // Finds the first pending custom message whose token equals the event message's token and
        // copies the event's string values into it. The whole list is reloaded afterwards, even
        // when no token matched.
        for (QHMessage qhMsg : pendingMessages) {
            if (qhMsg.getContentType() != QHContentType.custom) {
                continue;
            }
            CustomMessage customMessage = (CustomMessage) qhMsg.getContent();
            String targetToken = targetCustomMsg.getStringExtra("token");
            String token = customMessage.getStringExtra("token");
            if (TextUtils.equals(token, targetToken)) {
                customMessage.setStringValues(targetCustomMsg.getStringValues());

                break;
            }
        }
        presenter.onMessagesLoaded(pendingMessages);
    }

    @Override
    public void onNotify(String targetId, String text) {
        // Only non-empty text for the current target reaches the presenter, through its onFailed.
        if (!TextUtils.isEmpty(text) && TextUtils.equals(targetId, mTargetId)) {
            ChatListeners.MessageListener listener = mChatPresenter;
            listener.onFailed(text);
        }
    }

    /**
     * Each pending message is passed to applyGameStatus with one shared JSON array. That array is
     * then sent to targetId as a cancel list and all countdowns are cancelled. Nothing happens
     * when the pending list is null or empty.
     */
    public void cancelPendingGames(String targetId) {
        if (mChatPresenter == null) {
            return;
        }
        List<QHMessage> data = mChatPresenter.getPendingMessages();
        if (data != null && !data.isEmpty()) {
            JSONArray array = new JSONArray();
            for (QHMessage message : data) {
                GameMessageHelper.applyGameStatus(targetId, array, message,
                        1, true);
            }
            GameMessageHelper.sendCancelGameList(targetId, array);
            GameMessageHelper.cancelAllCountdowns();
        }
    }

    /**
     * Same pass as cancelPendingGames, but with a null array and the flag false, so nothing is
     * sent; only the countdowns are cancelled.
     */
    private void refreshGameStatus(String targetId) {
        if (mChatPresenter == null) {
            return;
        }
        List<QHMessage> data = mChatPresenter.getPendingMessages();
        if (data != null && !data.isEmpty()) {
            for (QHMessage message : data) {
                GameMessageHelper.applyGameStatus(targetId, null, message, 1, false);
            }
            GameMessageHelper.cancelAllCountdowns();
        }
    }

    private void registerListeners() {
        // These three listeners are the ones unregisterListeners removes when exitChat runs.
        GameMessageManager.addGameEventListener(this);
        GameMessageManager.addNotifyListener(this);
        GameMessageManager.addGameUpdateListener(this);
    }

    private void unregisterListeners() {
        GameMessageManager.removeGameEventListener(this);
        GameMessageManager.removeNotifyListener(this);
        GameMessageManager.removeGameUpdateListener(this);
    }

    private void reportEvent(String messageType) {
        // Merchant users report under the official page name, and a status other than 1 passes
        // true.
        StatHelper.onMessageSent(ReceivedMessageReporter.isMerchantUser(mUserInfo) ?
                        "officialchatinfopage" : "chatinfopage",
                mUserInfo.status != 1, messageType);
    }

    @Override
    public void onSuccess(String responseId) {
        // An empty response id from the often-games request is ignored.
        if (!TextUtils.isEmpty(responseId)) {
            ChatTipHelper.sendOftenGames(mUserInfo, responseId);
        }
    }
}
