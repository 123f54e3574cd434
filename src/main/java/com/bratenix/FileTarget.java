/*
 * Implements Glide's Target for File results with every callback left empty, so a subclass
 * overrides only the hooks it needs, as downloadToFile does for failure, size and ready.
 */
package com.bratenix;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class FileTarget implements Target<File> {

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    /**
     * Does nothing here; a subclass must call onSizeReady on the callback, or Glide never starts
     * the request.
     */
    @Override
    public void getSize(SizeReadyCallback cb) {

    }

    @Override
    public void setRequest(Request request) {

    }

    @Override
    public Request getRequest() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
