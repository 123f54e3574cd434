/*
 * Loads network images and local files into ImageViews, and downloads images to cache files,
 * through Glide's request builder. One shared instance is created lazily by getInstance. Most
 * view-bound loads take their placeholder from getPlaceholder, which stores on the view the first
 * drawable it sees, so that same image shows while every later load on that view runs. The many
 * short overloads forward to display, displayFromFile, displayWithPlaceholder,
 * displayRoundedCropped or downloadToFile. Outcomes reach callers through ImageLoadCallback codes:
 * 1 for success, -1 or 0 for failure.
 */
package com.bratenix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bratenix.transform.GlideRadiusTransform;
import com.bratenix.transform.GlideRoundTransform;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.thread.ThreadUtils;

import java.io.File;

/**
 * 基于 Glide 的图片加载实现
 */

public class GlideImageLoader implements IImageLoader {

    /**
     * Created on first use by getInstance and then shared by all callers.
     */
    private static GlideImageLoader instance;
    /**
     * Private, so getInstance is the only way to get a loader.
     */
    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // keeps two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * display placeholder loaded before image download complete.
     *
     * @return loading image
     */
    @Override
    public Drawable getPlaceholder(ImageView imageView) {
        // The tag is set on the first call and reused after that, so a view's first drawable stays
        // its placeholder even after a loaded image has replaced it.
        Drawable drawable = (Drawable) imageView.getTag(ResourceIds.Id.glide_placeholder);
        if (drawable == null) {
            drawable = imageView.getDrawable();
            // An empty view gets a transparent drawable, so the value stored and returned is never
            // null.
            if(drawable == null)
                drawable = AppContextHolder.getContext().getResources().getDrawable(android.R.color.transparent);
            imageView.setTag(ResourceIds.Id.glide_placeholder, drawable);
        }
        return drawable;
    }

    @Override
    public void display(ImageView imageView, String url) {
        // Zero sizes mean no override, so Glide sizes the image to the view.
        display(imageView, url, 0, 0, null);
    }

    @Override
    public void display(ImageView imageView, String url, int resizeX, int resizeY) {
        display(imageView, url, resizeX, resizeY, null);
    }

    public void display(ImageView imageView, String url, int resizeX, int resizeY, final ImageLoadCallback callback) {
        // A null or empty url does nothing: the view keeps its content and the callback is never
        // called.
        if(!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener = null;
            if(callback != null) {
                // Maps Glide's events onto callback codes: -1 with the exception on failure, 1
                // with the GlideDrawable on success.
                requestListener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                     boolean isFirstResource) {
                        callback.onResult(-1, e);
                        // Returning false leaves the result to Glide's usual handling, so the view
                        // is still updated after the callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                                         Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache,
                                                         boolean isFirstResource) {
                        callback.onResult(1, resource);
                        return false;
                    }
                };
            }

            DrawableTypeRequest<String> builder = Glide.with(imageView.getContext()).load(url);

            // Both sizes must be non-zero; with only one set, the request keeps the view's size.
            if(resizeX != 0 && resizeY != 0) {
                builder.override(resizeX, resizeY);
            }
            // SOURCE keeps the downloaded original on disk rather than the resized result, so
            // loads at different sizes reuse one download.
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            builder.placeholder(getPlaceholder(imageView));
            // Shows the result at once, with no fade from the placeholder.
            builder.dontAnimate();

            // requestListener stays null when no callback was given.
            builder.listener(requestListener).into(imageView);
        }
    }

    @Override
    public void displayFromFile(ImageView imageView, String url, int resizeX, int resizeY) {
        // url is a local file path; an empty one is ignored.
        if(!TextUtils.isEmpty(url)) {
            // Glide takes only sizes above 0: a view not laid out yet loads at the image's own size.
            Glide.with(imageView.getContext()).load(new File(url))
                    .override(resizeX > 0 ? resizeX : Target.SIZE_ORIGINAL, resizeY > 0 ? resizeY : Target.SIZE_ORIGINAL)
                    .placeholder(getPlaceholder(imageView)).dontAnimate()
                    .into(imageView);
        }
    }

    @Override
    @Deprecated
    public void displayWithPlaceholder(ImageView imageView, String url, int placeholderId, int resizeX, int resizeY) {
        // Uses the given resource id as placeholder, so unlike the other loads it neither reads
        // nor sets the view's placeholder tag.
        if(!TextUtils.isEmpty(url)) {
            // Glide takes only sizes above 0, as in displayFromFile.
            Glide.with(imageView.getContext()).load(new File(url))
                    .override(resizeX > 0 ? resizeX : Target.SIZE_ORIGINAL, resizeY > 0 ? resizeY : Target.SIZE_ORIGINAL)
                    .placeholder(placeholderId).dontAnimate()
                    .into(imageView);
        }
    }

    @Override
    public void loadBitmap(Context context, String url, final ImageLoadCallback callback) {
        // url is not checked here. Only success reaches the callback, as code 1 with the Bitmap; a
        // failed load never calls it.
        Glide.with(context).load(url).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                if(callback != null)
                    callback.onResult(1, resource);
            }
        });
    }

    @Override
    public void downloadToFile(final Context context, final String url, final ImageLoadCallback callback) {
            // The request is started from the Runnable given to ThreadUtils.post, not directly in
            // this call.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {

                    // downloadOnly fetches the image into Glide's cache and hands over the file:
                    // code 1 with its absolute path, or code 0 with an empty string on failure or
                    // a null file.
                    Glide.with(context).load(url).downloadOnly(new FileTarget() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if(callback != null)
                                callback.onResult(0, "");
                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            if(cb != null)
                                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                            if(resource == null) {
                                if(callback != null)
                                    callback.onResult(0, "");
                            } else {
                                String path = resource.getAbsolutePath();
                                if(callback != null)
                                    callback.onResult(1, path);
                            }
                        }
                    });
                }
            });
    }

    @Override
    public void displayRounded(ImageView imageView, String url, int radius) {
        // Rounds all corners and passes 0, 0 so no size override is set.
        displayRoundedCropped(imageView, url, radius, 0, 0, GlideRoundTransform.CornerType.ALL);
    }

    @Override
    public void displayRounded(ImageView imageView, String url, int radius, GlideRoundTransform.CornerType cornerType) {
        displayRoundedCropped(imageView, url, radius, 0, 0, cornerType);
    }

    public void displayRoundedCropped(ImageView imageView, String url, int radius, int resizeX, int resizeY, GlideRoundTransform.CornerType cornerType) {
        //类似CenterCrop方式动态选择对应策略
        com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] transformations = null;
        // With CENTER_CROP the bitmap is cropped first and then rounded, so the corners sit on the
        // cropped frame; any other scale type gets only the rounding.
        if(imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            transformations = new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[2];
            transformations[0] = new com.bumptech.glide.load.resource.bitmap.CenterCrop(imageView.getContext());
            transformations[1] = new GlideRoundTransform(imageView.getContext(), radius, cornerType);
        } else {
            transformations = new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[1];
            transformations[0] = new GlideRoundTransform(imageView.getContext(), radius, cornerType);
        }

        // Unlike display, url is not checked for empty here.
        DrawableTypeRequest<String> builder = Glide.with(imageView.getContext()).load(url);

        if(resizeX != 0 && resizeY != 0) {
            builder.override(resizeX, resizeY);
        }
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        builder.placeholder(getPlaceholder(imageView));
        builder.dontAnimate();
        // The transformations run in array order.
        builder.transform(transformations).into(imageView);
    }

    @Override
    public void displayWithTransform(ImageView imageView, String url, float transformDegree, int shadowWidth) {
        // Always center-crops before applying GlideRadiusTransform with the given degree and
        // shadow width, whatever the view's scale type.
        com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] transformations = new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[2];
        transformations[0] = new com.bumptech.glide.load.resource.bitmap.CenterCrop(imageView.getContext());
        transformations[1] = new GlideRadiusTransform(imageView.getContext(), transformDegree, shadowWidth);

        // No disk cache strategy is set here, so Glide's default applies, unlike display and
        // displayRoundedCropped.
        Glide.with(imageView.getContext()).load(url).placeholder(getPlaceholder(imageView)).dontAnimate().transform
                (transformations).into(imageView);
    }

    @Override
    public String getDiskCachePath(Context context) {
        // "image_manager_disk_cache" is the folder name Glide uses by default inside the app cache
        // dir; this only builds the path string.
        return context.getCacheDir() + File.separator + "image_manager_disk_cache";
    }

    @Override
    public void displayImage(ImageView imageView, String url) {
        display(imageView, url);
    }

    @Override
    public void displayImage(ImageView imageView, String path, int placeholderId, int width, int height) {
        // Goes to the deprecated displayWithPlaceholder, so path is a local file and placeholderId
        // a drawable resource.
        displayWithPlaceholder(imageView, path, placeholderId, width, height);
    }

    @Override
    public void displayThumbnail(ImageView imageView, String path, int width, int height) {
        // path is a local file; width and height of 0 or less load at the image's own size.
        displayFromFile(imageView, path, width, height);
    }

    @Override
    public void loadInto(ImageView imageView, String path, int width, int height) {
        displayFromFile(imageView, path, width, height);
    }

    @Override
    public void display(ImageView imageView, String url, int radius) {
        // Here the third int is a corner radius, not a size.
        displayRounded(imageView, url, radius);
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        display(imageView, url);
    }

    @Override
    public void loadImage(ImageView imageView, String url, int radius) {
        displayRounded(imageView, url, radius);
    }

    @Override
    public void loadImage(ImageView imageView, String url, int width, int height) {
        // Network load resized to width and height when both are non-zero.
        display(imageView, url, width, height);
    }

    @Override
    public void loadImage(Context context, String url, ImageLoadCallback callback) {
        // loadImage, load and preload all download to a cache file and report its path, so they
        // behave the same.
        downloadToFile(context, url, callback);
    }

    @Override
    public void load(Context context, String url, ImageLoadCallback callback) {
        downloadToFile(context, url, callback);
    }

    @Override
    public void preload(Context context, String url, ImageLoadCallback callback) {
        downloadToFile(context, url, callback);
    }

    @Override
    public String getCacheDir(Context context) {
        // Same path as getDiskCachePath.
        return getDiskCachePath(context);
    }
}
