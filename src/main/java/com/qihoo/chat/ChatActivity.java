/*
 * Shows a one-to-one chat with the user passed as the "user" extra and keeps its message list in
 * step with IM, friend and message-cache events. onCreate first checks that the IM session belongs
 * to the logged-in user. It then parses the intent, registers listeners, builds the views, and
 * wires ChatPresenter, ChatInputController and GameResultPanel around the same user and presenter.
 * Incoming messages and conversations are added to the adapter only when their target im_name
 * equals targetId. The open room id is stored in ImPreferences, and onDestroy clears it only if it
 * still matches. A conversation not counted as a friend conversation is deleted when the page
 * closes. Friend and cache events post codes 100 and 101 to a main-thread Handler.
 */
package com.qihoo.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.chat.base.ChatSender;
import com.chat.invite.ChatTipHelper;
import com.chat.invite.RobotChatHandler;
import com.velmerio.FriendManagerFactory;
import com.velmerio.db.FriendManager;
import com.qihoo.friend.impl.FriendImp;
import com.game.view.GamePlayResultView;
import com.qihoo.app.R;
import com.qihoo.chat.adapter.ChatItemFactory;
import com.qihoo.chat.adapter.ChatMessageAdapter;
import com.qihoo.chat.message.MessageCache;
import com.qihoo.chat.gifsearch.view.GifSearchView;
import com.qihoo.chat.input.ChatInputController;
import com.qihoo.chat.input.GameResultPanel;
import com.qihoo.chat.keyboard.PlayKeyBoard;
import com.qihoo.chat.presenter.ChatPresenter;
import com.qihoo.chat.replyrecommends.view.ReplyRecommendView;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.chat.view.ChatAddFriendView;
import com.qihoo.chat.view.ChatItemImage;
import com.qihoo.chat.view.ChatTopBar;
import com.qihoo.chat.view.OftenGameLayout;
import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.base.StatFragmentActivity;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.ImPreferences;
import com.qihoo.litegame.im.impl.IMFacade;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.recyclerview.loadmore.RecyclerViewWithLoadingMore;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.KeyboardUtils;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends StatFragmentActivity
        implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener,
        FriendManager.FriendListener,
        ChatTipHelper.MessageListener, ChatListeners.MessageSendListener,
        MessageCache.MessageListener, ImEventDispatcher.ConversationEventListener,
        ImMessageHelper.SendProgressListener {

    public static int pageSize = 18;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerViewWithLoadingMore messageList;
    private ChatAddFriendView addFriendView;
    private ChatTopBar topBar;
    /**
     * friend user info
     */
    private QHUserInfo userInfo;
    /**
     * Copied from userInfo.im_name. Every message and conversation event is matched against it.
     */
    private String targetId;// friend user im name
    private String title = null;
    /**
     * Defaults to 2 when the "chatType" extra is absent.
     */
    private int chatType;
    private ChatMessageAdapter adapter;
    private List<QHMessage> messages = new ArrayList<QHMessage>();
    private ChatPresenter messagePresenter;
    private ChatInputController inputPresenter;
    private PlayKeyBoard keyBoard;
    private GamePlayResultView gameResultView;
    private ReplyRecommendView replyRecommendView;
    private View rootView;
    private GifSearchView gifSearchView;
    private GameResultPanel extraPresenter;
    /**
     * Bound to the main looper with this activity as its callback, so messages posted from any
     * thread run handleMessage on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScrollBackEnable(false);
        super.onCreate(savedInstanceState);
        parseIntent();

        // When the IM client's current user is not the logged-in user, the page closes at once.
        // Nothing is registered or inflated on this path, so keyBoard stays null and onDestroy
        // skips its cleanup.
        if (!IMFacade.getInstance().isCurrentUser(UserLoginManager.getInstance().getImUserName())) {
            finish();
            ToastUtils.show(AppContextHolder.getContext(), R.string.im_login_null);
        } else {
            setContentView(R.layout.chat_list_layout);
            registerListeners();
            initViews();
            // setupChat must run before loadMessages and scrollToBottom, because it creates
            // messagePresenter and adapter, which those two use.
            setupChat();
            loadMessages();
            scrollToBottom();
            ChatSender.getInstance().setUserInfo(userInfo);
            // Handler code 100 later unblocks this same id.
            ChatSender.getInstance().block(targetId);

            if (!TextUtils.isEmpty(targetId)) {
                ImClientProvider.getClient().enterConversation(targetId);
            }
            // The id is recorded even when empty. onDestroy compares the stored value with
            // targetId to decide whether to exit the conversation.
            ImPreferences.putString("KEY_ENTER_CHAT_ROOM_ID", targetId);

            if (ReceivedMessageReporter.isMerchantUser(userInfo)) {
                StatHelper.onEventAction("officialchatinfopage", "pageshown");
            } else {
                // The boolean tells the stat event whether this is a temporary chat, meaning
                // status is not 1.
                StatHelper.onChatTempEvent("chatinfopage", "pageshown",
                        userInfo.status != 1);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Only the partner of the new intent is extracted here. All other state of this activity
        // still belongs to the chat that is open.
        String targetId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            QHUserInfo userInfo = bundle.getParcelable("user");
            if (userInfo != null) {
                targetId = userInfo.im_name;
            }
            // Overwritten even when the partner differs and the page is about to finish.
            chatType = bundle.getInt("chatType", 2);
        }

        // A different partner finishes this page and relaunches with the new intent, so onCreate
        // rebuilds everything for that user. This includes an intent without a user, which gives a
        // null targetId. The same partner keeps the page and only forwards the intent to the
        // panel.
        if (!TextUtils.equals(targetId, this.targetId)) {
            finish();
            // The launch that brought this intent has just opened the launcher's double-launch
            // window, so the relaunch passes it by.
            ActivityLauncher.startActivityChecked(ChatActivity.this, getIntent(), true);
        }

        // Runs even after finish(). extraPresenter is null only when onCreate took the
        // not-logged-in path.
        if (extraPresenter != null) {
            extraPresenter.handleIntent(intent);
        }

    }

    /**
     * Paired with unregisterListeners. onDestroy calls that only when keyBoard is set, which is
     * the same path on which this ran.
     */
    private void registerListeners() {
        ImEventDispatcher.getInstance().addConversationListener(this);
        ChatTipHelper.addListener(this);
        FriendManager.getInstance().addListener(this);
        MessageCache.getInstance().addListener(this);
    }

    private void unregisterListeners() {
        ImEventDispatcher.getInstance().removeConversationListener(this);
        ChatTipHelper.removeListener(this);
        FriendManager.getInstance().removeListener(this);
        MessageCache.getInstance().removeListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_layout);
        topBar = (ChatTopBar) findViewById(R.id.top_bar);
        addFriendView = (ChatAddFriendView) findViewById(R.id.chat_add_friend_layout);
        // The list is built in code and placed inside the SwipeRefreshLayout. Its pull gesture
        // triggers onRefresh, which loads history, and loading more at the bottom is switched off.
        messageList = new RecyclerViewWithLoadingMore(this);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageList.setEnableLoadMore(false);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_chat_list);
        refreshLayout.addView(messageList);
        refreshLayout.setOnRefreshListener(this);
        keyBoard = (PlayKeyBoard) findViewById(R.id.inputbox);
        gameResultView = (GamePlayResultView) findViewById(R.id.game_result_view);
        replyRecommendView = (ReplyRecommendView) findViewById(R.id.reply_recom_view);

        gifSearchView = (GifSearchView) findViewById(R.id.gif_search_view);

        // Any touch on the list closes the soft keyboard, the input panel and the gif search.
        // Returning false lets the list still scroll and handle the touch itself.
        messageList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                keyBoard.hidePanel();
                gifSearchView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = bundle.getParcelable("user");
            if (userInfo != null) {
                // The title falls back to im_name when nick_name is empty. setupChat falls back
                // further to a string resource when both are empty.
                title = (!TextUtils.isEmpty(userInfo.nick_name)) ? userInfo.nick_name
                        : userInfo.im_name;
                targetId = userInfo.im_name;

                // When the user is in the local friend list, that list's status overrides the
                // status carried in the intent.
                QHUserInfo user = FriendManager.getInstance().getFriend(userInfo.qid);
                if (user != null) {
                    userInfo.status = user.status;
                }
            }
            chatType = bundle.getInt("chatType", 2);
        }
    }

    private void setupChat() {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.chat_title);
        }
        topBar.setTitle(title);
        topBar.setUserInfo(userInfo);

        updateTempChatState();
        hideSettingsForOfficial();

        adapter = new ChatMessageAdapter(this, new ChatItemFactory(this));
        adapter.setSendCallback(this);
        adapter.setTargetUser(userInfo);
        messageList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        messageList.setAdapter(adapter);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
        addFriendView.bindUserInfo(userInfo);

        messagePresenter = new ChatPresenter(this, userInfo);
        // Both controllers receive the same messagePresenter that loads history for this page.
        inputPresenter = ChatInputController.create(this, keyBoard, userInfo,
                messagePresenter);
        inputPresenter.setReplyRecommendView(replyRecommendView);
        inputPresenter.setGifSearchView(gifSearchView);
        inputPresenter.init();
        extraPresenter = GameResultPanel.create(this, userInfo, rootView, messagePresenter);
        extraPresenter.init();
    }

    /**
     * Merchant accounts hide the settings button and the recommend button. This runs after
     * updateTempChatState, so it overrides the friend branch that makes settings visible.
     */
    private void hideSettingsForOfficial() {
        if (ReceivedMessageReporter.isMerchantUser(userInfo)) {
            topBar.setSettingBtnVisibility(View.GONE);
            keyBoard.setRecommendBtn(View.GONE);
        }
    }

    /**
     * A user counts as a friend when status is 1 or the friend operation reports a friend. The
     * friend branch writes status 1 so that later status checks, such as the stat event and
     * onFriendEvent, agree. A null userInfo leaves the bar and the add-friend view as inflated.
     */
    private void updateTempChatState() {
        if (userInfo != null) {
            if (userInfo.status != 1 && !FriendManagerFactory.getFriendOperation()
                    .isFriend(userInfo)) {
                topBar.setTitleDesc(getString(R.string.temp_chat_desc));
                topBar.setSettingBtnVisibility(View.GONE);
                addFriendView.setVisibility(View.VISIBLE);
                addFriendView.bindUserInfo(userInfo);

            } else {
                userInfo.status = 1;
                // 普通好友
                topBar.setTitleDesc(null);
                topBar.setSettingBtnVisibility(View.VISIBLE);
                addFriendView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // keyBoard is assigned only in initViews, so all cleanup is skipped when onCreate finished
        // early on the login check.
        if (keyBoard != null) {
            // Exits the IM conversation only while the stored room id is still this chat's. A chat
            // page that wrote its own id afterwards is left in its conversation.
            if (TextUtils.equals(ImPreferences.getString("KEY_ENTER_CHAT_ROOM_ID", null),
                    targetId)) {
                ImPreferences.putString("KEY_ENTER_CHAT_ROOM_ID", null);
                ImClientProvider.getClient().exitConversation();
            }
            unregisterListeners();
            deleteTempChatIfNeeded();
            RobotChatHandler.getInstance().reset();
            AudioPlayer.getInstance().release();
            if (inputPresenter != null) {
                inputPresenter.saveDraft();
            }
            if (extraPresenter != null) {
                extraPresenter.release();
            }
        }
        super.onDestroy();
    }

    /**
     * 如果是临时聊天，在关闭页面的时候要删除该线程
     */
    private void deleteTempChatIfNeeded() {
        // Deletes the conversation when UnreadCounter does not count it as a friend conversation
        // and targetId is non-empty. The result is only logged.
        if (!UnreadCounter.getInstance().isFriendConversation(
                ImClientProvider.getClient().getConversation(targetId)) && !TextUtils
                .isEmpty(targetId)) {
            boolean dltConv = ImClientProvider.getClient().deleteConversation(targetId);
            if (Logger.isDebug()) {
                Logger.debug("ChatActivity",
                        "deleteTempChat mTargetId = " + targetId
                                + ", nickName " + userInfo.nick_name
                                + ", dltConv = " + dltConv);
            }
        }
    }

    @Override
    public void scrollToBottom() {
        // Avoids scrolling to position -1 when the list is empty.
        if (adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onMessagesSent(List<QHMessage> sentMsgs) {
        adapter.setData(sentMsgs);
    }

    @Override
    public void onMessageProgress(QHMessage message, double progress) {
        // Only rows currently laid out have a holder, so progress for off-screen messages is
        // skipped. The row view is cast to ChatItemImage, so progress is expected only for image
        // items.
        if (adapter.dataList != null && message != null) {
            int pos = adapter.dataList.indexOf(message);
            BaseRecyclerAdapter.ItemViewHolder viewHolder = (BaseRecyclerAdapter.ItemViewHolder) messageList
                    .findViewHolderForAdapterPosition(pos);
            if (viewHolder != null) {
                ((ChatItemImage) viewHolder.getItemView()).updateProgress(
                        String.valueOf(message.getId()), progress);
            }
        }

    }

    private void loadMessages() {
        messagePresenter.loadHistory();
    }

    private void loadNewMessages() {
        messagePresenter.detach();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when loading ends. Each pull calls
        // loadHistory again.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loadMessages();
    }

    @Override
    public void onSendResult(String conversationId, String msgId, boolean success) {
        if (Logger.isDebug()) {
            Logger.debug("ChatActivity",
                    "msgId = " + msgId + ", onSendComplete success:" + success);
        }
        if (success) {
            loadNewMessages();
        }
    }

    @Override
    public void onProgress(String conversationId, String msgId, double progress) {
        if (Logger.isDebug()) {
            Logger.debug("ChatActivity", "msgId = " + msgId + ", onProgress");
        }
    }

    @Override
    public void onMessageReceived(QHMessage message) {
        // adapter is null until setupChat runs, for example when onCreate finished early. Messages
        // for other conversations are ignored.
        if (adapter == null || message == null) {
            return;
        }

        QHUserInfo targetInfo = (QHUserInfo) message.getTargetInfo();
        if (targetInfo != null && TextUtils
                .equals(targetInfo.im_name, targetId)) {
            // Only messages for this chat are reported as received, then appended and scrolled
            // into view.
            ReceivedMessageReporter.reportReceived(message);
            adapter.addMessage(targetId, message);
            scrollToBottom();
        }
    }

    @Override
    public void onOfflineMessages(QHConversation conv, List<QHMessage> messageList) {
        if (adapter == null || conv == null) {
            return;
        }

        QHUserInfo targetInfo = (QHUserInfo) conv.targetInfo;
        if (targetInfo != null && TextUtils.equals(targetInfo.im_name, targetId)) {
            ReceivedMessageReporter.reportAllReceived(messageList);
            adapter.addMessages(messageList);
            scrollToBottom();
        }
    }

    @Override
    public void onMessageRetracted(QHConversation conv, QHMessage msg) {

    }

    @Override
    public void onMessagesChanged(String userName, List<QHMessage> rets) {
        // Changes for other users are ignored. For this chat, the list is handed to the presenter.
        if (TextUtils.equals(userName, targetId)) {
            messagePresenter.handleMessages(rets);
        }
    }

    @Override
    public void onMessagesCleared(String action) {
        // Only the "exit_chat" action is acted on, and only while the partner is not a friend. The
        // work is posted to the main thread as code 100.
        switch (action) {
            case "exit_chat":
                if (userInfo != null && !FriendImp.getInstance().isFriend(userInfo)) {
                    handler.sendEmptyMessage(100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
    }

    @Override
    public void onLeave() {
        // Resets this conversation's unread count when the page is left, and closes the keyboard.
        ImClientProvider.getClient().resetUnreadCount(targetId);
        hideKeyboard();
        super.onLeave();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this, keyBoard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (inputPresenter != null) {
            inputPresenter.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onMessage(QHMessage message) {
        if (adapter == null || message == null) {
            return;
        }

        QHUserInfo targetInfo = (QHUserInfo) message.getTargetInfo();
        if (targetInfo != null && TextUtils
                .equals(targetInfo.im_name, targetId)) {
            adapter.addMessage(targetId, message);
            scrollToBottom();
            // Besides being shown, a custom message of type "often_games" with a non-empty
            // game_list makes RobotChatHandler start a random invite. It uses the games parsed
            // from that list and a random delay.
            if (message.getContentType() == QHContentType.custom) {
                CustomMessage msg = (CustomMessage) message.getContent();
                String customType = msg.getStringExtra("customType");
                if (TextUtils.equals(customType, "often_games")) {
                    String gameListContent = msg.getStringExtra("game_list");
                    if (!TextUtils.isEmpty(gameListContent)) {
                        List<GameBean> list = OftenGameLayout.parseGameList(gameListContent);
                        RobotChatHandler.getInstance().startRandomInvite(userInfo, list,
                                RobotChatHandler.getInstance().randomDelay());
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The game-result panel sees every key event first. When it consumes one, the activity's
        // default handling does not run.
        if (extraPresenter != null && extraPresenter.handleBackKey(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFriendEvent(int event, QHUserInfo userInfo) {

        // Only events for the current partner, matched by qid, are handled.
        if (userInfo != null && this.userInfo != null && TextUtils.equals(userInfo.qid, this
                .userInfo.qid)) {
            QHUserInfo info = userInfo;
            // Events 1002 and 1003 open the home screen and skip the status update.
            if (event == 1002 || event == 1003) {
                ActivityLauncher.openHome(this, (Bundle) null);
                return;
            }

            // Copies the new status and refreshes the bar and add-friend view. Reaching status 1
            // posts code 101, which appends a friend tip to the chat.
            this.userInfo.status = info.status;
            updateTempChatState();
            if (this.userInfo.status == 1) {
                handler.sendEmptyMessage(101);
            }
        }

    }

    @Override
    public void onFriendsChanged(List<QHUserInfo> infoList) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 100 unblocks the partner in ChatSender, asks the adapter to resend everything
            // for this target, then appends an exit tip and scrolls to it.
            case 100: {
                if (userInfo != null) {
                    ChatSender.getInstance().unblock(targetId);
                    if (adapter != null) {
                        adapter.resendAll(targetId);
                    }
                    QHMessage tipMessage = ChatTipHelper.createExitTips(userInfo);
                    adapter.addMessage(targetId, tipMessage);
                    scrollToBottom();
                }
                break;
            }
            case 101: {
                if (userInfo != null) {
                    QHMessage tipMessage = ChatTipHelper.createFriendTips(userInfo);
                    adapter.addMessage(targetId, tipMessage);
                    scrollToBottom();
                }
                break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

}
