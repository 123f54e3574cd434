/*
 * Reads key/value settings from config.properties once, at construction, through the shared
 * ResourceManager, and serves them by key. A key may have a partner key with the suffix _a whose
 * value names a decoder in mDecryptionMap; get then passes the stored value through that decoder
 * before returning it.
 */
package com.qihoo360.accounts.config;

import android.text.TextUtils;

import com.qihoo360.accounts.config.encrypt.Base64Decoder;
import com.qihoo360.accounts.config.encrypt.IDecryption;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {
	private final String CONFIG_FILE_NAME = "config.properties";
	private final String ENCRYPT_LAST = "_a";
	private ResourceManager mReader;
	private Properties mProperties;
	private Map<String,IDecryption> mDecryptionMap = new HashMap<String,IDecryption>(){{
		put("a", new Base64Decoder());
	}};
	
	public ConfigManager() {
		// Throws if ResourceManager.init has not run, because this call sits outside the try.
		mReader = ResourceManager.getImpl();
		mProperties = new Properties();
		InputStream in = null;
		try {
			in = mReader.getInputStream(CONFIG_FILE_NAME);
			mProperties.load(in);
		} catch (Exception e) {
			// Any load failure, including a null stream for a missing file, leaves mProperties
			// null, so every get returns null.
			mProperties = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public String get(String key){
		String value = null;
		if(mProperties != null){
			// For key k, if k_a holds a, then k's value is Base64-decoded; an unknown marker
			// returns k's value unchanged.
			String encrypt = mProperties.getProperty(key+ENCRYPT_LAST);
			if(TextUtils.isEmpty(encrypt)){
				value = mProperties.getProperty(key);
			} else {
				value = decryption(encrypt,mProperties.getProperty(key));
			}
		}
		return value;
	}
	
	private String decryption(String encrypt, String original){
		String result = original;
		IDecryption de = mDecryptionMap.get(encrypt);
		if(de != null){
			result = de.decryption(encrypt,original);
		}
		return result;
	}
}
