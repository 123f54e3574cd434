/*
 * Renders one voice-message row in a chat list: a duration label, a bubble whose width grows with
 * the duration and, for sent messages, a sending, failed or receipt state. initViews caches the
 * child views and a rotate animation. bindMessage stores the sender and calls bindVoice, which
 * fills the texts, tags the bubble with the adapter position and wires the click listeners. A tap
 * on the bubble reaches playVoice, which either pauses this message's voice if the shared
 * AudioPlayer is already playing it, or asks the player to play it with this view as listener.
 * onPlayStateChanged then drives the icon's frame animation, but only for callbacks whose path
 * matches currentVoiceId.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.chat.AudioPlayer;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.message.VoiceMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.StorageUtils;

public class ChatItemVoice extends ChatItemBaseView implements View.OnClickListener, AudioPlayer.PlayStateListener, ChatItemBaseView.ResendCallback {

    protected ImageView voiceIcon;
    protected TextView voiceLengthText;
    protected TextView messageContent;
    protected ImageView sendingIcon;
    protected TextView receiptText;
    protected ImageButton resendButton;
    /**
     * Frame animation taken from voiceIcon's drawable right after an animated resource is set on
     * it; it stays null until the first playback attempt, which is why every use checks for null.
     */
    protected AnimationDrawable voiceAnimation;
    protected Animation loadingAnimation;
    /**
     * Local path of the voice this row last asked the player to play or pause; player callbacks
     * carrying any other path are ignored.
     */
    private String currentVoiceId;



    private Context context;

    private QHUserInfo fromUser;

    public ChatItemVoice(Context context) {
        super(context);
    }

    public ChatItemVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Display density read in initViews and used to scale the computed bubble width into pixels.
     */
    private float density;

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        this.context = context;

        density = context.getResources().getDisplayMetrics().density;

        sendTimeText = (TextView) findViewById(R.id.send_time_txt);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        messageContent = (TextView) findViewById(R.id.msg_content);
        sendingIcon = (ImageView) findViewById(R.id.sending_iv);
        resendButton = (ImageButton) findViewById(R.id.fail_resend_ib);
        receiptText = (TextView) findViewById(R.id.text_receipt);
        voiceIcon = (ImageView) findViewById(R.id.voice_iv);
        voiceLengthText = (TextView) findViewById(R.id.voice_length_tv);
        // Loaded once here and reused by every later start of the sending spinner on this row.
        loadingAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
    }

    /**
     * @param position 当前消息在adapter中的 index
     */
    public void bindMessage(QHMessage message, boolean showTime, int position) {
        super.bindMessage(message, showTime);

        // A null message still gets the base binding, but the voice views keep whatever the
        // previous bind left in them.
        if (message != null) {
            fromUser = message.fromUser;
            bindVoice(message, fromUser, position);
        }
    }

    protected void bindVoice(QHMessage message, QHUserInfo fromUser, int position) {
        VoiceMessage voice = (VoiceMessage) message.getContent();
        QHMessageDirect direction = message.getDirect();

        int duration = voice.getDurationSeconds();
        // A zero-second recording is labelled and sized as one second.
        if (duration == 0) duration = 1;
        String voiceLength = duration + context.getString(R.string.symbol_second);
        voiceLengthText.setText(voiceLength);
        // The quadratic grows with the duration and flattens out, and the inner cast truncates
        // before density scaling. For example, 10 s gives -4 + 45.26 + 75.214 = 116.474, so 116,
        // and 232 px at density 2.0; 1 s gives 79, so 158 px.
        messageContent.setWidth(
                (int) ((int) (-0.04 * duration * duration +
                        4.526 * duration + 75.214) * density));
        // The position is kept as a tag so onClick can read it back and pass it on to
        // downloadVoice.
        messageContent.setTag(position);

        // Only sent messages get the static send icon and status handling here; received ones are
        // handled by the subclass. A status outside these four cases leaves the visibilities from
        // the previous bind unchanged.
        if (direction == QHMessageDirect.send) {
            voiceIcon.setImageResource(R.mipmap.send_3);

            switch (message.getStatus()) {
                case send_going:
                    startSendingAnimation();
                    break;
                case send_success:
                    sendingIcon.clearAnimation();
                    sendingIcon.setVisibility(View.GONE);
                    resendButton.setVisibility(View.GONE);
                    receiptText.setVisibility(View.VISIBLE);
                    break;
                case created:
                    sendingIcon.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.GONE);
                    receiptText.setVisibility(View.GONE);
                    break;
                case send_fail:
                    sendingIcon.clearAnimation();
                    sendingIcon.setVisibility(View.GONE);
                    receiptText.setVisibility(View.GONE);
                    resendButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (resendButton != null){
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                 public void onClick(View view) {
                     // When content exists, this view itself is passed as the resend callback, so
                     // a confirmation comes back to onResendConfirmed and restarts the spinner.
                     if (message.getContent() != null) {
                         showResendDialog(ChatItemVoice.this);
                     } else {
                         Toast.makeText(context, R.string.jmui_sdcard_not_exist_toast, Toast.LENGTH_SHORT).show();
                     }
                 }
            });
        }

        //give trigger listener
        messageContent.setOnClickListener(this);
    }

    /**
     * Shared by the send_going binding and resend confirmation: it hides the receipt and resend
     * button and spins the sending icon.
     */
    private void startSendingAnimation() {
        receiptText.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        sendingIcon.setVisibility(VISIBLE);
        sendingIcon.startAnimation(loadingAnimation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_send_voice;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //处理消息体内容的点击事件
        if (id == R.id.msg_content){
            // Reads back the adapter position tagged in bindVoice.
            playVoice((Integer) messageContent.getTag());
        }else {
            super.onClick(v);
        }
    }

    protected void playVoice(int position) {
        if (message != null) {
            if (!StorageUtils.isExternalStorageMounted()) {
                Toast.makeText(AppContextHolder.getContext(), R.string.jmui_sdcard_not_exist_toast, Toast.LENGTH_SHORT).show();
            } else {
                // Stops any earlier animation before the icon's drawable is swapped.
                if (voiceAnimation != null) voiceAnimation.stop();

                VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                currentVoiceId = voiceMessage.getLocalPath();
                // A second tap on a playing voice sets the animated drawable only to capture it,
                // then resetVoiceIcon restores the static icon and pauses playback.
                if (AudioPlayer.getInstance().isPlaying(voiceMessage.getLocalPath())) {
                    if (message.getDirect() == QHMessageDirect.send) {
                        voiceIcon.setImageResource(R.mipmap.voice_send);
                    } else {
                        voiceIcon.setImageResource(R.mipmap.voice_receive);
                    }
                    voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
                    resetVoiceIcon(message.getDirect(), voiceIcon);
                } else {
                    // When the voice is not playing, playback is started through downloadVoice,
                    // which the receive subclass overrides.
                    if (message.getDirect() == QHMessageDirect.send) {
                        voiceIcon.setImageResource(R.mipmap.voice_send);
                        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
                        downloadVoice(position, true);
                    } else {
                        voiceIcon.setImageResource(R.mipmap.voice_receive);
                        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
                        downloadVoice(position, false);
                    }
                }
            }
        }
    }


    /**
     * Both arguments are ignored here; play registers this view so that state changes come back
     * through onPlayStateChanged.
     */
    public void downloadVoice(int index, boolean isSend) {
        AudioPlayer.getInstance().play(currentVoiceId, this);
    }

    private void resetVoiceIcon(QHMessageDirect direction, ImageView view) {
        if (direction == QHMessageDirect.send){
            view.setImageResource(R.mipmap.send_3);
        }else {
            view.setImageResource(R.mipmap.receive_3);
        }
        AudioPlayer.getInstance().pause(currentVoiceId);
    }

    @Override
    public void onPlayStateChanged(int state, String path) {
        // State 0 starts the captured animation, states 1 and 3 stop it and restore the static
        // icon, and any other state is ignored.
        if (TextUtils.equals(path, currentVoiceId)){
            switch (state){
                case 0:
                    if (voiceAnimation != null){
                        voiceAnimation.start();
                    }
                    break;
                case 1:
                case 3:
                    stopVoiceAnimation();
                    break;
            }
        }
    }

    private void stopVoiceAnimation() {
        if (voiceAnimation != null) voiceAnimation.stop();
        // The static icon is chosen by the direction of the message currently bound to this row.
        if (message.getDirect() == QHMessageDirect.send){
            voiceIcon.setImageResource(R.mipmap.send_3);
        }else {
            voiceIcon.setImageResource(R.mipmap.receive_3);
        }
    }

    @Override
    public void onResendConfirmed() {
        startSendingAnimation();
    }
}
