package com.qihoo.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.base.ImGameMessage;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.chat.support.DraftManager;
import com.qihoo.chat.support.EmoticonHelper;
import com.qihoo.chat.support.TimeFormatter;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.message.TextMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;
import com.qihoo.utils.DisplayUtil;

/**
 * Row in the conversation list. A tap opens the chat with the target user and hides the unread
 * badge at once.
 */
public class ConversationItem extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private TextView unreadView;
    private TextView timeView;
    private ImageView avatarView;
    private Context context;

    private QHUserInfo targetUser;

    public ConversationItem(Context context) {
        super(context);
        init(context);
    }

    public ConversationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.conversation_item, this);

        avatarView = (ImageView) findViewById(R.id.avatar);
        titleView = (TextView) findViewById(R.id.conversation_title);
        descView = (TextView) findViewById(R.id.conversation_desc);
        unreadView = (TextView) findViewById(R.id.unread_count);
        timeView = (TextView) findViewById(R.id.msg_time);

        setOnClickListener(this);
    }

    public void bind(QHConversation conversation) {
        if (conversation != null) {
            // The target is taken to be a QHUserInfo. It is used without a null check for the
            // avatar and for the no-disturb lookup.
            targetUser = (QHUserInfo) conversation.targetInfo;

            //此类账号不允许长按
            if (ReceivedMessageReporter.isMerchantUser(targetUser)) {
                // Merchant accounts must not be long-clicked.
                setLongClickable(false);
            }
            AvatarLoader.loadAvatar(avatarView, targetUser.avator);
            titleView.setText(conversation.title);

            QHMessage message = conversation.latestMessage;
            CharSequence summary = buildSummary(conversation, message);

            // Custom-message summaries may carry HTML, so a String summary is parsed with
            // Html.fromHtml. Every other summary goes through the emoticon helper.
            if (message != null && message.getContentType() == QHContentType.custom) {
                descView.setText(summary instanceof String ? Html.fromHtml(summary.toString()) : summary);
            } else {
                EmoticonHelper.setHtmlText(descView, summary);
            }
            int unReadMsgCnt = conversation.unReadMsgCnt;
            boolean disturb = ImClientProvider.getClient().isNoDisturb(targetUser.im_name);
            // With no-disturb on, the badge shrinks to an 8 dp dot with no number. Otherwise it is
            // a 15 dp badge showing the count.
            if (disturb) {
                //免打扰
                setUnreadSize(DisplayUtil.dpToPx(8.0F));
                unreadView.setText("");
            } else {
                setUnreadSize(DisplayUtil.dpToPx(15.0F));
                unreadView.setText(String.valueOf(unReadMsgCnt));
            }
            // A count of zero hides the badge whatever the no-disturb setting is, while keeping
            // its space.
            unreadView.setVisibility(unReadMsgCnt == 0 ? INVISIBLE : VISIBLE);

            // With no latest message, the time text is left as it was.
            if (message != null) {
                long msgTime = message.getCreateTimeInMillis();
                TimeFormatter timeFormatter = new TimeFormatter(context, msgTime);
                timeView.setText(timeFormatter.formatRelativeTime());
            }
        }
    }

    /**
     * The badge is always square: the same pixel size for width and height.
     */
    private void setUnreadSize(int sizeInPX) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) unreadView.getLayoutParams();
        lp.height = sizeInPX;
        lp.width = sizeInPX;
        unreadView.setLayoutParams(lp);
    }

    /**
     * A saved draft always wins. Otherwise the summary depends on the content type of the latest
     * message. The result is null when there is no draft and no message. Types not listed keep the
     * empty draft value.
     */
    private final CharSequence buildSummary(QHConversation conversation, QHMessage message) {
        //绘制草稿信息
        CharSequence draftText = DraftManager.getInstance().getDraftText(conversation);
        if (TextUtils.isEmpty(draftText) && message != null) {
            switch (message.getContentType()) {
                case text:
                    draftText = ((TextMessage) message.getContent()).getText();
                    break;
                case image:
                    draftText = getContext().getString(R.string.conversation_tips_image);
                    break;
                case voice:
                    draftText = getContext().getString(R.string.conversation_tips_voice);
                    break;
                case custom:
                    CustomMessage cm = (CustomMessage) message.getContent();
                    // The summary depends on the "customType" string. Any unknown type falls back
                    // to the generic custom tip.
                    String customType = cm.getStringExtra("customType");
                    if (TextUtils.equals(customType, "game")) {
                        ImGameMessage gameMsg = new ImGameMessage();
                        gameMsg.parse(cm.getStringValues());
                        draftText = gameSummary(getContext(), gameMsg);
                    } else if (TextUtils.equals(customType, "often_games")) {
                        draftText = getContext().getString(R.string.conversation_tips_often_games);
                    } else if (TextUtils.equals(customType, "tips")) {
                        draftText = cm.getStringExtra("key_tips");
                    } else if (TextUtils.equals(customType, "image")) {
                        // Uses the image description if present, otherwise the generic image tip.
                        draftText = cm.getStringExtra("KEY_IMAGE_DESC");
                        if (TextUtils.isEmpty(draftText)) {
                            draftText = getContext().getString(R.string.conversation_tips_image);
                        }
                    } else {
                        draftText = getContext().getString(R.string.conversation_tips_custom);
                    }
                    break;

            }
        }
        return draftText;
    }

    static String gameSummary(Context context, ImGameMessage game) {
        String desc = "";
        // Statuses 3 and 4 share the cancel text. Only 1, 7, 8 and 9 include the game name. Every
        // unlisted status gets the invalid text.
        switch (game.status) {
            case 1:
                desc = String.format(context.getString(R.string.invite_game_tips_invite), game.gameName);
                break;
            case 2:
                desc = context.getString(R.string.invite_game_tips_accept);
                break;
            case 3:
            case 4:
                desc = context.getString(R.string.invite_game_tips_cancel);
                break;
            case 7:
                desc = context.getString(R.string.invite_game_tips_lost) + game.gameName;
                break;
            case 8:
                desc = context.getString(R.string.invite_game_tips_win) + game.gameName;
                break;
            case 9:
                desc = context.getString(R.string.invite_game_tips_draw) + game.gameName;
                break;
            default:
                desc = context.getString(R.string.invite_game_tips_invalid);
                break;
        }
        return desc;
    }

    @Override
    public void onClick(View view) {
        if (targetUser != null) {
            StatHelper.onEventLabel("chatlistpage", "click", "item");
            ActivityLauncher.openChat(context, targetUser, 2);
            // Hidden immediately so the badge does not linger while the chat screen opens.
            unreadView.setVisibility(INVISIBLE);
        }
    }
}
