/*
 * Image message row: bindContent sizes the picture from the message's width and height, lays the
 * progress label over the same box, and loads the image at that size. updateProgress, called with
 * a message id and a fraction, shows a percentage while the fraction is below 1 and hides the
 * label at 1 or above.
 */
package com.qihoo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.litegame.im.message.ImageMessage;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.widget.GifImageView;
import com.qihoo.res.R;

/**
 * Image message row: the picture sized by its orientation, and the upload progress over it.
 */
public class ChatItemImage extends ChatItemBaseView {

    protected GifImageView imageView;
    protected TextView progressText;

    public ChatItemImage(Context context) {
        super(context);
    }

    public ChatItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        imageView = (GifImageView) findViewById(R.id.msg_image);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    @Override
    public void bindMessage(QHMessage message, boolean showTime) {
        super.bindMessage(message, showTime);
        bindContent(message, showTime);
    }

    public void bindContent(QHMessage message, boolean showTime) {
        // Passing 1 hides any progress label left from a message this row showed before.
        updateProgress(String.valueOf(message.getId()), 1);
        ImageMessage image = (ImageMessage) message.getContent();
        // an unknown size counts as a vertical picture
        boolean horizontal = image.width > 0 && image.width >= image.height;
        // e.g. 400x300 is horizontal; 300x400 or an unknown 0 width is vertical.
        int width = (int) getResources().getDimension(horizontal ? R.dimen.item_image_horizontal_w : R.dimen.item_image_vertical_w);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        // Height keeps the picture's ratio, e.g. width 200 for 400x300 gives 200 * 300 / 400 =
        // 150; with either size missing a fixed 170:116 ratio is used, e.g. width 116 gives 170.
        params.height = image.width > 0 && image.height > 0 ? width * image.height / image.width : width * 170 / 116;
        imageView.setLayoutParams(params);
        // The label gets its own params built from the image's, so it takes the same size.
        progressText.setLayoutParams(new RelativeLayout.LayoutParams(params));
        imageView.loadImage(image.getDisplayPath(), params.width, params.height);
    }

    /** Shows "NN%" over this row's picture while the upload of message id runs. */
    public void updateProgress(String id, double percent) {
        // Progress for other messages is ignored; with no bound message any id is accepted.
        if (message != null && !String.valueOf(message.getId()).equals(id)) {
            return;
        }
        if (percent < 1) {
            // The cast truncates, e.g. 0.456 shows "45%".
            progressText.setText((int) (percent * 100) + "%");
            progressText.setVisibility(VISIBLE);
        } else {
            progressText.setVisibility(GONE);
        }
    }

    public void setImageListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_send_image;
    }
}
