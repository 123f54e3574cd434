/*
 * Estimates the physical screen diagonal from the display's pixel size and a dpi chosen from three
 * sources. It starts from the reported xdpi and ydpi and overrides them with the LCD density when
 * that is positive and far from xdpi. It then overrides both with densityDpi when the current
 * value is more than 50 away from it, and passes pixels and dpi to ScreenUtils.getScreenDiagonal.
 * The debug flag only gates logging.
 */
package com.qihoo360.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.qihoo.utils.ScreenUtils;

/**
 * @note 计算屏幕的尺寸
 */

public class LcdSizeUtil {
    private static boolean debug = false;

    public static double getLcdSize(Context context) {
        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(context);
        if (debug) {
            Log.d("LCDSizeTest", "=============== displayMetrics : " + displayMetrics.toString());
            Log.d("LCDSizeTest", "=============== displayMetrics.densityDpi = " + displayMetrics.densityDpi);
        }

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float xdpi = displayMetrics.xdpi;
        float ydpi = displayMetrics.ydpi;

        if (debug) {
            Log.d("LCDSizeTest", "=============== widthPix = " + widthPixels);
            Log.d("LCDSizeTest", "=============== heightPix = " + heightPixels);
        }

        int tempDpi = ScreenUtils.getLcdDensity();
        // Maps -1 to 0 so the positive check below skips the LCD density.
        if (-1 == tempDpi) {
            tempDpi = 0;
        }

        // Prefer the LCD density when it differs noticeably from the reported xdpi
        if (tempDpi > 0 && Math.abs(((float) tempDpi) - xdpi) > 20.0f) {
            xdpi = (float) tempDpi;
            ydpi = (float) tempDpi;
        }

        // Fall back to densityDpi when the dpi value is implausible
        if (Math.abs(xdpi - ((float) displayMetrics.densityDpi)) > 50.0f) {
            xdpi = (float) displayMetrics.densityDpi;
            ydpi = (float) displayMetrics.densityDpi;
        }

        // Both x and y dpi are always replaced together, so they stay equal once either override
        // applies.
        double lcd_size = ScreenUtils.getScreenDiagonal(widthPixels, heightPixels, xdpi, ydpi);

        if (debug) {
            Log.d("LCDSizeTest", "=============== lcd_width = " + widthPixels + "  lcd_height = " + heightPixels);
            Log.d("LCDSizeTest", "=============== lcd_size = " + lcd_size);
        }
        return lcd_size;
    }
}
