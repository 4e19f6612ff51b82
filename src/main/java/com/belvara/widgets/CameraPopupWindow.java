/*
 * Shows a full-screen popup that lets the user pick images from the gallery or capture a photo,
 * and hands each choice to the picker object passed in. Each show method first builds the content:
 * type 1 is the horizontal layout and type 2 the vertical one. It then checks the camera,
 * read-storage and write-storage permissions. The popup appears only when all three are held;
 * otherwise a request is made and onPermissionsResult shows the already-built content once a
 * re-check passes. The capture target file is fixed at construction. cropEnabled and maxCount are
 * read when a button is clicked, not when the content is built.
 */
package com.belvara.widgets;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.utils.FileUtil;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.ToastUtils;
import com.selectphoto.compress.CompressConfig;
import com.selectphoto.model.CropOptions;
import com.selectphoto.model.LubanOptions;
import com.selectphoto.model.TakePhotoOptions;

import java.io.File;

public class CameraPopupWindow extends PopupWindow {
    private Activity    activity;
    private View        contentView;
    private View        anchor;
    private LinearLayout folderButton;
    private LinearLayout cameraButton;
    private boolean cropEnabled;
    /**
     * Default pick limit; selectPictures does nothing at all when this is below 1, so
     * setMaxCount(0) turns the gallery button into a plain dismiss.
     */
    private int maxCount = 4;
    private com.selectphoto.app.TakePhoto picker;
    /**
     * Chosen once per popup instance, so every capture started from this instance targets the same
     * path.
     */
    private final  File          photoFile;
    public CameraPopupWindow(Activity activity, View anchor, com.selectphoto.app.TakePhoto picker, boolean autoSpacing) {
        this.activity = activity;
        this.anchor = anchor;
        // This is a static field, so the value is shared process-wide rather than held by this
        // popup; the most recently constructed popup decides it.
        com.selectphoto.config.PickerConfig.autoSpacing = autoSpacing;
        this.picker = picker;
        // The name is "Img" followed by the current time in milliseconds and ".jpg"; only the path
        // is made here, and the file itself is not created.
        photoFile = new File(FileUtil.getPictureDirectory(activity), "Img" + System.currentTimeMillis() + ".jpg");


        // The parent directory must exist before the picker can write the captured image into it;
        // the result of mkdirs is not checked.
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
    }

    /**
     * Any type other than 1 or 2 builds nothing, so setContentView gets whatever an earlier call
     * built, or null on the first call.
     */
    private void setupContent(int popupType) {
        switch (popupType) {
            case 1: setupHorizontalContent(); break;
            case 2: setupVerticalContent(); break;
            default:
                break;
        }
        // Filling the screen makes the inflated root act as a backdrop, whose click listener
        // dismisses the popup.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as back; outside-touchable lets touches
        // outside its bounds dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    private void setupVerticalContent() {
        contentView = View.inflate(activity, R.layout.layout_image_camera_vertical, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.popupWindow);
        Animation    animation     = AnimationUtils.loadAnimation(activity,R.anim.popupwindow_image_camera);
        layout.startAnimation(animation);
        // Only taps that land on the root itself dismiss; a tap on a child with its own listener
        // is handled by that child instead.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tips2 = (TextView) contentView.findViewById(R.id.tips_2);
        TextView tips1 = (TextView) contentView.findViewById(R.id.tips_1);
        // The first tip fills its format with one highlighted argument and the second with four,
        // using the same pair of text styles.
        tips1.setText(SpanTextUtils.appearanceFormatArgs(activity, SpanTextUtils.getString(R.string.select_sutdent_img_tips1),
            R.style.text_style_white_12, R.style.text_style_yellow_bold_12,
                SpanTextUtils.getString(R.string.select_sutdent_img_tips1_yellow)));
            tips2.setText(SpanTextUtils.appearanceFormatArgs(activity, SpanTextUtils.getString(R.string.select_sutdent_img_tips2),
                R.style.text_style_white_12, R.style.text_style_yellow_bold_12,
                SpanTextUtils.getString(R.string.select_sutdent_img_tips2_school),
                SpanTextUtils.getString(R.string.select_sutdent_img_tips2_name),
                SpanTextUtils.getString(R.string.select_sutdent_img_tips2_student),
                SpanTextUtils.getString(R.string.select_sutdent_img_tips2_photo)));
        TextView imageFolder = (TextView) contentView.findViewById(R.id.imgFolder);
        imageFolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // cropEnabled and maxCount are read at click time, so setters called after the
                // show method still apply. The crop options are aspect-based with both sides 0.
                selectPictures(picker, buildCropOptions(false, true, 0, 0), maxCount, cropEnabled, true);
                dismiss();
            }
        });
        TextView btnCamera = (TextView) contentView.findViewById(R.id.btnCamera);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        btnCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture goes to photoFile; cropping follows only when cropEnabled is true.
                takePhotoWithCrop(picker, cropEnabled, buildCropOptions(false, true, 0, 0));
                dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Unlike the vertical layout, this one has no tips and no cancel button, so tapping the
     * backdrop is the only dismissal besides back.
     */
    private void setupHorizontalContent() {
        contentView = View.inflate(activity, R.layout.layout_image_camera, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.popupWindow);
        Animation    animation     = AnimationUtils.loadAnimation(activity,R.anim.popupwindow_image_camera);
        layout.startAnimation(animation);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        folderButton = (LinearLayout) contentView.findViewById(R.id.imgFolder);
        folderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPictures(picker, buildCropOptions(false, true, 0, 0), maxCount, cropEnabled, true);
                dismiss();
            }
        });
        cameraButton = (LinearLayout) contentView.findViewById(R.id.btnCamera);

        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhotoWithCrop(picker, cropEnabled, buildCropOptions(false, true, 0, 0));
                dismiss();
            }
        });

    }


    /**
     * Ignores its arguments and checks the permissions again, showing the popup only when all
     * three are held, with the content the show call built.
     */
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing false means a still-missing permission only shows a toast, so a second request
        // is not raised from inside the result callback.
        if (checkPermissions(false)) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            update();
        }
    }

    // Each flag is 1 when the permission is granted and 0 when it is not
    private boolean checkPermissions(boolean shouldCall) {
        boolean isGranted = true;
        int     hasCameraPermission;
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            ToastUtils.showLongCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.camera_permission_error));
            hasCameraPermission = 0;
        } else{
            hasCameraPermission = 1;
        }

        int writeExternalStoragePermission;
        // A missing write permission gives no toast, but it still blocks the popup through the
        // checks below.
        if(!PermissionUtils.hasPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            writeExternalStoragePermission=0;
        }else {
            writeExternalStoragePermission = 1;
        }
        int readExternalStoragePermission;
        if(!PermissionUtils.hasPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE)){
            ToastUtils.showLongCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.camera_permission_error));
            readExternalStoragePermission=0;
        }else {
            readExternalStoragePermission = 1;
        }


        // Camera and storage are asked for in one request: Android refuses a second one while
        // the first is showing.
        if(shouldCall) {
            if(hasCameraPermission == 0 || readExternalStoragePermission == 0
                    || writeExternalStoragePermission == 0) {
                // Request code 3002 is not checked in onPermissionsResult, which re-reads the
                // permissions for any code it receives.
                PermissionUtils.requestPermissions(activity, 3002, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // For example, camera held and read storage denied gives flags 1, 0 and 1, so this returns
        // false and the popup stays hidden.
        if (hasCameraPermission == 0 || readExternalStoragePermission == 0
                ||writeExternalStoragePermission == 0) {
            isGranted = false;
        }


        return isGranted;
    }

    /**
     * When a permission is missing, this returns without showing anything and leaves the request
     * pending.
     */
    public void showVerticalPopup(){
        // Content is built first, so that on a later grant onPermissionsResult shows the popup.
        setupContent(2);
        if(checkPermissions(true)) {
            // update() re-applies the current size and focus attributes to the window that is now
            // shown.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            update();
        }
    }
    /**
     * Same flow as showVerticalPopup, but with the horizontal layout.
     */
    public void showHorizontalPopup(){

        setupContent(1);
        if(checkPermissions(true)){
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            update();
        }

    }

    /**
     * The parameters shadow the fields of the same name, so this uses the picker and limit passed
     * in, not this popup's own. A limit below 1 returns before the picker is touched.
     */
    public void selectPictures(com.selectphoto.app.TakePhoto picker, CropOptions cropOptions, int maxCount, boolean crop, boolean cropImage) {
        if (maxCount < 1) {
            return;
        }
        if (crop) {
            picker.onPickMultipleWithCrop(maxCount, cropOptions);
        } else {
            picker.onPickMultiple(maxCount);
        }
    }

    /**
     * Both branches capture into photoFile through a file-scheme Uri; the crop branch also passes
     * the given crop options.
     */
    public void takePhotoWithCrop(com.selectphoto.app.TakePhoto picker, boolean crop, CropOptions cropOptions) {
        if (crop) {
            picker.onPickFromCaptureWithCrop(toUri(photoFile),cropOptions);
        } else {
            picker.onPickFromCapture(toUri(photoFile));
        }
    }

    /**
     * Only builds options and hands them to the picker; no capture starts here. showCompressDialog
     * turns on setWithOwnGallery and compress turns on setCorrectImage, and a false flag leaves
     * the builder default.
     */
    public  void takePhoto(com.selectphoto.app.TakePhoto picker, boolean compress, boolean showCompressDialog) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        if (showCompressDialog) {
            builder.setWithOwnGallery(true);
        }
        if (compress) {
            builder.setCorrectImage(true);
        }
        picker.setTakePhotoOptions(builder.create());
    }
    /**
     * Non-positive inputs fall back to a maxSize of 102400 and to 800 for each side, so
     * compressPhoto(p, true, true, false, 0, 0, 0) runs with 102400 and 800 by 800.
     */
    public void compressPhoto(com.selectphoto.app.TakePhoto picker, boolean enableLuban, boolean enablePixelCompress, boolean enableOriginalFile, int maxSize, int widht, int height) {
        if (maxSize <= 0) {
            maxSize = 102400;
        }
        if (widht <= 0) {
            widht = 800;
        }
        if (height <= 0) {
            height = 800;
        }
        CompressConfig config;
        // This branch caps pixels at the larger side, so width 1024 and height 768 give a max
        // pixel of 1024. Quality compression is off and the raw file is kept.
        if (enableLuban) {
            config = new CompressConfig.Builder()
                    .setMaxSize(maxSize)
                    .setMaxPixel(widht < height ? height : widht)
                    .enablePixelCompress(enablePixelCompress)
                    .enableQualityCompress(false)
                    .enableReserveRaw(true)
                    .create();
        } else {
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(height)
                    .setMaxWidth(widht)
                    .setMaxSize(maxSize)
                    .create();
            config = CompressConfig.ofLuban(option);
            config.enablePixelCompress(enablePixelCompress);
        }
        // enableOriginalFile passes through unchanged, along with a loading string for the picker
        // to display.
        picker.onEnableCompress(config, enableOriginalFile, SpanTextUtils.getString(R.string.loading_ios_style));
    }

    /**
     * When useAspect is true the two numbers become the aspect ratio; otherwise they become the
     * output size. This popup's own buttons always pass (false, true, 0, 0).
     */
    public CropOptions buildCropOptions(boolean withOwnCrop, boolean useAspect, int width1, int height1) {
        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        if (useAspect) {
            cropBuilder.setAspectX(width1).setAspectY(height1);
        } else {
            cropBuilder.setOutputX(width1).setOutputY(height1);
        }
        cropBuilder.setWithOwnCrop(withOwnCrop);
        return cropBuilder.create();
    }

    /**
     * The new value applies from the next button click; the content does not need to be rebuilt.
     */
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    /**
     * Gives a file-scheme Uri pointing straight at the local path.
     */
    private Uri toUri(File file) {
        return Uri.fromFile(file);
    }
}
