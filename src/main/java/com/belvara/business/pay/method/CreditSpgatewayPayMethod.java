/*
 * Describes the card-binding payment method as a shared, lazily created instance with type 20 and
 * key "credit_spgateway". It also turns a payment's spgateway credit parameters into one
 * query-style string. The title and images come from resources. buildCreditParams reads only the
 * nested parameter bean of the PaymentBean it is given.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.model.bean.PaymentBean;
import com.belvara.utils.SpanTextUtils;

public class CreditSpgatewayPayMethod extends BasePayMethod {
    private static CreditSpgatewayPayMethod instance;

    public static CreditSpgatewayPayMethod getInstance() {
        if (instance == null) {
            instance = new CreditSpgatewayPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public String getKey() {
        return "credit_spgateway";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.ZFT_BIND_CARD);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.zft_bind_card_default;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.zft_bind_card_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.zft_bind_card_icon;
    }

    /**
     * Appends fourteen name=value pairs in a fixed order, each followed by "&", so the result
     * starts "MerchantOrderNo=...&LoginType=..." and ends "...&ItemDesc=...". A null paymentBean
     * or a null nested bean throws NullPointerException. A null field is written as the text null,
     * because the pairs are built by string concatenation.
     */
    public String buildCreditParams(PaymentBean paymentBean) {
        StringBuilder sb = new StringBuilder();
        PaymentBean.SpgatewayCreditParamBean spgatewayCreditParam = paymentBean.getSpgatewayCreditParam();
        sb.append("MerchantOrderNo="+spgatewayCreditParam.getMerchantOrderNo()+"&");
        sb.append("LoginType="+spgatewayCreditParam.getLoginType()+"&");
        sb.append("TokenTerm="+spgatewayCreditParam.getTokenTerm()+"&");
        sb.append("OrderComment="+spgatewayCreditParam.getOrderComment()+"&");
        sb.append("CheckValue="+spgatewayCreditParam.getCheckValue()+"&");
        sb.append("MerchantID="+spgatewayCreditParam.getMerchantID()+"&");
        sb.append("RespondType="+spgatewayCreditParam.getRespondType()+"&");
        sb.append("Email="+spgatewayCreditParam.getEmail()+"&");
        sb.append("Amt="+spgatewayCreditParam.getAmt()+"&");
        sb.append("Version="+spgatewayCreditParam.getVersion()+"&");
        sb.append("NotifyURL="+spgatewayCreditParam.getNotifyURL()+"&");
        sb.append("TimeStamp="+spgatewayCreditParam.getTimeStamp()+"&");
        sb.append("CREDITAGREEMENT="+spgatewayCreditParam.getCREDITAGREEMENT()+"&");
        // The last pair has no trailing ampersand, so the string ends with the item description
        // value.
        sb.append("ItemDesc="+spgatewayCreditParam.getItemDesc());
        return sb.toString();
    }
}
