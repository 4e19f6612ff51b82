package com.belvara.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvara.R;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.request.UploadImagesRequest;
import com.belvara.utils.BitmapUtils;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.model.TakeResult;
import com.selectphoto.models.Image;

import java.util.ArrayList;

/**
 * A screen with up to three photos: the layout holds a LinearLayout select_photo_layout whose add
 * button is select_photo_add; a tap on a thumbnail removes it. The photos upload in one request.
 */
public abstract class BaseSelectPhotoActivity extends TakePhotoActivity {

    public interface OnPhotoSelectListener {
        void onTakePhotoSuccess(PhotoModel photo, String imagePath);

        void onPhotoCancelled();

        void onImagesUpdated(ArrayList<Image> images);
    }

    private static final int MAX_PHOTOS = 3;

    protected ArrayList<Image> images = new ArrayList<>();
    private OnPhotoSelectListener listener;
    private LinearLayout photoLayout;
    private View addView;

    public void bindViews(View root, OnPhotoSelectListener listener) {
        this.listener = listener;
        photoLayout = (LinearLayout) root.findViewById(R.id.select_photo_layout);
        addView = root.findViewById(R.id.select_photo_add);
    }

    public void setItemClickListener() {
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTakePhoto().onPickMultiple(MAX_PHOTOS - images.size());
            }
        });
    }

    public void clearImages() {
        images.clear();
        refreshPhotos();
    }

    public void uploadImages(ResponseCallback<UpLoadImageBean> callback) {
        new UploadImagesRequest(images).excute(callback, UpLoadImageBean.class);
    }

    @Override
    public void onTakeSuccess(TakeResult result) {
        for (PhotoModel photo : result.getImages()) {
            if (images.size() < MAX_PHOTOS) {
                images.add(new Image(photo.getCompressPath(), photo.getOriginalPath()));
                listener.onTakePhotoSuccess(photo, TextUtils.isEmpty(photo.getCompressPath()) ? photo.getOriginalPath() : photo.getCompressPath());
            }
        }
        refreshPhotos();
    }

    @Override
    public void onTakeFail(TakeResult result, String msg) {
        listener.onPhotoCancelled();
    }

    @Override
    public void onTakeCancel() {
        listener.onPhotoCancelled();
    }

    // Thumbnails before the add button, which hides once the photos are complete.
    private void refreshPhotos() {
        photoLayout.removeViews(0, photoLayout.indexOfChild(addView));
        int size = addView.getLayoutParams().width;
        for (final Image image : images) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImageBitmap(BitmapUtils.decodeSampledFile(TextUtils.isEmpty(image.primaryPath) ? image.fallbackPath : image.primaryPath, size, size));
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    images.remove(image);
                    refreshPhotos();
                }
            });
            photoLayout.addView(thumb, photoLayout.indexOfChild(addView), new ViewGroup.LayoutParams(size, size));
        }
        addView.setVisibility(images.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
        listener.onImagesUpdated(images);
    }
}
