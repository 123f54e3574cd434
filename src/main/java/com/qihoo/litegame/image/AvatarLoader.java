package com.qihoo.litegame.image;

import android.widget.ImageView;

import com.qihoo.litegame.helper.ImageLoaderProvider;

/** Round user avatars. */
public class AvatarLoader {
    /** Corner radius past half the side: the canvas clamps it, giving a circle. */
    private static final int CIRCLE = 10000;

    public static void loadAvatar(ImageView imageView, String url) {
        ImageLoaderProvider.getImageLoader().displayRounded(imageView, url, CIRCLE);
    }
}
