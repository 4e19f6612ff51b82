/*
 * Shows the stored balance and a single-choice grid of recharge amounts, taken from preferences or
 * from PriceUtils defaults. The shared recharge dialog opens from the pay button or, with extra
 * showDialog, straight away. The presenter pays with pay type 1 for the caller named by extra
 * from. selected follows the tapped grid cell and decides which amount getPayButtonText returns.
 */
package com.belvara.business.pay.newpayment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.business.pay.PayPresenter;
import com.belvara.business.pay.PaymentNavigator;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.PriceUtils;

import java.util.List;

/**
 * Tops up the balance (pay type 1) with one of the offered amounts; extra showDialog opens the pay
 * dialog at once, extra from names the caller.
 */
public class TopUpActivity extends PaymentBaseActivity {

    private List<String> amounts;
    /**
     * Starts at 0 to match the grid's first cell, which onCreate checks, so an untapped grid still
     * yields the first amount.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        setTitle2(getString(R.string.pay_top_up_title));
        createPresenter();
        AppPreferences prefs = AppPreferences.getInstance(this);
        ((TextView) findViewById(R.id.tv_top_up_balance)).setText(getCurrencySymbol() + " " + PriceUtils.formatAmount(prefs.getBalance()));
        amounts = PriceUtils.getRechargeAmountsOrDefaults(prefs);
        GridView grid = (GridView) findViewById(R.id.gv_top_up_amount);
        grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        grid.setAdapter(new ArrayAdapter<>(this, R.layout.item_top_up_amount, amounts));
        grid.setItemChecked(0, true);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
            }
        });
        findViewById(R.id.tv_top_up_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRechargeDialog();
            }
        });
        // This check runs last, after the presenter, the amounts and the listeners are in place.
        if (getIntent().getBooleanExtra("showDialog", false)) {
            showRechargeDialog();
        }
    }

    @Override
    protected void createPresenter() {
        presenter = new PayPresenter(this, new PaymentNavigator(this), new PaypalHolder(this), 1,
                getIntent().getStringExtra("from"));
    }

    @Override
    protected String getPayButtonText() {
        // Position is the grid index, so with amounts 10, 20 and 50 a tap on the third cell
        // returns 50.
        return amounts.get(selected);
    }
}
