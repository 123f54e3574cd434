package com.emoji.data;

import com.emoji.model.EmojiItem;

/**
 * The emoji of the panel: the Unicode face emoticons U+1F600 to U+1F637.
 */
public class EmojiData {

    public static final EmojiItem[] ALL = new EmojiItem[0x38];

    static {
        for (int i = 0; i < ALL.length; i++) {
            ALL[i] = new EmojiItem(new String(Character.toChars(0x1F600 + i)));
        }
    }
}
