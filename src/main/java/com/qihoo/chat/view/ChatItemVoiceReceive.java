/*
 * Variant of the voice row for received messages: it uses its own layout with an unread marker.
 * bindVoice runs the base binding and then, for a received message in receive_success status,
 * hides the marker only if the "voiceIsRead" extra is true. Otherwise it shows the marker and
 * writes false through the IM client. playVoice marks the voice read both through the IM client
 * and in the local content extra, so a later rebind sees it as read.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

public class ChatItemVoiceReceive extends ChatItemVoice {

    private ImageView readStatusIcon;

    public ChatItemVoiceReceive(Context context) {
        super(context);
    }

    public ChatItemVoiceReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        readStatusIcon = (ImageView) findViewById(R.id.read_status_iv);
    }

    @Override
    protected void bindVoice(QHMessage message, QHUserInfo fromUser, int position) {
        super.bindVoice(message, fromUser, position);
        QHMessageDirect direction = message.getDirect();
        if (direction == QHMessageDirect.receive) {
            // The base bindVoice sets no icon for received messages, so the static receive icon is
            // set here.
            voiceIcon.setImageResource(R.mipmap.receive_3);

            switch (message.getStatus()) {
                case receive_success:
                    // The null check comes first because the extra is a boxed Boolean that is
                    // absent until one of the writes below has happened.
                    if (message.getContent().getBooleanExtra("voiceIsRead") != null && message.getContent().getBooleanExtra("voiceIsRead")) {
                        // get is read status if is false, show readStatusIcon unless gone.
                        if (message.getContent().getBooleanExtra("voiceIsRead")) {
                            readStatusIcon.setVisibility(GONE);
                        }
                    } else {
                        // put field to message, set default is false
                        ImClientProvider.getClient().updateMessageExtra(fromUser.im_name, message,  "voiceIsRead", false);
                        readStatusIcon.setVisibility(VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    protected void playVoice(int position) {
        // The marker update below runs after the base call whatever that call did.
        super.playVoice(position);
        // set is read status, update read status
        readStatusIcon.setVisibility(GONE);
        // Here the IM key comes from the message's target info, while bindVoice uses the sender
        // passed in.
        QHUserInfo fromUser = (QHUserInfo) message.getTargetInfo();
        ImClientProvider.getClient().updateMessageExtra(fromUser.im_name, message,  "voiceIsRead", true);

        //在本地消息内容中同步设置已读状态
        message.getContent().putBooleanExtra("voiceIsRead", true);
    }

    @Override
    public void downloadVoice(int index, boolean isSend) {
        readStatusIcon.setVisibility(GONE);
        // The previous animation is stopped and dropped, and then the animated receive drawable is
        // captured fresh before the base call starts playback.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        voiceIcon.setImageResource(R.mipmap.voice_receive);
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        super.downloadVoice(index, isSend);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_receive_voice;
    }
}
