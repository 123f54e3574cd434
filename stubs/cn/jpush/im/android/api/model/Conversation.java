// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A single chat of the logged-in user, kept in {@link LocalStore}; messages oldest first. */
public class Conversation {
    String targetId;
    int unread;
    String extra = "";
    List<Message> messages = new ArrayList<>();

    /** Returns the stored conversation with the target, made if missing; null when logged out. */
    public static Conversation createSingleConversation(String targetId) {
        return LocalStore.conversation(targetId, true);
    }

    public String getId() {
        return "single_" + targetId;
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    public String getTargetId() {
        return targetId;
    }

    public Object getTargetInfo() {
        return LocalStore.user(targetId);
    }

    public String getTitle() {
        UserInfo user = LocalStore.user(targetId);
        return user.getNickname() != null ? user.getNickname() : targetId;
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    /** Users carry no avatar file here. */
    public File getAvatarFile() {
        // Gives null for every conversation in this stub, unlike the JMessage SDK, whose
        // getAvatarFile returns the target user's avatar file once one has been downloaded.
        return null;
    }

    public Message getLatestMessage() {
        synchronized (LocalStore.class) {
            return messages.isEmpty() ? null : LocalStore.copy(messages.get(messages.size() - 1));
        }
    }

    public String getLatestText() {
        Message latest = getLatestMessage();
        if (latest == null) {
            return "";
        }
        switch (latest.getContentType()) {
            case text:
                return ((TextContent) latest.content).getText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            default:
                return "[自定义消息]";
        }
    }

    public ContentType getLatestType() {
        Message latest = getLatestMessage();
        return latest != null ? latest.getContentType() : null;
    }

    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest != null ? latest.createTime : 0;
    }

    public String getExtra() {
        return extra;
    }

    public boolean deleteAllMessage() {
        synchronized (LocalStore.class) {
            messages.clear();
            unread = 0;
            return LocalStore.save();
        }
    }

    public void resetUnreadCount() {
        synchronized (LocalStore.class) {
            unread = 0;
            LocalStore.save();
        }
    }

    /** Newest first: offset 0 is the latest message. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> all = getAllMessage();
        Collections.reverse(all);
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    public List<Message> getAllMessage() {
        synchronized (LocalStore.class) {
            List<Message> list = new ArrayList<>();
            for (Message m : messages) {
                list.add(LocalStore.copy(m));
            }
            return list;
        }
    }

    public Message getMessage(int id) {
        synchronized (LocalStore.class) {
            int index = indexOf(id);
            return index >= 0 ? LocalStore.copy(messages.get(index)) : null;
        }
    }

    public boolean deleteMessage(int id) {
        synchronized (LocalStore.class) {
            int index = indexOf(id);
            if (index < 0) {
                return false;
            }
            messages.remove(index);
            return LocalStore.save();
        }
    }

    /** Sets a boolean extra on the message and stores the whole message as it is now. */
    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        if (message == null) {
            return false;
        }
        message.content.setBooleanExtra(key, value);
        return put(message);
    }

    public Message createSendMessage(MessageContent content) {
        Message message = new Message();
        message.target = targetId;
        message.from = LocalStore.myName();
        message.direct = MessageDirect.send;
        message.status = MessageStatus.created;
        message.content = content;
        message.createTime = System.currentTimeMillis();
        synchronized (LocalStore.class) {
            message.id = LocalStore.nextId();
            messages.add(LocalStore.copy(message));
            LocalStore.save();
        }
        return message;
    }

    public Message createSendImageMessage(File file) throws FileNotFoundException {
        return createSendMessage(new ImageContent(file));
    }

    public Message createSendVoiceMessage(File file, int duration) throws FileNotFoundException {
        return createSendMessage(new VoiceContent(file, duration));
    }

    public Message createSendCustomMessage(Map<String, String> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSendMessage(content);
    }

    /** Replaces the stored message of the same id with a copy of this one. */
    boolean put(Message message) {
        synchronized (LocalStore.class) {
            int index = indexOf(message.id);
            if (index < 0) {
                return false;
            }
            messages.set(index, LocalStore.copy(message));
            return LocalStore.save();
        }
    }

    private int indexOf(int id) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }
}
