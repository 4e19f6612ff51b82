package com.belvara.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderHelper {


    /**
     * Initialisation runs only once per process; later calls do nothing.
     */
    public static void initImageLoader(Context context) {
        if (!ImageLoader.a()
                        .b()) {
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .b(2 * 1024 * 1024)
                    .c(50 * 1024 * 1024)
                    .a(3)
                    .a(new com.nostra13.universalimageloader.a.b.a.c())
                    .memoryCacheExtraOptions(320, 600)
                    .a();
            ImageLoader.a()
                       .init(configuration);
        }
    }

    public static DisplayImageOptions createDefaultOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .b(true)
                .c(true)
                .a();
        return options;
    }

    /**
     * The same resource is passed to all three image-state setters, so one drawable covers every
     * fallback state.
     */
    public static DisplayImageOptions createOptionsWithSize(int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(defaultResId)
                .a(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .c(defaultResId)
                .b(defaultResId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .b(true)
                .c(true)
                .a();
        return options;
    }

    public static DisplayImageOptions createMemoryCacheOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(true)
                .b(true)
                .c(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .a();
        return options;
    }

    /**
     * A null drawable is passed explicitly so that one of the image states shows nothing.
     */
    public static DisplayImageOptions createDisplayOptions(int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(false)
                .a((Drawable) null)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .c(defaultResId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .b(false)
                .c(true)
                .a();
        return options;
    }

}
