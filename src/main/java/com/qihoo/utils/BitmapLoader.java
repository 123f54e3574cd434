package com.qihoo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public static Bitmap decodeSampled(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = null;
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options2);
            options2.inSampleSize = computeSampleSize(options2, Math.min(reqWidth, reqHeight), reqWidth * reqHeight);
            options2.inJustDecodeBounds = false;
            options2.inInputShareable = true;
            options2.inPurgeable = true;
            options = options2;
        }
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            try {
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
        int roundedSize = initialSize <= 8 ? 1 : ((initialSize + 7) / 8) * 8;
        while (roundedSize < initialSize) {
            roundedSize <<= 1;
        }
        return roundedSize;
    }

    private static int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double d = (double) options.outWidth;
        double d2 = (double) options.outHeight;
        int i = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((d * d2) / ((double) maxNumOfPixels)));
        int i2 = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(d / ((double) minSideLength)), Math.floor(d2 / ((double) minSideLength)));
        if (i2 < i) {
            return i;
        }
        return (maxNumOfPixels == -1 && minSideLength == -1) ? 1 : minSideLength == -1 ? i : i2;
    }
}
