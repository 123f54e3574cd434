/*
 * Looks up localized strings from properties files under string/, trying the full locale file,
 * then the language-only file, then default. It is a lazily created singleton that registers with
 * ResourceManager on creation and reloads all three files whenever the resource path changes; init
 * must run first to capture the device locale.
 */
package com.qihoo360.accounts.config;

import android.text.TextUtils;

import com.qihoo360.accounts.config.uitls.io.CloseableUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

public class StringResourceManager implements Observer{
	public static final String DEFAULT = "default";
	private Properties mFullNameProperties = null;
	private Properties mLanguageProperties = null;
	private Properties mDefaultProperties = null;
	private final String PROPERTIES = ".properties";
	private String mLanguage;
	private String mCountry;
	
	public static StringResourceManager getInstance(){
		return HOLDER.mManager;
	}
	
	private static abstract class HOLDER{
		private static final StringResourceManager mManager = new StringResourceManager();
	}
	
	private StringResourceManager(){
		// ResourceManager must already be initialized, or getImpl throws while the singleton is
		// being created.
		ResourceManager.getImpl().addObserver(this);
	}
	
	public void init(){
		mLanguage = Locale.getDefault().getLanguage();
		mCountry = Locale.getDefault().getCountry();
		initProperties();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		initProperties();
	}
	
	private void initProperties(){
		// With a zh_CN locale this loads string/zh-CN.properties, then string/zh.properties, then
		// string/default.properties; a file that cannot be read becomes null.
		mFullNameProperties = loadProperties(mLanguage+"-"+mCountry);
		mLanguageProperties = loadProperties(mLanguage);
		mDefaultProperties = loadProperties("default");
	}
	
	public String getString(String key){
		String value = getString(mFullNameProperties,key);
		if(TextUtils.isEmpty(value)){
			value = getString(mLanguageProperties,key);
			if (TextUtils.isEmpty(value)){
			    value = getString(mDefaultProperties,key);
			}
		}
		return value;
	}
	
	private String getString(Properties properties,String key){
		String result = null;
		if(properties != null){
			try{
				// A missing key yields an empty string rather than null, so the caller's isEmpty
				// check moves on to the next file; null comes back only when the file itself did
				// not load.
				result = properties.getProperty(key,"");
			} catch(Exception e){}
		}
		return result;
	}
	
	private Properties loadProperties(String name){
		InputStream in = null;
		Properties properties = null;
		InputStreamReader reader = null;
		BufferedReader br = null;
		try {
			in = ResourceManager.getImpl().getInputStream("string/"+name+PROPERTIES);
			properties = new Properties();
		    reader = new InputStreamReader(in);
		    br = new BufferedReader(reader);
		    properties.load(br);
		} catch (Exception e) {
			properties = null;
		} finally{
			CloseableUtils.closeQuietly(br);
			CloseableUtils.closeQuietly(reader);
			CloseableUtils.closeQuietly(in);
		}
		return properties;
	}

}
