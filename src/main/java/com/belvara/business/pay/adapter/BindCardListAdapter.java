/*
 * Shows a mixed list of payment options and lets the user act on bound cards. Row kinds are bound
 * cards, wallet balance (normal or insufficient), deposit limit, an add-card entry and
 * payment-method rows. getItemViewType turns each item's type into a branch of getView, which
 * inflates a layout when no view is recycled and keeps its looked-up views in a CardViewHolder
 * stored as the view tag. Taps on a card row call setDefaultCard or deleteCard, which send a
 * request and on success update the shared AppPreferences default-card values, the item list and
 * the display. Payment rows pass their taps to an optional CardActionListener instead.
 */
package com.belvara.business.pay.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.pay.method.PayMethod;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.SetDefaultCardRequest;
import com.belvara.request.DeleteCardRequest;
import com.belvara.database.CardDbHelper;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.EventTracker;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;
import com.belvara.widgets.FixedListView;
import com.belvara.widgets.SwipeLayout.SwipeLayout;

import java.util.List;

public class BindCardListAdapter extends BaseListAdapter<CardInfoBean> {

    private boolean                 selectable = true;
    private BaseToolBarActivity     activity;
    /**
     * Holds the current default card's id, summary and payment method; written while binding a
     * default card row, after a successful set-default, and cleared after deleting the default
     * card.
     */
    private final AppPreferences   cardPrefs;
    /**
     * May stay null; payment rows check it before each call, so rows still render without a
     * listener.
     */
    private CardActionListener      listener;

    public BindCardListAdapter(BaseToolBarActivity activity, List<CardInfoBean> items) {
        super(items);
        this.activity = activity;
        this.cardPrefs = AppPreferences.getInstance(this.activity);
    }

    /**
     * Swaps in the given list reference and redraws; deleteCard passes the same list back after
     * removing an item so the display follows the removal.
     */
    public void updateCards(List<CardInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * ListView needs every value from getItemViewType to be below this count; the values returned
     * here run from 1 to 7, so 8 covers them.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // A type of 0 is read as a plain bound card, so an item with type 0 gets the card layout;
        // any other value is returned unchanged, e.g. 2 picks the balance branch.
        final CardInfoBean bean = items.get(position);
        return bean.getType() == 0 ? CardType.CARD_TYPE_CARD : bean.getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below can capture the item bound to this row.
        final CardInfoBean card = items.get(position);
        CardViewHolder holder = null;

        if (getItemViewType(position) == CardType.CARD_TYPE_ADD_CARD) {
            if (convertView == null) {
                // This branch sets no tag and binds no data; a recycled add-card view is returned
                // as it is.
                convertView = View.inflate(activity, R.layout.item_bind_card_list_add_card, null);
                holder = new CardViewHolder();
                holder.addCardLayout = (LinearLayout) convertView.findViewById(R.id.add_card_list_item);
            }
        } else if(getItemViewType(position) == CardType.CARD_TYPE_CARD) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_bind_card_list, null);
                holder = new CardViewHolder();
                holder.setDefaultLayout = (LinearLayout) convertView.findViewById(R.id.set_default_ll);
                holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_method_rl);
                holder.payText = (TextView) convertView.findViewById(R.id.pay_method_number);
                holder.cardIcon = (ImageView) convertView.findViewById(R.id.card_icon);
                holder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.pay_method_card_bg);
                holder.defaultIcon = (ImageView) convertView.findViewById(R.id.default_status_img);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
                convertView.setTag(holder);
            } else
                holder = (CardViewHolder) convertView.getTag();
            

            // Listeners are set again on every bind because a recycled view may now show a
            // different card and position, and the captured values must match.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.logEventAndReport("Delete_click");
                    deleteCard(card, position);
                }
            });

            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, R.id.delete_method_rl);
            // Closing on each bind stops a recycled row from appearing already swiped open with
            // the delete action showing.
            holder.swipeLayout.close();
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.payText.setText(PriceUtils.withLeadingSpace(card.getCardSummary()));

            PriceUtils.applyCardBrandStyle(card.getCardPaymentMethod(), holder.cardIcon, holder.cardBackground);

            holder.setDefaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card that is already default sends no request.
                    if (!card.isDefaults()) {
                        EventTracker.logEventAndReport("defult_click");
                        setDefaultCard(position, String.valueOf(card.getId()), card.getCardSummary(), card.getCardPaymentMethod());
                    }
                }
            });

            // Whenever the list draws a default card, its values are written back to preferences,
            // so the stored default follows the list data that was last shown.
            if (card.isDefaults()) {
                holder.defaultIcon.setImageResource(R.mipmap.defult_pay_method_select);

                cardPrefs.setCardId(String.valueOf(card.getId()));
                cardPrefs.setCardType(card.getCardPaymentMethod());
                cardPrefs.setCardNumber(card.getCardSummary());
            } else {
                holder.defaultIcon.setImageResource(R.mipmap.defult_pay_method);
            }


        } else if (getItemViewType(position) == CardType.CARD_TYPE_BALANCE) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_bind_card_list_balance, null);
                holder = new CardViewHolder();
                holder.payText = (TextView) convertView.findViewById(R.id.tv_balance);
                holder.cardIcon = (ImageView) convertView.findViewById(R.id.card_icon);
                holder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.pay_method_card_bg);
                holder.balanceTitle = (TextView) convertView.findViewById(R.id.tv_balance_title);
                holder.moneyType = (TextView) convertView.findViewById(R.id.money_type);
                convertView.setTag(holder);
            }
            else holder = (CardViewHolder) convertView.getTag();
            // The balance comes from preferences on every bind, not from the item, and is passed
            // through formatAmount before display.
            holder.payText.setText(PriceUtils.formatAmount(AppPreferences.getInstance(activity).getBalance()));
            holder.cardIcon.setImageResource(R.mipmap.ic_wallet);
            holder.moneyType.setText(StringFormatUtils.getCurrencyUnit(activity));
            holder.payText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.cardBackground.setBackgroundResource(R.mipmap.pay_method_blance_bg);

        } else if (getItemViewType(position) == CardType.CARD_TYPE_BALANCE_NOT_ENOUGH) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_bind_card_list_balance, null);
                holder = new CardViewHolder();
                holder.payText = (TextView) convertView.findViewById(R.id.tv_balance);
                holder.cardIcon = (ImageView) convertView.findViewById(R.id.card_icon);
                holder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.pay_method_card_bg);
                holder.balanceTitle = (TextView) convertView.findViewById(R.id.tv_balance_title);
                holder.moneyType = (TextView) convertView.findViewById(R.id.money_type);
                holder.divider = convertView.findViewById(R.id.line_1);
                convertView.setTag(holder);
            } else
                holder = (CardViewHolder) convertView.getTag();
            // This row shows the stored balance string without formatAmount, then grays the title,
            // currency, divider, icon and background to mark the balance as insufficient.
            holder.payText.setText(AppPreferences.getInstance(activity).getBalance());
            holder.moneyType.setText(StringFormatUtils.getCurrencyUnit(activity));
            holder.balanceTitle.setTextColor(activity.getResources().getColor(R.color.text_gray_lv14));
            holder.moneyType.setTextColor(activity.getResources().getColor(R.color.text_gray_lv14));
            holder.balanceTitle.setText(activity.getResources().getString(R.string.user_wallet_balance_not_enough));
            holder.divider.setBackgroundColor(Color.parseColor("#cacaca"));

            holder.cardIcon.setImageResource(R.mipmap.ic_wallet_gray);
            holder.payText.setTextColor(activity.getResources().getColor(R.color.text_gray_lv14));
            holder.cardBackground.setBackgroundResource(R.mipmap.pay_method_card_gray_bg);

        } else if (getItemViewType(position) == CardType.CARD_TYPE_DEPOSIT) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_bind_card_list_deposit, null);
                holder = new CardViewHolder();
                holder.payText = (TextView) convertView.findViewById(R.id.tv_balance);
                holder.cardIcon = (ImageView) convertView.findViewById(R.id.card_icon);
                holder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.pay_method_card_bg);
                holder.balanceTitle = (TextView) convertView.findViewById(R.id.tv_balance_title);
                holder.moneyType = (TextView) convertView.findViewById(R.id.money_type);
                convertView.setTag(holder);
            } else
                holder = (CardViewHolder) convertView.getTag();
            // The deposit row shows the user's limit from the session rather than any field of the
            // item.
            holder.payText.setText(UserSession.getPrimaryLimit());
            holder.cardIcon.setImageResource(R.mipmap.ic_deposit);
            holder.moneyType.setText(StringFormatUtils.getCurrencyUnit(activity));
            holder.payText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.cardBackground.setBackgroundResource(R.mipmap.pay_method_deposit_bg);

        } else if (getItemViewType(position) == CardType.CARD_PAYMENT) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_fixed_payment, null);
                holder = new CardViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.card_icon);
                holder.backgroundLayout = (ViewGroup) convertView.findViewById(R.id.pay_method_bg);
                holder.childList = (FixedListView) convertView.findViewById(R.id.list_child_payment);
                holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
                convertView.setTag(holder);
            } else
                holder = (CardViewHolder) convertView.getTag();
            // Child options appear only when the item has a list and asks for it to be shown;
            // otherwise GONE removes the list from layout. A new ChildPaymentAdapter is made on
            // every bind.
            if (card.getChildPayments() != null && card.isShowChild()) {
                holder.childList.setAdapter(new ChildPaymentAdapter(activity, card.getChildPayments()));
                holder.childList.setVisibility(View.VISIBLE);
            } else {
                holder.childList.setVisibility(View.GONE);
            }
            holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row position captured at bind time.
                    if (listener != null) {
                        listener.onPaymentClick(position);
                    }
                }
            });
            holder.childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (listener != null) {
                        // Any exception raised while looking up the child option or inside the
                        // listener is caught and printed, so a tap never propagates it.
                        try {
                            listener.onChildPaymentClick(position, card.getChildPayments().get(pos));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            holder.iconView.setImageResource(card.getIconId());
            holder.backgroundLayout.setBackgroundResource(card.getBgImgId());
            // The tip shows only for pay method 10 until preferences record it as dismissed;
            // INVISIBLE keeps its space, so the row height does not change when it hides.
            if (card.getPayMethod() == 10 && !cardPrefs.isPaymentTipDismissed()) {
                holder.tipsText.setVisibility(View.VISIBLE);
            } else holder.tipsText.setVisibility(View.INVISIBLE);
        } else if (getItemViewType(position) == CardType.CARD_PAYMENT_WEIXIN) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_payment_weixin, null);
                holder = new CardViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.card_icon);
                holder.backgroundLayout = (ViewGroup) convertView.findViewById(R.id.pay_method_bg);
                convertView.setTag(holder);
            } else
                holder = (CardViewHolder) convertView.getTag();
            // A non-positive icon id leaves the image as the layout or the recycled view last set
            // it; the background is always set.
            if (card.getIconId() > 0) {
                holder.iconView.setImageResource(card.getIconId());
            }
            holder.backgroundLayout.setBackgroundResource(card.getBgImgId());
        }
        return convertView;
    }

    /**
     * One holder class serves every layout; each branch of getView fills only the fields its
     * layout has, and the rest stay null.
     */
    private static class CardViewHolder {
        RelativeLayout  deleteLayout;
        TextView        payText;
        LinearLayout    setDefaultLayout;
        ImageView       defaultIcon;
        LinearLayout    addCardLayout;
        ImageView       cardIcon;
        RelativeLayout  cardBackground;
        TextView        balanceTitle;
        TextView        moneyType;
        View            divider;
        FixedListView   childList;
        ViewGroup       backgroundLayout;
        ImageView       iconView;
        TextView        tipsText;
        SwipeLayout     swipeLayout;
    }

    /**
     * Values returned by getItemViewType; each must stay below getViewTypeCount.
     */
    private static class CardType {
        static final int CARD_TYPE_CARD = 1;
        static final int CARD_TYPE_BALANCE = 2;
        static final int CARD_TYPE_BALANCE_NOT_ENOUGH = 3;
        static final int CARD_TYPE_ADD_CARD = 4;
        static final int CARD_TYPE_DEPOSIT = 5;
        static final int CARD_PAYMENT = 6;
        static final int CARD_PAYMENT_WEIXIN = 7;
    }

    /**
     * Callbacks for payment rows: a tap on the row itself, or on one of its child options.
     */
    public interface CardActionListener {
        void onPaymentClick(int position);

        void onChildPaymentClick(int position, PayMethod.PayMethodOption option);
    }

    /**
     * Shows progress, then asks the server to make this card the default. On success it stores the
     * card in preferences, moves the default flag in the list, redraws and sets RESULT_OK on the
     * activity. A failure only hides progress; an error also shows the server message, or a
     * generic failure text when the message is empty.
     */
    private void setDefaultCard(final int position, final String id, final String cardSummary, final String cardPaymentMethod) {
        activity.showProgress(SpanTextUtils.getString(R.string.loading_setting_default_payment));
        new SetDefaultCardRequest(id).excute(new ResponseCallback<OnlyMessageBean>() {
            @Override
            public void onSuccess(OnlyMessageBean data) {
                ToastUtils.showCenterToast(activity, activity.getResources().getString(R.string.credit_card_set_to_default_success));

                cardPrefs.setCardId(id);
                cardPrefs.setCardNumber(cardSummary);
                cardPrefs.setCardType(cardPaymentMethod);

                // Exactly one item ends up default. With three items and position 1, items 0 and 2
                // are set false and item 1 true.
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).setDefaults(false);
                    } else {
                        items.get(i).setDefaults(true);
                    }
                }

                notifyDataSetChanged();
                activity.hideProgress();
                // Lets the caller of the activity learn that the default card changed.
                activity.setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure() {
                activity.hideProgress();
            }

            @Override
            public void onError(int errorCode, String message) {
                activity.hideProgress();
                if (!message.isEmpty()) {
                    ToastUtils.showCenterToast(activity, message);
                } else {
                    ToastUtils.showCenterToast(activity, activity.getResources().getString(R.string.request_failure));
                }
            }
        }, OnlyMessageBean.class);
    }

    /**
     * Shows progress and asks the server to remove the card. Only on success is it removed from
     * the local database and the list, and the default values in preferences are cleared if it was
     * the default. Errors show the server message or an unbind-failure text.
     */
    private void deleteCard(final CardInfoBean card, final int position) {

        activity.showProgress(SpanTextUtils.getString(R.string.loading_deldete_payment));
        new DeleteCardRequest(String.valueOf(card.getId())).excute(new ResponseCallback<OnlyMessageBean>() {
            @Override
            public void onSuccess(OnlyMessageBean data) {
                activity.hideProgress();
                CardDbHelper.deleteCard(activity, card);
                ToastUtils.showCenterToast(activity, data.getMessage());
                // The three stored default-card values are reset to empty strings only when the
                // deleted card was the default one.
                if (card.isDefaults()) {
                    cardPrefs.setCardId("");
                    cardPrefs.setCardNumber("");
                    cardPrefs.setCardType("");
                }
                // Removes by the position captured when the row was bound, then redraws through
                // updateCards.
                items.remove(position);
                updateCards(items);
            }

            @Override
            public void onFailure() {
                activity.hideProgress();
            }

            @Override
            public void onError(int errorCode, String message) {
                activity.hideProgress();
                if (!message.isEmpty()) {
                    ToastUtils.showCenterToast(activity, message);
                } else {
                    ToastUtils.showCenterToast(activity, SpanTextUtils.getString(R.string.error_unbind_card_fail));
                }
            }
        }, OnlyMessageBean.class);
    }
}
