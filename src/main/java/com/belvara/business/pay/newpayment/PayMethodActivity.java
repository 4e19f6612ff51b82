/*
 * Lets the user pick how to pay and returns the choice to the activity that started it for a
 * result. The list holds the stored cards first, then balance and deposit rows when the pay type
 * in the config allows them, then every method in METHOD_TYPES that PaymentMethodHelper makes
 * available for that pay type. A row click, a payment click or an option click all end in choose,
 * which puts the method type, option value and card in the result intent and finishes with
 * RESULT_OK. PaymentBaseActivity matches REQUEST_PAY_METHOD and reads the same three extras.
 */
package com.belvara.business.pay.newpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.pay.adapter.BindCardListAdapter;
import com.belvara.business.pay.adapter.SupportCardAdapter;
import com.belvara.business.pay.method.BalancePayMethod;
import com.belvara.business.pay.method.DepositPayMethod;
import com.belvara.business.pay.method.PayMethod;
import com.belvara.config.PaymentMethodHelper;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.PaymentConfig;
import com.belvara.utils.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pay-method list: stored cards (set default, swipe to delete), balance, deposit and the
 * methods the server allows for the pay type. The choice goes back to the pay screen.
 */
public class PayMethodActivity extends BaseToolBarActivity implements BindCardListAdapter.CardActionListener {

    /**
     * PaymentBaseActivity.onActivityResult only handles results with this request code.
     */
    public static final int REQUEST_PAY_METHOD = 301;
    public static final String EXTRA_CONFIG = "paymentConfig";
    public static final String EXTRA_METHOD = "payMethod";
    public static final String EXTRA_OPTION = "childId";
    public static final String EXTRA_CARD = "card";

    // BindCardListAdapter's row types
    private static final int ROW_BALANCE = 2;
    private static final int ROW_DEPOSIT = 5;
    private static final int ROW_PAYMENT = 6;
    // PayPal, WeChat, BluePay, iDEAL, e-banking, Zhifutong, KCP, EZ-Link, iPay88, credit gateway
    private static final int[] METHOD_TYPES = {2, 10, 11, 13, 14, 15, 17, 18, 19, 20};

    private BindCardListAdapter adapter;
    private List<CardInfoBean> rows;

    public static void start(Activity activity, PaymentConfig config) {
        Intent intent = new Intent(activity, PayMethodActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, REQUEST_PAY_METHOD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        setTitle2(getString(R.string.pay_choose_method));
        PaymentConfig config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        // Without a config the pay type is 0, so no balance or deposit rows are added.
        rows = buildRows(config == null ? 0 : config.getPayType());
        adapter = new BindCardListAdapter(this, rows);
        adapter.setListener(this);
        ListView list = (ListView) findViewById(R.id.lv_pay_method);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardInfoBean row = rows.get(position);
                // Balance and deposit rows return their method's type; rows of type 0 or 1 return
                // method -1 with the row itself as the card. Method rows are not handled here but
                // through the adapter's onPaymentClick and onChildPaymentClick.
                if (row.getType() == ROW_BALANCE) {
                    choose(BalancePayMethod.getInstance().getType(), null, null);
                } else if (row.getType() == ROW_DEPOSIT) {
                    choose(DepositPayMethod.getInstance().getType(), null, null);
                } else if (row.getType() == 0 || row.getType() == 1) {
                    choose(-1, null, row);
                }
            }
        });
        ((GridView) findViewById(R.id.gv_support_card)).setAdapter(new SupportCardAdapter(this,
                Arrays.asList(R.mipmap.visa_icon_2, R.mipmap.pay_method_ames_icon_2, R.mipmap.payment_method_jcb_bg_2,
                        R.mipmap.payment_method_mc_bg_2)));
    }

    private List<CardInfoBean> buildRows(int payType) {
        List<CardInfoBean> list = new ArrayList<>();
        // A null result from the database simply means no card rows.
        List<CardInfoBean> cards = ActivityMessageDao.getCards(this);
        if (cards != null) {
            list.addAll(cards);
        }
        // balance and deposit pay for rides, VIP cards and deliveries, not for top-ups or the deposit
        if (payType == 3 || payType == 4) {
            list.add(row(ROW_BALANCE, BalancePayMethod.getInstance()));
        }
        // The deposit is offered only while the user's primary limit is above zero.
        if (payType == 3 && positive(UserSession.getPrimaryLimit())) {
            list.add(row(ROW_DEPOSIT, DepositPayMethod.getInstance()));
        }
        for (int type : METHOD_TYPES) {
            // A null here means the method is not offered for this pay type, and its row is left
            // out.
            PayMethod method = PaymentMethodHelper.getAvailablePayMethod(type, payType);
            if (method != null) {
                CardInfoBean row = row(ROW_PAYMENT, method);
                row.setChildPayments(method.getOptions());
                // Options are shown only when the list is non-null and not empty, which routes the
                // choice through onChildPaymentClick.
                row.setShowChild(method.getOptions() != null && !method.getOptions().isEmpty());
                list.add(row);
            }
        }
        return list;
    }

    /**
     * new BigDecimal throws NumberFormatException on bad text and NullPointerException on null,
     * and both count as not positive: "50" is true, "0.00", "abc" and null are false.
     */
    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Copies a method's type, title, logo and background into a CardInfoBean so the adapter can
     * show it like a card.
     */
    private static CardInfoBean row(int type, PayMethod method) {
        CardInfoBean row = new CardInfoBean();
        row.setType(type);
        row.setPayMethod(method.getType());
        row.setPayMethodName(method.getTitle());
        row.setIconId(method.getLogoRes());
        row.setBgImgId(method.getBackgroundRes());
        return row;
    }

    @Override
    public void onPaymentClick(int position) {
        CardInfoBean row = rows.get(position);
        // a method with options (iDEAL banks) is chosen through one of them
        if (!row.isShowChild()) {
            choose(row.getPayMethod(), null, null);
        }
    }

    @Override
    public void onChildPaymentClick(int position, PayMethod.PayMethodOption option) {
        // Returns the row's method together with the chosen option's value.
        choose(rows.get(position).getPayMethod(), option.getValue(), null);
    }

    /**
     * Null option and card extras are allowed; the receiver checks the card first, so a card row
     * is taken as a card whatever its method value of -1.
     */
    private void choose(int method, String option, CardInfoBean card) {
        Intent data = new Intent();
        data.putExtra(EXTRA_METHOD, method);
        data.putExtra(EXTRA_OPTION, option);
        data.putExtra(EXTRA_CARD, card);
        setResult(RESULT_OK, data);
        finish();
    }
}
