/*
 * Process-wide holder of a Context and an optional directory that decides where resources are
 * opened from: the app's assets when no directory is set, otherwise files under that directory. It
 * extends Observable so that the string and style managers, which register themselves, reload
 * their data when updatePath changes the directory.
 */
package com.qihoo360.accounts.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

public class ResourceManager extends Observable {
	private static ResourceManager INSTANCE = null;

	private String mFilePath = null;
	private Context mContext;

	private ResourceManager(Context context) {
		mContext = context;
	}

	public ResourceManager(Context c, String path) {
		mContext = c;
		mFilePath = path;
	}

	public static void init(Context context) {
		// Only the first init call creates the instance; later calls, with either signature, are
		// ignored, so a later path must go through updatePath.
		if (INSTANCE == null) {
			synchronized (ResourceManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new ResourceManager(context.getApplicationContext());
				}
			}
		}
	}
	public static void init(Context context, String path) {
		if (INSTANCE == null) {
			synchronized (ResourceManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new ResourceManager(context,path);
				}
			}
		}
	}

	public static ResourceManager  getImpl() {
		if (INSTANCE == null) {
			throw new IllegalArgumentException("You must init AssetsReader with Context");
		}
		return INSTANCE;
	}

	public void updatePath(String path){
		mFilePath = path;
		// setChanged is required before notifyObservers, otherwise Observable sends no
		// notification.
		setChanged();
		notifyObservers();
	}
	
	public String getFilePath(){
		return mFilePath;
	}

	public InputStream getInputStream(String uri) {
		// Returns null instead of throwing when the asset or file cannot be opened.
		if (TextUtils.isEmpty(mFilePath)) {
			try {
				return mContext.getAssets().open(uri);
			} catch (IOException e) {
				return null;
			}
		} else {
			File file = new File(mFilePath,uri);
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
