package com.emoji.code;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps "[name]" emoji tokens to the hex code point of their picture (drawable emoji_<code>).
 */
public class EmojiCodeMap {

    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("[smile]", "1f604");
        CODES.put("[laugh]", "1f602");
        CODES.put("[cry]", "1f62d");
        CODES.put("[angry]", "1f620");
        CODES.put("[love]", "1f60d");
        CODES.put("[cool]", "1f60e");
        CODES.put("[微笑]", "1f604");
        CODES.put("[大哭]", "1f62d");
    }

    /** The code of the token, or null if it names no emoji. */
    public static String get(String token) {
        return CODES.get(token);
    }
}
