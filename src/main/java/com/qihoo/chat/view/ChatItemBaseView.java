/*
 * Base for one chat-message row: subclasses supply the layout through getLayoutId, which is
 * inflated during construction and must contain the send-time text and the avatar image. Binding a
 * message stores it, shows or hides the relative send time and loads the sender's avatar. Tapping
 * the avatar opens the sender's home page unless the sender is a merchant. Resending goes through
 * a confirm dialog that calls resend, which subclasses may override.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.base.ChatSender;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.chat.support.TimeFormatter;
import com.qihoo.litegame.dialog.CommonDialog;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.image.AvatarLoader;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

public abstract class ChatItemBaseView extends RelativeLayout implements View.OnClickListener {

    protected ImageView avatarView;
    protected TextView sendTimeText;

    /**
     * Currently bound message; avatar clicks and resend read it, so both need a bound message.
     */
    protected QHMessage message;
    /**
     * Set by the owner; ChatItemCustomImage reads its im_name while binding, so it must be set
     * before such rows are bound.
     */
    protected QHUserInfo targetInfo;

    /**
     * Passed to ChatSender when the text path resends; stays null until setSendCallback runs.
     */
    protected ImMessageHelper.SendProgressListener sendCallback;

    public ChatItemBaseView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    protected void initViews(Context context) {
        // getLayoutId is called from the constructor, before subclass field initialisers run, so
        // overrides must return a constant without reading instance state.
        inflate(context, getLayoutId(), this);
        sendTimeText = (TextView) findViewById(R.id.send_time_txt);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        avatarView.setOnClickListener(this);
    }

    public void bindMessage(QHMessage message, boolean showTime) {
        setMessage(message, showTime);
    }

    public void setMessage(QHMessage message, boolean showTime) {
        this.message = message;
        showTime(message, showTime);
        loadAvatar();
    }

    private void showTime(QHMessage message, boolean showTime) {
        if (showTime) {
            long createTime = message.getCreateTimeInMillis();
            TimeFormatter formatter = new TimeFormatter(getContext(), createTime);
            sendTimeText.setText(formatter.formatRelativeTime());
            sendTimeText.setVisibility(VISIBLE);
        } else {
            sendTimeText.setVisibility(GONE);
        }
    }

    private void loadAvatar() {
        // Reads the sender from the stored message, so setMessage must assign it before this runs.
        String avatar = message.fromUser.avator;
        AvatarLoader.loadAvatar(avatarView, avatar);
    }

    public void setTargetInfo(QHUserInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        // Merchant senders are excluded: the tap is ignored and no event is logged.
        if (v == avatarView && !ReceivedMessageReporter.isMerchantUser(message.fromUser)) {
            ActivityLauncher.openPersonHome(getContext(), message.fromUser);
            StatHelper.onEventLabel("chatinfopage", "click", "avatar");
        }
    }

    public void setSendCallback(ImMessageHelper.SendProgressListener sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void showResendDialog(final ResendCallback callback) {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleText(getContext().getString(R.string.resend_msg_tips));
        dialog.setButton2TextColor(Color.parseColor("#333333"));
        dialog.setButton1TextColor(getContext().getResources().getColor(R.color.main_color));
        // Only the positive button resends; resend runs before the callback, so a callback that
        // hides the retry button acts after the send has started.
        dialog.setPositiveButton(
                getContext().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resend();
                        if (callback != null) {
                            callback.onResendConfirmed();
                        }
                    }
                });
        // A null listener means Cancel only closes the dialog.
        dialog.setNegativeButton(getContext().getString(R.string.Cancel), null);
        dialog.show();
    }

    public void resend() {
        // The message target is cast to QHUserInfo, so it must be a user; its im_name addresses
        // the send.
        QHUserInfo userInfo = (QHUserInfo) message.getTargetInfo();
        ChatSender.getInstance().sendMessage(userInfo.im_name, message, sendCallback);
    }

    public interface ResendCallback {
        void onResendConfirmed();
    }
}
