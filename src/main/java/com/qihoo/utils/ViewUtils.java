/*
 * Image swap that ignores a null view; a null replacement clears the image.
 */
package com.qihoo.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ViewUtils {
    public static void clearImage(ImageView view, Drawable replacement) {
        if (view != null) {
            view.setImageDrawable(replacement);
        }
    }
}
