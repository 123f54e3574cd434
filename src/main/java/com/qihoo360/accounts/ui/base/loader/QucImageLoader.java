/*
 * Loads an image from a URL into an ImageView, optionally through the shared LruCacheManager and
 * optionally cropped to a circle. loadImage first checks the memory cache under the URL's last
 * path segment. On a miss it starts an AsyncTask that downloads the bytes, decodes them scaled to
 * the requested size and applies the circle crop; back on the main thread the task caches the
 * result and sets it. The Builder fills in default sizes when none are given.
 */
package com.qihoo360.accounts.ui.base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo360.accounts.config.uitls.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class QucImageLoader {

    /**
     * Default decode sizes used by the Builder when no positive size is set: the square pair for
     * circle images, the wide pair otherwise.
     */
    private static final int AVATAR_DEFAULT_REQ_WIDTH = 150;

    private static final int AVATAR_DEFAULT_REQ_HEIGHT = 150;

    private static final int TITLE_BAR_DEFAULT_REQ_WIDTH = 360;

    private static final int TITLE_BAR_DEFAULT_REQ_HEIGHT = 90;

    private ImageView mImageView;

    private String mUrl;

    /**
     * When false, mMemoryCacheManager stays null and both cache reads and writes are skipped.
     */
    private boolean mHasMemoryCache;

    private Context mContext;

    //是否切成圆
    private boolean mToCircle;

    //memorycache管理
    private LruCacheManager mMemoryCacheManager;

    /**
     * Target size passed to BitmapUtils.decodeFixedSizeForBytes; always positive when built
     * through the Builder.
     */
    private int mReqWidth;

    private int mReqHeight;

    public QucImageLoader(Context context,
                          ImageView imageView,
                          String url,
                          int reqWidth,
                          int reqHeight,
                          boolean hasMemoryCache,
                          boolean toCircle) {
        mContext = context;
        mImageView = imageView;
        mUrl = url;
        mReqWidth = reqWidth;
        mReqHeight = reqHeight;
        mHasMemoryCache = hasMemoryCache;
        if (mHasMemoryCache) {
            mMemoryCacheManager = LruCacheManager.getInstance();
        }
        mToCircle = toCircle;
    }

    /**
     * loadImage
     */
    public void loadImage() {
        // Cached bitmaps are stored after any circle crop, so a hit is set synchronously as is.
        Bitmap bitmap = getFromMemory();
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        } else {
            // On a miss the ImageView keeps its current image until the download finishes, and
            // keeps it if the download fails.
            loadImageByQuc();
        }
    }

    /**
     * Show the default image, cropped to a circle if required
     */
    public void loadDefaultImage(int defaultImageId) {
        // The resource is decoded and cropped on the calling thread; without the circle option the
        // resource id is set directly.
        if (mToCircle) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    defaultImageId);
            Bitmap resultBitmap = new CircleTransformation().transform(bitmap);
            mImageView.setImageBitmap(resultBitmap);
        } else {
            mImageView.setImageResource(defaultImageId);
        }
    }

    /**
     * download bitmap by {@link LoadImageTask}
     */
    private void loadImageByQuc() {
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread.
        new LoadImageTask().execute(mUrl);
    }

    /**
     * add to memory
     *
     * @param bitmap Bitmap for url
     */
    private void addToMemory(Bitmap bitmap) {
        if (mHasMemoryCache) {
            if (mMemoryCacheManager != null) {
                if (bitmap != null) {
                    // The key is the URL's last path segment, so URLs ending in the same file name
                    // share one entry.
                    final String key = UrlUtils.getImageUrlKey(mUrl);
                    if (!TextUtils.isEmpty(key)) {
                        // An existing entry for the key is kept, so a repeated download does not
                        // replace it.
                        mMemoryCacheManager.addBitmapToMemoryCache(key, bitmap);
                    }
                }
            }
        }
    }

    /**
     * Get bitmap from memory
     *
     * @return Bitmap from memory
     */
    private Bitmap getFromMemory() {
        // Null when caching is off or the URL has no usable key, which sends loadImage to the
        // network.
        if (mHasMemoryCache && mMemoryCacheManager != null) {
            final String key = UrlUtils.getImageUrlKey(mUrl);
            if (!TextUtils.isEmpty(key)) {
                return mMemoryCacheManager.getBitmapFromMemoryCache(key);
            }
        }
        return null;
    }

    /**
     * Qucload image
     */
    class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Both limits are in milliseconds, 10 s each; exceeding either throws
         * SocketTimeoutException, an IOException, and the task returns null.
         */
        public static final int CONNECT_TIMEOUT = 10 * 1000;
        public static final int READ_TIMEOUT = 10 * 1000;

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECT_TIMEOUT);

                // The whole response body is read into memory before decoding; getInputStream
                // throws an IOException on HTTP error statuses, which also ends in null.
                byte[] data = IOUtils.toByteArray(new BufferedInputStream(connection.getInputStream()));
                // Decode bitmap to the requested size
                Bitmap bitmap = BitmapUtils.decodeFixedSizeForBytes(data, mReqWidth, mReqHeight);
                //if toCirecle
                if (mToCircle) {
                    // Cropping runs off the main thread, so the bitmap cached and shown is already
                    // round.
                    bitmap = new CircleTransformation().transform(bitmap);
                }
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    // Runs on success and failure alike, releasing the connection.
                    connection.disconnect();
                }
            }
            // Reached only after a caught exception; onPostExecute ignores null.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download leaves the current image in place.
            if (result != null) {
                // Cached before display so later loaders for the same key hit memory.
                addToMemory(result);
                mImageView.setImageBitmap(result);
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Builder Pattren
    ///////////////////////////////////////////////////////////////////////////

    public static class Builder {
        Context context;
        ImageView imageView;
        String url;
        int reqWidth;
        int reqHeight;
        boolean memoryCache;
        boolean toCircle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setReqWidth(int reqWidth) {
            this.reqWidth = reqWidth;
            return this;
        }

        public Builder setReqHeight(int reqHeight) {
            this.reqHeight = reqHeight;
            return this;
        }

        public Builder hasMemeoryCache(boolean hasMemoryCache) {
            this.memoryCache = hasMemoryCache;
            return this;
        }

        public Builder toCircleImage(boolean toCircle) {
            this.toCircle = toCircle;
            return this;
        }

        public QucImageLoader create() {
            // Zero or negative sizes, including the unset default, are replaced; e.g. a circle
            // loader with no size decodes at 150x150, a plain one at 360x90.
            if (reqWidth <= 0) {
                reqWidth = toCircle ? AVATAR_DEFAULT_REQ_WIDTH : TITLE_BAR_DEFAULT_REQ_WIDTH;
            }

            if (reqHeight <= 0) {
                reqHeight = toCircle ? AVATAR_DEFAULT_REQ_HEIGHT : TITLE_BAR_DEFAULT_REQ_HEIGHT;
            }

            // imageView must be set before loadImage, which uses it directly.
            return new QucImageLoader(context,
                    imageView,
                    url,
                    reqWidth,
                    reqHeight,
                    memoryCache,
                    toCircle);
        }
    }
}
