package com.qihoo.litegame.unread;

import android.util.SparseIntArray;

import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImEventDispatcher;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.velmerio.db.FriendManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread counts behind the badges, by type: 0 IM messages (read from the IM client), 1 and 2 the
 * friend-request counts set by their page. Listeners hear (type, count) on every change.
 */
public class UnreadCounter implements ImEventDispatcher.ConversationEventListener {

    public interface OnCountChangeListener {
        void onCountChanged(int type, int count);
    }

    private static final UnreadCounter INSTANCE = new UnreadCounter();

    private final SparseIntArray counts = new SparseIntArray();
    private final List<OnCountChangeListener> listeners = new CopyOnWriteArrayList<>();

    private UnreadCounter() {
        ImEventDispatcher.getInstance().addConversationListener(this);
    }

    public static UnreadCounter getInstance() {
        return INSTANCE;
    }

    /**
     * Only single chats with a friend (or a merchant account) are listed and counted.
     */
    public boolean isFriendConversation(QHConversation conversation) {
        return conversation != null && conversation.type == QHConversationType.single
                && FriendManager.getInstance().isFriend((QHUserInfo) conversation.targetInfo);
    }

    public int fetchImCount() {
        int count = ImClientProvider.getClient().getUnreadCount();
        counts.put(0, count);
        return count;
    }

    /**
     * The IM count last read, for the launcher badge.
     */
    public int getTotalCount() {
        return counts.get(0);
    }

    public void updateCount(int type, int count) {
        counts.put(type, count);
        notifyListeners(type);
    }

    /**
     * Type 0 reads the IM count again; -1 reads it and tells every type again.
     */
    public void refreshCount(int type) {
        if (type <= 0) {
            fetchImCount();
        }
        if (type >= 0) {
            notifyListeners(type);
        } else {
            for (int i = 0; i < counts.size(); i++) {
                notifyListeners(counts.keyAt(i));
            }
        }
    }

    private void notifyListeners(int type) {
        for (OnCountChangeListener listener : listeners) {
            listener.onCountChanged(type, counts.get(type));
        }
    }

    public void addListener(OnCountChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnCountChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessageReceived(QHMessage message) {
        refreshCount(0);
    }

    @Override
    public void onOfflineMessages(QHConversation conversation, List<QHMessage> listMessage) {
        refreshCount(0);
    }

    @Override
    public void onMessageRetracted(QHConversation conversation, QHMessage message) {
        refreshCount(0);
    }

    @Override
    public void onMessagesCleared(String targetId) {
    }
}
