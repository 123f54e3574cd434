package com.emoji.span;

import android.graphics.drawable.Drawable;

import com.qihoo.chat.keyboard.widget.CenteredImageSpan;

/**
 * An emoji picture drawn in place of its token, centred on the line.
 */
public class EmojiImageSpan extends CenteredImageSpan {

    private final Drawable drawable;

    public EmojiImageSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
