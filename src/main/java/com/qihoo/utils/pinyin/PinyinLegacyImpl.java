package com.qihoo.utils.pinyin;

import java.util.ArrayList;

/**
 * One token per character: ASCII letters and digits as they are, others through the
 * transliterators the subclass sets.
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
        for (int i = 0; i < str.length(); i++) {
            String ch = str.substring(i, i + 1);
            PinyinToken token = new PinyinToken();
            if (ch.charAt(0) < 0x80) {
                token.pinyin = Character.isLetterOrDigit(ch.charAt(0)) ? ch : null;
            } else if (hanLatin != null) {
                token.pinyin = hanLatin.transliterate(ch);
                if (token.pinyin != null && latinAscii != null) {
                    String ascii = latinAscii.transliterate(token.pinyin);
                    token.pinyin = ascii != null ? ascii : token.pinyin;
                }
            }
            tokens.add(token);
        }
        return tokens;
    }
}
