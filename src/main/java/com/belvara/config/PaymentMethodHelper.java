package com.belvara.config;

import com.belvara.business.pay.method.BalancePayMethod;
import com.belvara.business.pay.method.BluePayMethod;
import com.belvara.business.pay.method.CreditSpgatewayPayMethod;
import com.belvara.business.pay.method.DepositPayMethod;
import com.belvara.business.pay.method.DirectEbankingPayMethod;
import com.belvara.business.pay.method.EzLinkPayMethod;
import com.belvara.business.pay.method.IdealPayMethod;
import com.belvara.business.pay.method.Ipay88PayMethod;
import com.belvara.business.pay.method.KcpPayMethod;
import com.belvara.business.pay.method.PayMethod;
import com.belvara.business.pay.method.PaypalPayMethod;
import com.belvara.business.pay.method.WeChatPayMethod;
import com.belvara.business.pay.method.ZhifutongPayMethod;
import com.belvara.utils.UserSession;

/**
 * The pay methods the app knows, matched against the ones the server allows per order type
 * (UserSession.getPayMethods, by key).
 */
public final class PaymentMethodHelper {

    private PaymentMethodHelper() {
    }

    private static PayMethod[] all() {
        return new PayMethod[]{BalancePayMethod.getInstance(), DepositPayMethod.getInstance(),
                PaypalPayMethod.getInstance(), WeChatPayMethod.getInstance(), BluePayMethod.getInstance(),
                IdealPayMethod.getInstance(), DirectEbankingPayMethod.getInstance(),
                ZhifutongPayMethod.getInstance(), KcpPayMethod.getInstance(), EzLinkPayMethod.getInstance(),
                Ipay88PayMethod.getInstance(), CreditSpgatewayPayMethod.getInstance()};
    }

    /** Method types whose options are bank issuers fetched from the server. */
    public static int[] getSupportedPayIcons() {
        return new int[]{IdealPayMethod.getInstance().getType()};
    }

    public static PayMethod getPayMethod(int type) {
        for (PayMethod method : all()) {
            if (method.getType() == type) {
                return method;
            }
        }
        return null;
    }

    /** The method of that type when the server allows it for payType, else null. */
    public static PayMethod getAvailablePayMethod(int type, int payType) {
        PayMethod method = getPayMethod(type);
        return method != null && UserSession.getPayMethods(payType).contains(method.getKey()) ? method : null;
    }

    /** The first allowed method for payType, in the server's order, or null. */
    public static PayMethod getDefaultPayMethod(int payType) {
        for (String key : UserSession.getPayMethods(payType)) {
            for (PayMethod method : all()) {
                if (method.getKey().equals(key)) {
                    return method;
                }
            }
        }
        return null;
    }

    /** The extra fee the method adds to amount ("0" when none). */
    public static String getPayMethodText(PayMethod method, String amount) {
        if (method == null) {
            return "0";
        }
        try {
            return UserSession.getPayFee(method.getKey(), amount);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** The method's type, -2 when none is chosen. */
    public static int getPayMethodValue(PayMethod method) {
        return method == null ? -2 : method.getType();
    }
}
