package com.belvara.business.pay.newpayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.pay.PaymentContract;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.PayWithCVVResult;
import com.belvara.model.impl.ProfileRepository;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;

/**
 * Base of the pay screens: the pay dialog (amount, pay method, pay button), the pay-method choice,
 * the CVV prompt, and the result checks when the user comes back from a pay page.
 */
public abstract class PaymentBaseActivity extends BaseToolBarActivity implements PaymentContract.CvvPaymentView {

    static final int CHECK_NONE = 0;
    public static final int CHECK_IPAY88 = 1;
    public static final int CHECK_HOSTED_PAGE = 2;
    public static final int CHECK_WEB_PAY = 3;

    protected PaymentContract.PaymentPageView presenter;
    private Dialog payDialog;
    private boolean loading;
    private int pendingCheck = CHECK_NONE;

    /** Creates the presenter for this screen's pay type. */
    protected abstract void createPresenter();

    /** The amount the pay button pays. */
    protected abstract String getPayButtonText();

    /** The currency shown before the amount. */
    protected String getCurrencySymbol() {
        return StringFormatUtils.getCurrencyUnit(this);
    }

    /** Loads what choosing a method needs: the member's balance and deposit. */
    protected void loadAccountInfo() {
        new ProfileRepository().loadAccountInfo(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int check = pendingCheck;
        pendingCheck = CHECK_NONE;
        if (presenter == null) {
            return;
        }
        if (check == CHECK_IPAY88) {
            presenter.checkIpay88Result();
        } else if (check == CHECK_HOSTED_PAGE) {
            presenter.checkHostedPageResult();
        } else if (check == CHECK_WEB_PAY) {
            presenter.checkWebPayResult();
        }
    }

    /** Set by PaymentNavigator when it opens a pay page whose result is asked on return. */
    public void setPendingCheck(int check) {
        pendingCheck = check;
    }

    /** Shows the amount and the pay method; paying starts from its button. */
    public void showRechargeDialog() {
        if (presenter == null || loading) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_pay_confirm, null);
        ((TextView) view.findViewById(R.id.tv_pay_amount)).setText(getCurrencySymbol() + " " + getPayButtonText());
        ((TextView) view.findViewById(R.id.tv_pay_method)).setText(presenter.getPayMethodName());
        view.findViewById(R.id.tv_pay_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                PayMethodActivity.start(PaymentBaseActivity.this, presenter.getPaymentConfig());
            }
        });
        view.findViewById(R.id.tv_pay_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                // true when the chosen card was deleted meanwhile: another one is chosen, shown again
                if (presenter.reselectIfCardDeleted()) {
                    showRechargeDialog();
                } else {
                    presenter.pay(getPayButtonText());
                }
            }
        });
        payDialog = new AlertDialog.Builder(this).setView(view).create();
        payDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PayMethodActivity.REQUEST_PAY_METHOD || presenter == null) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            CardInfoBean card = data.getParcelableExtra(PayMethodActivity.EXTRA_CARD);
            int method = data.getIntExtra(PayMethodActivity.EXTRA_METHOD, -2);
            if (card != null) {
                presenter.selectCard(card);
            } else if (method == 4) {
                presenter.selectBalance("");
            } else if (method == 5) {
                presenter.selectDeposit("");
            } else {
                presenter.selectPayMethod(method, data.getStringExtra(PayMethodActivity.EXTRA_OPTION));
            }
        } else {
            // a default set or a card deleted there: choose again
            presenter.refreshCardList();
        }
        showRechargeDialog();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The server wants the card's CVV to finish the payment. */
    @Override
    public void askForCvv() {
        final EditText input = new EditText(this);
        input.setId(R.id.et_pay_cvv);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(R.string.pay_enter_cvv)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cvv = input.getText().toString().trim();
                        if (presenter.isValidInput(cvv)) {
                            presenter.payWithCvv(cvv);
                        }
                    }
                })
                .show();
    }

    @Override
    public void showCvvResult(PayWithCVVResult result) {
        ToastUtils.showCenterToast(this, getString(R.string.pay_cvv_refused));
    }
}
