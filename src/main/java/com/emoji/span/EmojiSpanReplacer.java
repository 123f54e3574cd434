package com.emoji.span;

import android.content.Context;
import android.text.Spannable;

/**
 * Replaces one emoji token (start..end) of a text; code is null when the token names no emoji.
 */
public interface EmojiSpanReplacer {

    void replace(Context context, Spannable spannable, String code, int size, int start, int end);
}
