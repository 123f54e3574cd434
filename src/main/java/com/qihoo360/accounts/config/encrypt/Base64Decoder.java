/*
 * Decoder for configuration values: it Base64-decodes the value as UTF-8 text and drops
 * fixed-length padding; the encrypt argument is ignored.
 */
package com.qihoo360.accounts.config.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Decoder implements IDecryption {

	@Override
	public String decryption(String encrypt, String original) {
		// Null or empty input returns an empty string.
		if(TextUtils.isEmpty(original)){
			return "";
		} 
		String result = "";
		try {
			result = new String(Base64.decode(original, Base64.NO_WRAP), "UTF-8");
			// strip the 16-character padding on both sides
			result = result.substring(16, result.length() - 16);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

}
