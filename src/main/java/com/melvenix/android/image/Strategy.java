package com.melvenix.android.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The disk-cache choices the app's image loads use.
 */
public class Strategy {

    /**
     * Keep the original download on disk.
     */
    public static final DiskCacheStrategy SOURCE = DiskCacheStrategy.SOURCE;
}
