/*
 * Wraps an SDK Message. fromMessage copies ids, direction, status, time, sender and target
 * details, converts the content into a BaseMessage subclass, and picks the content type. It then
 * lets flagged extras in the content override sender details. Fields marked @Expose take part when
 * a Gson instance honours that annotation, with @SerializedName setting their JSON keys.
 */
package com.qihoo.litegame.im.model;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qihoo.litegame.im.UserInfoConverter;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.enums.QHMessageStatus;
import com.qihoo.litegame.im.message.BaseMessage;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.message.ImageMessage;
import com.qihoo.litegame.im.message.TextMessage;
import com.qihoo.litegame.im.message.VoiceMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.List;

public class QHMessage {

    @Expose
    @SerializedName("target_type")
    protected QHConversationType targetType;

    @Expose
    @SerializedName("from_type")
    protected String fromType;

    @Expose
    @SerializedName("sui_mtime")
    protected int  suiMTime;

    protected Object targetInfo;

    @Expose
    @SerializedName("at_list")
    protected List<Long> atList;

    @Expose
    protected JsonElement notification;

    /**
     * fromMessage never assigns this field, so converted messages keep the default value.
     */
    @Expose
    protected String from_platform = "a";

    /**
     * The server-side id, kept separately from the client id in _id.
     */
    protected Long serverMessageId;

    // client id
    protected int _id;

    /**
     * fromMessage overwrites these defaults; they hold only for instances created some other way.
     */
    protected QHMessageDirect direct = QHMessageDirect.send;

    public QHUserInfo fromUser;

    protected QHMessageStatus status = QHMessageStatus.created;

    protected QHContentType contentType = QHContentType.unknown;

    protected BaseMessage content;

    protected long createTimeInMillis;

    /**
     * Returns null for null input. Order matters: content and fromUser must be set before
     * applyExtras, because applyExtras reads the converted content's extras and edits fromUser in
     * place.
     */
    public static QHMessage fromMessage(Message src) {
        QHMessage dst = null;
        if (src != null) {
            dst = new QHMessage();
            dst._id = src.getId();
            dst.direct = QHMessageDirect.toQHMessageDirect(src.getDirect());
            dst.status = QHMessageStatus.toQHMessageStatus(src.getStatus());
            dst.content = convertContent(src.getContent());
            dst.createTimeInMillis = src.getCreateTime();
            dst.targetType = QHConversationType.toQHConversationType(src.getTargetType());
            dst.fromType = src.getFromType();
            dst.suiMTime = src.getSenderUserInfoMTime();
            dst.contentType = resolveContentType(src);
            dst.targetInfo = convertTargetInfo(src.getTargetInfo());
            dst.fromUser = UserInfoConverter.toQHUserInfo(src.getFromUser());
            dst.serverMessageId = src.getServerMessageId();
            applyExtras(dst);
        }
        return dst;
    }

    /**
     * 如果消息extras中标记了updateFromUser，则用extras中的用户信息覆盖发送者信息
     */
    private static void applyExtras(QHMessage message) {
        BaseMessage content = message.getContent();
        // Acts only when updateFromUser equals "1". A direct extra of "1" then forces receive.
        // Each of the four sender fields is replaced only by a non-empty extra: {updateFromUser=1,
        // nick_name=x, qid=""} changes only nick_name.
        if (content != null && TextUtils.equals(content.getStringExtra("updateFromUser"), "1")) {
            if (TextUtils.equals(content.getStringExtra("direct"), "1")) {
                message.direct = QHMessageDirect.receive;
            }
            // The QHUserInfo produced by the converter is edited in place, not copied.
            QHUserInfo updateFromUser = message.fromUser;
            if (!TextUtils.isEmpty(content.getStringExtra("avator_url"))) {
                updateFromUser.avator = content.getStringExtra("avator_url");
            }
            if (!TextUtils.isEmpty(content.getStringExtra("qid"))) {
                updateFromUser.qid = content.getStringExtra("qid");
            }
            if (!TextUtils.isEmpty(content.getStringExtra("im_name"))) {
                updateFromUser.im_name = content.getStringExtra("im_name");
            }
            if (!TextUtils.isEmpty(content.getStringExtra("nick_name"))) {
                updateFromUser.nick_name = content.getStringExtra("nick_name");
            }
        }
    }

    private static QHContentType resolveContentType(Message src) {
        if (src != null) {
            MessageContent content = src.getContent();
            // A TextContent marked custom through KEY_TEXT_TYPE reports custom rather than text.
            // This keeps it in step with convertContent, which returns a CustomMessage for the
            // same content.
            if (content instanceof TextContent && TextUtils.equals(content.getStringExtra("KEY_TEXT_TYPE"), "custom")) {
                return QHContentType.custom;
            }
        }
        return QHContentType.toQHContentType(src.getContentType());
    }

    private static Object convertTargetInfo(Object targetInfo) {
        if (targetInfo instanceof UserInfo) {
            return UserInfoConverter.toQHUserInfo((UserInfo)targetInfo);
        }
        return null;
    }

    /**
     * Text content becomes a TextMessage, or a CustomMessage when marked custom. Voice, custom and
     * image content get their own wrappers. Every other content type yields null, and applyExtras
     * then skips that message.
     */
    private static BaseMessage convertContent(MessageContent src) {
        if (src instanceof TextContent) {
            // text messages marked as "custom" carry custom data in their extras
            if (TextUtils.equals(src.getStringExtra("KEY_TEXT_TYPE"), "custom")) {
                return CustomMessage.fromTextContent((TextContent)src);
            } else {
                return TextMessage.fromTextContent((TextContent)src);
            }
        } else if (src instanceof VoiceContent) {
            return VoiceMessage.fromVoiceContent((VoiceContent)src);
        } else if (src instanceof CustomContent) {
            return CustomMessage.fromCustomContent((CustomContent)src);
        } else if (src instanceof ImageContent) {
            return ImageMessage.fromImageContent((ImageContent)src);
        }
        return null;
    }

    public QHConversationType getTargetType() {
        return targetType;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public QHContentType getContentType() {
        return contentType;
    }

    public BaseMessage getContent() {
        return content;
    }

    public long getCreateTimeInMillis() {
        return createTimeInMillis;
    }

    public QHMessageDirect getDirect() {
        return direct;
    }

    public void setDirect(QHMessageDirect direct) {
        this.direct = direct;
    }

    public void setStatus(QHMessageStatus status) {
        this.status = status;
    }

    public QHMessageStatus getStatus() {
        return status;
    }

    /**
     * Returns the client id, not serverMessageId. IMFacade passes it as a string to message
     * lookups.
     */
    public int getId() {
        return _id;
    }
}
