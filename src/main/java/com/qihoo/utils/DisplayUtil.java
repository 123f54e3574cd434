/*
 * Converts dp to pixels, using display metrics cached on first use.
 */
package com.qihoo.utils;

import android.util.DisplayMetrics;

public class DisplayUtil {
	public static DisplayMetrics displayMetrics = null;

	public static int dpToPx(float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 5.
		return (int) (dp * getDisplayMetrics().density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics() {
		if (displayMetrics == null) {
			displayMetrics = AppContextHolder.getContext().getResources()
					.getDisplayMetrics();
		}

		return displayMetrics;
	}
}
