/*
 * Shows one radio button per entry of the reason array plus a free-text field, and on submit sends
 * the order number, the checked reason and the trimmed text. The reason code is the button's id,
 * the entry's index plus one, so the third entry is sent as 3. Submitting with nothing checked
 * only shows a prompt. On success the server's message is shown and the screen closes; on an error
 * the message is shown and the screen stays; on a failure only the progress is hidden.
 */
package com.garvelor.delivery.business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.ToastUtils;
import com.garvelor.delivery.request.CancelOrderReasonRequest;

/**
 * After a cancelled order: the sender picks why (codes 1.., in the order of delivery_cancel_reasons)
 * and may add a text.
 */
public class CancelReasonActivity extends BaseToolBarActivity {

    private String orderNo;
    private RadioGroup reasonGroup;
    private EditText reasonText;

    /**
     * The order number travels as the "orderNo" extra that onCreate reads back.
     */
    public static void start(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, CancelReasonActivity.class);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        setTitle2(getString(R.string.delivery_cancel_reason_title));
        orderNo = getIntent().getStringExtra("orderNo");
        reasonGroup = (RadioGroup) findViewById(R.id.rg_cancel_reason);
        reasonText = (EditText) findViewById(R.id.et_cancel_reason);
        String[] reasons = getResources().getStringArray(R.array.delivery_cancel_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so none equals View.NO_ID, and the id is the reason code that submit
            // sends.
            button.setId(i + 1);
            button.setText(reasons[i]);
            reasonGroup.addView(button);
        }
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        int reason = reasonGroup.getCheckedRadioButtonId();
        // NO_ID comes back when no button is checked.
        if (reason == View.NO_ID) {
            ToastUtils.showCenterToast(this, getString(R.string.delivery_cancel_reason_choose));
            return;
        }
        // Each of the three callbacks hides this progress again.
        showProgress();
        new CancelOrderReasonRequest(orderNo, reason, reasonText.getText().toString().trim()).excute(
                new ResponseCallback<OnlyMessageBean>() {
                    @Override
                    public void onSuccess(OnlyMessageBean result) {
                        hideProgress();
                        ToastUtils.showCenterToast(CancelReasonActivity.this, result.getMessage());
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                        hideProgress();
                        ToastUtils.showCenterToast(CancelReasonActivity.this, msg);
                    }
                }, OnlyMessageBean.class);
    }
}
