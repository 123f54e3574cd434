package com.qihoo.litegame.image;

/**
 * Asks the image server for a smaller copy: for http(s) urls, w/h query values (0 = keep that
 * side); other urls are returned as given.
 */
public class ImageUrlResizer {

    public static String resizeImageUrl(String url, int width, int height) {
        if (url == null || !url.startsWith("http") || (width <= 0 && height <= 0)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
