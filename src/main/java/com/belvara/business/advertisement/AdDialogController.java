/*
 * Shows ad configs in a modal dialog holding a swipeable pager with page dots. loadAndShow loads
 * only the first ad's picture through the image loader and opens the dialog when that load
 * completes; if the first entry is null, has no picture or fails to load, nothing is shown.
 * showDialog copies the list into the ads field, dismisses any dialog already showing and builds a
 * new one. initDialogView then binds the pager, indicator and close icon to that copy. The dialog
 * can be closed with the close icon, but not by touching outside it.
 */
package com.belvara.business.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvara.R;
import com.belvara.model.bean.AdConfig;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.Logger;
import com.belvara.widgets.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdDialogController {

    private Activity activity;
    private ViewPager viewPager;

    private Dialog dialog;

    private List<AdConfig> ads;

    private DialogAdAdapter adapter;
    private PageIndicator pageIndicator;

    public AdDialogController(Activity activity) {
        this.activity = activity;
    }

    public void loadAndShow(final List<AdConfig> ads){
        // The whole dialog depends on the first entry; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        AdConfig config = ads.get(0);
        if(config!=null&&!TextUtils.isEmpty(config.getPicture())){
            ImageLoader.getInstance().loadImage(config.getPicture(),
                    ImageLoaderHelper.createDefaultOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Logger.logError("onLoadingFailed");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Logger.logError("onLoadingComplete");
                            // The loaded bitmap is not used here; each page loads its own picture
                            // in DialogAdAdapter.
                            showDialog(ads);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    private void showDialog(List<AdConfig> ads){
        // The load callback is asynchronous, so the activity may have started finishing before it
        // arrives; then no dialog is created.
        if(activity==null||activity.isFinishing()) return;
        // Replacing rather than stacking keeps at most one ad dialog showing per controller.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The adapter works on this copy, so later changes to the caller's list do not alter the
        // pages.
        this.ads = new ArrayList<AdConfig>();
        this.ads.addAll(ads);
        dialog = new Dialog(activity,R.style.CustomDialog);
        initDialogView(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void initDialogView(final Dialog dialog){
        View contentView;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_message_dialog, null);
        viewPager = (ViewPager)contentView.findViewById(R.id.viewPager);
        // This limit is replaced further down by ads.size(), which still keeps every page built
        // while the dialog is open.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        pageIndicator = (PageIndicator)contentView.findViewById(R.id.pageIndicator);
        ImageView ivClose  = (ImageView)contentView.findViewById(R.id.iv_delete);
        adapter = new DialogAdAdapter(ads,activity);
        pageIndicator.setBgCircleColor(Color.parseColor("#D8D8D8"));
        pageIndicator.setRectColor(activity.getResources().getColor(R.color.color_yellow));
        pageIndicator.setTotalPageSize(ads.size());
        viewPager.setAdapter(adapter);
        // With zero or one ad there is nothing to swipe, so the dots are hidden.
        if(ads.size()<=1){
            pageIndicator.setVisibility(View.GONE);
        }else{
            pageIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setOffscreenPageLimit(ads.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the dot highlight on the index of the page the user settled on.
                pageIndicator.setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null){
                    // Cancel closes the dialog; setCanceledOnTouchOutside(false) leaves this icon
                    // and the back key as the ways out.
                    dialog.cancel();
                }
            }
        });
        dialog.setContentView(contentView);
        // Set after setContentView so the window wraps the inflated layout instead of using the
        // style's default size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}
