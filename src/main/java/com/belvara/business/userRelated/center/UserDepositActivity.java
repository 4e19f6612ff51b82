/*
 * Shows from UserSession whether a deposit is held and its value, and fetches the refund fee rule
 * for display. The refund button calls the refund request. On success the stored deposit flag is
 * cleared and showDeposit redraws from UserSession. Refund results and server errors go to
 * resultText; failures of the fee-rule request are silent.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.DepositRefundPoundageConfigBean;
import com.belvara.model.bean.RefundDepositBean;
import com.belvara.request.CommissionMessageRequest;
import com.belvara.request.RefundDepositRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.UserSession;

import java.math.BigDecimal;

/**
 * The deposit paid, the refund fee rule, and the refund.
 */
public class UserDepositActivity extends BaseToolBarActivity {

    private TextView amountText;
    private TextView commissionText;
    private TextView resultText;
    private View refundButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_deposit);
        setTitle2(getString(R.string.center_title_deposit));
        amountText = (TextView) findViewById(R.id.deposit_amount);
        commissionText = (TextView) findViewById(R.id.deposit_commission);
        resultText = (TextView) findViewById(R.id.deposit_result);
        refundButton = findViewById(R.id.deposit_refund);
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refund();
            }
        });
        showDeposit();
        new CommissionMessageRequest().excute(new ResponseCallback<DepositRefundPoundageConfigBean>() {
            @Override
            public void onSuccess(DepositRefundPoundageConfigBean bean) {
                // movePointRight(2) multiplies the rate by 100, and stripTrailingZeros with
                // toPlainString drops trailing zeros without scientific notation. For example, a
                // rate of 0.05 becomes "5" and 0.125 becomes "12.5".
                String rate = BigDecimal.valueOf(bean.getCommissionRate()).movePointRight(2).stripTrailingZeros().toPlainString();
                // The string gets the refund count from which the fee applies, then the percentage
                // text.
                commissionText.setText(getString(R.string.center_commission, bean.getFromRefundNum(), rate));
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, DepositRefundPoundageConfigBean.class);
    }

    private void showDeposit() {
        // Deposit state comes from isVerified; the refund button is enabled only when it is true.
        boolean paid = UserSession.isVerified();
        amountText.setText(paid ? getString(R.string.center_deposit,
                StringFormatUtils.formatCostWithSign(this, UserSession.getDepositValue(), false)) : getString(R.string.center_no_deposit));
        refundButton.setEnabled(paid);
    }

    private void refund() {
        showProgress();
        new RefundDepositRequest().excute(new ResponseCallback<RefundDepositBean>() {
            @Override
            public void onSuccess(RefundDepositBean bean) {
                hideProgress();
                // Clears the deposit flag in AppPreferences before redrawing; showDeposit itself
                // reads UserSession.
                AppPreferences.getInstance(UserDepositActivity.this).setDeposit(false);
                showDeposit();
                resultText.setText(bean.getMessage());
            }

            @Override
            public void onFailure() {
                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                resultText.setText(msg);
            }
        }, RefundDepositBean.class);
    }
}
