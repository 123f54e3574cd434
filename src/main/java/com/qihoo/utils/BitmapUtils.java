/*
 * Exposes the inherited decodeSafely as decodeResource and passes the arguments through unchanged.
 */
package com.qihoo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class BitmapUtils extends BitmapLoader {
    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeSafely(res, resId, reqWidth, reqHeight);
    }
}
