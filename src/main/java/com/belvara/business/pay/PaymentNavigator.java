/*
 * Turns PayPresenter's navigation calls into Android screens, dialogs and SDK launches for one
 * host activity. Pages whose outcome must be checked on return (the iPay88, credit-gateway and
 * Adyen hosted pages and the BluePay web view) first record a pending check through expectResult.
 * The host's onResume then reads that check and asks the presenter for the result. EZ-Link and the
 * BluePay SDK are launched without setting a check. The remaining methods open the pay-method list
 * for a result, show the pending and final result dialogs, or build display names from string
 * resources.
 */
package com.belvara.business.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belvara.R;
import com.belvara.business.WebViewActivity;
import com.belvara.business.pay.method.CreditSpgatewayPayMethod;
import com.belvara.business.pay.newpayment.PayMethodActivity;
import com.belvara.business.pay.newpayment.PaymentBaseActivity;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.PaymentConfig;
import com.belvara.utils.CustomTabsHelper;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.dalsaza.mgglib.PaymentLauncher;
import com.google.gson.Gson;

import asia.bluepay.paysdk.BluePayApi;
import asia.bluepay.paysdk.BluePayWebActivity;
import asia.bluepay.paysdk.Order;

/**
 * Where PayPresenter sends the user: the pay pages (web view, Adyen hosted page, BluePay, EZ-Link),
 * the pay-method list and the result.
 */
public class PaymentNavigator implements PaymentContract.PaymentNavigation {

    /**
     * Used for every intent, string lookup and dialog, and as the target of the pending result
     * check.
     */
    private final Activity activity;

    /**
     * The activity should be a PaymentBaseActivity for result checks to work; any other activity
     * still opens the pages, but nothing is checked on return.
     */
    public PaymentNavigator(Activity activity) {
        this.activity = activity;
    }

    // The pay screen asks for the result of this page when the user comes back.
    private void expectResult(int check) {
        // Other activity types are skipped silently, so the page opens but no result is requested
        // afterwards.
        if (activity instanceof PaymentBaseActivity) {
            ((PaymentBaseActivity) activity).setPendingCheck(check);
        }
    }

    /**
     * Builds the WebViewActivity intent that the credit-gateway and iPay88 pages share: extras
     * type 3, the title, and the host's class name for coming back; callers add the url or the
     * post body.
     */
    private Intent webPage(String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("name", title);
        intent.putExtra("backClassName", activity.getClass().getName());
        return intent;
    }

    @Override
    public CharSequence loadingPaymentText() {
        return activity.getString(R.string.loading_payment);
    }

    /** BluePay without its app: the server's answer needs no page. */
    @Override
    public void noOp(PaymentBean bean) {
    }

    /**
     * The page posts the credit parameters that CreditSpgatewayPayMethod builds from the bean to
     * the gateway URL; the check is recorded before the page starts, so the next onResume reads it
     * and clears it.
     */
    @Override
    public void openCreditSpgatewayPage(PaymentBean bean) {
        Intent intent = webPage(CreditSpgatewayPayMethod.getInstance().getTitle());
        intent.putExtra("url", bean.getSpgatewayCreditURL());
        intent.putExtra("json", CreditSpgatewayPayMethod.getInstance().buildCreditParams(bean));
        expectResult(PaymentBaseActivity.CHECK_HOSTED_PAGE);
        activity.startActivity(intent);
    }

    /**
     * The iPay88 post body goes to the web view as JSON under "bean", and the page is marked for
     * the iPay88 result check.
     */
    @Override
    public void openIpay88Page(PaymentBean bean) {
        Intent intent = webPage(activity.getString(R.string.ipay_88));
        intent.putExtra("paymenthod", "ipay88");
        intent.putExtra("bean", new Gson().toJson(bean.getIpayPostBody()));
        expectResult(PaymentBaseActivity.CHECK_IPAY88);
        activity.startActivity(intent);
    }

    /**
     * Any exception from the launcher becomes an invalid-payment toast. No result check is
     * recorded, so the pay screen does not poll when the user comes back.
     */
    @Override
    public void openEzLinkPayment(PaymentBean bean) {
        try {
            new PaymentLauncher(activity).openLoading(bean.getMerchantId(), bean.getMerchantName(), bean.getStatementNo(),
                    bean.getAmount(), true, activity.getPackageName(), "NFC");
        } catch (Exception e) {
            ToastUtils.showCenterToast(activity, activity.getString(R.string.error_invalid_Payment));
        }
    }

    /**
     * The SDK is initialised with the order's merchant id before every payment and then given the
     * trade number and URL.
     */
    @Override
    public void startBluePaySdk(PaymentBean bean) {
        BluePayApi.Instance.init2(activity.getApplicationContext(), bean.getMerchantId());
        BluePayApi.Instance.pay(Order.builder().setOrderId(bean.getBluePayTradeNo()).setUrl(bean.getBluePayUrl()).build());
    }

    /** The hosted page takes its fields as query parameters. */
    @Override
    public void openAdyenHpp(PaymentBean bean) {
        // With no post URL nothing opens and the user sees an invalid-payment toast instead.
        if (TextUtils.isEmpty(bean.getAdyenHppPostUrl())) {
            ToastUtils.showCenterToast(activity, activity.getString(R.string.error_invalid_Payment));
            return;
        }
        Uri.Builder url = Uri.parse(bean.getAdyenHppPostUrl()).buildUpon();
        String[][] fields = {{"merchantReference", bean.getMerchantReference()}, {"paymentAmount", bean.getPaymentAmount()},
                {"currencyCode", bean.getCurrencyCode()}, {"shipBeforeDate", bean.getShipBeforeDate()},
                {"skinCode", bean.getSkinCode()}, {"merchantAccount", bean.getMerchantAccount()},
                {"sessionValidity", bean.getSessionValidity()}, {"shopperLocale", bean.getShopperLocale()},
                {"countryCode", bean.getCountryCode()}, {"allowedMethods", bean.getAllowedMethods()},
                {"brandCode", bean.getBrandCode()}, {"issuerId", bean.getIssuerId()}, {"merchantSig", bean.getMerchantSig()}};
        // Empty or null values are left out rather than sent blank; for example, with an empty
        // issuerId and brandCode the URL carries only the other eleven fields.
        for (String[] field : fields) {
            if (!TextUtils.isEmpty(field[1])) {
                url.appendQueryParameter(field[0], field[1]);
            }
        }
        // Recorded before either launch path, so the hosted-page check runs whether a custom tab
        // or the web view opened.
        expectResult(PaymentBaseActivity.CHECK_HOSTED_PAGE);
        // When no custom tab can be launched, the same URL opens in WebViewActivity instead.
        if (!CustomTabsHelper.launchCustomTab(activity, url.build().toString())) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url.build().toString());
            intent.putExtra("backClassName", activity.getClass().getName());
            activity.startActivity(intent);
        }
    }

    @Override
    public void openBluePayWebView(PaymentBean bean) {
        expectResult(PaymentBaseActivity.CHECK_WEB_PAY);
        BluePayWebActivity.launch(activity, bean.getBluePayUrl());
    }

    /**
     * Both this and openPayMethodForPay start the same list; which rows it offers depends on the
     * pay type inside the config.
     */
    @Override
    public void openPayMethodForDeposit(PaymentConfig config) {
        PayMethodActivity.start(activity, config);
    }

    @Override
    public void openPayMethodForPay(PaymentConfig config) {
        PayMethodActivity.start(activity, config);
    }

    /** The part the balance or deposit does not cover is paid with a method chosen here. */
    @Override
    public void openVipMultiPay(PaymentConfig config) {
        // The toast explains why the list opens again after a balance or deposit choice.
        ToastUtils.showCenterToast(activity, activity.getString(R.string.pay_choose_second_method));
        PayMethodActivity.start(activity, config);
    }

    /** ATM and convenience-store payments: the user pays later with the code shown. */
    @Override
    public void openWaitingForPay(PaymentConfig config, PaymentBean bean) {
        // The dialog only informs: OK dismisses it and nothing else happens.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pay_result_pending)
                .setMessage(activity.getString(R.string.pay_waiting_message, bean.getStatementNo()))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void jumpToPayResult(int result, String amount, int code, String from, PaymentBean bean, String vipType,
            int payType, boolean refundDepositVip) {
        // A result arriving after the screen has started finishing shows no dialog.
        if (activity.isFinishing()) {
            return;
        }
        int title;
        String message;
        // With result 1 and a bean amount of "12.50", the message is the currency unit, a space
        // and "12.50"; without a bean amount the caller's amount string is shown.
        if (result == 1) {
            title = R.string.pay_result_paid;
            message = bean != null && !TextUtils.isEmpty(bean.getAmount())
                    ? StringFormatUtils.getCurrencyUnit(activity) + " " + bean.getAmount() : amount;
        } else if (result == 2) {
            title = R.string.pay_result_pending;
            message = activity.getString(R.string.pay_result_pending_message);
        } else {
            // an unpaid answer or a refusal; amount carries the server's message
            title = R.string.pay_result_failed;
            message = TextUtils.isEmpty(amount) ? activity.getString(R.string.pay_result_unpaid_message) : amount;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a paid result closes the pay screen with RESULT_OK; after a pending
                        // or failed result the user stays on it. The dialog cannot be cancelled,
                        // so OK is the only way out.
                        if (result == 1) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    @Override
    public CharSequence getCardName(CardInfoBean card) {
        // A null card gives an empty name; otherwise the method, four stars and the card summary,
        // for example "VISA **** 1234".
        return card == null ? "" : card.getCardPaymentMethod() + " **** " + card.getCardSummary();
    }

    @Override
    public CharSequence getBalanceName() {
        return activity.getString(R.string.pay_balance);
    }

    @Override
    public CharSequence getDepositName() {
        return activity.getString(R.string.pay_deposit);
    }

    @Override
    public CharSequence getDefaultPayName() {
        return activity.getString(R.string.pay_choose_method);
    }
}
