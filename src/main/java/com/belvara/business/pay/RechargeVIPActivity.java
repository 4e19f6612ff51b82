/*
 * Shows the VIP club cards passed in by launch, lets the user pick one and pay for it through a
 * PayPresenter created with pay type 3. Choosing a card sends its prices and the amount to pay to
 * the presenter. The auto-renew box either only changes the prices, for a card not yet bought, or
 * turns renewal on or off on the server at once, for a bought one. Paying starts from the base
 * class's pay dialog, which reads the amount from getPayButtonText.
 */
package com.belvara.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvara.R;
import com.belvara.business.pay.newpayment.PaymentBaseActivity;
import com.belvara.business.pay.newpayment.PaypalHolder;
import com.belvara.business.userActivity.ClubCardAdapter;
import com.belvara.callback.ResponseCallback;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.VipAutoRenewResultBean;
import com.belvara.request.VipAutoRenewRequest;
import com.belvara.request.VipRenewRequest;
import com.belvara.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Buying a VIP club card (pay type 3): the cards offered, auto-renewal and the payment.
 */
public class RechargeVIPActivity extends PaymentBaseActivity implements ClubCardAdapter.OnItemSelectedListener {

    private ArrayList<ActivityVIPBean> cards;
    private ClubCardAdapter adapter;
    private CheckBox autoRenewBox;

    /**
     * The "from" extra is read later by createPresenter and handed to the presenter.
     */
    public static void launch(Activity activity, ArrayList<ActivityVIPBean> cards, String from) {
        Intent intent = new Intent(activity, RechargeVIPActivity.class);
        intent.putParcelableArrayListExtra("vipList", cards);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_vip);
        setTitle2(getString(R.string.pay_vip_title));
        cards = getIntent().getParcelableArrayListExtra("vipList");
        // A missing list becomes an empty one, so the screen opens with no card selected and a pay
        // amount of "0".
        if (cards == null) {
            cards = new ArrayList<>();
        }
        // The presenter must exist before onItemSelected(0) below, which sends it the first card's
        // prices.
        createPresenter();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_club_card);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClubCardAdapter(this, cards, this);
        list.setAdapter(adapter);
        autoRenewBox = (CheckBox) findViewById(R.id.cb_auto_renew);
        autoRenewBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAutoRenewChanged(isChecked);
            }
        });
        findViewById(R.id.tv_vip_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRechargeDialog();
            }
        });
        // Selects the first card when there is one, so its prices reach the presenter before the
        // user touches anything.
        if (!cards.isEmpty()) {
            onItemSelected(0);
        }
    }

    @Override
    protected void createPresenter() {
        presenter = new PayPresenter(this, new PaymentNavigator(this), new PaypalHolder(this), 3,
                getIntent().getStringExtra("from"));
    }

    @Override
    public void onItemSelected(int pos) {
        // Reads the card from this activity's own list by position, while getPayButtonText and
        // onAutoRenewChanged use the adapter's selected card.
        ActivityVIPBean card = cards.get(pos);
        // The box is shown only for cards that can renew.
        autoRenewBox.setVisibility(card.isRenew() ? View.VISIBLE : View.GONE);
        // If the box was checked, this fires its listener with false, so onAutoRenewChanged runs
        // for the adapter's selected card before the new prices are set.
        autoRenewBox.setChecked(false);
        applyPrices(card, false);
        presenter.setVipActivity(getPayButtonText(), card);
    }

    private void applyPrices(ActivityVIPBean card, boolean autoRenew) {
        // A promotion counts only for a card not bought yet, the same rule getPayButtonText uses.
        presenter.setVipPriceInfo(autoRenew, price(card.getRenewPrice()), card.isPromotion() && !card.isBought(),
                card.isDiscount(), price(card.getPromotionPrice()), price(card.getDiscountPrice()), price(card.getAmount()));
    }

    /**
     * Turns a price of any type into a BigDecimal through its text: "19.90" gives 19.90, while
     * null or text like "n/a" gives zero rather than throwing.
     */
    private static BigDecimal price(Object value) {
        try {
            return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * A card still to be bought renews with its payment; for one already bought the renewal is
     * switched on (with the default card) or off at once.
     */
    private void onAutoRenewChanged(final boolean on) {
        ActivityVIPBean card = adapter.getSelectedCard();
        // No selected card means no price change and no request.
        if (card == null) {
            return;
        }
        applyPrices(card, on);
        // For a card still to be bought, only the shown prices change; the renewal is sent with
        // the payment.
        if (!card.isBought()) {
            return;
        }
        ResponseCallback<VipAutoRenewResultBean> callback = new ResponseCallback<VipAutoRenewResultBean>() {
            @Override
            public void onSuccess(VipAutoRenewResultBean data) {
                hideProgress();
                ToastUtils.showCenterToast(RechargeVIPActivity.this, getString(on ? R.string.pay_auto_renew_on : R.string.pay_auto_renew_off));
            }

            @Override
            public void onFailure() {
                hideProgress();
            }

            @Override
            public void onError(int code, String message) {
                hideProgress();
                ToastUtils.showCenterToast(RechargeVIPActivity.this, message);
            }
        };
        // The progress shown here is hidden by each of the three callbacks.
        showProgress();
        if (on) {
            VipAutoRenewRequest request = new VipAutoRenewRequest();
            request.setActivityClubcardId(card.getActivityClubcardId());
            CardInfoBean defaultCard = ActivityMessageDao.getDefaultCard(this);
            // With no stored default card the card number is sent as null.
            request.setCardNum(defaultCard == null ? null : String.valueOf(defaultCard.getId()));
            request.setRenewPrice(price(card.getRenewPrice()));
            request.excute(callback, VipAutoRenewResultBean.class);
        } else {
            VipRenewRequest request = new VipRenewRequest();
            request.setActivityClubcardId(card.getActivityClubcardId());
            request.excute(callback, VipAutoRenewResultBean.class);
        }
    }

    /** The price the selected card costs now: promotion, discount or the plain amount. */
    @Override
    protected String getPayButtonText() {
        // Returns "0" before the adapter exists or while no card is selected.
        ActivityVIPBean card = adapter == null ? null : adapter.getSelectedCard();
        if (card == null) {
            return "0";
        }
        // A promotion price wins for a card not yet bought, then a discount price, then the plain
        // amount. toPlainString keeps exponents out of the text, so 1E+2 is shown as "100".
        if (card.isPromotion() && !card.isBought()) {
            return price(card.getPromotionPrice()).toPlainString();
        }
        if (card.isDiscount()) {
            return price(card.getDiscountPrice()).toPlainString();
        }
        return price(card.getAmount()).toPlainString();
    }
}
