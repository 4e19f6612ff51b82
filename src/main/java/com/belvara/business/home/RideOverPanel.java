/*
 * Fills the end-of-ride summary from an order status bean: cost, duration, distance, calories,
 * bike id, balance and an activity banner. The constructor binds views and wires the
 * reserve-again, wallet, share, cost FAQ and parking-credit clicks, then logs a page event.
 * updateOrder stores the bean and redraws, and the click handlers read the stored bean and bike id
 * only when clicked. Until updateOrder gets a non-null bean, share does nothing and reserve-again
 * passes a null bike id. A negative price hides the cost and shows the hand-end icon and text
 * instead.
 */
package com.belvara.business.home;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.business.userRelated.center.UserCreditActivity;
import com.belvara.business.userRelated.center.UserWalletActivity;
import com.belvara.config.WebUrlBuilder;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.EventTracker;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.ShareDialog2;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.widgets.CostFaqPopupWindow;

import java.math.BigDecimal;

public class RideOverPanel {
    private TextView costText;
    private TextView timeText;
    private TextView distanceText;
    private TextView calorieText;
    private ImageView freeDayIcon;
    private TextView balanceText;
    private ViewGroup shareLayout;
    private ViewGroup walletLayout;
    private TextView reserveAgainButton;
    private ViewGroup noticeLayout;
    private ImageView noticeIcon;
    private TextView noticeText;
    private ImageView costFaqIcon;
    private View popParentView;
    private TextView handEndText;
    private ImageView handEndIcon;
    private TextView bikeIdText;
    private LinearLayout parkRewardLayout;
    private ImageView parkIcon;
    private TextView parkRewardText;

    /**
     * Latest bean given to updateOrder; the FAQ popup and sharing read it at click time.
     */
    private QueryOrderStatusBean orderStatus;
    /**
     * Copied from the order in fillTripInfo and passed to the home screen when the rider reserves
     * again.
     */
    private String bikeId;
    /**
     * Created on the first FAQ click and reused afterwards.
     */
    private CostFaqPopupWindow costFaqPopup;
    /**
     * Created on the first share with an order and reused afterwards.
     */
    private ShareDialog2 shareHelper;

    private Activity activity;
    private View rootView;

    /**
     * bindViews must run before updateOrder, since fillTripInfo writes into the fields it sets.
     * The page event is logged once for each panel built.
     */
    public RideOverPanel(Activity activity, View rootView){
        this.activity = activity;
        this.rootView = rootView;
        sessionManager = AppPreferences.getInstance(activity);
        bindViews();
        EventTracker.logEventWithReport(activity, "Tripendpage_times");
    }

    /**
     * A null bean is stored, but fillTripInfo then skips all updates, so the views keep the
     * previous order's values.
     */
    public void updateOrder(QueryOrderStatusBean bean){
        this.orderStatus = bean;
        fillTripInfo();
    }

    private void bindViews() {
        costText = (TextView) rootView.findViewById(R.id.tv_cost_end_trip);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
        calorieText = (TextView) rootView.findViewById(R.id.tv_cal);

        freeDayIcon = (ImageView) rootView.findViewById(R.id.iv_free_day);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        shareLayout = (ViewGroup) rootView.findViewById(R.id.rl_share);
        walletLayout = (ViewGroup) rootView.findViewById(R.id.ll_go_wallet);
        reserveAgainButton = (TextView) rootView.findViewById(R.id.tv_reserve_again);
        bikeIdText = (TextView) rootView.findViewById(R.id.tv_riding_over_bike_id);
        parkRewardLayout = (LinearLayout) rootView.findViewById(R.id.ll_park_reward_and_punishment);
        parkIcon = (ImageView) rootView.findViewById(R.id.iv_park_icon);
        parkRewardText = (TextView) rootView.findViewById(R.id.tv_reward_and_punishment_content);
        // These listeners forward to the public handler methods, which take the clicked view but
        // do not use it.
        reserveAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReserveAgain(v);
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWalletActivity(v);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share(v);
            }
        });

        noticeIcon = (ImageView) rootView.findViewById(R.id.iv_riding_over_notice);
        noticeLayout = (ViewGroup) rootView.findViewById(R.id.ll_notice);
        noticeText = (TextView) rootView.findViewById(R.id.tv_riding_over_notice);

        handEndText = (TextView) rootView.findViewById(R.id.tv_riding_over_hand_end);
        handEndIcon = (ImageView) rootView.findViewById(R.id.iv_riding_over_hand_end);
        popParentView = rootView.findViewById(R.id.view_popwindow_parent);
        costFaqIcon = (ImageView) rootView.findViewById(R.id.iv_riding_over_cost_faq);
        costFaqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click builds the popup with the current order. Later clicks push the
                // latest order into the same popup, then show it anchored to popParentView.
                if(costFaqPopup==null) {
                    costFaqPopup = new CostFaqPopupWindow(activity, orderStatus);
                }else{
                    costFaqPopup.updateOrder(orderStatus);
                }
                costFaqPopup.showAtAnchor(popParentView);
            }
        });
        parkRewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the parking reward area opens the user credit screen.
                activity.startActivity(new Intent(activity, UserCreditActivity.class));
            }
        });
    }
    private AppPreferences sessionManager;
    /**
     * Shorthand for activity.getString, used by the span builders below.
     */
    private String getString2(int stringId) {
        return activity.getString(stringId);
    }

    private void fillTripInfo() {
        if(orderStatus!= null) {
            // The trailing space keeps the minute count apart from the minute unit appended in
            // timeSpan.
            String timeMin = orderStatus.getMinutes() + " ";
            bikeId = orderStatus.getBikeId();

            // Each figure is a bold yellow value followed by its unit in a smaller style; calories
            // are shown with one decimal.
            CharSequence calorieSpan = SpanTextUtils.appearanceTwoParts(activity,
                    StringFormatUtils.formatOneDecimal(orderStatus.getCalorie()), getString2(R.string.unit_cal),
                    R.style.text_style_yellow_bold, R.style.text_style_black_l5);
            CharSequence distanceSpan = SpanTextUtils.appearanceTwoParts(activity,
                    StringFormatUtils.formatDistanceKm(orderStatus.getDistance()) + " ", getString2(R.string.distance_km),
                    R.style.text_style_yellow_bold, R.style.text_style_black_l5);
            CharSequence timeSpan = SpanTextUtils.appearanceTwoParts(activity, timeMin, getString2(R.string.time_min),
                    R.style.text_style_yellow_bold, R.style.text_style_black_l5);
            // The cost uses the order's actual currency symbol, a space, then the formatted price
            // in a larger bold style.
            CharSequence costSpan = SpanTextUtils.appearanceTwoParts(activity,
                    orderStatus.getActualCurrencySymbol() + " ", PriceUtils.formatAmount(orderStatus.getPrice()),
                    R.style.text_style_gray, R.style.text_style_yellow_bold_60);
            costText.setText(costSpan);
            calorieText.setText(calorieSpan);
            distanceText.setText(distanceSpan);
            timeText.setText(timeSpan);
            bikeIdText.setText(String.format(activity.getResources().getString(R.string.trip_bike_id_2),bikeId));
            // The balance is formatted as a cost through StringFormatUtils.
            balanceText.setText(StringFormatUtils.formatCost(activity, orderStatus.getBalance()));
            showActivityBanner(orderStatus);
            // The price is parsed as a BigDecimal. For example "-1" shows the hand-end icon and
            // text and hides the cost and FAQ icon, while "0" or "2.50" shows the cost and the FAQ
            // icon.
            try {
                BigDecimal price = new BigDecimal(orderStatus.getPrice());
                if(price.doubleValue()<0){
                    handEndIcon.setVisibility(View.VISIBLE);
                    handEndText.setVisibility(View.VISIBLE);
                    costText.setVisibility(View.GONE);
                    costFaqIcon.setVisibility(View.GONE);
                }else{
                    handEndIcon.setVisibility(View.GONE);
                    handEndText.setVisibility(View.GONE);
                    costText.setVisibility(View.VISIBLE);
                    costFaqIcon.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                // An unparsable or null price only hides the FAQ icon; the cost and hand-end views
                // keep their earlier visibility.
                costFaqIcon.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Activity type 0 and any unknown type hide the banner and the free-day badge. Types 1 and 3
     * show the saved amount with the currency symbol, and type 2 builds club card text.
     */
    private void showActivityBanner(QueryOrderStatusBean orderStatus){

        int activityType = orderStatus.getActivityType();

        switch (activityType) {
            case 0:
                noticeLayout.setVisibility(View.GONE);
                freeDayIcon.setVisibility(View.GONE);
                break;
            case 1://免费日活动
                noticeLayout.setVisibility(View.VISIBLE);
                noticeIcon.setImageResource(R.mipmap.ic_free_day_small);
                noticeText.setText(SpanTextUtils.appearanceFormatArgs(activity, getString2(R.string.riding_over_activity_free_day),
                        R.style.text_style_white_9, R.style.text_style_white_12_bold,
                        orderStatus.getActualCurrencySymbol() + " " + PriceUtils.formatAmount(orderStatus.getSavedMoney())));
                freeDayIcon.setVisibility(View.VISIBLE);
                break;
            case 2://会员限时骑行或免费骑行时间
                noticeLayout.setVisibility(View.VISIBLE);
                noticeIcon.setImageResource(R.mipmap.ic_vip_white);
                // The type 2 branch calls methods on vipInfo, so a type 2 order must carry VIP
                // info.
                QueryOrderStatusBean.VIPInfo vipInfo = orderStatus.getVipInfo();
                SpannableStringBuilder span = new SpannableStringBuilder();
                // Positive extra time puts the over-time sentence and a comma before the main club
                // card sentence.
                if (vipInfo.getExtraTime() > 0) {
                    CharSequence span1 = SpanTextUtils.appearanceFormatArgs(activity, getString2(R.string.riding_over_activity_vip_over_time),
                            R.style.text_style_white_9, R.style.text_style_white_12_bold,
                            vipInfo.getClubcardMinutes() + StringFormatUtils.getMinuteUnit(activity));
                    span.append(span1).append(",");
                }
                CharSequence span2;
                // Exactly 1440 club card minutes selects the unlimited text with only the saved
                // money. Otherwise the remaining free rides come first, then the saved money.
                if (vipInfo.getClubcardMinutes() == 1440) {//无限时骑时
                    span2 = SpanTextUtils.appearanceFormatArgs(activity, getString2(R.string.vip_unlimited_rideover),
                            R.style.text_style_white_9, R.style.text_style_white_12_bold,
                            StringFormatUtils.getCurrencyUnit(activity) + parsePrice(orderStatus.getSavedMoney()));
                } else {
                    span2 = SpanTextUtils.appearanceFormatArgs(activity, getString2(R.string.vip_limited_rideover),
                            R.style.text_style_white_9, R.style.text_style_white_12_bold,
                            vipInfo.getRemainingFreeTimes() + "", StringFormatUtils.getCurrencyUnit(activity) + parsePrice(orderStatus.getSavedMoney()));
                }
                span.append(span2);
                noticeText.setText(span);
                freeDayIcon.setVisibility(View.GONE);
                break;
            case 3://普通打折活动活动
                noticeLayout.setVisibility(View.VISIBLE);
                noticeIcon.setImageResource(R.mipmap.ic_promotion);
                noticeText.setText(SpanTextUtils.appearanceFormatArgs(activity, getString2(R.string.riding_over_activity_common),
                        R.style.text_style_white_9, R.style.text_style_white_12_bold,
                        orderStatus.getActualCurrencySymbol() + " " + PriceUtils.formatAmount(orderStatus.getSavedMoney())));
                freeDayIcon.setVisibility(View.GONE);
                break;
            default:
                noticeLayout.setVisibility(View.GONE);
                freeDayIcon.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Returns the rounded amount only when it is above zero. Null, empty, unparsable, zero or
     * negative input gives 0, so "-2" yields 0.
     */
    private BigDecimal parsePrice(String price){
        BigDecimal result ;
        try{
            if(!TextUtils.isEmpty(price) ){
                result = PriceUtils.roundAmount(new BigDecimal(price));
                if(result.doubleValue()>0){
                    return result;
                }
            }
        }catch (Exception e){
            // unparsable values fall back to zero
        }
        return new BigDecimal(0);
    }

    public void startWalletActivity(View view){
        Intent intent = new Intent(activity, UserWalletActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Logs the click, then opens the home screen to reserve the bike from this order; bikeId is
     * null if no order has been filled yet.
     */
    public void ReserveAgain(View button){
        EventTracker.logEventWithReport(activity, "Reserveagain_click");
        HomeNavigatorImpl.startHomeForReserve(activity, bikeId);
    }

    /**
     * Logs the share click, then builds and shows the share dialog.
     */
    public void Share(View button){
        EventTracker.logEventAndReport("Tripshare_click");
        shareTrip();
    }

    private void shareTrip(){
        if(orderStatus!=null) {
            String distance = StringFormatUtils.formatDistanceKm(orderStatus.getDistance());
            // Calories are put into the share text unformatted, unlike the one-decimal value shown
            // in the panel.
            String cal = "" + orderStatus.getCalorie();
            String title = activity.getString(R.string.share_trip_content);
            String url = WebUrlBuilder.buildTripShareUrl(activity, orderStatus.getOrderNo(), orderStatus.getTrackId());
            // The share_trip_content template gets, in order, the trip share URL, the distance in
            // km and the calories.
            String content = String.format(title, url, distance, cal);
            if (shareHelper == null) {
                shareHelper = new ShareDialog2(activity);
            }
            // The dialog receives a fixed title, the formatted text and the trip share link built
            // from the order number and track id.
            shareHelper.show(getString2(R.string.sharetrips_title), content, WebUrlBuilder.buildTripShareUrl(activity, orderStatus.getOrderNo() + "", orderStatus.getTrackId() + ""));
        }
    }
}
