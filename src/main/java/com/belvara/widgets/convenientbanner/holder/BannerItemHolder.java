/*
 * Builds one message page from a layout and fills it from a MessageBean. A positive local image id
 * is used first, otherwise the image URL is loaded with the image loader's default options; with
 * neither, the image view keeps what it had. The title is set and its view is hidden when the
 * title is empty, and the content is set as given.
 */
package com.belvara.widgets.convenientbanner.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvara.R;
import com.belvara.model.bean.MessageBean;
import com.belvara.utils.ImageLoaderHelper;

/**
 * Message page of a banner dialog: image (local resource first, else URL), title, content.
 */
public class BannerItemHolder implements HolderCreator.Holder<MessageBean> {

    private ImageView ivMessage;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_dialog, null);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        tvTitle = (TextView) view.findViewById(R.id.tv_message_title);
        tvContent = (TextView) view.findViewById(R.id.tv_message_content);
        return view;
    }

    @Override
    public void update(Context context, int position, MessageBean bean) {
        // Ids of zero or below count as no local image.
        if (bean.getLocalImgId() > 0) {
            ivMessage.setImageResource(bean.getLocalImgId());
        } else if (bean.getImg() != null) {
            ImageLoader.getInstance().displayImage(bean.getImg(), ivMessage, ImageLoaderHelper.createDefaultOptions());
        }
        // A null or empty title sets GONE, so the title takes no space.
        tvTitle.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
    }
}
