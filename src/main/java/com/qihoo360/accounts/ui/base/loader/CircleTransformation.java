/*
 * Draws the source through a clamped BitmapShader onto a new square bitmap sized to the shorter
 * side, so the result is a new object and the source is only read.
 */
package com.qihoo360.accounts.ui.base.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops a {@link Bitmap} into a centered circle shape with a transparent background.
 */
public class CircleTransformation {
    public Bitmap transform(android.graphics.Bitmap source) {
        // The side is the shorter dimension; e.g. 200x120 gives size 120, x = 40, y = 0, so 40 px
        // are trimmed from each horizontal side.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        android.graphics.Bitmap squaredBitmap = null;
        if (squaredBitmap == null) {
            squaredBitmap = android.graphics.Bitmap.createBitmap(size, size,
                    android.graphics.Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squaredBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // Shift the shader so the centered square is drawn at the origin
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A circle centred at (r, r) with radius r touches all four edges; antialiasing smooths
        // the rim, and pixels outside stay transparent because a new ARGB_8888 bitmap starts
        // cleared.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return squaredBitmap;
    }
}
