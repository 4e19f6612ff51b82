/*
 * Fills the reserve panel for a chosen bike with its distance, walking time, bike id, price,
 * free-ride minutes and promotion text. The constructor looks up every view once from rootView,
 * and the bind methods write into those cached views. bindDetail first sets the price area through
 * bindPrice, then picks the bottom area: a reserve button that calls the presenter, or a cashback
 * banner that opens a web page. A null detail shows a placeholder cost and the reserve button.
 */
package com.belvara.business.home;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.business.WebViewActivity;
import com.belvara.config.WebUrlBuilder;
import com.belvara.model.bean.BikeInfo;
import com.belvara.utils.AppConfig;
import com.belvara.utils.EventTracker;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.ResultParser;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.UserSession;

public class BikeReservePanel {
    private TextView timeText;
    private TextView distanceText;
    private TextView bikeIdText;
    private TextView freeRidesText;
    private TextView reserveButton;
    private TextView promotionText;
    private TextView costText;
    private TextView unitTimeText;
    private TextView redPacketTips;

    private ImageView bikeIcon;

    private ViewGroup promotionsLayout;
    private RelativeLayout redPacketLayout;
    private View redPacketBottomLine;

    private Activity activity;
    private HomeContract.Presenter listener;
    private View rootView;

    /**
     * bindViews runs here, before any bind method can be called, because every bind method writes
     * to the view fields it fills.
     */
    public BikeReservePanel(Activity activity, HomeContract.Presenter listener, View rootView){
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        bindViews(rootView);
    }

    /**
     * bike must be non-null; its id goes through ResultParser.passThrough before being formatted
     * into the trip_bike_id_2 string.
     */
    public void bindBikeInfo(String distance, String time, BikeInfo.BikeDetail bike){
        distanceText.setText(distance);
        timeText.setText(time);
        bikeIdText.setText(String.format(activity.getResources().getString(R.string.trip_bike_id_2),ResultParser.passThrough(bike.getId())));
    }

    /**
     * On a null detail, only the cost text and the bottom area change; the free-ride line and the
     * promotion area keep whatever an earlier call set.
     */
    public void bindDetail(BikeInfo.BikeDetail detail){
        if (detail == null){
            costText.setText(activity.getString(R.string.text_empty));
            showReserveState();
        } else {
            bindPrice(detail);
            //免费骑行时间
            if(detail.getFreeMinutes()>0){
                // The free minutes are formatted into the home_free_to_fifteen string, for example
                // 15 fills its placeholder with 15. Zero or fewer hides the line.
                freeRidesText.setText(String.format(SpanTextUtils.getString(R.string.home_free_to_fifteen),detail.getFreeMinutes()));
                freeRidesText.setVisibility(View.VISIBLE);
            } else{
                freeRidesText.setVisibility(View.GONE);
            }
            // Any promotion activity type above zero replaces the reserve button with the cashback
            // banner; zero or negative shows the button.
            if(detail.getPromotionActivityType() > 0){
                showRedPacket(detail);
            }else{
                showReserveState();
            }
        }
    }

    /**
     * Cost is the currency plus a space and the formatted price, drawn in two styles. The activity
     * type then picks the promotion line; a type outside 0 to 3 leaves the promotion area's
     * visibility as an earlier call set it.
     */
    private void bindPrice(BikeInfo.BikeDetail detail){
        String price = PriceUtils.formatAmount(detail.getPrice());
        costText.setText(SpanTextUtils.appearanceTwoParts(activity,
                detail.getCurrency()+" ", price,
                R.style.text_style_black_lv1, R.style.text_style_yellow_bold));
        // Appending "" turns the unit minutes into the string argument the state format expects.
        unitTimeText.setText(String.format(activity.getString(R.string.state), detail.getUnitMinutes()+""));

        switch (detail.getActivityType()){
            case 0:
                promotionsLayout.setVisibility(View.GONE);
                break;
            case 1://免费日活动
                promotionsLayout.setVisibility(View.VISIBLE);
                promotionText.setText(SpanTextUtils.appearanceFormatArgs(activity, activity.getString(R.string.reserve_activity_free_day),
                        R.style.text_style_white_9, R.style.text_style_white_12_bold, detail.getCurrency() + " 0.00"));

                // The free-day case strikes through the normal rate, for example "$ 1.00/30" plus
                // the time_min text. It then sets the cost to the currency plus 0.00.
                StrikethroughSpan ss = new StrikethroughSpan();
                SpannableString span = new SpannableString(detail.getCurrency() + " " + price + "/" + detail.getUnitMinutes() + activity.getString(R.string.time_min));
                span.setSpan(ss, 0, span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                unitTimeText.setText(span);

                costText.setText(SpanTextUtils.appearanceTwoParts(activity, detail.getCurrency() + " ", "0.00",
                        R.style.text_style_black_lv1, R.style.text_style_yellow_bold));
                break;
            case 2://会员活动
                promotionsLayout.setVisibility(View.VISIBLE);
                // Exactly 1440 club card minutes selects the unlimited text; any other value is
                // shown as minutes with the minute unit.
                if (detail.getClubcardMinutes() == 1440) {//无限时骑行
                    promotionText.setText(R.string.vip_unlimited_reserve);
                } else {
                    promotionText.setText(SpanTextUtils.appearanceFormatArgs(activity, activity.getString(R.string.reserve_activity_vip),
                            R.style.text_style_white_9, R.style.text_style_white_12_bold, detail.getClubcardMinutes() + StringFormatUtils.getMinuteUnit(activity)));
                }
                break;
            case 3:
                promotionsLayout.setVisibility(View.VISIBLE);
                // Benefit type 1 shows a percentage, for example 20 gives "20%". Any other type
                // shows the currency and the benefit amount.
                String discount = detail.getBenefitType() == 1 ? detail.getBenefitPercent() + "%" : detail.getCurrency() + " " + detail.getBenefitMoney();
                promotionText.setText(SpanTextUtils.appearanceFormatArgs(activity, activity.getString(R.string.reserve_activity_promotion),
                        R.style.text_style_white_9, R.style.text_style_white_12_bold, discount));
                break;
        }
    }


    /**
     * The label depends only on whether the session holds an access token; the click goes to the
     * presenter in both cases. A new click listener replaces the old one on each call.
     */
    private void showReserveState() {
        if (UserSession.hasAccessToken()) {
            reserveButton.setText(activity.getResources().getString(R.string.reserve));
        } else {
            reserveButton.setText(activity.getResources().getString(R.string.login_to_reserve));
        }
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reserve click is logged with the configured latitude and longitude before
                // the presenter is told.
                EventTracker.logLocationEvent(activity,"Reserve_click", AppConfig.getLatitude(), AppConfig.getLongitude());
                listener.onReserveClick();
            }
        });
        bikeIcon.setImageResource(R.mipmap.ic_bike_yellow);
        redPacketLayout.setVisibility(View.GONE);
        redPacketBottomLine.setVisibility(View.GONE);
        reserveButton.setVisibility(View.VISIBLE);
    }

    /**
     * The banner click opens WebViewActivity with a title and a locale-aware cashback detail URL
     * passed as the "name" and "url" extras.
     */
    private void showRedPacket(BikeInfo.BikeDetail detail) {
        redPacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("name", activity.getString(R.string.Cashback_title));
                intent.putExtra("url", WebUrlBuilder.buildUrlWithLocale(activity, R.string.html_cashback_detail));
                activity.startActivity(intent);
            }
        });
        // A positive ride-minute count is formatted into the first cashback tip; zero or less uses
        // the second tip, which takes no number.
        if(detail.getRideMinutes()>0){
            redPacketTips.setText(String.format(activity.getString(R.string.Checkbike_cashback1),  detail.getRideMinutes()));
        }else{
            redPacketTips.setText(activity.getString(R.string.Checkbike_cashback2));
        }

        bikeIcon.setImageResource(R.mipmap.red_packet_small_ic);
        // Only the reserve button's visibility changes here; its text and listener stay as
        // showReserveState last set them.
        reserveButton.setVisibility(View.GONE);
        redPacketLayout.setVisibility(View.VISIBLE);
        redPacketBottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Each id must exist in rootView's layout with the cast type. A missing view leaves its field
     * null and fails on first use, and a wrong type throws ClassCastException here.
     */
    private void bindViews(View rootView) {
        distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        bikeIdText = (TextView) rootView.findViewById(R.id.tv_bike_id_reserve);
        freeRidesText = (TextView) rootView.findViewById(R.id.free_rides_to_fifteen);

        reserveButton = (TextView) rootView.findViewById(R.id.tv_reserve);
        costText = (TextView) rootView.findViewById(R.id.tv_reserve_cost);
        unitTimeText = (TextView) rootView.findViewById(R.id.tv_reserve_unit_time);

        promotionText = (TextView) rootView.findViewById(R.id.tv_reserve_promotion);
        promotionsLayout = (ViewGroup) rootView.findViewById(R.id.ll_promotions);
        redPacketLayout = (RelativeLayout) rootView.findViewById(R.id.rl_red_packet);
        redPacketTips = (TextView) rootView.findViewById(R.id.tv_red_packet_tips);
        redPacketBottomLine = rootView.findViewById(R.id.view_red_packet_bottom_line);
        bikeIcon = (ImageView) rootView.findViewById(R.id.iv_reserve_bike_ic);
    }
}
