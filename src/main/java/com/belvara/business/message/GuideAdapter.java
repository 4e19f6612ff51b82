/*
 * Feeds a ViewPager with guide pages, one per MessageBean, each showing a bundled image. The last
 * page also shows an enter button that opens HomeActivity and closes the hosting activity. Each
 * page view is its own key object: instantiateItem returns the view it adds, and destroyItem
 * removes that same view.
 */
package com.belvara.business.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.business.home.HomeActivity;
import com.belvara.model.bean.MessageBean;

import java.util.List;

/**
 * 引导页面的PageAdapter
 */
public class GuideAdapter extends PagerAdapter {
	private List<MessageBean> messages;
	private Activity activity;

	public GuideAdapter(Activity activity, List<MessageBean> messages) {
		this.activity = activity;
		this.messages = messages;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty pager instead of failing.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final MessageBean bean = this.messages.get(position);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_home_guide,
				null);
		ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_guide);
		TextView tvEnter = (TextView) view.findViewById(R.id.tv_enter);
		
		// Only positive resource ids are applied; otherwise the image view keeps whatever the
		// layout defines.
		if (bean.getLocalImgId() > 0) {
			ivMessage.setImageResource(bean.getLocalImgId());
		}
		
		// With three messages, only position 2 gets the visible button.
		if (position == messages.size() - 1) {
			tvEnter.setVisibility(View.VISIBLE);
			tvEnter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, HomeActivity.class));
					// Finishing the guide activity keeps Back from returning to it once home is
					// open.
					activity.finish();
				}
			});
		} else {
			tvEnter.setVisibility(View.GONE);
		}

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
