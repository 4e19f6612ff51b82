// Replacement for TakePhoto's (com.selectphoto) picker: picks from the platform gallery or camera, then turns upright, crops and compresses with Bitmap.
package com.selectphoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.selectphoto.compress.CompressConfig;
import com.selectphoto.model.CropOptions;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.model.TakePhotoOptions;
import com.selectphoto.model.TakeResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhoto {
    public static final int REQUEST_CAPTURE = 1003;
    public static final int REQUEST_PICK = 1008;

    public interface TakeResultListener {
        void onTakeSuccess(TakeResult result);

        void onTakeFail(TakeResult result, String msg);

        void onTakeCancel();
    }

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions options;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private String compressText;
    // The open request, kept over a restart of the activity while the camera or gallery is in front.
    private Uri outputUri;
    private CropOptions cropOptions;
    private int limit;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable("takePhoto.outputUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takePhoto.cropOptions");
            limit = savedInstanceState.getInt("takePhoto.limit");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takePhoto.outputUri", outputUri);
        outState.putSerializable("takePhoto.cropOptions", cropOptions);
        outState.putInt("takePhoto.limit", limit);
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    public void onEnableCompress(CompressConfig config, boolean showCompressDialog, String compressText) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
        this.compressText = compressText;
    }

    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    public void onPickMultipleWithCrop(int limit, CropOptions cropOptions) {
        this.limit = limit;
        this.cropOptions = cropOptions;
        // The platform picker is opened in place of TakePhoto's own album screen, so the user is
        // not held to the limit while choosing; any items beyond it are dropped in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, REQUEST_PICK);
    }

    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions cropOptions) {
        this.outputUri = outPutUri;
        this.cropOptions = cropOptions;
        Uri target = outPutUri;
        // The camera app can't write to a file: URI of ours, so it gets one of the app's FileProvider.
        try {
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outPutUri.getPath()));
        } catch (RuntimeException e) {
            // No provider, or none that covers the file: the file: URI is passed as it is.
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listener.onTakeFail(TakeResult.of(new ArrayList<PhotoModel>()), e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onTakeCancel();
            return;
        }
        final boolean fromCamera = requestCode == REQUEST_CAPTURE;
        final List<Uri> picked = new ArrayList<>();
        if (fromCamera) {
            picked.add(outputUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && picked.size() < Math.max(limit, 1); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        final ProgressDialog dialog = showCompressDialog && compressConfig != null
                ? ProgressDialog.show(activity, null, compressText) : null;
        // Posted so that the dialog shows while the photos are worked on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                String error = picked.isEmpty() ? "No photo was picked" : null;
                for (Uri uri : picked) {
                    try {
                        photos.add(process(uri, fromCamera));
                    } catch (IOException | RuntimeException e) {
                        error = e.getMessage();
                        break;
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (error == null) {
                    listener.onTakeSuccess(TakeResult.of(photos));
                } else {
                    listener.onTakeFail(TakeResult.of(photos), error);
                }
            }
        });
    }

    private PhotoModel process(Uri uri, boolean fromCamera) throws IOException {
        File raw = fromCamera ? new File(uri.getPath()) : copy(uri);
        String original = raw.getPath();
        int degrees = options != null && options.isCorrectImage() ? exifDegrees(original) : 0;
        if (cropOptions != null || degrees != 0) {
            Bitmap bitmap = decode(original, 0);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (cropOptions != null) {
                bitmap = crop(bitmap, cropOptions);
            }
            original = write(encode(bitmap, 100), "crop").getPath();
        }
        PhotoModel photo = new PhotoModel(original);
        if (compressConfig != null) {
            photo.setCompressPath(compress(original, compressConfig));
            if (fromCamera && !compressConfig.isEnableReserveRaw()) {
                raw.delete();
                new File(original).delete();
                photo.setOriginalPath("");
            }
        }
        return photo;
    }

    // The longest side is capped at maxPixel; then the JPEG quality drops in steps until the size fits.
    private String compress(String path, CompressConfig config) throws IOException {
        Bitmap bitmap = decode(path, config.isEnablePixelCompress() ? config.getMaxPixel() : 0);
        int quality = 100;
        ByteArrayOutputStream out = encode(bitmap, quality);
        while (config.isEnableQualityCompress() && out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out = encode(bitmap, quality);
        }
        return write(out, "compress").getPath();
    }

    // The largest centred part of the asked aspect ratio, scaled to the output size when one is given.
    private static Bitmap crop(Bitmap bitmap, CropOptions crop) {
        // No crop screen is shown, unlike TakePhoto, which lets the user frame the crop: the
        // centred part is taken without asking.
        int aspectX = crop.getAspectX() > 0 ? crop.getAspectX() : crop.getOutputX();
        int aspectY = crop.getAspectY() > 0 ? crop.getAspectY() : crop.getOutputY();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            int cropWidth = Math.min(width, (int) ((long) height * aspectX / aspectY));
            int cropHeight = Math.min(height, (int) ((long) width * aspectY / aspectX));
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
        if (crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, crop.getOutputX(), crop.getOutputY(), true);
        }
        return bitmap;
    }

    private static Bitmap decode(String path, int maxPixel) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (maxPixel > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longest > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / longest,
                    bitmap.getHeight() * maxPixel / longest, true);
        }
        return bitmap;
    }

    private static int exifDegrees(String path) throws IOException {
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static ByteArrayOutputStream encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out;
    }

    // A picked document is copied into the cache, so that the photo has a file path to upload.
    private File copy(Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Can't read " + uri);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return write(bytes, "pick");
    }

    private File write(ByteArrayOutputStream bytes, String prefix) throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        File file = new File(dir, prefix + "_" + System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return file;
    }
}
