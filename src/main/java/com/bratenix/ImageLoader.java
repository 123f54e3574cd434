/*
 * Declares the image operations callers use: binding network or file images to an ImageView,
 * optionally resized, rounded or transformed; loading a Bitmap or downloading to a file with the
 * result sent to an ImageLoadCallback; and giving the disk cache path.
 */
package com.bratenix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bratenix.transform.GlideRoundTransform;

/**
 * Image load impl.
 * 默认实现Glide
 *
 */
public interface ImageLoader {

    /**
     * display placeholder loaded before image download complete.
     *
     * @return loading image
     */
    Drawable getPlaceholder(ImageView imageView);

    void display(ImageView imageView, String url);

    /**
     * resizeX and resizeY are applied only when both are non-zero.
     */
    void display(ImageView imageView, String url, int resizeX, int resizeY);

    /**
     * 已过期
     * @param imageView
     * @param url
     * @param placeholderId
     * @param resizeX
     * @param resizeY
     */
    @Deprecated
    void displayWithPlaceholder(ImageView imageView, String url, int placeholderId, int resizeX, int resizeY);

    /**
     * filePath names a local file, not a URL.
     */
    void displayFromFile(ImageView imageView, String filePath, int width, int height);

    void loadBitmap(Context context,String url, final ImageLoadCallback callback);

    /**
     * GlideImageLoader reports code 1 with the cached file's absolute path, or 0 with an empty
     * string.
     */
    void downloadToFile(final Context context, final String url, final ImageLoadCallback callback);

    void displayRounded(ImageView imageView, String url, int radius);

    void displayRounded(ImageView imageView, String url, int radius, GlideRoundTransform.CornerType cornerType);

    void displayWithTransform(ImageView imageView, String url, float transformDegree, int shadowWidth);

    String getDiskCachePath(Context context);
}
