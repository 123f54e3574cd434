/*
 * Returns 80% of the screen width in pixels, truncated; 1080 pixels gives 864.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;

public class DialogWidthTools {
    public static int getWidthOfDialog(Context context) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        return width;
    }
}
