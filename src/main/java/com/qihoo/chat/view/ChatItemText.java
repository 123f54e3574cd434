/*
 * Text message row: bindMessage renders the text through EmoticonHelper, then replaces its link
 * spans, and for sent messages shows a spinner while the status is created or send_going and, on
 * send_fail, a resend button that opens the resend dialog.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.chat.support.EmoticonHelper;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.enums.QHMessageStatus;
import com.qihoo.litegame.im.message.TextMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.res.R;

/**
 * Text message row: emoji tokens drawn as pictures, links clickable, and for sent messages the
 * sending spinner or the resend button.
 */
public class ChatItemText extends ChatItemBaseView {

    protected TextView messageContent;
    protected ImageView sendingIcon;
    protected ImageButton resendButton;

    public ChatItemText(Context context) {
        super(context);
    }

    public ChatItemText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        messageContent = (TextView) findViewById(R.id.msg_content);
        sendingIcon = (ImageView) findViewById(R.id.sending_iv);
        resendButton = (ImageButton) findViewById(R.id.fail_resend_ib);
    }

    @Override
    public void bindMessage(QHMessage message, boolean showTime) {
        super.bindMessage(message, showTime);
        EmoticonHelper.setHtmlText(messageContent, ((TextMessage) message.getContent()).getText());
        // Works on the text already set, so it must run after setHtmlText.
        EmoticonHelper.replaceUrlSpans(messageContent);
        // A layout with no sending_iv skips the whole status block, which also guards the use of
        // resendButton.
        if (message.getDirect() == QHMessageDirect.send && sendingIcon != null) {
            QHMessageStatus status = message.getStatus();
            // Any other status, such as a completed send, hides the spinner.
            sendingIcon.setVisibility(status == QHMessageStatus.send_going || status == QHMessageStatus.created ? VISIBLE : GONE);
            resendButton.setVisibility(status == QHMessageStatus.send_fail ? VISIBLE : GONE);
            // A listener is set on each bind, replacing the one from the row's previous message.
            resendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(null);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_send_text;
    }
}
