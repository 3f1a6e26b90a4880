package com.melvenix.android.glide.common;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * The app's Glide disk cache settings: Glide's own cache directory and size.
 */
public class GlideConfiguration {

    /**
     * The disk cache Glide stores into: DiskLruCacheWrapper.get hands out one shared instance.
     */
    public static DiskCache getDiskCache(Context context) {
        // This lives under the app's cache directory, which the system may clear when storage runs
        // low.
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return DiskLruCacheWrapper.get(dir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }
}
