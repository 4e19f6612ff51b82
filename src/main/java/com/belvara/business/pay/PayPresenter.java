/*
 * Drives one checkout's payment. It picks a pay method (the default card, the last used type, the
 * first card, or a default for the pay type). On pay, it sends the amount to the matching start
 * method, which asks paymentRepository for a payment and hands the outcome to the navigation
 * callback. Most outcomes go through notifyResult, which opens the result screen with result 1 on
 * success, 3 on failure and 2 when polling gives up. Flows that leave the app keep a key in a
 * field (statementNo, merchantReference, pendingStatementNo or currentPaymentBean), so a later
 * check method can ask the server for the outcome. PaymentConfig is the state every request reads,
 * and a balance or deposit payment that falls short stores a partial statement in it and calls pay
 * again for the rest.
 */
package com.belvara.business.pay;

import android.text.TextUtils;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.business.pay.method.BalancePayMethod;
import com.belvara.business.pay.method.BluePayMethod;
import com.belvara.business.pay.method.CardPayMethod;
import com.belvara.business.pay.method.DepositPayMethod;
import com.belvara.business.pay.method.PayMethod;
import com.belvara.business.pay.newpayment.PaypalHolder;
import com.belvara.business.pay.newpayment.PaypalPayment;
import com.belvara.business.pay.newpayment.WeChatPay;
import com.belvara.business.userActivity.VIPInfoActivity;
import com.belvara.business.userRelated.center.UserDepositActivity;
import com.belvara.business.userRelated.center.UserWalletActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.AdyenPayRequest;
import com.belvara.config.PaymentMethodHelper;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.PaymentModel;
import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.HasPaidBean;
import com.belvara.model.bean.InvoiceHandleWayBean;
import com.belvara.model.bean.IpayHasPaidTask;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.PayWithCVVResult;
import com.belvara.model.bean.PaymentBean;
import com.belvara.model.bean.PaymentConfig;
import com.belvara.model.bean.PaypalPayBean;
import com.belvara.model.bean.QueryPaypalNoPwdBean;
import com.belvara.model.impl.PaymentModelImpl;
import com.belvara.model.impl.ProfileRepository;
import com.belvara.rtn;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;
import com.garvelor.bean.OrderCostResult;

import java.math.BigDecimal;
import java.util.List;

public class PayPresenter implements PaymentContract.PaymentPageView, PaypalPayment.PaypalResultListener {
    /**
     * Fully qualified names of the wallet, VIP and deposit screens, read from their classes when
     * this class loads.
     */
    public static final String walletActivityClassName = UserWalletActivity.class.getName();
    public static final String vipActivityClassName = VIPInfoActivity.class.getName();
    public static final String depositActivityClassName = UserDepositActivity.class.getName();

    /**
     * view and callback are set once by a constructor and used by every flow. view handles
     * progress, loading state and CVV prompts, and callback opens pages and the result screen.
     */
    private PaymentContract.CvvPaymentView view;
    private PaymentContract.PaymentNavigation callback;
    /**
     * The chosen pay method, where null means none is chosen: pay then opens the method picker and
     * getDisplayType reports -2. Card, balance and deposit methods are singletons, so the card
     * info set on CardPayMethod alongside this field is shared state.
     */
    private PayMethod paymentMethod;
    private AppPreferences userSettings;
    private PaymentModel paymentRepository;

    /**
     * Request state for every payment call. requestPayment passes it whole to the repository, so
     * each start method sets the current pay method and child id here before asking.
     */
    private PaymentConfig paymentConfig;
    /**
     * Statement kept by startBluePayAppPay, and by card payments that come back with pay method
     * "11". checkWebPayResult asks for its result and does nothing while it is empty.
     */
    private String statementNo;
    /**
     * Set only by startEzLinkPay, and pollPaymentStatus needs it before it starts querying.
     */
    private String pendingStatementNo;
    /**
     * One-shot flag set by selectPayMethod, then read and cleared by setVipActivity.
     */
    private boolean skipVipChange;
    /**
     * Turned on by setVipActivity and never turned off in this class. While it is on, a short
     * balance or deposit payment goes to openVipMultiPay instead of paying again, and so does a
     * pay made at a step other than 1.
     */
    private boolean deferSubmit;
    /**
     * Key for checkHostedPageResult and payWithCvv. The hosted-page starters store the server's
     * merchant reference, startCreditSpgatewayPay stores the statement number, and a card payment
     * failing with code 100 stores the error message.
     */
    private String merchantReference;

    /**
     * Step 1 is a normal pay. Step 5 means the balance is positive but short of the VIP price, and
     * step 6 means the deposit limit is short of it. pay acts on a step other than 1 only when
     * deferSubmit is on.
     */
    private int currentStep = 1;

    /**
     * Registered with rtn by startEzLinkPay. Success puts the retry counter back at 1 before
     * polling, so each new result gets its full run of status queries.
     */
    private rtn.PaymentCallback rtnListener = new rtn.PaymentCallback() {
        @Override
        public void onSuccess(PaymentBean paymentBean) {
            queryRetryCount = 1;
            pollPaymentStatus(paymentBean);
        }

        @Override
        public void onCancel(String statementNo) {
            view.hideProgress();
        }

        @Override
        public void onError(String errMsg) {
            notifyResult(3, errMsg, null, successCode);
            view.hideProgress();
        }
    };
    /**
     * Registered by startBluePayAppPay after the SDK is started. The no-argument callback
     * re-checks the kept statement through checkWebPayResult. a(String) only shows the text and
     * drops progress, and b(String) reports the text as a failed result.
     */
    private asia.bluepay.paysdk.result.a_2.a_3 bluePayListener = new asia.bluepay.paysdk.result.a_2.a_3() {
        @Override
        public void a() {
            checkWebPayResult();
        }

        @Override
        public void a(String s) {
            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), s);
            view.hideProgress();
        }

        @Override
        public void b(String s) {
            notifyResult(3, s, null, successCode);
            view.hideProgress();
        }
    };
    /**
     * Passed to WeChatPay.payWithWeChat. On success it saves 10 as the last pay type before
     * talking to the server, and without a kept payment bean the success callback does nothing at
     * all.
     */
    private WeChatPay.WeChatCallback weChatPayListener = new WeChatPay.WeChatCallback() {
        @Override
        public void onSuccess() {
            if (currentPaymentBean != null) {
                userSettings.setLastPayType(10L);
                view.showProgress();
                // deleteCard gets the statement number of the kept bean. Its success and failure
                // paths both report result 1 with pendingAmount, and only onError reports a
                // failure.
                paymentRepository.deleteCard(currentPaymentBean.getStatementNo(), new ResponseCallback<OnlyMessageBean>() {
                    @Override
                    public void onSuccess(OnlyMessageBean data) {
                        view.hideProgress();
                        notifyResult(1, pendingAmount, currentPaymentBean, successCode);
                    }

                    @Override
                    public void onFailure() {
                        notifyResult(1, pendingAmount, currentPaymentBean, successCode);
                        view.hideProgress();
                    }

                    @Override
                    public void onError(int code, String message) {
                        notifyResult(3, message, currentPaymentBean, successCode);
                    }
                });
            }
        }

        @Override
        public void onFailure(String message) {
            view.hideProgress();
            notifyResult(3, message, null, successCode);
        }
    };
    /**
     * Supplies the PayPal helper. A null holder, or a null from getPaypal, makes startPayPalFlow
     * fall into its NullPointerException catch.
     */
    private PaypalHolder paypalHolder;
    /**
     * pendingAmount is set when a WeChat or PayPal flow starts. currentPaymentBean is set by those
     * flows and by startIpay88Pay. The listeners and checkIpay88Result read both later to report
     * the paid amount and bean.
     */
    private String pendingAmount = "";
    private PaymentBean currentPaymentBean = null;
    /**
     * Callbacks from the PayPal payment set up in startPayPalFlow. The handled flag says whether
     * the helper already dealt with the event: an unhandled cancel drops progress, and an
     * unhandled exception is reported as a failure. onNonce takes no action.
     */
    private PaypalPayment.PaypalCallback braintreeListener = new PaypalPayment.PaypalCallback() {
        @Override
        public void onNonce(PaymentMethodNonce paymentMethodNonce) {
        }

        @Override
        public void onCancel(int code, boolean handled) {
            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.cancel));
            if (!handled) {
                view.hideProgress();
            }
        }

        @Override
        public void onException(Exception e, boolean handled) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_Authorization_failed));
            }
            if (!handled) {
                notifyResult(3, e.getMessage(), null, successCode);
            }
            view.hideProgress();
        }

        // A true flag reports success with the amount and bean kept when the flow started.
        // Otherwise only the server message is shown and no result screen opens.
        @Override
        public void onPayResult(PaypalPayBean paypalPayBean) {
            view.hideProgress();
            if (paypalPayBean.isFlag()) {
                notifyResult(1, pendingAmount, currentPaymentBean, successCode);

            } else {
                ToastUtils.showCenterToast(BelvaRaApp.getInstance(), paypalPayBean.getMessage());
            }
        }

        // An empty message ends the flow with progress hidden and no report. Otherwise the
        // server's own code is passed on in place of successCode.
        @Override
        public void onError(int code, String message) {
            view.hideProgress();
            if (!TextUtils.isEmpty(message)) {
                notifyResult(3, message, null, code);

            }
        }
    };
    /**
     * Code passed to the result screen when no server error code applies. pollPaymentStatus passes
     * 4000 instead when it reads status 0.
     */
    private int successCode = 200;
    /**
     * Attempt counter for pollPaymentStatus, put back to 1 by the rtn success callback.
     */
    private int queryRetryCount = 1;

    /**
     * Builds a fresh PaymentConfig from the pay type and source, with an empty invoice handling
     * bean so later reads of it find an object. chooseCard runs last because it reads the pay type
     * from this config.
     */
    public PayPresenter(PaymentContract.CvvPaymentView view, PaymentContract.PaymentNavigation callback, PaypalHolder paypalHolder, int payType, String from) {
        this.view = view;
        this.callback = callback;
        this.paypalHolder = paypalHolder;
        userSettings = AppPreferences.getInstanceFromApp();
        paymentRepository = new PaymentModelImpl();
        paymentConfig = new PaymentConfig();
        paymentConfig.setPayType(payType);
        paymentConfig.setFrom(from);
        paymentConfig.setInvoiceHandleWayBean(new InvoiceHandleWayBean());
        chooseCard();
    }

    /**
     * Uses the caller's config, or a new one when it is null. A null paypalHolder leaves the field
     * at null. chooseCard again runs only after the config exists.
     */
    public PayPresenter(PaymentContract.CvvPaymentView view, PaymentContract.PaymentNavigation callback, PaypalHolder paypalHolder, PaymentConfig config) {
        this.view = view;
        this.callback = callback;
        if (paypalHolder != null) {
            this.paypalHolder = paypalHolder;
        }
        userSettings = AppPreferences.getInstanceFromApp();
        paymentRepository = new PaymentModelImpl();

        paymentConfig = config == null ? new PaymentConfig() : config;
        chooseCard();
    }

    /**
     * Forgets the chosen method, so the next reselectIfCardDeleted picks again through chooseCard.
     * Until then, pay opens the method picker.
     */
    @Override
    public void refreshCardList() {
        paymentMethod = null;
    }

    /**
     * Picks a method in this order: the repository's default card; else the saved last pay type,
     * first as a method type and, if that is not usable, as a card id; else the first saved card;
     * else the pay type's default method; else nothing, which also clears the saved type to -1.
     * Example: a saved 10 left by a WeChat success is first looked up as method type 10.
     */
    private void chooseCard() {
        CardInfoBean cardInfo = paymentRepository.getDefaultCard();
        if (cardInfo != null) {
            paymentMethod = CardPayMethod.getInstance();
            CardPayMethod.getInstance().setCardInfo(cardInfo);
        } else if (userSettings.getLastPayType() != -1L) {
            long cardId = userSettings.getLastPayType();
            // The saved long is narrowed to int for the method lookup, while getCardById below
            // gets the full value.
            paymentMethod = PaymentMethodHelper.getAvailablePayMethod((int) cardId, paymentConfig.getPayType());
            if (!isCardSelectionValid()) {
                CardInfoBean card = paymentRepository.getCardById(cardId);
                if (card != null) {
                    paymentMethod = CardPayMethod.getInstance();
                    CardPayMethod.getInstance().setCardInfo(card);
                } else {
                    chooseFirstCard();
                }
            }
        } else {
            chooseFirstCard();
        }
    }

    /**
     * Usable means a method exists and, if it offers options, one of them is selected. A method
     * with options but no selection sends chooseCard on to the card lookup.
     */
    private boolean isCardSelectionValid() {
        return paymentMethod != null && (paymentMethod.getOptions() == null || paymentMethod.getSelectedOption() != null);
    }

    /**
     * Takes the first card in the list. A null or empty list tries the pay type's default method,
     * and if that also fails, the saved last type is set to -1 so the next chooseCard skips it.
     */
    private void chooseFirstCard() {
        List<CardInfoBean> cards = paymentRepository.getCards();
        if (cards != null && cards.size() > 0) {
            paymentMethod = CardPayMethod.getInstance();
            CardPayMethod.getInstance().setCardInfo(cards.get(0));
        } else if (!trySelectDefaultMethod()) {
            userSettings.setLastPayType(-1L);
            paymentMethod = null;
        }
    }

    /**
     * Assigns the lookup result directly, so a failed lookup leaves paymentMethod null.
     */
    private boolean trySelectDefaultMethod() {
        paymentMethod = PaymentMethodHelper.getDefaultPayMethod(paymentConfig.getPayType());
        return paymentMethod != null;
    }

    /**
     * Returns true only when it had to pick again because the selected card (type -1) has no
     * record in ActivityMessageDao. Filling a null method first does not count as a reselection.
     */
    @Override
    public boolean reselectIfCardDeleted() {
        if (paymentMethod == null) {
            chooseCard();
        }
        if (paymentMethod != null && paymentMethod.getType() == -1 && getSelectedCard() != null && ActivityMessageDao.findById(BelvaRaApp.getInstance(), getSelectedCard().getId()) == null) {
            chooseCard();
            return true;
        }
        return false;
    }

    /**
     * Sends one payment on its way. With a partial statement already in the config, the amount is
     * replaced by that statement's spare amount. A primary balance or deposit leg runs first only
     * while no statement exists. With no method chosen, the picker opens instead.
     */
    @Override
    public void pay(String amount) {
        paymentConfig.setAmount(amount);
        // This local statement number shadows the field. The field that checkWebPayResult uses is
        // not changed here.
        String statementNo = null;
        if (paymentConfig.getPaymentBean() != null) {
            statementNo = paymentConfig.getPaymentBean().getStatementNo();
            if (!TextUtils.isEmpty(statementNo)) {
                // Example: after a balance payment left a statement with a spare amount of 70, a
                // later pay("100") charges "70" to the selected method.
                amount = "" + paymentConfig.getPaymentBean().getSparePayAmount();
            }
        }
        // The extra fee text is worked out from the possibly replaced amount, before the balance
        // and deposit branches below set it to "0".
        paymentConfig.setExtraFee(PaymentMethodHelper.getPayMethodText(paymentMethod, amount));
        int primaryPayType = paymentConfig.getPrimaryPayMethod();
        paymentConfig.setCurPayAmount(amount);
        if (paymentMethod != null) {
            // In the deferred VIP flow, the multi-pay page gets the config with balance (4) marked
            // primary at step 5 or deposit (5) at step 6. The marker is then set to 0 so it does
            // not carry into the next pay.
            if (getCurrentStep() != 1 && deferSubmit) {
                if (getCurrentStep() == 5) {
                    paymentConfig.setPrimaryPayMethod(4);
                } else if (getCurrentStep() == 6) {
                    paymentConfig.setPrimaryPayMethod(5);
                }
                callback.openVipMultiPay(paymentConfig);
                paymentConfig.setPrimaryPayMethod(0);
            } else {
                int payType = paymentMethod.getType();
                paymentConfig.setCurPayMethod(payType);
                // primaryPayType was read before anything above changed it. A positive value with
                // no statement yet means the balance or deposit leg has not run, so it runs now
                // with no extra fee.
                if (primaryPayType > 0 && TextUtils.isEmpty(statementNo)) {
                    if (primaryPayType == 4) {
                        paymentConfig.setCurPayMethod(4);
                        paymentConfig.setExtraFee("0");
                        payWithBalance(amount);
                    }
                    if (primaryPayType == 5) {
                        paymentConfig.setCurPayMethod(5);
                        paymentConfig.setExtraFee("0");
                        payWithDeposit(amount);
                    }
                } else if (payType == -1) {
                    startCardPay(amount);
                } else if (payType == 4) {
                    payWithBalance(amount);
                } else if (payType == 10) {
                    startWeChatPayFlow(amount);
                } else if (payType == 13) {
                    startIdealPay(amount, statementNo);
                } else if (payType == 14) {
                    startDirectEbankingPay(amount, statementNo);
                } else if (payType == 15) {
                    startZhifutongPay();
                } else if (payType == 2) {
                    startPayPalFlow(amount);
                } else if (payType == 11) {
                    startBluePayAppPay();
                } else if (payType == 17) {
                    startKcpPay(amount, statementNo);
                } else if (payType == 18) {
                    // Without NFC nothing happens, not even a message.
                    if (AppUtils.hasNfc()) {
                        startEzLinkPay();
                    }
                } else if (payType == 19) {
                    startIpay88Pay();
                } else if (payType == 20) {
                    startCreditSpgatewayPay();
                } else if (payType == 5) {
                    payWithDeposit(amount);
                } else if (payType == 21) {
                    startBluePay();
                }
            }
        } else {
            callback.openPayMethodForPay(paymentConfig);
        }

    }

    /**
     * Requests a payment and passes the returned bean to callback.noOp. No key is kept for a later
     * check.
     */
    private void startBluePay() {
        view.showProgress(callback.loadingPaymentText().toString());
        // This uses the same current pay method value, 20, as startCreditSpgatewayPay.
        paymentConfig.setCurPayMethod(20);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                callback.noOp(data);
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), message);
                }
            }
        });
    }

    /**
     * Creates a type 20 payment on the server, then opens its page. A failure only drops progress
     * or shows the server message.
     */
    private void startCreditSpgatewayPay() {
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(20);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                // The statement number is kept as the merchant reference, so checkHostedPageResult can ask for
                // the result after the web view closes.
                merchantReference = data.getStatementNo();
                callback.openCreditSpgatewayPage(data);
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), message);
                }
            }
        });
    }

    /**
     * Keeps the whole payment bean, so checkIpay88Result can use its statement number and report
     * the bean on success. An empty error message shows the generic invalid-payment text.
     */
    private void startIpay88Pay() {
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(19);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                currentPaymentBean = data;
                callback.openIpay88Page(data);
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), message);
                } else {
                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_invalid_Payment));
                }
            }
        });
    }

    /**
     * A paid answer reports success with the kept bean, and an unpaid answer reports failure with
     * the server message. A server error passes its own code on.
     */
    @Override
    public void checkIpay88Result() {
        view.showProgress(SpanTextUtils.getString(R.string.loading_ios_style));
        // Asks whether the iPay88 statement that startIpay88Pay kept was paid.
        new IpayHasPaidTask(currentPaymentBean != null ? currentPaymentBean.getStatementNo() : "").excute(new ResponseCallback<HasPaidBean>() {
            @Override
            public void onSuccess(HasPaidBean data) {
                if (data.isHasPaid()) {
                    notifyResult(1, data.getMessage(), currentPaymentBean, successCode);
                } else {
                    notifyResult(3, data.getMessage(), null, successCode);
                }
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                notifyResult(3, message, null, code);
                view.hideProgress();
            }
        }, HasPaidBean.class);
    }

    /**
     * Stores the amount and opens the method picker in deposit mode; no payment starts here.
     */
    @Override
    public void openPayMethodForDeposit(String amount) {
        paymentConfig.setAmount(amount);
        callback.openPayMethodForDeposit(paymentConfig);
    }

    /**
     * Keeps the statement for polling and registers rtnListener before opening the payment page,
     * so a result coming back from that page finds both in place.
     */
    private void startEzLinkPay() {
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(18);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                pendingStatementNo = data.getStatementNo();
                rtn.setPaymentCallback(rtnListener);
                callback.openEzLinkPayment(data);
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), message);
                } else {
                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_invalid_Payment));
                }
            }
        });
    }

    /**
     * Needs the app named by BluePayMethod.clientPackage to be installed. Otherwise a toast built
     * from two string resources is shown and no request is made.
     */
    private void startBluePayAppPay() {
        if (!AppUtils.isPackageInstalled(BluePayMethod.clientPackage)) {
            ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
                    String.format(BelvaRaApp.getInstance().getResources().getString(R.string.we_chat_remind),
                            BelvaRaApp.getInstance().getResources().getString(R.string.blue_pay)));
        } else {
            view.showProgress(callback.loadingPaymentText().toString());
            paymentConfig.setCurPayMethod(11);
            requestPayment(new ResponseCallback<PaymentBean>() {
                @Override
                public void onSuccess(PaymentBean data) {
                    // An empty statement number skips the SDK entirely and only drops progress.
                    // The listener is registered right after the SDK start call.
                    if (!TextUtils.isEmpty(data.getStatementNo())) {
                        statementNo = data.getStatementNo();
                        callback.startBluePaySdk(data);
                        asia.bluepay.paysdk.result.a_2.a(bluePayListener);
                    }
                    view.hideProgress();
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int code, String message) {
                    // Code 510 shows the generic invalid-payment text instead of reporting a
                    // result, so no result screen is opened.
                    if (code == 510) {
                        ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_invalid_Payment));

                    } else {
                        notifyResult(3, message, null, code);
                    }
                    view.hideProgress();
                }
            });
        }
    }

    /**
     * Needs a selected option. Its value goes to the server as the child id and is saved with
     * setIDeal once the hosted page opens. Without a selection the call does nothing.
     */
    private void startIdealPay(String amount, String statementNo) {
        PayMethod.PayMethodOption payOption = paymentMethod.getSelectedOption();
        if (payOption != null) {
            view.showProgress(callback.loadingPaymentText().toString());
            paymentConfig.setChildId(payOption.getValue());
            paymentConfig.setCurPayMethod(13);
            requestPayment(new ResponseCallback<PaymentBean>() {
                @Override
                public void onSuccess(PaymentBean data) {
                    // The hosted payment page opens only when the server returns a merchant
                    // reference. checkHostedPageResult later uses that reference to ask for the result.
                    if (!TextUtils.isEmpty(data.getMerchantReference())) {
                        merchantReference = data.getMerchantReference();
                        callback.openAdyenHpp(data);
                        userSettings.setIDeal(payOption.getValue());
                        view.hideProgress();
                    }
                    view.hideProgress();
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int code, String message) {
                    view.hideProgress();
                    notifyResult(3, message, null, code);
                }
            });
        }
    }

    /**
     * Follows the same sequence as startIdealPay but without an option. Type 17 is requested, and
     * the hosted page opens only when a merchant reference comes back.
     */
    private void startKcpPay(String amount, String statementNo) {
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(17);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                if (!TextUtils.isEmpty(data.getMerchantReference())) {
                    merchantReference = data.getMerchantReference();
                    callback.openAdyenHpp(data);
                    view.hideProgress();
                }
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        });
    }

    /**
     * Type 14, with the same request and hosted-page handling as startKcpPay.
     */
    private void startDirectEbankingPay(String amount, String statementNo) {
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(14);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                if (!TextUtils.isEmpty(data.getMerchantReference())) {
                    merchantReference = data.getMerchantReference();
                    callback.openAdyenHpp(data);
                    view.hideProgress();
                }
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        });
    }

    /**
     * Needs a selected option, which is sent as the child id. Unlike the other starters it does
     * not set the current pay method, so the request relies on pay having already set 15 in the
     * config.
     */
    private void startZhifutongPay() {
        PayMethod.PayMethodOption payOption = paymentMethod.getSelectedOption();
        if (payOption != null) {
            view.showProgress(callback.loadingPaymentText().toString());
            paymentConfig.setChildId(payOption.getValue());
            requestPayment(new ResponseCallback<PaymentBean>() {
                @Override
                public void onSuccess(PaymentBean data) {
                    // Success needs a bean with an account log. The waiting page then opens, and
                    // 15 and the option's value, parsed to an int, are saved as the last pay type
                    // and the channel. Any other answer reports failure with an empty message.
                    if (data != null && data.getAccountLogSpgateway() != null) {
                        callback.openWaitingForPay(paymentConfig, data);
                        userSettings.setLastPayType(15L);
                        AppPreferences
                                .getInstanceFromApp()
                                .setPaymentChannel(StringFormatUtils.parseIntSafe(payOption.getValue()));
                    } else {
                        notifyResult(3, "", null, successCode);
                    }
                    view.hideProgress();
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int code, String message) {
                    view.hideProgress();
                    notifyResult(3, message, null, code);
                }
            });
        }
    }

    private void startWeChatPayFlow(String amount) {
        // The amount is kept in pendingAmount so that the later success callback can report it as
        // the paid amount.
        pendingAmount = amount;
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(10);
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                currentPaymentBean = data;
                // The bean is kept before this check so weChatPayListener can read it later. An
                // empty statement number only drops progress. Otherwise the bean's fields go to
                // the WeChat call unchanged.
                if (!data.getStatementNo().isEmpty()) {
                    view.hideProgress();
                    WeChatPay.payWithWeChat(BelvaRaApp.getInstance(), data.getAppid(), data.getPartnerid(), data.getPrepayid(), data.getNoncestr(), data.getTimestamp(), data.getSign(), weChatPayListener);
                } else {
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        });
    }

    /**
     * Runs in two steps. queryPaypalNoPwd returns a flag and a client token, and then the payment
     * is requested. A false flag sets up a vault payment that also reports to this presenter's
     * result listener methods. A true flag creates a plain PayPal payment that reports only to
     * braintreeListener.
     */
    private void startPayPalFlow(final String amount) {
        pendingAmount = amount;
        view.showProgress(callback.loadingPaymentText().toString());
        paymentConfig.setCurPayMethod(2);
        paymentRepository.queryPaypalNoPwd(new ResponseCallback<QueryPaypalNoPwdBean>() {
            @Override
            public void onSuccess(QueryPaypalNoPwdBean bean) {
                final boolean flag = bean.isFlag();
                final String clientToken = bean.getClientToken();
                requestPayment(new ResponseCallback<PaymentBean>() {
                    @Override
                    public void onSuccess(PaymentBean data) {
                        currentPaymentBean = data;
                        try {
                            if (!flag) {
                                PaypalPayment paypalPayment = paypalHolder.getPaypal().initBraintree(clientToken);
                                if (paypalPayment != null) {
                                    paypalPayment
                                            .setPayInfo(amount, paymentConfig.getPayType(), data.getStatementNo(), data.getCurrency())
                                            .requestVaultPay()
                                            .setUseVault(true)
                                            .setCallback(braintreeListener)
                                            .setResultListener(PayPresenter.this);
                                } else {
                                    view.hideProgress();
                                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_invalid_Payment));
                                }
                            } else {
                                PaypalPayment paypalPayment = paypalHolder.getPaypal().initBraintree(clientToken);
                                if (paypalPayment != null) {
                                    paypalPayment
                                            .setPayInfo(amount, paymentConfig.getPayType(), data.getStatementNo(), data.getCurrency())
                                            .createPaypalPayment(null)
                                            .setCallback(braintreeListener);
                                } else {
                                    view.hideProgress();
                                    ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_invalid_Payment));
                                }
                            }
                        } catch (NullPointerException e) {
                            // Reached on a NullPointerException from any step above, such as a
                            // null paypalHolder or a null getPaypal result; the generic
                            // invalid-payment text is shown.
                            view.hideProgress();
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.error_invalid_Payment));
                        }
                    }

                    @Override
                    public void onFailure() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(int code, String message) {
                        view.hideProgress();
                        notifyResult(3, message, null, code);
                    }
                });
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        });
    }

    /**
     * -1 means no card, and startCardPay makes no request in that case.
     */
    private long currentCardId() {
        return getSelectedCard() != null ? getSelectedCard().getId() : -1;
    }

    /**
     * Charges the selected card through payWithCard rather than requestPayment. On success the
     * card id is saved as the last pay type, which chooseCard later tries as a card id.
     */
    private void startCardPay(String amount) {
        final long cardId = currentCardId();
        if (cardId != -1) {
            view.showProgress(callback.loadingPaymentText().toString());
            paymentRepository.payWithCard(
                    paymentConfig,
                    getSelectedCard(),
                    new ResponseCallback<PaymentBean>() {
                        @Override
                        public void onSuccess(PaymentBean data) {
                            // A card payment that returns pay method "11" keeps its statement and
                            // continues in a web view. checkWebPayResult later checks that statement.
                            if (data.getPayMethod() != null && data.getPayMethod().equals("11")) {
                                statementNo = data.getStatementNo();
                                callback.openBluePayWebView(data);
                            } else {
                                userSettings.setLastPayType(cardId);
                                notifyResult(1, amount, data, successCode);
                            }
                            view.hideProgress();
                        }

                        @Override
                        public void onFailure() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(int code, String message) {
                            view.hideProgress();
                            // Code 100 keeps the error message as the merchant reference and asks
                            // for the CVV. payWithCvv then sends that reference with the card id
                            // and the typed CVV.
                            if (code == 100) {
                                merchantReference = message;
                                view.askForCvv();
                            } else {
                                notifyResult(3, message, null, code);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the shared config, so callers must set the pay method and child id in paymentConfig
     * before calling.
     */
    private void requestPayment(ResponseCallback<PaymentBean> callback) {
        paymentRepository.pay(paymentConfig, callback);
    }

    /**
     * Pays from the balance. A paid result refreshes account info and reports success. When the
     * whole order is a balance payment (pay type 4), an unpaid result is reported as a failure
     * carrying the amount.
     */
    private void payWithBalance(final String amount) {
        view.showProgress(callback.loadingPaymentText().toString());
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                view.hideProgress();
                if (data.isPaid()) {
                    // Account info is reloaded with no callback, so the report below does not wait
                    // for it.
                    new ProfileRepository().loadAccountInfo(null);
                    notifyResult(1, amount, data, successCode);
                } else {
                    if (paymentConfig.getPayType() == 4) {
                        notifyResult(3, amount, data, successCode);
                    } else {
                        // A balance payment that does not cover the whole amount stores the
                        // partial statement and marks balance as primary. pay is then
                        // called again; the statement being set sends it to the selected method
                        // for the spare amount.
                        paymentConfig.setPaymentBean(data);
                        paymentConfig.setPrimaryPayMethod(4);
                        // In the deferred VIP flow, the multi-pay page takes over instead. The
                        // partial statement and the primary marker are cleared after handing them
                        // off, so a later pay starts clean.
                        if (!deferSubmit) {
                            pay(paymentConfig.getAmount());
                        } else {
                            callback.openVipMultiPay(paymentConfig);
                            paymentConfig.setPaymentBean(null);
                            paymentConfig.setPrimaryPayMethod(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        });
    }

    /**
     * Works like payWithBalance for the deposit, except that an unpaid result always becomes a
     * partial statement with deposit (5) as primary, whatever the pay type.
     */
    private void payWithDeposit(final String amount) {
        view.showProgress(callback.loadingPaymentText().toString());
        requestPayment(new ResponseCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean data) {
                view.hideProgress();
                if (data.isPaid()) {
                    new ProfileRepository().loadAccountInfo(null);
                    notifyResult(1, amount, data, successCode);
                } else {
                    paymentConfig.setPaymentBean(data);
                    paymentConfig.setPrimaryPayMethod(5);
                    if (!deferSubmit) {
                        // pay runs again with the original amount. The stored statement makes pay
                        // swap in the spare amount, skip the primary leg and go to the branch of
                        // the selected method.
                        pay(paymentConfig.getAmount());
                    } else {
                        callback.openVipMultiPay(paymentConfig);
                        paymentConfig.setPaymentBean(null);
                        paymentConfig.setPrimaryPayMethod(0);
                    }
                }
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        });
    }

    /**
     * Opens the result screen. Result 1 turns loading on, and for pay type 2 it also marks the
     * user as having a deposit with rebate "0". For pay type 1, a result 1 without a bean returns
     * before the jump. Any other result turns loading off. The delivery order number is put into
     * app data just before the jump.
     */
    private void notifyResult(int result, String amount, PaymentBean data, int code) {
        if (result == 1) {
            view.setLoading(true);
            int payType = paymentConfig.getPayType();
            switch (payType) {
                case 1:
                    if (data == null)
                        return;
                    break;
                case 2:
                    userSettings.setDeposit(true);
                    userSettings.setDepositRebate("0");
                    //fall-through
                default:
                    break;
            }
        } else {
            view.setLoading(false);
        }
        BelvaRaApp.getInstance().putData("deliveryOrderNo", paymentConfig.getDeliveryOrderNo());
        callback.jumpToPayResult(result, amount, code, paymentConfig.getFrom(), data, paymentConfig.getVipType(), paymentConfig.getPayType(), paymentConfig.isRefund_deposti_vip());
    }

    @Override
    public void selectPayMethod(int type, String optionValue) {
        // Picking a method here makes the next setVipActivity keep the user's choice instead of
        // recalculating the VIP payment. That next call resets the flag.
        skipVipChange = true;
        // A type that getPayMethod does not know leaves no method, so the next pay opens the
        // picker. Clearing the payment bean drops any partial statement, and step 1 keeps the next
        // pay out of the multi-pay branch.
        paymentMethod = PaymentMethodHelper.getPayMethod(type);
        if (paymentMethod != null) {
            paymentMethod.selectOption(optionValue);
        }
        paymentConfig.setPaymentBean(null);
        setCurrentStep(1);
    }

    @Override
    public void resetPaypal() {
        // Only resets when a holder was given.
        if (paypalHolder != null) {
            paypalHolder.reset();
        }
    }

    /**
     * Records the VIP bean and turns deferred mode on. Unless a method was just picked, the VIP
     * type and club card id are copied and applyVipPayment works out the method and step again.
     */
    @Override
    public void setVipActivity(String amount, ActivityVIPBean bean) {
        int vipType = bean.getDays();
        int activityClubCardId = bean.getActivityClubcardId();
        paymentConfig.setActivityVIPBean(bean);
        deferSubmit = true;
        if (skipVipChange) {
            skipVipChange = false;
        } else {
            paymentConfig.setVipType("" + vipType);
            paymentConfig.setActivityClubcardId(activityClubCardId);
            applyVipPayment(bean);
        }
    }

    /**
     * With loadBalance, balance is chosen when the rounded order total fits within the rounded
     * balance; otherwise chooseCard runs. For example, 25.00 due against 25.00 held picks balance.
     * If building either BigDecimal throws, the catch skips both the choice and the stored user
     * amount. The order number is always stored.
     */
    @Override
    public void setOrderCost(OrderCostResult data, boolean loadBalance) {
        if (loadBalance) {
            try {
                double balance = PriceUtils.roundAmount(new BigDecimal(userSettings.getBalanceCash())).doubleValue();
                if (PriceUtils.roundAmount(new BigDecimal(data.getUserPriceSenderAll())).doubleValue() <= balance) {
                    paymentMethod = BalancePayMethod.getInstance();
                } else {
                    chooseCard();
                }
                paymentConfig.setUserAmount(data.getUserPriceSenderAll());
            } catch (Exception ignored) {
            }
        }
        paymentConfig.setDeliveryOrderNo(data.getOrderNo());
    }

    /**
     * The deposit route is taken only for a free-deposit VIP bean when the deposit limit is above
     * 0. Every other case goes to the balance route, including a limit that cannot be read and so
     * stays 0.
     */
    private void applyVipPayment(ActivityVIPBean bean) {
        double depositAmount = 0.0D;
        try {
            depositAmount = PriceUtils.roundAmount(new BigDecimal(UserSession.getPrimaryLimit())).doubleValue();
        } catch (Exception ignored) {
        }
        if (bean.isFreeDeposit()) {
            if (depositAmount > 0.0D) {
                applyVipPaymentWithFree(bean, true);
            } else {
                chooseVipPayment(bean, true);
            }
        } else {
            chooseVipPayment(bean, true);
        }
    }

    /**
     * Sets step 6 when the deposit limit is below the VIP price worked out against that limit,
     * otherwise step 1; for example, a limit of 30 against a price of 50 gives step 6. With
     * switchMethod false the current method stays, which is how selectDeposit calls it.
     */
    private void applyVipPaymentWithFree(ActivityVIPBean activityVIPBean, boolean switchMethod) {
        double depositAmount = 0.0D;
        try {
            depositAmount = PriceUtils.roundAmount(new BigDecimal(UserSession.getPrimaryLimit())).doubleValue();
        } catch (Exception ignored) {
        }
        if (switchMethod) {
            paymentMethod = DepositPayMethod.getInstance();
        }
        double price = calcVipPrice(depositAmount, activityVIPBean);
        if (depositAmount < price) {
            setCurrentStep(6);
        } else {
            setCurrentStep(1);
        }
    }

    /**
     * The result starts at the discount price, and a promotion wins outright. Otherwise the
     * renewal branch applies when renewal is on, the passed amount is below the renewal price and,
     * with getDiscount true, also below the discount price. There the renewal price is used unless
     * isDiscount is true and the discount price is lower. When no branch applies and isDiscount is
     * false, the bean's amount string is parsed.
     */
    private double calcVipPrice(double depositAmount, ActivityVIPBean activityVIPBean) {
        boolean promotion = activityVIPBean.getPromotion();
        boolean discount = activityVIPBean.getDiscount();
        double resultAmount = activityVIPBean.getDiscountPrice().doubleValue();
        double renewPrice = activityVIPBean.getRenewPrice().doubleValue();
        // Example with getPromotion and both discount flags false: a renewal price of 40 and an
        // amount of 30 give 40. An amount of 45 skips the renewal branch and returns the parsed
        // bean amount.
        if (activityVIPBean.getPromotion()) {
            resultAmount = activityVIPBean.getPromotionPrice().doubleValue();
        } else if (activityVIPBean.getRenew()
                && (promotion || !(depositAmount >= activityVIPBean.getRenewPrice().doubleValue()))
                && (!promotion || !(depositAmount >= activityVIPBean.getPromotionPrice().doubleValue()))
                && (!discount || !(depositAmount >= activityVIPBean.getDiscountPrice().doubleValue()))) {
            // renewal price applies unless a lower discount price is offered
            if (!activityVIPBean.isDiscount() || !(resultAmount < renewPrice)) {
                resultAmount = renewPrice;
            }
        } else if (!activityVIPBean.isDiscount()) {
            resultAmount = StringFormatUtils.parseDoubleSafe(activityVIPBean.getAmount());
        }
        return resultAmount;
    }

    /**
     * Reads the balance, taken as 0 if it cannot be read, and sets the step. A balance of 0 or
     * less gives step 1 and, when switching, a fresh chooseCard. A balance above 0 but below the
     * price gives step 5, and one at or above the price gives step 1. Both positive cases select
     * balance when switching. Example: a balance of 30 against a price of 50 gives step 5.
     */
    private void chooseVipPayment(ActivityVIPBean activityVIPBean, boolean switchMethod) {
        double userBalance = 0.0D;
        try {
            userBalance = PriceUtils.roundAmount(new BigDecimal(userSettings.getBalanceCash())).doubleValue();
        } catch (Exception ignored) {
        }
        double vipPrice = calcVipPrice(userBalance, activityVIPBean);
        if (userBalance <= 0.0D) {
            setCurrentStep(1);
            if (switchMethod) {
                chooseCard();
            }
        } else if (userBalance > 0.0D && userBalance < vipPrice) {
            if (switchMethod) {
                paymentMethod = BalancePayMethod.getInstance();
            }
            setCurrentStep(5);
        } else if (userBalance >= vipPrice) {
            if (switchMethod) {
                paymentMethod = BalancePayMethod.getInstance();
            }
            setCurrentStep(1);
        }
    }

    private void setCurrentStep(int step) {
        currentStep = step;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Selects balance. For pay type 3 with a VIP bean, the step is worked out again without
     * changing the method a second time.
     */
    @Override
    public void selectBalance(String balanceText) {
        paymentMethod = BalancePayMethod.getInstance();
        if (paymentConfig.getPayType() == 3) {
            ActivityVIPBean vipBean = paymentConfig.getActivityVIPBean();
            if (vipBean != null) {
                chooseVipPayment(vipBean, false);
            }
        }
    }

    /**
     * Selects the deposit. For pay type 3 with a VIP bean, the step is worked out again against
     * the deposit limit, keeping this method.
     */
    @Override
    public void selectDeposit(String amount) {
        paymentMethod = DepositPayMethod.getInstance();
        if (paymentConfig.getPayType() == 3) {
            ActivityVIPBean vipBean = paymentConfig.getActivityVIPBean();
            if (vipBean != null) {
                applyVipPaymentWithFree(vipBean, false);
            }
        }
    }

    @Override
    public int getPrimaryPayMethod() {
        return paymentConfig.getPrimaryPayMethod();
    }

    /**
     * Only stored here. pay itself reads the spare amount from the payment bean, not from this
     * config field.
     */
    @Override
    public void setSparePayAmount(String sparePayAmount) {
        paymentConfig.setSparePayAmount(sparePayAmount);
    }

    /**
     * A donate mark of 2 is ignored, and the previous handling bean stays.
     */
    @Override
    public void setInvoiceHandleWay(InvoiceHandleWayBean handleWayResult) {
        if (handleWayResult.getDonateMark() != 2) {
            paymentConfig.setInvoiceHandleWayBean(handleWayResult);
        }
    }

    private void pollPaymentStatus(final PaymentBean paymentBean) {
        // Polls the payment status only while pendingStatementNo is set; startEzLinkPay sets it
        // before the result listener is registered, so a success callback with no pending
        // statement does nothing.
        if (!TextUtils.isEmpty(pendingStatementNo)) {
            view.showProgress(SpanTextUtils.getString(R.string.loading_payment));
            // The counter is set to 1 when each new poll starts and is not reset here, so a status
            // of 2 (still pending) leads to at most four status queries before result 2 is
            // reported.
            queryRetryCount++;
            paymentRepository.checkPaid(pendingStatementNo, new ResponseCallback<HasPaidBean>() {
                @Override
                public void onSuccess(HasPaidBean data) {
                    // The pay type is copied onto the bean before any report. Status 1 reports
                    // success, 0 reports failure with code 4000, and 2 queries again. Any other
                    // status sends no report and leaves progress as it is.
                    paymentBean.setPayType(paymentConfig.getPayType());
                    if (data.getCode() == 1) {
                        notifyResult(1, PriceUtils.formatAbsAmount(paymentBean.getAmount()), paymentBean, successCode);
                        view.hideProgress();
                    } else if (data.getCode() == 0) {
                        notifyResult(3, PriceUtils.formatAbsAmount(paymentBean.getAmount()), paymentBean, 4000);
                        view.hideProgress();
                    } else if (data.getCode() == 2) {
                        // The queries run at counts 2, 3, 4 and 5. After the fourth reply that is
                        // still pending, the check 5 < 5 fails and result 2 is sent.
                        if (queryRetryCount < 5) {
                            pollPaymentStatus(paymentBean);
                        } else {
                            notifyResult(2, PriceUtils.formatAbsAmount(paymentBean.getAmount()), paymentBean, successCode);
                            view.hideProgress();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int code, String message) {
                    notifyResult(3, message, null, code);
                    view.hideProgress();
                }
            });
        }

    }

    /**
     * Sends the kept statement to retryPayment. A paid answer reports its own pay status and
     * absolute amount, and an unpaid one only drops progress.
     */
    @Override
    public void checkWebPayResult() {
        if (!TextUtils.isEmpty(statementNo)) {
            view.showProgress();
            paymentRepository.retryPayment(statementNo, new ResponseCallback<PaymentBean>() {
                @Override
                public void onSuccess(PaymentBean data) {
                    if (data.isPaid()) {
                        notifyResult(data.getPayStatus(), PriceUtils.formatAbsAmount(data.getAmount()), data, successCode);
                    } else {
                        view.hideProgress();
                    }
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int code, String message) {
                    view.hideProgress();
                    notifyResult(3, message, null, code);
                }
            });
        }
    }

    /**
     * Asks payOrder for the result of the merchant reference. A paid answer saves the display type
     * as the last pay type unless it is 20, then reports the server's pay status. An unpaid answer
     * reports that status with no amount or bean. An empty reference does nothing.
     */
    @Override
    public void checkHostedPageResult() {
        if (!TextUtils.isEmpty(merchantReference)) {
            view.showProgress();
            paymentRepository.payOrder(merchantReference, new ResponseCallback<PaymentBean>() {
                @Override
                public void onSuccess(PaymentBean data) {
                    if (data.isPaid()) {
                        if (getDisplayType() != 20) {
                            userSettings.setLastPayType(getDisplayType());
                        }
                        notifyResult(data.getPayStatus(), PriceUtils.formatAbsAmount(data.getAmount()), data, successCode);
                    } else {
                        notifyResult(data.getPayStatus(), "", null, successCode);
                    }
                    view.hideProgress();
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int code, String message) {
                    view.hideProgress();
                    notifyResult(3, message, null, code);
                }
            });
        }
    }

    /**
     * Copies the VIP price figures into the config unchanged; the step is not worked out again
     * here.
     */
    @Override
    public void setVipPriceInfo(boolean autoRenew, BigDecimal autoRenewPrice, boolean promotion, boolean discount,
            BigDecimal promotionPrice, BigDecimal discountPrice, BigDecimal normalVipPrice) {
        paymentConfig.setAutoRenew(autoRenew);
        paymentConfig.setAutoRenewPrice(autoRenewPrice);
        paymentConfig.setNormalVipPrice(normalVipPrice);
        paymentConfig.setPromotion(promotion);
        paymentConfig.setPromotionPrice(promotionPrice);
        paymentConfig.setDiscountPrice(discountPrice);
        paymentConfig.setDiscount(discount);
    }

    @Override
    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    /**
     * Selecting a card also drops any partial statement and returns to step 1, as selectPayMethod
     * does.
     */
    @Override
    public void selectCard(CardInfoBean cardInfo) {
        paymentMethod = CardPayMethod.getInstance();
        CardPayMethod.getInstance().setCardInfo(cardInfo);
        paymentConfig.setPaymentBean(null);
        setCurrentStep(1);
    }

    /**
     * Sends the current card id, the CVV and the merchant reference that startCardPay kept from
     * its code 100 error.
     */
    @Override
    public void payWithCvv(String cvv) {
        view.showProgress();
        new AdyenPayRequest(currentCardId(), cvv, merchantReference).excute(new ResponseCallback<PayWithCVVResult>() {
            @Override
            public void onSuccess(PayWithCVVResult data) {
                // A paid CVV result confirms the order through checkHostedPageResult, which hides progress
                // itself.
                if (data.isPaid()) {
                    checkHostedPageResult();
                } else {
                    view.showCvvResult(data);
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                view.hideProgress();
                notifyResult(3, message, null, code);
            }
        }, PayWithCVVResult.class);
    }

    /**
     * Looks up the name in this order: the method title, replaced by the selected option's display
     * name if there is one. If that is still empty, the navigation supplies a name for the card,
     * balance or deposit types. With no method at all, the default pay name is used.
     */
    @Override
    public CharSequence getPayMethodName() {
        CharSequence sequence;
        if (paymentMethod != null) {
            sequence = paymentMethod.getTitle();
            if (paymentMethod.getSelectedOption() != null) {
                sequence = paymentMethod.getSelectedOption().getDisplayName();
            }
            // fall back to the navigation's text when the method has no name of its own
            if (TextUtils.isEmpty(sequence)) {
                switch (paymentMethod.getType()) {
                    case -1:
                        sequence = callback.getCardName(getSelectedCard());
                        break;
                    case 4:
                        sequence = callback.getBalanceName();
                        break;
                    case 5:
                        sequence = callback.getDepositName();
                        break;
                    default:
                        break;
                }
            }
        } else {
            sequence = callback.getDefaultPayName();
        }
        return sequence;
    }

    @Override
    public boolean hasPayMethod() {
        return paymentMethod != null;
    }

    /**
     * -2 means no method, kept apart from the card type -1.
     */
    @Override
    public int getDisplayType() {
        return paymentMethod == null ? -2 : paymentMethod.getType();
    }

    @Override
    public PayMethod getPayMethod() {
        return paymentMethod;
    }

    /**
     * Passes the method to PaymentMethodHelper as is, including null when no method is chosen.
     */
    @Override
    public int getPayMethodValue() {
        return PaymentMethodHelper.getPayMethodValue(paymentMethod);
    }

    /**
     * For a non-card or missing method this returns a new empty CardInfoBean rather than null.
     */
    @Override
    public CardInfoBean getSelectedCard() {
        return paymentMethod != null && paymentMethod instanceof CardPayMethod ? ((CardPayMethod) paymentMethod).getCardInfo()
                : new CardInfoBean();
    }

    /**
     * Checks a CVV. An empty value fails with no message. An "amex" provider, matched ignoring
     * case, needs 4 characters and any other provider needs 3, with a format toast on a mismatch.
     * A card with no provider accepts any non-empty value. Example: "123" on an amex card shows
     * the CID toast and returns false.
     */
    @Override
    public boolean isValidInput(String value) {
        boolean canSubmit = true;
        if (TextUtils.isEmpty(value)) {
            canSubmit = false;
        } else {
            CardInfoBean cardInfo = getSelectedCard();
            if (cardInfo != null) {
                String provider = cardInfo.getProvider();
                if (!TextUtils.isEmpty(provider)) {
                    if (provider.equalsIgnoreCase("amex")) {
                        if (value.length() != 4) {
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.add_credit_card_CID_format_error));
                        }
                        if (value.length() != 4) {
                            canSubmit = false;
                        }
                    } else {
                        if (value.length() != 3) {
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), SpanTextUtils.getString(R.string.add_credit_card_CVV_format_error));
                        }
                        if (value.length() != 3) {
                            canSubmit = false;
                        }
                    }
                }
            }
        }
        return canSubmit;
    }

    /**
     * The result listener callbacks only drop progress; the message is not shown.
     */
    @Override
    public void onSuccessMessage(String message) {
        view.hideProgress();
    }

    @Override
    public void onFailMessage(String message) {
        view.hideProgress();
    }
}
