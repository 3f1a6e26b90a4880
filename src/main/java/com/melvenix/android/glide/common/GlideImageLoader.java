package com.melvenix.android.glide.common;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

public class GlideImageLoader {

    /**
     * 根据给定的url查找对应的磁盘缓存文件
     *
     * @param context 应用程序上下文.
     * @param url   资源地址.
     * @return 查找到的缓存文件.
     */
    public static File findInDiskCache(Context context, String url) {
        // The url string itself becomes the cache key, so only entries stored under that same
        // signature are found.
        return findInDiskCache(context, new StringSignature(url));
    }


    /**
     * 根据给定的Key查找对应的磁盘缓存文件
     *
     * @param context 应用程序上下文.
     * @param key   键.
     * @return 查找到的缓存文件.
     */
    public static File findInDiskCache(Context context, Key key) {
        return GlideConfiguration.getDiskCache(context).get(key);
    }

    /**
     * 根据给定的url判断缓存文件是否存在
     *
     * @param url 图片url.
     * @return 是否缓存.
     */
    public static boolean isCachedInDisk(Context context, String url) {
        // A null or empty url counts as not cached and never reaches the disk cache.
        if (!TextUtils.isEmpty(url)) {
            File diskCachedFile = GlideImageLoader.findInDiskCache(context, url);
            // A returned file may already be gone from disk, so existence is checked too.
            if (diskCachedFile != null && diskCachedFile.exists()) {
                return true;
            }
        }
        return false;
    }
}
