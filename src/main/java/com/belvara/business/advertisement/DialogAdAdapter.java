/*
 * Pager adapter that builds one page per ad config: subType 2 uses an image-only layout, and any
 * other subType adds a title and content text. Each page view is added to the container and
 * returned as its own key, so isViewFromObject compares identity and destroyItem removes that same
 * view. Tapping a page logs an event and then hands the config to AdHelper.handleJump.
 */
package com.belvara.business.advertisement;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvara.R;
import com.belvara.model.bean.AdConfig;
import com.belvara.utils.EventTracker;
import com.belvara.utils.ImageLoaderHelper;

import java.util.List;

public class DialogAdAdapter extends PagerAdapter {

    private List<AdConfig> ads;
    private Activity activity;

    public DialogAdAdapter(List<AdConfig> ads,Activity activity) {
        this.ads = ads;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return ads==null?0:ads.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        // Final so the click listener below can capture the config for this position.
        final AdConfig config = ads.get(position);
        if(config.getSubType() == 2){
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_push_msg_no_content, null);//no title & content
            ImageView img = (ImageView)itemView.findViewById(R.id.iv_message);
            ImageLoader.getInstance().displayImage(config.getPicture(),img,
                    ImageLoaderHelper.createDefaultOptions());
        }else {
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_common_dialog, null);
            ImageView img = (ImageView)itemView.findViewById(R.id.iv_message);
            TextView tvTile = (TextView)itemView.findViewById(R.id.tv_message_title);
            TextView tvContent = (TextView)itemView.findViewById(R.id.tv_message_content);
            tvTile.setText(config.getTitle());

            ImageLoader.getInstance().displayImage(config.getPicture(),img,
                    ImageLoaderHelper.createDefaultOptions());
            tvContent.setText(config.getContent());
        }

        // The event is logged before the jump, so it is recorded even when handleJump does nothing
        // for this config.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEventAndReport("homepage_ad_pop-up_click");
                AdHelper.handleJump(activity,config);

            }
        });
        // The page must be in the container before it is returned, or the pager has nothing to
        // show.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
