/*
 * Turns a string into lowercase pinyin initials: whitespace is stripped, the rest goes to the
 * tokenizer set through setTokenizer, and the first letter of each token's pinyin is kept.
 * getInitials joins one letter per usable token, while getFirstLetter looks only at the first
 * token. Both return "#" when no tokenizer is set, the input is empty or blank, or no letter comes
 * out.
 */
package com.qihoo.utils.pinyin;

import android.text.TextUtils;

import java.util.ArrayList;

public class PinyinConverter {
	private PinyinTokenizer tokenizer;
	public void setTokenizer(PinyinTokenizer tokenizer) {
		this.tokenizer = tokenizer;
	}
	
	public String getInitials(String str) {
		if (tokenizer == null || TextUtils.isEmpty(str)) {
			return "#";
		}
		
		// 去掉所有空白字符
		String leagalStr = str.replaceAll("\\s", "");
		// trim also drops control characters up to U+0020 that \s does not match, so a string made
		// only of those still yields "#".
		if (leagalStr.trim().length() <= 0) {
			return "#";
		}
		
		ArrayList<PinyinToken> pinyinTokens = tokenizer.tokenize(leagalStr);
        if (pinyinTokens != null && pinyinTokens.size() > 0) {
            String init = "";
            for (int i = 0; i < pinyinTokens.size(); i++) {
                PinyinToken token = pinyinTokens.get(i);
                // Tokens with null or empty pinyin are skipped, so three tokens whose middle one
                // is empty give two letters.
                if (token != null && !TextUtils.isEmpty(token.pinyin)) {
					init += token.pinyin.toLowerCase().charAt(0);
                }
            }
            if (!TextUtils.isEmpty(init)) {
                return init;
            }
        }
		return "#";
	}
	
	public String getFirstLetter(String str) {
	    if (tokenizer == null || TextUtils.isEmpty(str)) {
            return "#";
        }

        // 去掉所有空白字符
        String leagalStr = str.replaceAll("\\s", "");
        if (leagalStr.trim().length() <= 0) {
            return "#";
        }
        
        ArrayList<PinyinToken> pinyinTokens = tokenizer.tokenize(leagalStr);
        if (pinyinTokens != null && pinyinTokens.size() > 0) {
            String init = "";
                // Only token 0 is checked, so if its pinyin is empty the result is "#" even when
                // later tokens have pinyin.
                PinyinToken token = pinyinTokens.get(0);
                if (token != null && !TextUtils.isEmpty(token.pinyin)) {
                    init += token.pinyin.toLowerCase().charAt(0);
                }
            if (!TextUtils.isEmpty(init)) {
                return init;
            }
        }
        return "#";
	}
}
