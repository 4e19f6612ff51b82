/*
 * Builds help pages for a ViewPager from MessageBeans using the common dialog layout. Each page
 * has an image, an optional title and a content text. instantiateItem inflates and adds a page and
 * returns the view as its key, destroyItem removes that key view, and isViewFromObject matches
 * them by identity.
 */
package com.belvara.business.message;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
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

public class HelpAdapter extends PagerAdapter {
	private List<MessageBean> messages;
	private Context context;
	
	public HelpAdapter(List<MessageBean> messages, Context context) {
		super();
		this.messages = messages;
		this.context = context;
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
		final MessageBean bean = this.messages.get(position);
		// Inflating without a parent leaves the page detached until the addView call below places
		// it in the pager.
		View view = LayoutInflater.from(context).inflate(R.layout.item_common_dialog,
				null);
		ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		TextView tvMessageTitle = (TextView) view.findViewById(R.id.tv_message_title);
		TextView tvMessageContent = (TextView) view.findViewById(R.id.tv_message_content);
		
		// A bundled resource id above zero wins over a remote image. A remote address is loaded
		// only when no local id is set, and with neither the image view is left as inflated.
		if (bean.getLocalImgId() > 0) {
			ivMessage.setImageResource(bean.getLocalImgId());
		} else if (bean.getImg() != null) {
			ImageLoader.getInstance().displayImage(bean.getImg(),
	        		ivMessage, ImageLoaderHelper.createDefaultOptions());
		}
		// A null or empty title hides the title row entirely, so the content moves up.
		if (TextUtils.isEmpty(bean.getTitle())) {
			tvMessageTitle.setVisibility(View.GONE);
		} else {
			tvMessageTitle.setVisibility(View.VISIBLE);
			tvMessageTitle.setText(bean.getTitle());
		}
		tvMessageContent.setText(bean.getContent());

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
