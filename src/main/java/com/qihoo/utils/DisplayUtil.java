package com.qihoo.utils;

import android.util.DisplayMetrics;

public class DisplayUtil {
	public static DisplayMetrics displayMetrics = null;

	public static int dpToPx(float dp) {
		return (int) (dp * getDisplayMetrics2().density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics() {
		return getDisplayMetrics2();
	}

	public static DisplayMetrics getDisplayMetrics2() {
		if (displayMetrics == null) {
			displayMetrics = AppContextHolder.getContext().getResources()
					.getDisplayMetrics();
		}

		return displayMetrics;
	}
}
