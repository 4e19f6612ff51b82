/*
 * Shows a full-screen dialog for one red-packet entry and lets the user claim it. show first
 * stores the activity and bean in fields, because the claim handler redeem reads them later. It
 * then reveals one layout section chosen by content type, wires the claim and close controls, and
 * displays the dialog. A touch outside the dialog does not close it. Any dismissal can also finish
 * the host activity when show was called with finish set.
 */
package com.belvara.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseActiviy;
import com.belvara.model.bean.CouponsListBean;
import com.belvara.model.bean.RedPacketListBean;
import com.belvara.utils.b.SpherePayment;

/**
 * Use to show Red Package Dialog
 */

public class RedPacketDialog {

    /**
     * Set by show and read later by redeem and the dismiss listener, so both depend on a prior
     * successful show.
     */
    private BaseActiviy activity;

    //Normal Red Package(普通红包数据)
    private TextView amountText;
    private TextView currencyText;

    //Promotions Red Package（优惠券数据）
    private TextView promoAmountText;
    private TextView promoCurrencyText;
    private TextView promoTitleText;
    private TextView promoTypeLabel;
    private TextView promoTypeText;
    private TextView countryText;// 适用国家及城市

    private TextView receiveCodeText;//领取码
    private LinearLayout bottomLayout;//适配底部
    private View fillerView;//适配底部

    private RedPacketListBean.RedPacketBean redPacket;//红包信息
    private boolean finishOnDismiss = false;//关闭时是否退出当前页面

    public Dialog show(final BaseActiviy baseActiviy, RedPacketListBean.RedPacketBean redPacketBean, final boolean finish) {
        // Returns null without building anything when the host is missing or finishing, or there
        // is no bean, so callers must handle a null dialog.
        if (baseActiviy == null || baseActiviy.isFinishing() || redPacketBean == null) {
            return null;
        }
        this.activity = baseActiviy;
        this.redPacket = redPacketBean;
        final Dialog mDialog = new Dialog(this.activity, R.style.CustomDialog);
        View view = LayoutInflater.from(baseActiviy).inflate(R.layout.dialgo_get_red_packet, null);
        TextView redPacketGetIt = (TextView) view.findViewById(R.id.red_packet_get_it);//领取
        ImageView cancleIcon = (ImageView) view.findViewById(R.id.cancle_icon);//关闭
        // Types 1, 3 and 4 each reveal their own section. Any other type leaves all sections
        // hidden and shows only the claim and close controls.
        switch (redPacketBean.getContentType()) {
            case 1://普通红包
                RelativeLayout normalView = (RelativeLayout) view.findViewById(R.id.red_packet_normal_rl);
                normalView.setVisibility(View.VISIBLE);
                amountText = (TextView) view.findViewById(R.id.amount_tv);
                currencyText = (TextView) view.findViewById(R.id.amount_currency_tv);
                amountText.setText(this.redPacket.getCouponAmount());//折扣金额
                currencyText.setText(this.redPacket.getCurrencySymbol());//货币符号
                break;
            case 3://优惠券
                RelativeLayout contentView = (RelativeLayout) view.findViewById(R.id.red_packet_coupon_rl);
                contentView.setVisibility(View.VISIBLE);
                // The nested coupon is dereferenced below without a null check, so a type-3 bean
                // must carry a coupon.
                CouponsListBean.ListBean coupon = this.redPacket.getCoupon();
                promoTypeText = (TextView) view.findViewById(R.id.promo_percentage_type);//优惠券 固定值折扣
                promoAmountText = (TextView) view.findViewById(R.id.promotions_list_amount);//金额
                promoCurrencyText = (TextView) view.findViewById(R.id.promo_currency);//符号
                promoTitleText = (TextView) view.findViewById(R.id.promotions_list_title);//优惠券标题
                promoTypeLabel = (TextView) view.findViewById(R.id.promotions_list_type);//有效期
                countryText = (TextView) view.findViewById(R.id.in_country_tv);//适用国家及城市

                /*     适配        */
                bottomLayout = (LinearLayout) view.findViewById(R.id.get_red_packet_bottom_ll);
                // Types 3 and 4 give the bottom area a rounded white background and show the
                // filler view; type 1 keeps the inflated bottom as is.
                bottomLayout.setBackgroundResource(R.drawable.shape_bg_white_radius_5);
                fillerView = view.findViewById(R.id.filler);
                fillerView.setVisibility(View.VISIBLE);

                promoTitleText.setText(this.redPacket.getCouponName());
                promoTypeLabel.setText(SpanTextUtils.getCouponText(coupon.getLimitType(), coupon.getStartTime(), coupon.getEndTime()));
                promoAmountText.setText(coupon.getAmount());
                promoCurrencyText.setText(coupon.getCurrencySymbol());
                String country = SpanTextUtils.joinAddress(coupon.getCountryName(), coupon.getCityName());
                // The validity line appears only when the joined country and city text is
                // non-empty, and is hidden otherwise rather than showing a blank template.
                if(!TextUtils.isEmpty(country)) {
                    countryText.setText(String.format(SpanTextUtils.getString(R.string.promotions_coupon_percentage_valid), country));
                    countryText.setVisibility(View.VISIBLE);
                } else countryText.setVisibility(View.GONE);
                break;
            case 4://领码
                ((RelativeLayout) view.findViewById(R.id.red_packet_receive_rl)).setVisibility(View.VISIBLE);
                receiveCodeText = (TextView) view.findViewById(R.id.receive_code_tv);//领取码

                /*     适配        */
                bottomLayout = (LinearLayout) view.findViewById(R.id.get_red_packet_bottom_ll);
                bottomLayout.setBackgroundResource(R.drawable.shape_bg_white_radius_5);
                fillerView = view.findViewById(R.id.filler);
                fillerView.setVisibility(View.VISIBLE);
                break;
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//finish
            @Override
            public void onDismiss(DialogInterface dialog) {
                // finish is captured from show's argument, so every dismissal, whether by the
                // close icon or the back key, finishes the activity when it was true.
                if (finish) {
                    RedPacketDialog.this.activity.finish();
                }
            }
        });
        redPacketGetIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claiming leaves the dialog open; only the close icon or a back press dismisses
                // it.
                redeem();
            }
        });
        cancleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // Sizing is applied after the content view is set so the dialog fills the screen. A null
        // window keeps its default size.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        return mDialog;
    }

    /**
     * 领取
     */
    private void redeem() {
        // Sends the stored phone and prefix with the coupon amount truncated to two decimals:
        // "5.678" is sent as "5.67", and an empty amount as "0.00".
        if (this.redPacket != null) {
            SpherePayment.openRedEnvelope(this.activity, redPacket.getPhone(), redPacket.getPhonePrefix(), PriceUtils.formatAmount(redPacket.getCouponAmount()));
        }
    }
}
