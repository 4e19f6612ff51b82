/*
 * Builds one ad page as an image view that fills its bounds and loads the ad's picture into it
 * through the image loader.
 */
package com.belvara.widgets.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvara.model.bean.AdConfig;
import com.belvara.utils.ImageLoaderHelper;

/**
 * Ad page of the home banner: the ad's picture, as wide as the banner once it is known.
 */
public class ViewHolderCreator implements HolderCreator.Holder<AdConfig> {

    private ImageView imageView;
    /**
     * Width used by the next createView; it is MATCH_PARENT until setItemWidth sets a pixel width,
     * and views already built keep the width they got.
     */
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void update(Context context, int position, AdConfig data) {
        ImageLoader.getInstance().displayImage(data.getPicture(), imageView, ImageLoaderHelper.createDefaultOptions());
    }
}
