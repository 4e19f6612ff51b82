/*
 * Turns drawables, Base64 text, content URIs, files and views into Bitmaps, and shrinks or sizes
 * them for display. decodeSampledFile reads the image bounds first, asks calculateInSampleSize for
 * a downscale factor, then decodes the pixels. loadCompressedBitmap runs compressBitmap's JPEG
 * re-encode on that result. fitBitmapToImageView sets a view's height so the bitmap keeps its
 * aspect ratio.
 */
package com.belvara.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils
{
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;

        if (drawable != null)
        {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // Intrinsic width and height must be positive, since createBitmap rejects zero or
            // negative sizes. Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use
            // the smaller RGB_565.
            bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);

            // Bounds must match the bitmap; otherwise draw paints at whatever bounds the drawable
            // already had.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public static Bitmap decodeBase64Bitmap(String base64ImageData)
    {
        Bitmap bm = null;

        try
        {
            // Malformed Base64 throws and is caught, and bytes that are not an image make
            // decodeByteArray return null, so either way the result is null.
            byte[] bs = Base64.decode(base64ImageData, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bm;
    }

    public static Bitmap getViewDrawingCache(Context context, View view)
    {
        // The first call turns the cache on; later calls rebuild it so the snapshot reflects the
        // current drawing.
        if (!view.isDrawingCacheEnabled())
        {
            view.setDrawingCacheEnabled(true);
        }
        else
        {
            view.buildDrawingCache();
        }

        return view.getDrawingCache();
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight)
    {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Stays 1 unless the image exceeds the request in some dimension; otherwise the smaller
        // rounded ratio wins. Example: a 4000x3000 image for a 1000x1000 request gives ratios 4
        // and 3, so 3. Requested sizes should be positive.
        if (height > reqHeight || width > reqWidth)
        {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri)
    {
        Bitmap bitmap = null;

        if (uri != null)
        {
            try
            {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap decodeSampledFile(String filename, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated; only outWidth and outHeight are filled. An
        // unreadable file sets them to -1, so the factor stays 1 and the second decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * 加载指定路径下的图片, 并压缩
     * @param filename
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap loadCompressedBitmap(String filename, int reqWidth, int reqHeight)
    {
        Bitmap bitmap = decodeSampledFile(filename, reqWidth, reqHeight);
        return compressBitmap(bitmap);
    }

    /**
     * 压缩图片, 压缩到100kb以内
     * @param bitmap
     * @return
     */
    public static Bitmap compressBitmap(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG starts at quality 40 and drops by 10 while the output exceeds 100 KB, so at most
        // 40, 30, 20, 10 and 0 are tried. The last result is kept even if still large. Integer
        // division lets up to 103423 bytes count as within the limit.
        int options = 40;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        int quality = options - 10;
        while ((baos.toByteArray().length / 1024) > 100 && quality >= 0)   // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the JPEG bytes yields a new Bitmap of the same size that carries the
        // compression loss and no alpha.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static int fitBitmapToImageView(Context context, Bitmap bitmap, ImageView imageview)
    {
        int padding = 0;
        int newHeight = 0;

        if (bitmap != null && imageview != null)
        {
            if (imageview.getVisibility() == View.GONE)
            {
                imageview.setVisibility(View.VISIBLE);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int screenWidth = ScreenUtils.getScreenWidth(context);

            // For a laid-out view, the padding is the screen width minus the view width; before
            // layout the width is 0, and a 30dp padding is assumed instead.
            if (imageview.getWidth() > 0)
            {
                int imageViewWidth = imageview.getWidth();
                padding = screenWidth - imageViewWidth;
            } else
            {
                padding = DensityUtils.dipToPx(context, 30.0F);
            }
            // Integer math keeps the aspect ratio. Example: a 1080px screen, a 1000px view and a
            // 500x250 bitmap give padding 80 and height 1000*250/500 = 500. Returns 0 when the
            // bitmap or view is null.
            newHeight = (screenWidth - padding) * height / width;

            ViewGroup.LayoutParams lp = imageview.getLayoutParams();
            lp.height = newHeight;
            imageview.setLayoutParams(lp);
            imageview.setImageBitmap(bitmap);

        }
        return newHeight;

    }

}
