package com.qihoo.utils.pinyin;

/**
 * An interface for a transliterator.
 */
public interface Transliterator {
    /**
     * Transliterates a String.
     *
     * @param source The String to be transliterated.
     */
    String transliterate(String source);
}
