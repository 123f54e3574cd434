/*
 * Watches edits in an EditText. From the edit start to the end of the text, it removes
 * EmojiImageSpan spans and then runs the EmojiPatternHelper matcher over that same tail. inputType
 * caches the field's font height on the first edit.
 */
package com.qihoo.chat.emoji;

import android.text.Spannable;
import android.widget.EditText;
import android.widget.TextView;

import com.emoji.span.EmojiImageSpan;
import com.emoji.util.EmojiPatternHelper;
import com.qihoo.chat.keyboard.utils.KeyboardUtils;
import com.qihoo.chat.keyboard.watcher.KeyboardTextWatcher;

import java.util.regex.Matcher;

/**
 *
 * 监视输入框文本变化，清除变化范围内的表情span
 *
 */
public class EmojiClearWatcher extends KeyboardTextWatcher {

    /**
     * -1 means the font height has not been measured yet.
     */
    private int inputType = -1;

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int end) {
        inputType = inputType == -1 ? KeyboardUtils.getFontHeight((TextView) editText) : inputType;
        // 先清空所有的span
        clearSpans(editText.getText(), start, s.toString().length());
        String pattern = s.toString().substring(start, s.toString().length());
        Matcher matcher = EmojiPatternHelper.matcher(pattern);
        if (matcher != null) {
            while (matcher.find()) {
                int cp = Character.codePointAt(matcher.group(), 0);
                String hexCp = Integer.toHexString(cp);
            }
        }
    }

    /**
     * 清空输入框中指定范围内的span
     */
    private void clearSpans(Spannable spannable, int start, int end) {
        // An empty range has nothing to clear.
        if (start == end) {
            return;
        }
        Object[] spans = spannable.getSpans(start, end, EmojiImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }

}
