package com.qihoo.utils.pinyin;

/** For API 17 and below: no ICU transliterator, so only ASCII characters get letters. */
public class PinyinIcsImpl extends PinyinLegacyImpl {
    public PinyinIcsImpl(boolean asciiOnly) {
    }
}
