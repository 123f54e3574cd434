package com.bratenix;

import android.content.Context;
import android.widget.ImageView;

/**
 * {@link ImageLoader} under the names the screens call it by.
 */
public interface IImageLoader extends ImageLoader {

    void displayImage(ImageView imageView, String url);

    /** A local file with a placeholder resource. */
    void displayImage(ImageView imageView, String path, int placeholderId, int width, int height);

    void displayThumbnail(ImageView imageView, String path, int width, int height);

    void loadInto(ImageView imageView, String path, int width, int height);

    /** Rounded corners of radius px. */
    void display(ImageView imageView, String url, int radius);

    void loadImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, String url, int radius);

    void loadImage(ImageView imageView, String url, int width, int height);

    /** Downloads to the disk cache; the callback gets (1, local path) or (0, ""). */
    void loadImage(Context context, String url, ImageLoadCallback callback);

    void load(Context context, String url, ImageLoadCallback callback);

    void preload(Context context, String url, ImageLoadCallback callback);

    String getCacheDir(Context context);
}
