/*
 * Shows a bottom dialog whose pager lists share targets in pages of eight, as two rows of four,
 * and sends either text and a link or a file to the tapped target. show and showFile set mode and
 * the content fields, swap the adapter's platform array and display the same Dialog, which is
 * built once in the constructor. A tap calls handleShare with the item's platform code.
 * handleShare picks a ShareHelper call by code and mode, then dismisses the dialog.
 */
package com.belvara.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.widgets.PageIndicator;
import com.belvara.widgets.WrapContentHeightViewPager;

public class ShareDialog2 {

    private Dialog dialog;
    private String content, title, html;
    private ShareAdapter adapter;
    private Activity activity;
    private PageIndicator pageIndicator;
    private String filePath;
    private int mode;//0-share text ; 1-share file

    public ShareDialog2(Activity activity) {
        this.activity = activity;
        initDialog(activity);
    }

    /**
     * 分享标题、内容和链接
     */
    public void show(String title, String content, String html) {
        mode = 0;
        this.content = content;
        this.title = title;
        this.html = html;
        // Text mode uses the shorter platform list. notifyDataSetChanged rebuilds every page
        // because getItemPosition returns POSITION_NONE.
        adapter.platforms = ShareHelper.shortPlatformOrder;
        adapter.notifyDataSetChanged();
        // The indicator appears only from 16 platforms on: with 8 to 15, length / 8 is 1 and it
        // stays hidden.
        if (ShareHelper.shortPlatformOrder.length / 8<=1){
            pageIndicator.setVisibility(View.INVISIBLE);
        }else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        if (dialog != null) dialog.show();
    }

    /**
     * File mode uses the full list, which is also the adapter's starting list.
     */
    public void showFile(String filePath) {
        mode = 1;
        this.filePath = filePath;
        adapter.platforms = ShareHelper.platformOrder;
        adapter.notifyDataSetChanged();
        if (ShareHelper.platformOrder.length / 8<=1){
            pageIndicator.setVisibility(View.INVISIBLE);
        }else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        if (dialog != null) dialog.show();
    }

    private void initDialog(Activity activity) {
        // Built once here and reused by every later show and showFile call.
        dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_share_dialog, null);
        WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.vp_share_dialog);
        pageIndicator = (PageIndicator) view.findViewById(R.id.pageIndicator_share_dialog);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_share_dialog_cancel);
        // The adapter starts with the full list; show swaps in the shorter one before displaying.
        adapter = new ShareAdapter(ShareHelper.platformOrder);
        viewPager.setAdapter(adapter);
        pageIndicator.setBgCircleColor(Color.parseColor("#D8D8D8"));
        pageIndicator.setRectColor(this.activity.getResources().getColor(R.color.color_yellow));
        // The total is length / 8 of the full list, so 12 platforms give a total of 1.
        pageIndicator.setTotalPageSize(ShareHelper.platformOrder.length / 8);
        if (ShareHelper.platformOrder.length / 8<=1){
            pageIndicator.setVisibility(View.INVISIBLE);
        }
        // Only page selection matters here: it moves the indicator to the selected page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Taps outside the dialog do not close it; the cancel icon and a tapped target do.
        dialog.setCanceledOnTouchOutside(false);
    }

    private View createItemView(final int index) {
        View view;
        // A negative index stands for an empty slot. A bare View with no click handler keeps the
        // row's spacing.
        if (index < 0) {
            view = new View(activity);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_share, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            // Codes outside 1 to 6 get no icon or label set here but stay clickable, and
            // handleShare then only dismisses.
            switch (index) {
                case 5:
                    iv_icon.setImageResource(R.mipmap.ic_share_weichat);
                    tv_name.setText(activity.getResources().getString(R.string.screeshot_share_app3));
                    break;

                case 6:
                    iv_icon.setImageResource(R.mipmap.ic_share_weichat_circle);
                    tv_name.setText(activity.getResources().getString(R.string.screeshot_share_app4));
                    break;
                case 1:
                    iv_icon.setImageResource(R.mipmap.ic_shate_facebook);
                    tv_name.setText(activity.getResources().getString(R.string.screeshot_share_app1));
                    break;
                case 2:
                    iv_icon.setImageResource(R.mipmap.ic_shate_twitter);
                    tv_name.setText(activity.getResources().getString(R.string.screeshot_share_app5));
                    break;
                case 3:
                    iv_icon.setImageResource(R.mipmap.ic_shate_instgram);
                    tv_name.setText(activity.getResources().getString(R.string.screeshot_share_app2));
                    break;
                case 4:
                    iv_icon.setImageResource(R.mipmap.ic_shate_whats_app);
                    tv_name.setText(activity.getResources().getString(R.string.screeshot_share_app7));
                    break;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShare(index);
                }
            });
        }
        return view;
    }

    /**
     * The platform codes match the cases in createItemView. Each target picks its arguments by
     * mode. Code 3 ignores mode and always reads filePath; it skips sharing when filePath
     * is empty. The dialog closes afterwards, even if nothing was launched.
     */
    private void handleShare(final int platform) {
        Logger.logError("html = " + html);
        Logger.logError("content = " + content);
        Logger.logError("filePath = " + filePath);
        // Each branch passes mode-specific data. For example, with mode 0, code 2 tweets the
        // content with an empty file path.
        switch (platform) {
            case 5:
                if (mode == 0) {
                    ShareHelper.shareWebpageToWeChat(activity, html, title, content, false);
                } else if (mode == 1) {
                    ShareHelper.shareImageToWeChat(activity, filePath, false);
                }
                break;
            case 6:
                if (mode == 0) {
                    ShareHelper.shareWebpageToWeChat(activity, html, title, content, true);
                } else if (mode == 1) {
                    ShareHelper.shareImageToWeChat(activity, filePath, true);
                }
                break;
            case 1:
                if (mode == 0) {
                    ShareHelper.shareLinkFacebook(activity, html);
                } else if (mode == 1) {
                    ShareHelper.sharePhotoFacebook(activity, filePath);
                }
                break;
            case 2:
                if (mode == 0) {
                    ShareHelper.shareTweet(activity, content, "");
                } else if (mode == 1) {
                    ShareHelper.shareTweet(activity, "", filePath);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(filePath)) {
                    ShareHelper.shareToInstagram(activity, filePath);
                }
                break;
            case 4:
                // WhatsApp gets exactly one of content or filePath, chosen by mode, and null for
                // the other.
                ShareHelper.shareToWhatsApp(activity, mode == 0 ? content : null, mode == 1 ? filePath : null);
                break;
            default:
                break;
        }
        if (dialog != null) dialog.dismiss();
    }

    class ShareAdapter extends PagerAdapter {

        /**
         * Platform codes in display order; show and showFile replace this array directly.
         */
        int[] platforms;

        ShareAdapter(int[] platforms) {
            this.platforms = platforms;
        }

        /**
         * The page count is length / 8 + 1: six platforms give one page. Ten give two, and the
         * second page holds entries 8 and 9 plus two blanks in a single row.
         */
        @Override
        public int getCount() {
            // 8个平台占一个页面
            return platforms.length / 8 + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, which is how a new platforms array becomes visible.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a fresh container with new item views; no page view is recycled.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_share_container, null);
            LinearLayout ll_container1 = (LinearLayout) view.findViewById(R.id.ll_container1);
            LinearLayout ll_container2 = (LinearLayout) view.findViewById(R.id.ll_container2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            // Page p shows array entries 8p to 8p+7. The first row always has four slots, with
            // blanks past the end of the array.
            int value = position * 8;
            for (int i = 0; i < 4; i++) {
                // 如果分享平台未达到显示的个数，显示空的View
                int index = -1;
                if (value + i < platforms.length)
                    index = platforms[value + i];
                ll_container1.addView(createItemView(index), layoutParams);
            }
            // The second row is added only when an entry exists past the first four. With six
            // platforms, page 0 holds entries 4 and 5 in that row plus two blanks.
            if ((value + 4) < platforms.length) {
                for (int i = 0; i < 4; i++) {
                    int index = -1;
                    if (value + 4 + i < platforms.length)
                        index = platforms[value + 4 + i];
                    ll_container2.addView(createItemView(index), layoutParams);
                }
            }
            // The page is added to the pager and returned as its key. isViewFromObject compares
            // that key by identity, and destroyItem removes it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
