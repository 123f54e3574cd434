/*
 * Contract for splitting a string into a list of PinyinToken entries.
 */
package com.qihoo.utils.pinyin;

import java.util.ArrayList;

public interface PinyinTokenizer {
    public ArrayList<PinyinToken> tokenize(String str);
}
