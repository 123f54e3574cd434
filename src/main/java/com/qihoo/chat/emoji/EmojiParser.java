/*
 * Turns bracketed emoji tokens into image spans. A token is looked up in EmojiCodeMap, and the
 * drawable named "emoji_" plus the code is attached as an EmojiImageSpan. onTextChanged does this
 * live for the edited tail of an EditText. The static replaceEmojis does it for any Spannable and
 * can hand each match to a custom EmojiSpanReplacer. Tokens without a code or drawable stay plain
 * text.
 */
package com.qihoo.chat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.emoji.code.EmojiCodeMap;
import com.emoji.span.EmojiImageSpan;
import com.emoji.span.EmojiSpanReplacer;
import com.qihoo.chat.keyboard.utils.KeyboardUtils;
import com.qihoo.chat.keyboard.watcher.KeyboardTextWatcher;
import com.qihoo.chat.keyboard.widget.CenteredImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser extends KeyboardTextWatcher {

    /**
     * Matches one or more ASCII letters, digits or CJK ideographs (U+4E00 to U+9FA5) between
     * square brackets; "[]" or a token containing a space does not match.
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+\\]");

    /**
     * Caches the field's font height as the emoji size; -1 means not yet measured.
     */
    private int inputType = -1;

    public static Matcher matchEmojis(CharSequence input) {
        return EMOJI_PATTERN.matcher(input);
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int end) {
        inputType = inputType == -1 ? KeyboardUtils.getFontHeight((TextView) editText) : inputType;
        // 先清空所有的span
        clearSpans(editText.getText(), start, s.toString().length());
        // Matcher offsets are relative to this substring, so start is added back: with start 3 and
        // a match at 0..4, the span covers 3..7.
        String pattern = s.toString().substring(start, s.toString().length());
        Matcher matcher = matchEmojis(pattern);
        if (matcher != null) {
            while (matcher.find()) {
                String p = matcher.group();
                // Tokens that have no mapped code are left as plain text.
                String code = EmojiCodeMap.get(p);
                if (!TextUtils.isEmpty(code)) {
                    setEmojiSpan(editText.getContext(), editText.getText(),
                            code, inputType, matcher.start() + start, matcher.end() + start);
                }
            }
        }
    }

    /**
     * Match offsets in input are applied directly to spannable, so input must be that spannable's
     * own text. Without a replacer, only mapped codes get a span. With one, the replacer is called
     * for every match, even when code is null or empty. The same spannable is returned.
     */
    public static Spannable replaceEmojis(
            Context context,
            Spannable spannable,
            CharSequence input,
            int emojiSize, EmojiSpanReplacer replacer) {
        Matcher matcher = matchEmojis(input);
        if (matcher != null) {
            while (matcher.find()) {
                String p = matcher.group();
                String code = EmojiCodeMap.get(p);
                if (replacer == null) {
                    if (!TextUtils.isEmpty(code)) {
                        setEmojiSpan(context, spannable, code, emojiSize, matcher.start(), matcher.end());
                    }
                } else {
                    replacer.replace(context, spannable, code, emojiSize, matcher.start(), matcher.end());
                }
            }
        }
        return spannable;
    }

    /**
     * 清空输入框中指定范围内的span
     */
    private void clearSpans(Spannable spannable, int start, int end) {
        if (start == end) {
            return;
        }
        Object[] spans = spannable.getSpans(start, end, CenteredImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }

    /**
     * An emojiSize of -1 uses the drawable's intrinsic width and height. Any other value gives a
     * square, so 40 sets bounds 0, 0, 40, 40. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the
     * span's start join the span, while text inserted at its end does not.
     */
    public static void setEmojiSpan(
            Context context,
            Spannable spannable,
            String code,
            int emojiSize,
            int start, int end) {
        // 替换成表情
        Drawable drawable = getEmojiDrawable(context, code);
        if (drawable != null) {
            int w = 0;
            if (emojiSize == -1) {
                w = drawable.getIntrinsicWidth();
                emojiSize = drawable.getIntrinsicHeight();
            } else {
                w = emojiSize;
            }
            drawable.setBounds(0, 0, w, emojiSize);
            EmojiImageSpan emojiSpan = new EmojiImageSpan(drawable);
            spannable.setSpan(emojiSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /** The picture of an emoji code (drawable emoji_<code>), or null if there is none. */
    public static Drawable getEmojiDrawable(Context context, String code) {
        // getIdentifier returns 0 when no such drawable exists, which yields null and makes
        // setEmojiSpan skip the token.
        int id = context.getResources().getIdentifier("emoji_" + code, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
