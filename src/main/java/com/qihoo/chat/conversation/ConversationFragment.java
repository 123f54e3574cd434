/*
 * Shows the list of single-chat conversations with friends and keeps it current. loadConversations
 * runs queryConversations on an AsyncTask. That query deletes non-friend conversations from the IM
 * client and applies game status to each remaining conversation's recent messages. Back on the
 * main thread, the result replaces the contents of the conversations list, and refreshViews hands
 * that list to the adapter. A full reload follows view creation, pull-to-refresh, draft intents
 * and friend changes. Received and offline messages instead move a single conversation to the top.
 * The friend and conversation listeners are registered in onCreate and onActivityCreated and
 * removed in onDestroy.
 */
package com.qihoo.chat.conversation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.game.GameMessageHelper;
import com.velmerio.db.FriendManager;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.chat.support.DraftManager;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.pull.CommonPullRefreshLayout;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面
 */

public class ConversationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FriendManager.FriendListener, ConversationAdapter.OnConversationActionListener, ImEventDispatcher.ConversationEventListener {

    private CommonPullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * The instance is never replaced: loads clear and refill it, and event callbacks edit it in
     * place before refreshViews passes it to the adapter.
     */
    private List<QHConversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected boolean usesInnerViewPager() {
        return true;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy; friend events can arrive before the view
        // exists, which loadConversations guards against.
        FriendManager.getInstance().addListener(this);
    }

    @Override
    protected boolean needEventObserver() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_frag, null);
        refreshLayout = (CommonPullRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.common_not_content);

        ((ImageView) emptyView.findViewById(R.id.common_not_content_img)).setImageResource(R.drawable.common_empty_chat_icon);
        ((TextView) emptyView.findViewById(R.id.common_not_content_msg)).setText(R.string.conversation_empty_tip);
        ((TextView) emptyView.findViewById(R.id.common_goto)).setText(R.string.conversation_empty_desc);

        // Created without data; the first refreshViews supplies the list.
        adapter = new ConversationAdapter(getContext(), null);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // Runs after recyclerView is assigned, so the null guard in loadConversations lets this
        // first load through.
        loadConversations();
        return view;
    }

    @Override
    public void onEvent2Subscriber(Intent intent) {
        super.onEvent2Subscriber(intent);
        // Other subscribed events are left to the base class; only draft intents reload the list.
        if (DraftManager.getInstance().isDraftIntent(intent)) {
            loadConversations();
        }
    }

    private void loadConversations() {
        // Before onCreateView, recyclerView is null, so reload requests from friend events are
        // dropped.
        if (recyclerView == null) return;
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // The client reads, deletions and message syncing below all run off the main
                // thread.
                return queryConversations();
            }

            @Override
            protected void onPostExecute(Object o) {
                // The view updates run on the main thread. The list is replaced only after the
                // whole query has finished, and the unread counter is refreshed to match the new
                // list.
                List<QHConversation> cs = (List<QHConversation>) o;
                conversations.clear();
                conversations.addAll(cs);
                UnreadCounter.getInstance().refreshCount(0);
                refreshViews();
            }
        }.execute();
    }

    /**
     * Conversations that fail isFriendConversation are deleted from the client store, not just
     * hidden. The rest are kept in the client's order after being synced.
     */
    private List<QHConversation> queryConversations() {
        List<QHConversation> result = new ArrayList<>();
        List<QHConversation> client_conversations = ImClientProvider.getClient().getConversations();
        for (QHConversation conversation : client_conversations) {
            if (UnreadCounter.getInstance().isFriendConversation(conversation)) {
                QHConversation conv = syncConversation(conversation);
                result.add(conv);
            } else {
                ImClientProvider.getClient().deleteConversation(conversation.targetId);
            }
        }
        return result;
    }

    /**
     * For a conversation with recent messages, applies the game helpers to each message and then
     * re-reads the conversation from the client, so the returned object reflects those updates.
     * Otherwise it returns the input unchanged.
     */
    private QHConversation syncConversation(QHConversation conversation) {
        if (conversation != null) {
            QHUserInfo partner = (QHUserInfo) conversation.targetInfo;
            List<QHMessage> messages = loadRecentMessages(conversation);
            if (messages != null && !messages.isEmpty()) {
                for (int i = 0; i < messages.size(); i++) {
                    QHMessage message = messages.get(i);
                    // Each message is checked against the whole recent list, so a cancel entry can
                    // affect other messages in it.
                    GameMessageHelper.handleCancelGameList(message, messages);
                    GameMessageHelper.applyGameStatus(partner.im_name, null, message, 1, true);
                }
                conversation = ImClientProvider.getClient().getConversation(partner.im_name);
            }
        }
        return conversation;
    }

    /**
     * Returns null for non-single conversations or an empty im_name, which syncConversation treats
     * as nothing to sync.
     */
    private List<QHMessage> loadRecentMessages(QHConversation conversation) {
        if (conversation != null && conversation.type == QHConversationType.single) {
            QHUserInfo partner = (QHUserInfo) conversation.targetInfo;
            if (! TextUtils.isEmpty(partner.im_name)) {
                return ImClientProvider.getClient().getRecentMessages(partner.im_name, 0, 18);
            }
        }
        return null;
    }

    /**
     * Conversations that fail the friend check are ignored. Any entry with the same id is removed,
     * and the new object goes to index 0; for example, [A, B, C] updated with C becomes [C, A, B].
     * The break is needed because removing from the list inside the for-each would otherwise make
     * the next iteration throw ConcurrentModificationException.
     */
    private void updateConversation(QHConversation conversation) {
        if (UnreadCounter.getInstance().isFriendConversation(conversation)) {
            for (QHConversation conv : conversations) {
                if (TextUtils.equals(conv.id, conversation.id)) {
                    conversations.remove(conv);
                    break;
                }
            }
            conversations.add(0, conversation);
            refreshViews();
        }
    }

    /**
     * Stops the pull spinner, shows the empty view only when the list is empty, and always keeps
     * the list visible.
     */
    private void refreshViews() {
        refreshLayout.setRefreshing(false);
        if (conversations == null || conversations.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setData(conversations);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with removeConversationListener in onDestroy.
        ImEventDispatcher.getInstance().addConversationListener(this);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        StatHelper.onEventAction("chatlistpage", "pageshown");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the singletons from calling back into a destroyed fragment; the
        // open action dialog, if any, is closed as well.
        FriendManager.getInstance().removeListener(this);
        ImEventDispatcher.getInstance().removeConversationListener(this);
        if (adapter != null) {
            adapter.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once because the reload is asynchronous.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loadConversations();
    }

    @Override
    public void onMessageReceived(QHMessage message) {
        // Ignores events before the adapter exists and any non-single messages.
        if (adapter == null || message == null) return;
        if (message.getTargetType() == QHConversationType.single) {
            QHUserInfo partner = (QHUserInfo) message.getTargetInfo();
            String im_name = partner.im_name;
            ReceivedMessageReporter.reportReceived(message);
            if (message.getContentType() == QHContentType.custom) {
                // Cancel handling runs before the conversation is re-read, so the re-read sees the
                // rewritten game messages.
                adapter.handleCancelGameList(message);
            }
            updateConversation(ImClientProvider.getClient().getConversation(im_name));
        }
    }

    @Override
    public void onMessageRetracted(QHConversation conversation, QHMessage message) {

    }

    @Override
    public void onOfflineMessages(QHConversation conversation, List<QHMessage> messages) {
        // Each offline message is reported and cancel-handled as it arrives. The conversation is
        // then re-read by im_name so the list gets its latest state. When messages is null, the
        // passed conversation is used as is.
        if (messages != null) {
            for (QHMessage message : messages) {
                ReceivedMessageReporter.reportReceived(message);
                if (message.getContentType() == QHContentType.custom) {
                    adapter.handleCancelGameList(message);
                }
            }
            String im_name = null;
            if (conversation.type == QHConversationType.single && conversation.targetInfo != null) {
                QHUserInfo partner = (QHUserInfo) conversation.targetInfo;
                im_name = partner.im_name;
            }
            if (im_name != null) {
                conversation = ImClientProvider.getClient().getConversation(im_name);
            }
        }
        updateConversation(conversation);
    }

    @Override
    public void onMessagesCleared(String im_name) {

    }

    @Override
    public void onDeleteConversation(QHConversation conversation, int pos) {
        // Nothing changes unless the client clears the messages. Then the conversation is deleted
        // and the row removed by index, using the position captured when it was bound.
        if (conversation != null) {
            QHUserInfo partner = (QHUserInfo) conversation.targetInfo;
            if (ImClientProvider.getClient().clearMessages(partner.im_name)) {
                ImClientProvider.getClient().deleteConversation(partner.im_name);
                conversations.remove(pos);
                refreshViews();
                UnreadCounter.getInstance().refreshCount(0);
            }
        }
    }

    @Override
    public void onFriendEvent(int type, QHUserInfo friend) {
        // Friendship decides which conversations are kept or deleted, so any friend change
        // triggers a full reload.
        loadConversations();
    }

    @Override
    public void onFriendsChanged(List<QHUserInfo> friends) {
        loadConversations();
    }
}
