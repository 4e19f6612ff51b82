/*
 * Supplies the rows of a list that shows login guide cards, each with a large picture, a title, a
 * content text and a small icon. The constructor computes all sizes once from the screen width,
 * and getView applies them to every row. Rows are reused through a view holder kept in each view's
 * tag. The icon is picked by row position from a fixed array of five drawables, and the picture
 * comes from the item's local image id.
 */
package com.belvara.business.userRelated.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.LoginGuideBean;
import com.belvara.utils.DensityUtils;
import com.belvara.utils.ScreenUtils;

import java.util.List;

public class LoginGuideAdapter extends BaseListAdapter<LoginGuideBean> {
    private Context context;
    /**
     * Pixel sizes that every row shares. They depend on the context given to the constructor and
     * are not recomputed if the screen width changes later.
     */
    private int itemWidth, itemHeight, contentWidth, contentTopMargin, contentBottomMargin;

    /**
     * Indexed by row position, so only rows 0 to 4 get an icon from here.
     */
    private int[] guideIcons = new int[]{
            R.mipmap.ic_parking,
            R.mipmap.ic_perserve,
            R.mipmap.ic_close_lock,
            R.mipmap.ic_unlock,
            R.mipmap.ic_report
    };

    public LoginGuideAdapter(Context context, List<LoginGuideBean> guideItems) {
        super(guideItems);
        this.context = context;
        computeSizes();
    }

    /**
     * Example on a 1080 px wide screen at density 3 (16 dp = 48 px): itemWidth 1032, itemHeight
     * 688, contentWidth 1032 - 30 = 1002, contentTopMargin 688 * 4 / 5 = 550 with integer
     * division, and contentBottomMargin 75.
     */
    private void computeSizes() {
        itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16.0F);
        itemHeight = itemWidth * 2 / 3;
        contentWidth = itemWidth - DensityUtils.dp2px(context, 10.0F);
        contentTopMargin = itemHeight * 4 / 5;
        contentBottomMargin = DensityUtils.dp2px(context, 25.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoginGuideViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_login_guide, null);
            holder = new LoginGuideViewHolder();
            holder.guideImage = (ImageView) convertView.findViewById(R.id.iv_guide);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.ll_content);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (LoginGuideViewHolder) convertView.getTag();
        }
        LoginGuideBean guideBean = items.get(position);
        ViewGroup.LayoutParams layoutParams = holder.guideImage.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.guideImage.setLayoutParams(layoutParams);

        // The cast requires the content layout's parent in item_login_guide to be a
        // RelativeLayout; any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        params.width = contentWidth;
        // Pushes the content block down by four fifths of the picture height.
        params.setMargins(0, contentTopMargin, 0, contentBottomMargin);
        holder.contentLayout.setLayoutParams(params);

        // Guards against ArrayIndexOutOfBoundsException. From the sixth row on, the icon stays
        // whatever the recycled view or the layout already shows.
        if (position < guideIcons.length) {
            holder.iconImage.setImageResource(guideIcons[position]);
        }

        // Ids of zero or less mean no local picture, and the view keeps its previous drawable.
        if (guideBean.getLocalImgId() > 0) {
            holder.guideImage.setImageResource(guideBean.getLocalImgId());
        }

        holder.title.setText(guideBean.getTitle());
        holder.content.setText(guideBean.getContent());

        return convertView;
    }

    /**
     * Holds the looked-up child views, so findViewById runs only when a row is first inflated.
     */
    class LoginGuideViewHolder {
        ImageView guideImage, iconImage;
        TextView title, content;
        ViewGroup contentLayout;
    }
}
