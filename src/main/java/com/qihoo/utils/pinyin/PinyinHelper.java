/*
 * Process-wide singleton that picks a tokenizer by Android API level when the class initializes,
 * then forwards both conversions to one shared PinyinConverter.
 */
package com.qihoo.utils.pinyin;

import android.os.Build;

import com.qihoo.utils.Logger;

public class PinyinHelper {

    private static PinyinHelper instance = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return instance;
    }

    private PinyinConverter converter;

    private PinyinHelper(){
        converter = new PinyinConverter();
        // API 17 and below uses PinyinIcsImpl, API 18 to 23 uses PinyinLegacyImpl, and API 24 and
        // above uses the ICU-backed PinyinNougatImpl.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            converter.setTokenizer(new PinyinIcsImpl(true));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            converter.setTokenizer(new PinyinLegacyImpl());
        } else {
            converter.setTokenizer(new PinyinNougatImpl());
        }
    }

    public String getInitials(String text) {
        Logger.debug("HanziToPinyinHelper.converterToSimpleSpell");
        return converter.getInitials(text);
    }

    public String getFirstLetter(String text) {
        Logger.debug("HanziToPinyinHelper.getFirstSpell");
        return converter.getFirstLetter(text);
    }
}
