/*
 * Shows PushMsgBeans as ViewPager pages and routes a tap on any page to PushMsgHandler.handleClick
 * with that page's bean. A bean without activity content gets an image-only layout; one with
 * content uses the common dialog layout with title, image and text. Each page view is its own key,
 * added in instantiateItem and removed in destroyItem.
 */
package com.belvara.business.message;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvara.R;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.utils.ImageLoaderHelper;

import java.util.List;

public class PushMsgAdapter extends PagerAdapter {
	private List<PushMsgBean> messages;
	private Activity activity;
	
	public PushMsgAdapter(List<PushMsgBean> messages, Activity activity) {
		super();
		this.messages = messages;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final PushMsgBean bean = this.messages.get(position);
		View view;
		
		// Null or empty activity content selects the image-only layout. Both layouts load the
		// image from the bean's address with default options.
		if (TextUtils.isEmpty(bean.getActivityContent())) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_push_msg_no_content,
					null);
			ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
			
			ImageLoader.getInstance().displayImage(bean.getImageUrl(),
	        		ivMessage, ImageLoaderHelper.createDefaultOptions());
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.item_common_dialog,
					null);
			ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_message_title);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_message_content);
			
			tvTitle.setText(bean.getActivityTitle());
			ImageLoader.getInstance().displayImage(bean.getImageUrl(),
	        		ivMessage, ImageLoaderHelper.createDefaultOptions());
			tvContent.setText(bean.getActivityContent());
		}
		
		// The whole page is clickable, and the listener captures the final bean for this position.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PushMsgHandler.handleClick(activity, bean);
			}
		});

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
