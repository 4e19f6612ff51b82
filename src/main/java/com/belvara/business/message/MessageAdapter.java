/*
 * Pages MessageBeans into a ViewPager using the message item layout, filling an image, a title and
 * a content text for each position. Pages are keyed by their own views: the view added in
 * instantiateItem is returned and later removed by destroyItem.
 */
package com.belvara.business.message;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvara.R;
import com.belvara.model.bean.MessageBean;
import com.belvara.utils.ImageLoaderHelper;

import java.util.List;

public class MessageAdapter extends PagerAdapter {
	private List<MessageBean> messages;
	private Context context;
	
	
	@Override
	public int getCount() {
		// A null list reports zero pages, so instantiateItem is never reached.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MessageBean bean = this.messages.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.item_message,
				null);
		ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		TextView tvMessageTitle = (TextView) view.findViewById(R.id.tv_message_title);
		TextView tvMessageContent = (TextView) view.findViewById(R.id.tv_message_content);
		
		// A local resource id over zero takes priority; otherwise a non-null image address is
		// loaded asynchronously through the shared ImageLoader with default options.
		if (bean.getLocalImgId() > 0) {
			ivMessage.setImageResource(bean.getLocalImgId());
		} else if (bean.getImg() != null) {
			ImageLoader.getInstance().displayImage(bean.getImg(),
	        		ivMessage, ImageLoaderHelper.createDefaultOptions());
		}
		// Unlike the help pages, the title is always shown, even when empty.
		tvMessageTitle.setText(bean.getTitle());
		tvMessageContent.setText(bean.getContent());

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
