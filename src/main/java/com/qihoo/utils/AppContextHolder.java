/*
 * Keeps one process-wide Context. setContext stores it, and getContext returns it, first filling
 * it from AppContextProvider under the class lock if none was set.
 */
package com.qihoo.utils;

import android.content.Context;

import com.qihoo.utils.context.AppContextProvider;

public class AppContextHolder {
	
	private static Context appContext;

	public static void setContext(Context context) {
		synchronized (AppContextHolder.class) {
			appContext = context;
		}
	}
	
	public static Context getContext() {
		if (appContext != null) {
			return appContext;
		}
		synchronized (AppContextHolder.class) {
			// double check lock
			if (appContext == null) {
				appContext = AppContextProvider.getApplicationContext();
			}
		}
		return appContext;
	}
}
