/*
 * Lists the member's coupons and lets a typed code be exchanged for one. loadCoupons clears the
 * adapter and refills it. exchange refuses an empty code locally without a request, and after a
 * successful exchange it calls loadCoupons again so the new coupon appears. Exchange results and
 * server errors go into resultText; list failures stay silent.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.CouponsBean;
import com.belvara.model.bean.CouponsListBean;
import com.belvara.request.CouponExchangeRequest;
import com.belvara.request.CouponListRequest;
import com.belvara.utils.SpanTextUtils;

/**
 * The member's coupons, and exchanging a code for one.
 */
public class UserCenterPromotionsActivity extends BaseToolBarActivity {

    private ArrayAdapter<String> adapter;
    private EditText codeEdit;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_promotions);
        setTitle2(getString(R.string.center_title_promotions));
        codeEdit = (EditText) findViewById(R.id.coupon_code);
        resultText = (TextView) findViewById(R.id.coupon_result);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.coupon_list)).setAdapter(adapter);
        findViewById(R.id.coupon_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code of only spaces counts as empty in exchange.
                exchange(codeEdit.getText().toString().trim());
            }
        });
        loadCoupons();
    }

    private void loadCoupons() {
        new CouponListRequest().excute(new ResponseCallback<CouponsListBean>() {
            @Override
            public void onSuccess(CouponsListBean bean) {
                // Cleared before the null check, so a reload replaces the rows instead of
                // appending, and a null list leaves the list empty.
                adapter.clear();
                if (bean.getList() == null) {
                    return;
                }
                for (CouponsListBean.ListBean coupon : bean.getList()) {
                    // First line: currency symbol joined straight to the amount, then country and
                    // city joined by SpanTextUtils. Second line: the limit and validity text.
                    adapter.add(coupon.getCurrencySymbol() + coupon.getAmount() + "  "
                            + SpanTextUtils.joinAddress(coupon.getCountryName(), coupon.getCityName()) + "\n"
                            + SpanTextUtils.getCouponText(coupon.getLimitType(), coupon.getStartTime(), coupon.getEndTime()));
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, CouponsListBean.class);
    }

    private void exchange(String code) {
        if (TextUtils.isEmpty(code)) {
            resultText.setText(R.string.center_coupon_empty);
            return;
        }
        showProgress();
        new CouponExchangeRequest(code).excute(new ResponseCallback<CouponsBean>() {
            @Override
            public void onSuccess(CouponsBean bean) {
                hideProgress();
                // The input is cleared only on success, so a rejected code stays in the field for
                // editing.
                codeEdit.setText("");
                resultText.setText(bean.getMessage());
                // Reloads so the exchanged coupon shows up in the list.
                loadCoupons();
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
        }, CouponsBean.class);
    }
}
