package com.qihoo.utils.pinyin;

import java.util.ArrayList;

/**
 * Tokens as in a name: a run of ASCII letters and digits is one token, each other character one
 * token, spelt through the transliterators the subclass sets (no spelling without them).
 */
public class PinyinLegacyImpl implements PinyinTokenizer {
    protected Transliterator hanLatin;
    protected Transliterator latinAscii;

    @Override
    public ArrayList<PinyinToken> tokenize(String str) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        if (str == null) {
            return tokens;
        }
        int i = 0;
        while (i < str.length()) {
            int end = i;
            while (end < str.length() && str.charAt(end) < 0x80 && Character.isLetterOrDigit(str.charAt(end))) {
                end++;
            }
            PinyinToken token = new PinyinToken();
            if (end > i) {
                token.pinyin = str.substring(i, end);
            } else {
                end = i + 1;
                if (str.charAt(i) >= 0x80 && hanLatin != null) {
                    token.pinyin = hanLatin.transliterate(str.substring(i, end));
                    if (token.pinyin != null && latinAscii != null) {
                        String ascii = latinAscii.transliterate(token.pinyin);
                        token.pinyin = ascii != null ? ascii : token.pinyin;
                    }
                }
            }
            tokens.add(token);
            i = end;
        }
        return tokens;
    }
}
