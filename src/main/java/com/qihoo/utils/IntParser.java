/*
 * Parses strings to int in a given radix, returning 0 for null, empty or malformed input.
 */
package com.qihoo.utils;

import android.text.TextUtils;

public class IntParser {

	public static int parseInt(String string) {
		return parseInt(string, 10);
	}
	
	public static int parseInt(String string, int radix) {
		int i = 0;
		if (!TextUtils.isEmpty(string)) {
			try {
				i = Integer.parseInt(string, radix);
			} catch (NumberFormatException e) {
				Logger.assertTrue(false, e.toString());
				e.printStackTrace();
				if (Logger.isDebug()) {
					// Debug builds rethrow. Other builds return 0.
					throw e;
				}
			}
		}
		return i;
	}
}
