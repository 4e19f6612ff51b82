/*
 * Loads an image by URL through Universal Image Loader, renders it into one shared ImageView and
 * hands callers an immutable copy of that view's drawing cache, remembering each copy in a
 * soft-reference map keyed by URL. load checks the map first and otherwise calls fetchBitmap; a
 * cancelled download is retried once through loadFallback with different display options, while an
 * empty URL, a failure or a null image yields the bundled bike icon. Every snapshot reuses the
 * ImageView given to the constructor, so snapshotView is synchronized on the loader.
 */
package com.belvara.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvara.BelvaRaApp;
import com.belvara.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapLoader {
    /**
     * Soft references let the runtime reclaim cached bitmaps under memory pressure; entries are
     * never removed, so a cleared reference stays in the map and load refetches that URL.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private ImageView imageView;

    public BitmapLoader(ImageView bikePhoto) {
        imageView = bikePhoto;
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Delivers a cached bitmap only if its reference still holds a non-recycled bitmap and a
     * callback exists; otherwise it fetches. With a live cached bitmap but a null callback,
     * neither branch runs and nothing happens.
     */
    public void load(final String bikeImg, final BitmapCallback callback) {
        Bitmap data = null;

        boolean hasExisted = bitmapCache.containsKey(bikeImg);
        if (hasExisted) {
            SoftReference<Bitmap> softReference = bitmapCache.get(bikeImg);
            data = softReference.get();
            if (data != null && callback != null && !data.isRecycled()) {
                callback.onLoaded(data);
                return;
            }
        }

        if (data == null || data.isRecycled()) {
            fetchBitmap(bikeImg, callback);
        }
    }

    private void fetchBitmap(final String bikeImg, final BitmapCallback callback) {
        if (TextUtils.isEmpty(bikeImg)) {
            if (callback != null) {
                // An empty or null URL never reaches the image loader; the bundled icon is decoded
                // afresh on each call rather than cached.
                Bitmap defaultBitmap = BitmapFactory.decodeResource(BelvaRaApp.getInstance().getResources(), R.mipmap.icon_bike);
                callback.onLoaded(defaultBitmap);
            }
        } else {
            ImageLoader.getInstance().loadImage(bikeImg, ImageLoaderHelper.createOptionsWithSize(R.mipmap.icon_bike), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancelled load is retried once through loadFallback, whose own
                    // cancellation reports the icon, so cancellation cannot loop.
                    Logger.logError("onLoadingCancelled");
                    loadFallback(bikeImg, callback);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Logger.logError("onLoadingComplete");
                    if (callback != null) {
                        if (loadedImage == null) {
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(BelvaRaApp.getInstance().getResources(), R.mipmap.icon_bike);
                            callback.onLoaded(defaultBitmap);
                        } else {
                            // The snapshot, not loadedImage itself, is both delivered and cached,
                            // so later cache hits return the view-rendered copy; caching sits
                            // inside the callback check, so loads without a callback store
                            // nothing.
                            Bitmap converted = snapshotView(imageView, loadedImage);
                            callback.onLoaded(converted);

                            SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(converted);
                            bitmapCache.put(bikeImg, softReference);
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logger.logError("onLoadingFailed");
                    if (callback != null) {
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(BelvaRaApp.getInstance().getResources(), R.mipmap.icon_bike);
                        callback.onLoaded(defaultBitmap);
                    }
                }

            });
        }
    }

    private void loadFallback(final String bikeImg, final BitmapCallback callback) {
        // Mirrors fetchBitmap's listener but builds options around R.mipmap.ic_bike and ends a
        // second cancellation with the default icon instead of retrying.
        ImageLoader.getInstance().loadImage(bikeImg, ImageLoaderHelper.createOptionsWithSize(R.mipmap.ic_bike), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.logError("onLoadingCancelled");
                if (callback != null) {
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(BelvaRaApp.getInstance().getResources(), R.mipmap.icon_bike);
                    callback.onLoaded(defaultBitmap);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.logError("onLoadingComplete");
                if (callback != null) {
                    if (loadedImage == null) {
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(BelvaRaApp.getInstance().getResources(), R.mipmap.icon_bike);
                        callback.onLoaded(defaultBitmap);
                    } else {
                        Bitmap converted = snapshotView(imageView, loadedImage);
                        callback.onLoaded(converted);

                        SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(converted);
                        bitmapCache.put(bikeImg, softReference);
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Logger.logError("onLoadingFailed");
                if (callback != null) {
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(BelvaRaApp.getInstance().getResources(), R.mipmap.icon_bike);
                    callback.onLoaded(defaultBitmap);
                }
            }

        });
    }

    /**
     * Puts data into the view and forces a drawing cache to be built, enabling it the first time
     * and rebuilding it otherwise; if no cache is produced, the source bitmap itself is copied.
     */
    private synchronized Bitmap snapshotView(ImageView imageView, Bitmap data) {
        imageView.destroyDrawingCache();
        imageView.setImageBitmap(data);

        if (!imageView.isDrawingCacheEnabled()) {
            imageView.setDrawingCacheEnabled(true);
        } else {
            imageView.buildDrawingCache();
        }

        Bitmap cache = imageView.getDrawingCache();
        if (cache == null) {
            cache = data;
        }

        // The copy is needed because destroyDrawingCache on the next line releases the cache
        // bitmap the view owns.
        Bitmap copy = cache.copy(Bitmap.Config.ARGB_8888, false);
        imageView.destroyDrawingCache();

        return copy;
    }
}
