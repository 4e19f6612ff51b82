/*
 * Shows a trip cost breakdown for one order: duration, charged amount, base fee, unit price, an
 * optional rate row and an optional promotion row. The base constructor inflates the layout
 * through the overridden inflateContent, which finds the views. The constructor then stores the
 * order and fills those views, and updateOrder refills them for a new order. Showing dims the
 * activity window, and the dismiss listener restores it.
 */
package com.belvara.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.SpanTextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 费用详情
 */
public class CostFaqPopupWindow extends BasePopupWindow {
	private QueryOrderStatusBean orderStatus;
	private TextView tv_duration;
	private TextView tv_amount;
	private TextView tv_unit_price;
	private TextView tv_base_fee;
	private TextView tv_promotion;
	private TextView tv_promotion_type;
	private RelativeLayout tv_promotion_layout;  //优惠券的partLayout
	private TextView tv_rate;
	private RelativeLayout rl_rate;

	public CostFaqPopupWindow(Activity context, QueryOrderStatusBean orderStatus) {
		super(context, R.layout.popwindow_cost_faq);
		this.orderStatus = orderStatus;
		// This is the class's own private setupWindow, separate from the base one that already ran
		// in the base constructor. It must follow the assignment, because it returns early while
		// the order is null.
		setupWindow();
	}

	@Override
	protected void inflateContent(int layoutId) {
		// The super call must come first so contentView exists before the lookups. This runs
		// during the base constructor, before this class's constructor body.
		super.inflateContent(layoutId);
		tv_duration = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_duration);
		tv_amount = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_amount);
		tv_unit_price = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_unit_price);
		tv_base_fee = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_base_fee);
		tv_promotion_type = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_promotion_type);
		tv_promotion = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_promotion);
		tv_promotion_layout = (RelativeLayout) contentView.findViewById(R.id.popupWindow_cost_tv_promotion_layout);
		tv_rate = (TextView) contentView.findViewById(R.id.popupWindow_cost_tv_rate);
		rl_rate = (RelativeLayout) contentView.findViewById(R.id.popupWindow_cost_rl_rate);
	}

	@SuppressWarnings("deprecation")
	private void setupWindow() {
		// With no order the views keep their inflated content, and updateOrder(null) leaves the
		// previous order's values on screen.
		if (orderStatus == null) {
			return;
		}
		// Only the " <minutes> <unit>" part is colored yellow by the span helper.
		tv_duration.setText(SpanTextUtils.colorSubstring(activity.getResources().getString(R.string.trip_time_2), " " + orderStatus.getMinutes() + " " + activity.getString(R.string.time_min), activity
				.getResources().getColor(R.color.color_yellow)));
		// The amount's currency symbol comes from app preferences, while the fee and unit-price
		// lines use the order's own symbol.
		tv_amount.setText(SpanTextUtils.appearanceTwoParts(activity, AppPreferences.getInstance(activity).getCurrencySymbol() + " ", PriceUtils.formatAmount(orderStatus.getActualPrice()),
				R.style.text_style_yellow_bold, R.style.text_style_yellow_bold_36));
		tv_base_fee.setText(orderStatus.getCurrencySymbol() + " " + PriceUtils.formatAmount(orderStatus.getBaseFee()));
		tv_unit_price.setText(orderStatus.getCurrencySymbol() + " " + PriceUtils.formatAmount(orderStatus.getUnitPrice()) + " " + String.format(activity.getString(R.string.state), "" + orderStatus.getUnitMinutes()));

		double rate = orderStatus.getRate();
		// A rate of exactly 0 hides the whole rate row.
		if (rate != 0) {
			// Example: a rate of 0.5 becomes "0.500000" at scale 6, then the loop trims it to
			// "0.5". A whole rate such as 2.0 ends as "2" with the trailing dot removed.
			String rateString = new BigDecimal(rate).setScale(6, RoundingMode.HALF_UP).toString();
			while(rateString.endsWith("0")){    //去掉末尾多余的0
				rateString = rateString.substring(0, rateString.length()-1);
			}
			if (rateString.endsWith(".")) {
				rateString = rateString.substring(0, rateString.length()-1);
			}
			tv_rate.setText(rateString);
			rl_rate.setVisibility(View.VISIBLE);
		} else {
			rl_rate.setVisibility(View.GONE);
		}
		bindPromotion(orderStatus);
	}
	
	private void bindPromotion(QueryOrderStatusBean statusBean) {
		// The label is cleared first, so the free-minutes step below only sees a label set by this
		// call.
		tv_promotion_type.setText("");
		// Types 1 to 3 share the same saved-money line and differ only in the label; type 0 hides
		// the row.
		switch (statusBean.getActivityType()) {
			case 0:
			//没有优惠
				tv_promotion_layout.setVisibility(View.GONE);
				break;
			case 1:
			//首日赠送优惠
				tv_promotion_layout.setVisibility(View.VISIBLE);
				tv_promotion.setText("- " + statusBean.getActualCurrencySymbol() + " " + PriceUtils.formatAbsAmount(statusBean.getSavedMoney()));
				tv_promotion_type.setText(activity.getResources().getString(R.string.promotion_free_day));
				break;

			case 2:
			//VIP折扣优惠
				tv_promotion_layout.setVisibility(View.VISIBLE);
				tv_promotion.setText("- "+statusBean.getActualCurrencySymbol()+" "+ PriceUtils.formatAbsAmount(statusBean.getSavedMoney()));
				tv_promotion_type.setText(activity.getResources().getString(R.string.promotion_VIP));
				break;

			case 3:
			//优惠券
				tv_promotion_layout.setVisibility(View.VISIBLE);
				tv_promotion.setText("- "+statusBean.getActualCurrencySymbol()+" "+ PriceUtils.formatAbsAmount(statusBean.getSavedMoney()));
				tv_promotion_type.setText(activity.getResources().getString(R.string.promotion_coupon));
				break;

			default:
			//未知类型：有节省金额时才显示
				boolean toShow = false;
				String save = statusBean.getSavedMoney();
				// The literal string "null" counts as absent. A value like "0.00" parses to zero
				// and keeps the row hidden. Unparseable text is printed and also leaves it hidden.
				if (!TextUtils.isEmpty(save)&&!save.equals("null")) {
					try {
						BigDecimal savedMoney = new BigDecimal(save);
						if (savedMoney.doubleValue() != 0) {
							tv_promotion_layout.setVisibility(View.VISIBLE);
							tv_promotion.setText("- "+statusBean.getActualCurrencySymbol()+" "+ PriceUtils.formatAbsAmount(statusBean.getSavedMoney()));
							tv_promotion_type.setText("");
							toShow = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(!toShow){
					tv_promotion_layout.setVisibility(View.GONE);
				}
				break;
		}
		// Example: 15 free minutes with a coupon yields the formatted free-time text, a comma,
		// then the coupon label. Fractional minutes are truncated by the int cast. This step
		// changes only the label, not the row's visibility.
		if(statusBean.getFreeMinutes()>0){
			String freeTime = String.format(activity.getString(R.string.home_free_to_fifteen),(int)statusBean.getFreeMinutes());
			if (!TextUtils.isEmpty(tv_promotion_type.getText())) {
				freeTime += "," + tv_promotion_type.getText();
			}
			tv_promotion_type.setText(freeTime);
		}
	}
	
	public void updateOrder(QueryOrderStatusBean orderStatus) {
		this.orderStatus = orderStatus;
		setupWindow();
	}

	@Override
	public void showAtAnchor(View anchor) {
		// Dims the whole activity to alpha 0.5 while the popup is open.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		// 设置弹窗内可点击
		setTouchable(true);
		// 设置可以获得焦点
		setFocusable(true);
		// 设置背景
		setBackgroundDrawable(new BitmapDrawable());
		// 设置点击弹窗外隐藏自身
		setOutsideTouchable(true);
		// 刷新弹窗状态
		update();
		// Each call installs a new listener that replaces the previous one. On dismiss it restores
		// alpha 1.0 and clears the dim flag.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复窗口透明度
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		// Shown at the top center of the anchor's window with no offset.
		showAtLocation(anchor, Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
