/*
 * Sends each message to Log.d only when isDebug() is true, and always passes it to e().
 */
package com.qihoo.socket.utils;

import android.util.Log;

public class Logger {

	public static void log(String tag, String log) {
		if(com.qihoo.utils.Logger.isDebug()){
			Log.d(tag, log);
		}
		com.qihoo.utils.Logger.e(tag, log);
	}

}
