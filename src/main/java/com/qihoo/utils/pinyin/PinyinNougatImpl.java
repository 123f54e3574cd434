/*
 * Tokenizer that reuses PinyinLegacyImpl but builds its transliterators from
 * android.icu.text.Transliterator through reflection.
 */
package com.qihoo.utils.pinyin;

import android.util.Log;

import com.qihoo.utils.Logger;
import com.qihoo.utils.context.AppContextProvider;

/**
 * 解析汉字为拼音，基于ICU的实现。
 */
public class PinyinNougatImpl extends PinyinLegacyImpl {

    /**
     * Creates the android.icu transliterators via reflection and stores them
     * in the inherited fields.
     */
    public PinyinNougatImpl() {
        super();
        try {
            // The chained ID converts Han to Latin using name readings, folds accented letters to
            // ASCII, and then upper-cases the result.
            hanLatin = new IcuTransliterator("Han-Latin/Names; Latin-Ascii; Any-Upper");
            latinAscii = new IcuTransliterator("Latin-Ascii");
        } catch (Exception e) {
            Log.w("HanziToPinyinNougatImpl", "Han-Latin/Names transliterator data is missing," +
                    " HanziToPinyinNougatImpl is disabled");
        }
    }

    /**
     * Holds the ICU object only as Object and reaches it through the AppContextProvider reflection
     * helpers.
     */
    private static class IcuTransliterator implements Transliterator {
        private Object transliterator;

        /**
         * Creates a new transliterator.
         *
         * @param name An ICU transliterator ID.
         */
        public IcuTransliterator(String name) {
            try {
                // A failed lookup is caught here and does not throw, so transliterator stays null.
                transliterator = AppContextProvider.invokeStatic("android.icu.text.Transliterator", "getInstance", new Class[]{String.class}, new Object[]{name});
            } catch (Exception e) {
            	if (Logger.isDebug()) {
            		Logger.error("HanziToPinyinNougatImpl",  "TransliteratorN", e);
            	}
            }
        }

        /**
         * Returns null when the ICU instance is missing or the reflective call throws, and logs
         * errors only in debug builds.
         */
        @Override
        public String transliterate(String str) {
            if (transliterator != null) {
            	try {
            		return (String) AppContextProvider.invokeMethod(transliterator, "transliterate", new Class[]{String.class}, str);	
            	} catch (Exception e) {
            		if (Logger.isDebug()) {
            			Logger.error("HanziToPinyinNougatImpl", "transliterate", e);
            		}
            	}
            }
            return null;
        }

    }
}
