/*
 * Glide bitmap transformation that draws the source through a bitmap shader as one rounded
 * rectangle. For TOP or BOTTOM it then paints a plain strip of the image over the other edge,
 * which squares those two corners again. The corner type and radius form the cache id.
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
 * Rounds the corners of the image (all, or only the top or bottom ones) by radius px.
 */
public class GlideRoundTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    private final int radius;
    private final CornerType cornerType;

    public GlideRoundTransform(Context context, int radius, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // Reuses a pooled bitmap of the same size and config when there is one. Otherwise it
        // allocates a new bitmap.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // square off the corners that stay sharp
        if (cornerType == CornerType.TOP) {
            // TOP keeps its top corners round by repainting the bottom radius-high band. Example:
            // h 200, radius 16 repaints rows 184 to 200.
            canvas.drawRect(0, h - radius, w, h, paint);
        } else if (cornerType == CornerType.BOTTOM) {
            // BOTTOM repaints the top band instead.
            canvas.drawRect(0, 0, w, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The corner type is part of the id, so TOP and BOTTOM with the same radius are cached
        // apart.
        return "GlideRoundTransform." + radius + "." + cornerType;
    }
}
