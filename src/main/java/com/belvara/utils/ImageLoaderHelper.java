/*
 * Configures Universal Image Loader once per process and provides preset display options.
 * initImageLoader skips configuration if the loader is already initialised. The option factories
 * differ in placeholders, scaling and caching.
 */
package com.belvara.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderHelper {


    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance()
                        .isInited()) {
            // Sets a 2 MB memory cache and a 50 MB disk cache, three loader threads, and a weakly
            // referenced memory cache. Decoded images kept in the memory cache are capped at 320
            // by 600 pixels.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheSize(2 * 1024 * 1024)
                    .diskCacheSize(50 * 1024 * 1024)
                    .threadPoolSize(3)
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                    .memoryCacheExtraOptions(320, 600)
                    .build();
            ImageLoader.getInstance()
                       .init(configuration);
        }
    }

    public static DisplayImageOptions createDefaultOptions() {
        // RGB_565 stores two bytes per pixel instead of four and drops alpha. IN_SAMPLE_INT
        // downsamples by an integer factor while decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return options;
    }

    /**
     * The same resource shows while loading, on failure and for an empty URI. No target size is
     * set here.
     */
    public static DisplayImageOptions createOptionsWithSize(int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return options;
    }

    /**
     * No scale type is set, so the library default applies.
     */
    public static DisplayImageOptions createMemoryCacheOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Nothing is cached in memory or on disk, and the view is not cleared before loading. Only the
     * failure image uses defaultResId.
     */
    public static DisplayImageOptions createDisplayOptions(int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnLoading(null)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(defaultResId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        return options;
    }

}
