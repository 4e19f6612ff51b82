/*
 * Builds user guide pages for a ViewPager from MessageBeans. Each page image is sized from the
 * screen width before the image, title and content are filled. Pages are keyed by their views,
 * added in instantiateItem and removed in destroyItem.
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
import com.belvara.utils.DensityUtils;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.ScreenUtils;

import java.util.List;

/**
 * 引导页面的PageAdapter
 */
public class UserGuideAdapter extends PagerAdapter {
	/**
	 * Both fields are set by the constructor; the pager is empty when no list is provided.
	 */
	private List<MessageBean> messages;
	private Context context;

	/**
	 * Leaves both fields null, so getCount reports zero pages.
	 */
	public UserGuideAdapter() {
	}

	public UserGuideAdapter(Context context, List<MessageBean> messages) {
		this.context = context;
		this.messages = messages;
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
		MessageBean bean = this.messages.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.item_user_guide_dialog,
				null);
		ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
		TextView tvMessageTitle = (TextView) view.findViewById(R.id.tv_message_title);
		TextView tvMessageContent = (TextView) view.findViewById(R.id.tv_message_content);
		
		ViewGroup.LayoutParams params = ivMessage.getLayoutParams();
		// The image spans the screen width minus 24 dp, and its height keeps a 15:17 ratio with
		// the integer division done first. For example, a width of 1056 px gives 1056 / 17 = 62,
		// then 62 * 15 = 930 px.
		int screenWidth = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dpToPx(context, 24.0F);
		int imgHeight = (screenWidth / 17) * 15;
		params.width = screenWidth;
		params.height = imgHeight;
		// Setting the params back on the view makes the new size take effect at the next layout.
		ivMessage.setLayoutParams(params);
		
		// A local resource id over zero wins; otherwise a non-null address is loaded
		// asynchronously, and with neither the image stays as inflated.
		if (bean.getLocalImgId() > 0) {
			ivMessage.setImageResource(bean.getLocalImgId());
		} else if (bean.getImg() != null) {
			ImageLoader.getInstance().displayImage(bean.getImg(),
	        		ivMessage, ImageLoaderHelper.createDefaultOptions());
		}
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
