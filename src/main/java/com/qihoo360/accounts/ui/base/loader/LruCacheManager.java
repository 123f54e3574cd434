/*
 * Process-wide in-memory bitmap cache keyed by string, created on the first getInstance call
 * through the holder-class idiom. Entries are weighed in kilobytes against a budget of one eighth
 * of the VM's maximum heap, and adding a key that is already cached is ignored.
 */
package com.qihoo360.accounts.ui.base.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

public class LruCacheManager {
    private LruCache<String, Bitmap> mMemoryCache;

    private static final class SingletonInstance {
        private static final LruCacheManager INSTANCE = new LruCacheManager();
    }

    private LruCacheManager() {
        if (mMemoryCache == null) {
            initCache(getDefualtCacheSize());
        }
    }

    public static LruCacheManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void initCache(int size) {
        // Replaces the whole cache and drops existing entries; sizeOf must use the same unit (KB)
        // as the capacity.
        mMemoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // E.g. a 150x150 ARGB_8888 bitmap is 90000 bytes, counted as 87 KB.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * get default memory size in KB: one eighth of the max memory
     */
    public int getDefualtCacheSize() {
        final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        return (int) maxMemory / 8;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored for a key instead of replacing it.
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        // Empty or null keys miss without touching the cache, since LruCache.get rejects a null
        // key.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return mMemoryCache.get(key);
        }
    }

}
