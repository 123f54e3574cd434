package com.qihoo.utils.pinyin;

public class PinyinToken {
    /** Latin spelling of the character (the character itself when it is ASCII), null if none. */
    public String pinyin;
}
