/*
 * Glide bitmap transformation that paints a translucent black rounded rectangle over the whole
 * bitmap, then draws the image with rounded corners inset by the border width on top of it. The
 * outer radius is the inner radius plus the border width.
 */
package com.bratenix.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounded corners of radius degree px, inside a soft shadow border shadowWidth px wide.
 */
public class GlideRadiusTransform extends BitmapTransformation {
    private final float degree;
    private final int shadowWidth;

    public GlideRadiusTransform(Context context, float degree, int shadowWidth) {
        super(context);
        this.degree = degree;
        this.shadowWidth = shadowWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // The result keeps the source size and ignores outWidth and outHeight.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(0x33000000);
        // Adding shadowWidth to the radius keeps the outer curve an even border width away from
        // the inner one.
        canvas.drawRoundRect(new RectF(0, 0, w, h), degree + shadowWidth, degree + shadowWidth, shadow);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader keeps the source's own coordinates, so the inset rectangle crops shadowWidth
        // px from each edge. Example: 100x100 with shadowWidth 4 shows the middle 92x92.
        canvas.drawRoundRect(new RectF(shadowWidth, shadowWidth, w - shadowWidth, h - shadowWidth), degree, degree, paint);
        return result;
    }

    @Override
    public String getId() {
        // Both values enter the id, so Glide caches each combination separately.
        return "GlideRadiusTransform." + degree + "." + shadowWidth;
    }
}
