/*
 * Keeps an in-memory map of style entries parsed from the JSON array in style.json, keyed by each
 * item's id, and answers lookups by Android resource name. Creating the singleton registers it
 * with ResourceManager, loads the file and initializes StringResourceManager, so the first getImpl
 * call also prepares string lookups; a path change reloads the map.
 */
package com.qihoo360.accounts.config;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.config.model.ResourceItem;
import com.qihoo360.accounts.config.uitls.io.Charsets;
import com.qihoo360.accounts.config.uitls.io.IOUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class StyleResourceManager implements Observer {
	/**
	 * color logic type
	 */
	public static final String TYPE_COLOR = "color";

	/**
	 * drawable logic type
	 */
	public static final String TYPE_DRAWABLE = "drawable";

	/**
	 * selector logic type
	 */
	public static final String TYPE_SELECTOR = "selector";

	/***
	 * tint drawable logic type
	 */
	public static final String TYPE_TINT_DRAWABLE = "tint_drawable";
	
	public static boolean IS_DEBUG = false;
	
	private static StyleResourceManager INSTANCE = null;
	
	private Map<String,ResourceItem> mAllResourceItems = new HashMap<String, ResourceItem>();
	
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

	/**
	 * The end of file.
	 */
	public static final int EOF = -1;
	
	public static void setIsDebug(boolean debug){
		IS_DEBUG = debug;
	}
	
	private static class HOLDER{
		private static final StyleResourceManager sInstance = new StyleResourceManager();
	}
	
	public static StyleResourceManager getImpl(){
		return HOLDER.sInstance;
	}
	
	private StyleResourceManager(){
		ResourceManager.getImpl().addObserver(this);
		initDatas();
		StringResourceManager.getInstance().init();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		initDatas();
	}
	
	private void initDatas(){
		InputStream in = null;
		try{
			in = ResourceManager.getImpl().getInputStream("style.json");
			// A null stream from a missing file makes this throw, and the catch below clears the
			// map.
			String filecontent =  IOUtils.toString(in, Charsets.toCharset(Charset.defaultCharset())) ;
			if(!TextUtils.isEmpty(filecontent)){
				parsersItems(filecontent);
			} else {
				mAllResourceItems.clear();
			}
		} catch(Exception e){
			mAllResourceItems.clear();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	private void parsersItems(String content){
		// Parsing stops at the first bad entry; items added before it stay, and a repeated id
		// keeps the later item.
		mAllResourceItems.clear();
		try{
			JSONArray array = new JSONArray(content);
			for(int i = 0 ; i < array.length() ; i++){
				ResourceItem item = ResourceItem.createItem(array.getJSONObject(i));
				mAllResourceItems.put(item.getId(), item);
			}
		} catch (Exception e){
			if(IS_DEBUG){
				e.printStackTrace();
			}
		}
	}
	
	
	public ResourceItem getResourceItem(String id){
		ResourceItem item = null;
		// An empty id returns null.
		if (TextUtils.isEmpty(id)) {
		} else {
			String name = readName(id);
			item = mAllResourceItems.get(name);
			if (item == null) {
				// An unknown name yields a blank item carrying the full id rather than the short
				// name, so callers get no null for a non-empty id.
				item = new ResourceItem();
				item.setId(id);
			}
		}
		return item;
	}
	
	public ResourceItem getResourceItem(Context context, int id){
		// getResourceName returns the package:type/entry form, which readName reduces to the
		// entry.
		return getResourceItem(context.getResources().getResourceName(id));
	}

	public static String readName(String uri) {
		String result = null;
		if (TextUtils.isEmpty(uri)) {
			return result;
		}
		// For com.app:drawable/icon the second segment, icon, is used; for a/b/c it is b; text
		// without a slash is returned whole.
		String[] values = uri.split("/");
		if (values.length > 1) {
			result = values[1];
		} else {
			result = uri;
		}
		return result;
	}
}
