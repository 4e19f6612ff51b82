/*
 * Builds the deposit screen, which shows the deposit amount from the user session and lists the
 * VIP cards passed in extra vipList. Tapping the pay button opens the shared recharge dialog. The
 * presenter it creates pays with pay type 2 for the caller named by extra from, and gets a
 * PaymentNavigator and a fresh PaypalHolder.
 */
package com.belvara.business.pay.newpayment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.business.pay.PayPresenter;
import com.belvara.business.pay.PaymentNavigator;
import com.belvara.business.userActivity.DepositClubCardAdapter;
import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.utils.UserSession;

import java.util.ArrayList;

/**
 * Pays the deposit (pay type 2); the VIP cards that waive the deposit are shown beside it. Extra
 * from names the caller, extra vipList the cards.
 */
public class RechargeDepositActivity extends PaymentBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_deposit);
        setTitle2(getString(R.string.pay_deposit_title));
        // The presenter is created before the views are filled, so one exists before the pay
        // button can be tapped.
        createPresenter();
        ((TextView) findViewById(R.id.tv_deposit_amount)).setText(getCurrencySymbol() + " " + getPayButtonText());
        ArrayList<ActivityVIPBean> cards = getIntent().getParcelableArrayListExtra("vipList");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_deposit_club_card);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A missing vipList extra gives an empty list, so the adapter never receives null.
        list.setAdapter(new DepositClubCardAdapter(this, cards == null ? new ArrayList<ActivityVIPBean>() : cards));
        findViewById(R.id.tv_deposit_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRechargeDialog();
            }
        });
    }

    @Override
    protected void createPresenter() {
        presenter = new PayPresenter(this, new PaymentNavigator(this), new PaypalHolder(this), 2,
                getIntent().getStringExtra("from"));
    }

    /** The deposit standard of the member's country. */
    @Override
    protected String getPayButtonText() {
        // The amount text in onCreate uses this same value, so the shown amount and the paid one
        // come from one source.
        return UserSession.getDepositValue();
    }
}
