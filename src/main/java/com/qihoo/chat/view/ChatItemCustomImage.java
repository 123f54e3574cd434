/*
 * Shows an image message whose size comes from extras on a custom message, with a retry button for
 * failed sends. bindContent resets progress, sets the retry state from the message status, scales
 * the image box to a fixed width and the source aspect ratio, and loads a resized image URL. The
 * row is its own send listener: onProgress and onSendResult report back, results for other message
 * ids are dropped, and the button is updated. A confirmed retry hides the button and resends
 * through ImageMessageHelper.
 */
package com.qihoo.chat.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.qihoo.chat.message.ImageMessageHelper;
import com.qihoo.litegame.im.ImMessageHelper;
import com.qihoo.litegame.im.enums.QHMessageDirect;
import com.qihoo.litegame.im.enums.QHMessageStatus;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.image.ImageUrlResizer;
import com.qihoo.res.R;
import com.qihoo.utils.NumberFormatUtils;

public class ChatItemCustomImage extends ChatItemImage implements ChatItemBaseView.ResendCallback, ImMessageHelper.SendProgressListener {

    private ImageButton failResendButton;

    public ChatItemCustomImage(Context context) {
        super(context);
    }

    public ChatItemCustomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Assigned while the super constructor runs initViews; the field has no initialiser, so
        // the value survives this class's own field setup.
        failResendButton = (ImageButton) findViewById(R.id.fail_resend_ib);
    }

    @Override
    public void bindContent(QHMessage message, boolean showTime) {
        // Marks progress as complete before the resend state is set from this message's status on
        // the next line.
        updateProgress(String.valueOf(message.getId()), 1);
        updateResendState(message);

        CustomMessage customMsg = (CustomMessage) message.getContent();
        // Missing or unparsable extras fall back to 116 by 170, a portrait shape.
        int width = NumberFormatUtils.parseIntOrDefault(customMsg.getStringExtra("KEY_IMAGE_WIDTH"), 116);
        int height = NumberFormatUtils.parseIntOrDefault(customMsg.getStringExtra("KEY_IMAGE_HEIGHT"), 170);
        // A square image counts as horizontal.
        boolean isHorizontal = (width >= height);
        int actualWidth = (int) getContext().getResources().getDimension(isHorizontal ? R.dimen.item_image_horizontal_w : R.dimen.item_image_vertical_w);
        // Example: 116 by 170 is vertical with a ratio of about 1.466, so a vertical width of 200
        // px gives a box of 200 by 293.
        float ratio = 1.0f * height / width;
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        vlp.width = actualWidth;
        vlp.height = (int) (actualWidth * ratio);
        imageView.setLayoutParams(vlp);
        RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        plp.width = actualWidth;
        plp.height = (int) (actualWidth * ratio);
        progressText.setLayoutParams(plp);
        // Half the box size is requested only when the source is larger than the box in that
        // direction, otherwise 0. Example: a source 1000 wide in a 200 box gives dx 100, a source
        // 150 wide gives 0.
        int dx = width > plp.width ? plp.width / 2 : 0;
        int dy = height > plp.height ? plp.height / 2 : 0;
        // Needs targetInfo to be set; its im_name helps locate the image source.
        String sourceUrl = ImageUrlResizer.resizeImageUrl(ImageMessageHelper.getImageSource(targetInfo.im_name, message), dx, dy);
        imageView.loadImage(sourceUrl, plp.width, plp.height);
    }

    public void updateResendState(QHMessage message) {
        // Only sent messages touch the retry button; for received ones it keeps its current
        // visibility.
        if (message.getDirect() == QHMessageDirect.send) {
            switch (message.getStatus()) {
                case created:
                    // A message still in the created state is retryable when its image is flagged
                    // as failed.
                    if (ImageMessageHelper.isImageFailed(targetInfo.im_name, message)) {
                        // 需要重发
                        failResendButton.setVisibility(View.VISIBLE);
                    } else {
                        failResendButton.setVisibility(View.GONE);
                    }
                    break;
                case send_success:
                case send_going:
                    // 发送中或发送成功，隐藏按钮
                    failResendButton.setVisibility(View.GONE);
                    break;
                case send_fail:
                    failResendButton.setVisibility(VISIBLE);
                    break;
                // Any other status leaves the button as it is.
                default:
                    break;
            }
            // The listener is set again on every call, even for statuses that hide the button.
            failResendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(ChatItemCustomImage.this);
                }
            });
        }
    }

    @Override
    public void updateProgress(String id, double percent) {
        // Each progress update hides the button first; only a finished update can show it again
        // through updateResendState.
        if (failResendButton != null) {
            failResendButton.setVisibility(View.GONE);
        }
        super.updateProgress(id, percent);
        // A finished upload that failed shows the button again.
        if (percent >= 1 && message != null) {
            updateResendState(message);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_send_image;
    }

    @Override
    public void onResendConfirmed() {
        if (failResendButton != null) {
            failResendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void resend() {
        // Resends through the image helper with this row as the listener instead of the base text
        // send; the context must be an Activity or the cast fails.
        ImageMessageHelper.resendMessage((Activity) getContext(), message, this);
    }

    @Override
    public void onSendResult(String fromId, String id, boolean isSuccess) {
        // A recycled row ignores results that belong to a previously bound message.
        if (message == null || !String.valueOf(message.getId()).equals(id)) {
            return;
        }
        // Forces progress to 1, which re-reads the resend state before the result is applied.
        onProgress(fromId, id, 1);
        if (!isSuccess) {
            // 显示重试按钮
            if (failResendButton != null) {
                failResendButton.setVisibility(VISIBLE);
            }
        } else {
            if (message.getDirect() == QHMessageDirect.send) {
                // On success only the status changes; the button was already handled by the
                // progress step above.
                message.setStatus(QHMessageStatus.send_success);
            }
        }
    }

    @Override
    public void onProgress(String fromId, String id, double percent) {
        updateProgress(id, percent);
    }
}
