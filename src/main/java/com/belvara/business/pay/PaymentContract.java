package com.belvara.business.pay;

import com.belvara.business.pay.method.PayMethod;
import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.InvoiceHandleWayBean;
import com.belvara.model.bean.PayWithCVVResult;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.PaymentConfig;
import com.garvelor.bean.OrderCostResult;

import java.math.BigDecimal;

/**
 * The pay screens' contract: PayPresenter is the PaymentPageView, the screen the CvvPaymentView,
 * PaymentNavigator the PaymentNavigation.
 */
public interface PaymentContract {

    interface PaymentPageView {
        void refreshCardList();

        boolean reselectIfCardDeleted();

        /** Pays amount with the selected method. */
        void pay(String amount);

        /** Asks the server whether the iPay88 payment went through. */
        void checkIpay88Result();

        void openPayMethodForDeposit(String amount);

        /** Selects the method of that type, with the option value. */
        void selectPayMethod(int type, String optionValue);

        void resetPaypal();

        void setVipActivity(String amount, ActivityVIPBean bean);

        void setOrderCost(OrderCostResult data, boolean loadBalance);

        /** Selects the balance. */
        void selectBalance(String balanceText);

        /** Selects the deposit. */
        void selectDeposit(String amount);

        int getPrimaryPayMethod();

        void setSparePayAmount(String sparePayAmount);

        void setInvoiceHandleWay(InvoiceHandleWayBean handleWay);

        /** Asks for the result of a BluePay or card web-view payment. */
        void checkWebPayResult();

        /** Asks for the result of a hosted-page payment. */
        void checkHostedPageResult();

        void setVipPriceInfo(boolean autoRenew, BigDecimal autoRenewPrice, boolean promotion, boolean discount,
                BigDecimal promotionPrice, BigDecimal discountPrice, BigDecimal normalVipPrice);

        PaymentConfig getPaymentConfig();

        void selectCard(CardInfoBean card);

        void payWithCvv(String cvv);

        CharSequence getPayMethodName();

        boolean hasPayMethod();

        int getDisplayType();

        PayMethod getPayMethod();

        int getPayMethodValue();

        CardInfoBean getSelectedCard();

        boolean isValidInput(String cvv);
    }

    interface CvvPaymentView {
        void showProgress();

        void showProgress(String message);

        void hideProgress();

        void setLoading(boolean loading);

        /** The card payment needs the card's CVV. */
        void askForCvv();

        void showCvvResult(PayWithCVVResult result);
    }

    interface PaymentNavigation {
        CharSequence loadingPaymentText();

        void noOp(PaymentBean bean);

        void openCreditSpgatewayPage(PaymentBean bean);

        void openIpay88Page(PaymentBean bean);

        void openEzLinkPayment(PaymentBean bean);

        void startBluePaySdk(PaymentBean bean);

        void openAdyenHpp(PaymentBean bean);

        void openBluePayWebView(PaymentBean bean);

        void openPayMethodForDeposit(PaymentConfig config);

        void openPayMethodForPay(PaymentConfig config);

        void openVipMultiPay(PaymentConfig config);

        void openWaitingForPay(PaymentConfig config, PaymentBean bean);

        /** result: 1 paid, 2 pending, anything else failed or unpaid. */
        void jumpToPayResult(int result, String amount, int code, String from, PaymentBean bean, String vipType,
                int payType, boolean refundDepositVip);

        CharSequence getCardName(CardInfoBean card);

        CharSequence getBalanceName();

        CharSequence getDepositName();

        CharSequence getDefaultPayName();
    }
}
