/*
 * Merges two sources into one list: an optional single activity row at position 0, followed by one
 * row per push message. getItemViewType decides which source a position uses, and adjustPosition
 * turns list positions into push message indexes. Activity rows load a banner image whose height
 * is scaled to a content width computed once in the constructor. Push rows show a date header only
 * when the day changes from the previous message, which isSameDayAsPrevious checks by comparing
 * formatted dates. Both row kinds share one holder class, but each fills only the fields its own
 * layout has.
 */
package com.belvara.business.userRelated.center.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvara.R;
import com.belvara.business.userRelated.center.UserActivityMessageActivity;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.model.bean.UserActivityBean;
import com.belvara.utils.DateFormatUtil;
import com.belvara.utils.DensityUtils;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.StringFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMessageAdapter extends BaseAdapter {

    private List<PushMsgBean> pushMessages;
    private Activity activity;
    private List<UserActivityBean> activities;
    /**
     * Screen width minus 10dp of padding on each side, in pixels. It is used to scale the banner
     * height.
     */
    private int contentWidth;

    public UserMessageAdapter(Activity activity, List<PushMsgBean> pushMessages,List<UserActivityBean> activities) {
        this.activity = activity;
        if (pushMessages == null) {
            this.pushMessages = new ArrayList<>();
        } else {
            this.pushMessages = pushMessages;
        }
        if (activities == null) {
            this.activities = new ArrayList<>();
        } else {
            this.activities = activities;
        }
        
        // Reads the display width of the hosting activity's window manager once, so every banner
        // in this adapter uses the same width.
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int padding10 = DensityUtils.dpToPx(this.activity, 10.0F);
        contentWidth = metrics.widthPixels - padding10 * 2;
    }

    @Override
    public int getCount() {
        // One row for the activity banner, followed by the push messages
        int count = 0;
        if (activities.size() > 0) {
            count ++;
        }
        if (pushMessages.size() > 0) {
            count += pushMessages.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 maps straight to activities[0] when it is the activity row. Every other
        // position goes through adjustPosition into pushMessages.
        if (getItemViewType(position) == 1){
            return activities.get(position);
        }else {
            return pushMessages.get(adjustPosition(position));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The view types used are 1 and 2, which fall within the required range of 0 to count - 1.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned only for position 0 when at least one activity exists. Every other
        // position is type 2.
        int type = 2;
        if (activities.size() > 0) {
            if (position <= 0) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = 2;
        }
        return type;
    }

    // Maps a list position to an index in pushMessages
    private int adjustPosition(int position) {
        // With 2 activities and 5 push messages, getCount is 6, and list position 3 maps to
        // pushMessages[2]. Without activities, positions map one to one.
        return activities.size() > 0 ? position - 1 : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (getItemViewType(position) == 1) {
            // Only the first activity is ever shown, since this branch runs only for position 0.
            final UserActivityBean entity = activities.get(position);
            UserMessageViewHolder holder;
            if (view == null) {
                view = View.inflate(this.activity, R.layout.item_user_activity_messages, null);
                holder = new UserMessageViewHolder();
                holder.activityTipsLayout = (RelativeLayout) view.findViewById(R.id.activity_tips_rl);
                holder.monthNumber = (TextView) view.findViewById(R.id.user_message_month_number);
                holder.yearText = (TextView) view.findViewById(R.id.message_time_year);
                holder.monthText = (TextView) view.findViewById(R.id.user_message_month_text);
                holder.titleText = (TextView) view.findViewById(R.id.message_title);
                holder.contentText = (TextView) view.findViewById(R.id.message_content);
                holder.bannerImage = (ImageView) view.findViewById(R.id.message_image);
                view.setTag(holder);
            } else {
                holder = (UserMessageViewHolder) view.getTag();
            }
            // If the start time is missing or not numeric, the exception is swallowed and the date
            // fields are formatted from 0.
            long startTime = 0;
            try {
                startTime = Long.parseLong(entity.getStartTime());
            }catch (Exception e) {
            }
            holder.yearText.setText(DateFormatUtil.formatYear(startTime));
            holder.monthNumber.setText(DateFormatUtil.formatDay(startTime));
            holder.monthText.setText(StringFormatUtils.getMonthName(activity, DateFormatUtil.formatMonth(startTime)));

            if (!TextUtils.isEmpty(entity.getBannerUrl())) {
                final UserMessageViewHolder viewHolder = holder;
                // Loading is asynchronous. The callback writes into the holder captured here, so
                // the bitmap lands in the row that used this holder when the request was made.
                ImageLoader.getInstance().loadImage(entity.getBannerUrl(),  ImageLoaderHelper.createDisplayOptions(R.mipmap.img_default_banner), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        super.onLoadingComplete(s, view, bitmap);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        final ViewGroup.LayoutParams layoutParams = viewHolder.bannerImage.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // Height keeps the bitmap's aspect ratio at the content width. Multiplying
                        // before dividing keeps integer precision: a 750x300 bitmap and a content
                        // width of 1060 give 300*1060/750 = 424. Zero values fall back to
                        // WRAP_CONTENT to avoid dividing by zero.
                        if (contentWidth == 0 || bitmapWidth == 0 || bitmapHeight == 0) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            layoutParams.height = bitmapHeight * contentWidth / bitmapWidth;
                        }
                        viewHolder.bannerImage.setLayoutParams(layoutParams);
                        viewHolder.bannerImage.setImageBitmap(bitmap);
                    }
                });
            } else {
                holder.bannerImage.setImageResource(R.mipmap.img_default_banner);
            }

            holder.titleText.setText(entity.getTitle());
            holder.contentText.setText(entity.getContent());
            // A tap on the activity area opens UserActivityMessageActivity. The listener is set
            // again on every bind.
            holder.activityTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity,UserActivityMessageActivity.class));
                }
            });
        } else {
            final PushMsgBean pushMessage = pushMessages.get(adjustPosition(position));
            UserMessageViewHolder holder;
            if (view == null) {
                view = View.inflate(activity, R.layout.item_user_messages, null);
                holder = new UserMessageViewHolder();
                holder.timeHmText = (TextView) view.findViewById(R.id.tv_time_hm);
                holder.monthNumber = (TextView) view.findViewById(R.id.user_message_month_number);
                holder.yearText = (TextView) view.findViewById(R.id.message_time_year);
                holder.monthText = (TextView) view.findViewById(R.id.user_message_month_text);
                holder.titleText = (TextView) view.findViewById(R.id.message_title);
                holder.contentText = (TextView) view.findViewById(R.id.message_content);
                holder.activityTipsText = (TextView) view.findViewById(R.id.activity_tips);
                holder.dotView = view.findViewById(R.id.dot_msg);
                holder.titleLine = view.findViewById(R.id.title_line);
                holder.userMsgTitleLayout = (RelativeLayout) view.findViewById(R.id.user_msg_title);
                view.setTag(holder);
            } else {
                holder = (UserMessageViewHolder) view.getTag();
            }

            // The tips text and the title line appear only above the first push message.
            if (adjustPosition(position) == 0) {
                holder.activityTipsText.setVisibility(View.VISIBLE);
                holder.titleLine.setVisibility(View.VISIBLE);
            } else {
                holder.activityTipsText.setVisibility(View.INVISIBLE);
                holder.titleLine.setVisibility(View.INVISIBLE);
            }

            // The date header is shown only when the day differs from the previous message
            if (adjustPosition(position) <= 0) {
                holder.yearText.setText(DateFormatUtil.formatYear(pushMessage.getSendTime()));
                holder.userMsgTitleLayout.setVisibility(View.VISIBLE);
            } else {
                // The year text is updated only when the header is visible. Rows with a hidden
                // header keep their old text, which is not shown.
                if (!isSameDayAsPrevious(pushMessage, adjustPosition(position))) {
                    holder.yearText.setText(DateFormatUtil.formatYear(pushMessage.getSendTime()));
                    holder.userMsgTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.userMsgTitleLayout.setVisibility(View.GONE);
                }
            }
            holder.monthNumber.setText(DateFormatUtil.formatDay(pushMessage.getSendTime()));
            holder.timeHmText.setText(DateFormatUtil.formatHourMinute(pushMessage.getSendTime()));
            holder.monthText.setText(StringFormatUtils.getMonthName(activity, DateFormatUtil.formatMonth(pushMessage.getSendTime())));
            holder.titleText.setText(pushMessage.getTitle());
            holder.contentText.setText(pushMessage.getContent());
        }
        return view;
    }

    private static class UserMessageViewHolder {
        RelativeLayout activityTipsLayout;
        TextView activityTipsText;
        TextView monthNumber;
        TextView yearText;
        TextView monthText;
        ImageView bannerImage;
        TextView titleText;
        TextView contentText;
        View dotView;
        View titleLine;
        RelativeLayout userMsgTitleLayout;
        TextView timeHmText;
    }

    /**
     * Returns false for the first message, or when anything in the lookup or formatting throws, so
     * that the header is shown in those cases. Two messages count as the same day when
     * DateFormatUtil.formatDate gives equal strings for their send times.
     */
    private boolean isSameDayAsPrevious(PushMsgBean userMessage, int position) {
        boolean flag = false;
        if (position - 1 >= 0) {
            try {
                PushMsgBean previousMessage = pushMessages.get(position - 1);
                Date date = new Date(userMessage.getSendTime());
                Date date1 = new Date(previousMessage.getSendTime());
                String s = DateFormatUtil.formatDate(date);
                String s1 = DateFormatUtil.formatDate(date1);
                if (s.equals(s1)) {
                    flag = true;
                }
            } catch (Exception exception) {
            }
        }
        return flag;
    }
}
