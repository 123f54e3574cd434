package com.bratenix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b.h;
import com.bumptech.glide.request.b.j;
import com.bratenix.transform.GlideRadiusTransform;
import com.bratenix.transform.GlideRoundTransform;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.thread.ThreadUtils;

import java.io.File;

/**
 * 基于 Glide 的图片加载实现
 */

public class GlideImageLoader implements ImageLoader {

    private static GlideImageLoader instance;
    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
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
        Drawable drawable = (Drawable) imageView.getTag(ResourceIds.Id.glide_placeholder);
        if (drawable == null) {
            drawable = imageView.getDrawable();
            if(drawable == null)
                drawable = AppContextHolder.getContext().getResources().getDrawable(android.R.color.transparent);
            imageView.setTag(ResourceIds.Id.glide_placeholder, drawable);
        }
        return drawable;
    }

    @Override
    public void display(ImageView imageView, String url) {
        display(imageView, url, 0, 0, null);
    }

    @Override
    public void display(ImageView imageView, String url, int resizeX, int resizeY) {
        display(imageView, url, resizeX, resizeY, null);
    }

    public void display(ImageView imageView, String url, int resizeX, int resizeY, final ImageLoadCallback callback) {
        if(!TextUtils.isEmpty(url)) {
            com.bumptech.glide.request.c<String, com.bumptech.glide.load.resource.a.b> requestListener = null;
            if(callback != null) {
                requestListener = new com.bumptech.glide.request.c<String, com.bumptech.glide.load.resource.a.b>() {

                    @Override
                    public boolean a(Exception e, String model, j<com.bumptech.glide.load.resource.a.b> target,
                                     boolean isFirstResource) {
                        callback.onResult(-1, e);
                        return false;
                    }

                    @Override
                    public boolean a(com.bumptech.glide.load.resource.a.b resource, String model,
                                                         j<com.bumptech.glide.load.resource.a.b> target, boolean isFromMemoryCache,
                                                         boolean isFirstResource) {
                        callback.onResult(1, resource);
                        return false;
                    }
                };
            }

            d_2<String> builder = g_2.b(imageView.getContext()).a(url);

            if(resizeX != 0 && resizeY != 0) {
                builder.a(resizeX, resizeY);
            }
            builder.a(DiskCacheStrategy.SOURCE);
            builder.a(getPlaceholder(imageView));
            builder.c();

            builder.a(requestListener).a(imageView);
        }
    }

    @Override
    public void displayFromFile(ImageView imageView, String url, int resizeX, int resizeY) {
        if(!TextUtils.isEmpty(url)) {
            g_2.b(imageView.getContext()).a(new File(url)).a(resizeX, resizeY).a(getPlaceholder(imageView)).c()
                    .a(imageView);
        }
    }

    @Override
    @Deprecated
    public void displayWithPlaceholder(ImageView imageView, String url, int placeholderId, int resizeX, int resizeY) {
        if(!TextUtils.isEmpty(url)) {
            g_2.b(imageView.getContext()).a(new File(url)).a(resizeX, resizeY).a(placeholderId).c()
                    .a(imageView);
        }
    }

    @Override
    public void loadBitmap(Context context, String url, final ImageLoadCallback callback) {
        g_2.b(context).a(url).h().b(new com.bumptech.glide.request.b.g<Bitmap>() {
            @Override
            public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> glideAnimation) {
                if(callback != null)
                    callback.onResult(1, resource);
            }
        });
    }

    @Override
    public void downloadToFile(final Context context, final String url, final ImageLoadCallback callback) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {

                    g_2.b(context).a(url).a(new FileTarget() {
                        @Override
                        public void a(Exception e, Drawable errorDrawable) {
                            if(callback != null)
                                callback.onResult(0, "");
                        }

                        @Override
                        public void a(h cb) {
                            if(cb != null)
                                cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        }

                        @Override
                        public void a(final File resource, com.bumptech.glide.request.a.c<? super File> glideAnimation) {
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
        displayRoundedCropped(imageView, url, radius, 0, 0, GlideRoundTransform.CornerType.ALL);
    }

    @Override
    public void displayRounded(ImageView imageView, String url, int radius, GlideRoundTransform.CornerType cornerType) {
        displayRoundedCropped(imageView, url, radius, 0, 0, cornerType);
    }

    public void displayRoundedCropped(ImageView imageView, String url, int radius, int resizeX, int resizeY, GlideRoundTransform.CornerType cornerType) {
        //类似CenterCrop方式动态选择对应策略
        com.bumptech.glide.load.resource.bitmap.d[] transformations = null;
        if(imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            transformations = new com.bumptech.glide.load.resource.bitmap.d[2];
            transformations[0] = new com.bumptech.glide.load.resource.bitmap.e(imageView.getContext());
            transformations[1] = new GlideRoundTransform(imageView.getContext(), radius, cornerType);
        } else {
            transformations = new com.bumptech.glide.load.resource.bitmap.d[1];
            transformations[0] = new GlideRoundTransform(imageView.getContext(), radius, cornerType);
        }

        d_2<String> builder = g_2.b(imageView.getContext()).a(url);

        if(resizeX != 0 && resizeY != 0) {
            builder.a(resizeX, resizeY);
        }
        builder.a(DiskCacheStrategy.SOURCE);
        builder.a(getPlaceholder(imageView));
        builder.c();
        builder.a(transformations).a(imageView);
    }

    @Override
    public void displayWithTransform(ImageView imageView, String url, float transformDegree, int shadowWidth) {
        com.bumptech.glide.load.resource.bitmap.d[] transformations = new com.bumptech.glide.load.resource.bitmap.d[2];
        transformations[0] = new com.bumptech.glide.load.resource.bitmap.e(imageView.getContext());
        transformations[1] = new GlideRadiusTransform(imageView.getContext(), transformDegree, shadowWidth);

        g_2.b(imageView.getContext()).a(url).a(getPlaceholder(imageView)).c().a
                (transformations).a(imageView);
    }

    @Override
    public String getDiskCachePath(Context context) {
        return context.getCacheDir() + File.separator + "image_manager_disk_cache";
    }
}
