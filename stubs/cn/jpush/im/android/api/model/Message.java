// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/** A single-chat message; every read from the store gives a new copy, as the SDK's database does. */
public class Message {
    int id;
    String target;
    String from;
    MessageDirect direct;
    MessageStatus status;
    MessageContent content;
    long createTime;
    Long serverMessageId;
    transient BasicCallback onSendComplete;
    transient ProgressUpdateCallback onProgress;

    public int getId() {
        return id;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Always single here, and getTargetInfo always gives a user record, whereas the SDK's messages
     * can also target groups and return group info.
     */
    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    public String getTargetID() {
        return target;
    }

    public Object getTargetInfo() {
        return LocalStore.user(target);
    }

    public UserInfo getFromUser() {
        return LocalStore.user(from);
    }

    public String getFromType() {
        return "user";
    }

    public int getSenderUserInfoMTime() {
        return getFromUser().mtime;
    }

    public Long getServerMessageId() {
        return serverMessageId;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    public void setOnContentUploadProgressCallback(ProgressUpdateCallback callback) {
        onProgress = callback;
    }
}
