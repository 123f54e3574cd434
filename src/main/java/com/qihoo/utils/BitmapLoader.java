/*
 * Decodes drawable resources into Bitmaps. decodeSafely tries a full-size decode first. If that
 * returns null or throws, it falls back to decodeSampled, which reads only the image bounds, picks
 * a sample size and then decodes the smaller image.
 */
package com.qihoo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public static Bitmap decodeSampled(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = null;
        // If either requested side is zero or negative, options stay null and the resource is
        // decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            // Example: a 4000x3000 image requested at 400x300 gives a ratio of 10, which is
            // rounded to a sample size of 16.
            options.inSampleSize = computeSampleSize(options, Math.min(reqWidth, reqHeight), reqWidth * reqHeight);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
        }
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            try {
                // Retries once with the same options. If the second attempt also fails, null is
                // returned.
                bm = BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        }
        return bm;
    }

    public static Bitmap decodeSafely(Resources res, int resId, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeResource(res, resId, options);
            if (bitmap == null) {
                bitmap = decodeSampled(res, resId, reqWidth, reqHeight);
            }
        } catch (Throwable th) {
            bitmap = decodeSampled(res, resId, reqWidth, reqHeight);
        }
        return bitmap;
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRatio(options, minSideLength, maxNumOfPixels);
        // Ratios up to 8 become the next power of two, so 5 becomes 8. Larger ratios round up to a
        // multiple of 8, so 10 becomes 16.
        int roundedSize = initialSize <= 8 ? 1 : ((initialSize + 7) / 8) * 8;
        while (roundedSize < initialSize) {
            roundedSize <<= 1;
        }
        return roundedSize;
    }

    private static int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // A value of -1 disables each bound. lowerBound keeps the decoded pixel count within
        // maxNumOfPixels: 12,000,000 over 120,000 is 100, whose square root is 10.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // When both limits are given, the side-based bound wins unless it is below the pixel-based
        // bound.
        return (maxNumOfPixels == -1 && minSideLength == -1) ? 1 : minSideLength == -1 ? lowerBound : upperBound;
    }
}
