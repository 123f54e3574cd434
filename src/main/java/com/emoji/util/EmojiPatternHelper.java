package com.emoji.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds Unicode emoji (pictographs, emoticons, symbols and dingbats) in a text.
 */
public class EmojiPatternHelper {

    private static final Pattern EMOJI = Pattern.compile("[\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}]");

    public static Matcher matcher(CharSequence text) {
        return EMOJI.matcher(text);
    }
}
