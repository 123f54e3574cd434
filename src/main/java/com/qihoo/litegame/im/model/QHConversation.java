/*
 * Holds a plain, public-field snapshot of an SDK Conversation. fromConversation reads each SDK
 * value once at conversion time and turns type, latest message, latest content type and target
 * info into this package's types.
 */
package com.qihoo.litegame.im.model;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.qihoo.litegame.im.UserInfoConverter;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.enums.QHConversationType;

import java.io.File;

public class QHConversation {
    /**
     * 会话id，由SDK产生
     */
    public String id;
    /**
     * 会话类型，有两种，一种是单聊会话，一种是群聊会话
     */
    public QHConversationType type;


    /**
     * 对方id，比如你与张三单聊，则target为张三，或者你在"飞聊"这个群发消息，则为"飞聊"这个群
     */
    public String targetId;

    /**
     * 单聊时为对方的QHUserInfo，其他情况为null
     */
    public Object targetInfo;


    /**
     * 对方名字，如果是单聊，“对方”即为聊天对象，如果是群聊，则代表这个群的名字
     */
    public String title;
    /**
     * 最后一条消息的文字内容
     */
    public String latestText;

    /**
     * 最后一条消息的消息类型,QHContentType.image QHContentType.prompt(系统消息)...
     */
    public QHContentType latestType;

    /**
     * 最后一条消息的创建时间(UTC毫秒)
     */
    public long lastMsgDate;


    /**
     * 有多少条消息未读
     */
    public int unReadMsgCnt;

    /**
     * 该conversation的头像文件
     */
    public File      avatar;
    /**
     * 最后一条消息
     */
    public QHMessage latestMessage;

    /**
     * conversation的扩展信息
     */
    public String extra;

    /**
     * Returns null for null input. latestMessage is null when the SDK has no latest message, and
     * latestType becomes unknown for an unmatched SDK type.
     */
    public static QHConversation fromConversation(Conversation src) {
        QHConversation session = null;
        if (src != null) {
            session = new QHConversation();
            session.id = src.getId();
            session.type = QHConversationType.toQHConversationType(src.getType());
            session.targetId = src.getTargetId();
            // Only a UserInfo target, as in a single chat, is converted. Any other target object,
            // such as a group's, leaves targetInfo null, as the field's comment states.
            session.targetInfo = convertTargetInfo(src.getTargetInfo());
            session.title = src.getTitle();
            session.unReadMsgCnt = src.getUnReadMsgCnt();
            session.avatar = src.getAvatarFile();
            session.latestMessage = QHMessage.fromMessage(src.getLatestMessage());
            session.latestText = src.getLatestText();
            session.latestType = QHContentType.toQHContentType(src.getLatestType());
            session.lastMsgDate = src.getLastMsgDate();
            session.extra = src.getExtra();
        }
        return session;
    }

    /**
     * Returns a QHUserInfo for a UserInfo; every other input, including null, gives null.
     */
    private static Object convertTargetInfo(Object targetInfo) {
        if (targetInfo instanceof UserInfo) {
            return UserInfoConverter.toQHUserInfo((UserInfo)targetInfo);
        }
        return null;
    }
}
