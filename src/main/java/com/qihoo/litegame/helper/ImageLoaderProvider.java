/*
 * Supplies the image loader; the default type and any other string both return the
 * GlideImageLoader singleton, so callers get the same loader whatever they pass.
 */
package com.qihoo.litegame.helper;

import com.bratenix.GlideImageLoader;
import com.bratenix.IImageLoader;

public class ImageLoaderProvider {

    public static IImageLoader getImageLoader() {
        return  getImageLoader("glide");
    }

    public static IImageLoader getImageLoader(String type) {
        IImageLoader imageLoader;
        if ("glide".equals(type)) {
            imageLoader = GlideImageLoader.getInstance();
        } else {
            imageLoader = GlideImageLoader.getInstance();
        }

        return imageLoader;
    }

}
