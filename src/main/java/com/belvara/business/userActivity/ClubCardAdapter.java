/*
 * Binds a list of ActivityVIPBean membership cards into a RecyclerView, drawing each card with one
 * of two layouts and tracking one selected card. getItemViewType sends unbought promotion cards to
 * the promotion layout and every other card to the normal layout. onBindViewHolder then fills in
 * prices, day counts, the free-deposit tag and the auto-renew row. Tapping a card's frame calls
 * setSelectedPosition, which redraws the whole list so the new card gets the highlighted style,
 * then reports the position to the OnItemSelectedListener. The renew FAQ icon and row open an
 * auto-renew statement dialog, held in confirmDialog so only the latest one stays tracked.
 */
package com.belvara.business.userActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.business.pay.RechargeVIPActivity;
import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder receives the base holder and
 * tells the two layouts apart with instanceof checks.
 */
public class ClubCardAdapter extends RecyclerView.Adapter {

    /**
     * Index into cardList of the highlighted card. It starts at 0, so the first card is selected
     * before any tap, and setCards resets it to 0 when the list size changes. It is not
     * range-checked when set, which is why getSelectedCard checks it.
     */
    private int selectedPosition = 0;

    /**
     * Used as passed in, not copied; setCards swaps it for a new list, or an empty one when given
     * null.
     */
    private List<ActivityVIPBean> cardList;
    private RechargeVIPActivity activity;
    private OnItemSelectedListener listener;

    /**
     * Read once in the constructor and joined to every price with a single space, so a unit U and
     * a price 20 give the label "U 20".
     */
    private String currencyUnit = "";

    /**
     * The currency unit is captured here, so this adapter keeps the value it read at construction.
     */
    public ClubCardAdapter(RechargeVIPActivity activity, @NonNull List<ActivityVIPBean> cardList, @NonNull OnItemSelectedListener listener) {
        this.cardList = cardList;
        this.activity = activity;
        this.listener = listener;
        currencyUnit = StringFormatUtils.getCurrencyUnit(activity);
    }


    /**
     * Inflates with a null parent, which is what the lint suppression covers. View type 2 comes
     * from getItemViewType and means an unbought promotion card; any other value gets the normal
     * layout.
     */
    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2)
            return new PromotionHolderView(activity.getLayoutInflater().inflate(R.layout.item_club_card_promotion, null));
        else
            return new NormalViewHolder(activity.getLayoutInflater().inflate(R.layout.item_club_card_normal, null));
    }

    /**
     * Looks the card up by the holder's adapter position rather than the passed index. The branch
     * then follows the holder class that onCreateViewHolder built for this card's view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ActivityVIPBean activityBean = cardList.get(viewHolder.getAdapterPosition());
        String price;
        if (viewHolder instanceof PromotionHolderView) {
            final PromotionHolderView view = (PromotionHolderView) viewHolder;
            // A selected promotion card gets the gradient background, the shadow and white text.
            // The else branch restores the plain stroke style; holders are recycled, so without it
            // a card would keep an earlier card's highlight.
            if (view.getAdapterPosition() == selectedPosition) {
                view.frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_vip_gradient_yellow));
                view.shadowView.setVisibility(View.VISIBLE);
                view.priceText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                view.firstBuyTipsText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                view.daysText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                view.originalPriceText.setTextColor(ContextCompat.getColor(activity, R.color.color_club_card_original_price));
                // The renew row is shown only when the card supports renewal and hidden otherwise.
                view.renewFaqLayout.setVisibility(activityBean.isRenew() ? View.VISIBLE : View.GONE); // 是否支持自动续费
            } else {
                view.frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_vip_white_gray_stroke));
                view.priceText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                view.firstBuyTipsText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                view.daysText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                view.shadowView.setVisibility(View.GONE);
                view.originalPriceText.setTextColor(ContextCompat.getColor(activity, R.color.color_club_card_original_price_normal));
                view.renewFaqLayout.setVisibility(View.GONE);
            }
            if (activityBean.isRenew()) { // 是否支持自动续费 看下有没有确认提示需要弹出
                view.renewInfoText.setText(activity.getString(R.string.automatic_VIP, currencyUnit + " " + activityBean.getRenewPrice(), activityBean.getDays()));
                view.renewFaqIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets a price only while the card is an unbought promotion.
                        // For example, 30 days with promotion price 9.9 passes 30 and the currency
                        // unit plus " 9.9", while a bought card passes 30 and null.
                        if (!activityBean.getBought() && activityBean.getPromotion()) {
                            showConfirmDialog(activityBean.getDays(), currencyUnit + " " + activityBean.getPromotionPrice());
                        } else {
                            showConfirmDialog(activityBean.getDays(), null);
                        }
                    }
                });
                view.renewFaqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards a tap on the whole renew row to the icon, so both open the same
                        // dialog.
                        view.renewFaqIcon.performClick();
                    }
                });

            }

            // The promotion price is shown as String.valueOf of the raw value, not passed through
            // PriceUtils.formatAmount as the normal layout does.
            price = String.valueOf(activityBean.getPromotionPrice());
            // The membership-time string is read here without a format argument, and boldSubstring
            // is given the day count as the part to mark, together with 1.
            String membershipTimeText = activity.getString(R.string.user_center_membership_time);
            view.firstBuyTipsText.setVisibility(View.VISIBLE);
            view.daysText.setText(SpanTextUtils.boldSubstring(
                    membershipTimeText,
                    String.valueOf(activityBean.getDays()),
                    1
            ));
            // relativeSizeBold receives the full "unit price" label, the price alone as the part
            // to style, and 2.0F.
            view.priceText.setText(SpanTextUtils.relativeSizeBold(
                    currencyUnit + " " + price, price, 2.0F));
            // setFlags replaces the paint's flags with strike-through plus anti-alias, so the full
            // amount reads as crossed out. It is set on every bind because the paint belongs to
            // the recycled view.
            view.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            view.originalPriceText.setText(currencyUnit + " " + activityBean.getAmount());
            // Reads the holder's adapter position when the tap happens, not when the card was
            // bound, so the selection matches the card's current place in the list.
            view.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(view.getAdapterPosition());
                }
            });

            // This renew text and these listeners are assigned on every bind whatever isRenew
            // says. Whether they can be seen depends on the row visibility set in the selection
            // branch above.
            view.renewInfoText.setText(activity.getString(R.string.automatic_VIP, currencyUnit + " " + activityBean.getRenewPrice(), activityBean.getDays()));
            view.renewFaqIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!activityBean.getBought() && activityBean.getPromotion()) {
                        showConfirmDialog(activityBean.getDays(), currencyUnit + " " + activityBean.getPromotionPrice());
                    } else {
                        showConfirmDialog(activityBean.getDays(), null);
                    }
                }
            });

            view.renewFaqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.renewFaqIcon.performClick();
                }
            });

            // The free-deposit tag is set in both branches so a recycled holder does not keep
            // another card's tag.
            if (activityBean.isFreeDeposit()) {
                view.activityTagText.setVisibility(View.VISIBLE);
                view.activityTagText.setText(activity.getString(R.string.vip_with_no_deposit_activity));
            } else {
                view.activityTagText.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof NormalViewHolder) {
            final NormalViewHolder normalHolder = (NormalViewHolder) viewHolder;
            normalHolder.originalPriceText.setVisibility(View.VISIBLE);
            // The price is chosen in this order: a discount with a non-null discount price, then
            // an unbought promotion, then the full amount. For example, a discount price of 15 on
            // an amount of 20 shows 15, formatted by PriceUtils, over a crossed-out 20. A discount
            // flag with a null discount price falls through to the later checks.
            if (activityBean.isDiscount() && activityBean.getDiscountPrice() != null) {
                price = PriceUtils.formatAmount(activityBean.getDiscountPrice().toString());
            } else if (!activityBean.isBought() && activityBean.isPromotion()) {
                price = PriceUtils.formatAmount(activityBean.getPromotionPrice().toString());
            } else {
                price = activityBean.getAmount();
                // The struck-through original price is hidden only when no reduced price applies.
                // It is set back to VISIBLE above on every bind.
                normalHolder.originalPriceText.setVisibility(View.GONE);
            }

            if (activityBean.isFreeDeposit()) {
                normalHolder.activityTagText.setVisibility(View.VISIBLE);
                normalHolder.activityTagText.setText(activity.getString(R.string.vip_with_no_deposit_activity));
            } else {
                normalHolder.activityTagText.setVisibility(View.GONE);
            }
            // A discount card shows only days2Text and hides daysText and slashText; any other
            // card shows daysText and slashText. Both sides are set so a recycled holder does not
            // carry over the wrong pair.
            if (activityBean.isDiscount()) {
                normalHolder.daysText.setVisibility(View.GONE);
                normalHolder.slashText.setVisibility(View.GONE);
                normalHolder.days2Text.setVisibility(View.VISIBLE);
            } else {
                normalHolder.days2Text.setVisibility(View.GONE);
                normalHolder.daysText.setVisibility(View.VISIBLE);
                normalHolder.slashText.setVisibility(View.VISIBLE);
            }
            if (activityBean.isRenew()) { // 是否支持自动续费 看下有没有确认提示弹出交互
                normalHolder.renewInfoText.setText(activity.getString(R.string.automatic_VIP, currencyUnit + " " + activityBean.getRenewPrice(), activityBean.getDays()));
                normalHolder.renewFaqIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!activityBean.getBought() && activityBean.getPromotion()) {
                            showConfirmDialog(activityBean.getDays(), currencyUnit + " " + activityBean.getPromotionPrice());
                        } else {
                            showConfirmDialog(activityBean.getDays(), null);
                        }
                    }
                });
                normalHolder.renewFaqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalHolder.renewFaqIcon.performClick();
                    }
                });

            }
            normalHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            normalHolder.originalPriceText.setText(currencyUnit + " " + activityBean.getAmount());
            // Both branches pass the currency prefix and the price to appearanceTwoParts as
            // separate parts. The highlighted card uses the white styles and the others use the
            // black ones.
            if (normalHolder.getAdapterPosition() == selectedPosition) {
                normalHolder.frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_vip_gradient_yellow));
                normalHolder.shadowView.setVisibility(View.VISIBLE);
                normalHolder.slashText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                normalHolder.daysText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                normalHolder.days2Text.setTextColor(ContextCompat.getColor(activity, R.color.white));
                normalHolder.originalPriceText.setTextColor(ContextCompat.getColor(activity, R.color.color_club_card_original_price));
                normalHolder.priceText.setText(
                        SpanTextUtils.appearanceTwoParts(activity, currencyUnit + " ", price,
                                R.style.text_style_white_12_bold, R.style.text_style_white_20_bold)
                );
                normalHolder.renewFaqLayout.setVisibility(activityBean.isRenew() ? View.VISIBLE : View.GONE); // 是否支持自动续费
            } else {
                normalHolder.frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_vip_white_gray_stroke));
                normalHolder.shadowView.setVisibility(View.GONE);
                normalHolder.slashText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                normalHolder.daysText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                normalHolder.days2Text.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                normalHolder.priceText.setText(
                        SpanTextUtils.appearanceTwoParts(activity, currencyUnit + " ", price,
                                R.style.text_style_black_bold_lv1, R.style.text_style_black_bold_20)
                );
                normalHolder.originalPriceText.setTextColor(ContextCompat.getColor(activity, R.color.color_club_card_original_price_normal));
                normalHolder.renewFaqLayout.setVisibility(View.GONE);
            }
            // daysText and days2Text get the same text: the membership-time string formatted with
            // the day count, with the count passed to relativeSizeBold at 1.0F. Only one of the
            // two is visible, chosen by isDiscount above.
            normalHolder.daysText.setText(SpanTextUtils.relativeSizeBold(
                    activity.getString(R.string.user_center_membership_time, String.valueOf(activityBean.getDays())),
                    String.valueOf(activityBean.getDays()), 1.0F
            ));
            normalHolder.days2Text.setText(SpanTextUtils.relativeSizeBold(
                    activity.getString(R.string.user_center_membership_time, String.valueOf(activityBean.getDays())),
                    String.valueOf(activityBean.getDays()), 1.0F
            ));
            // Same rule as the promotion card: the holder's live adapter position becomes the
            // selection.
            normalHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(normalHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 when isPromotion is true and isBought is false; a bought promotion or a card
        // with no promotion returns 1.
        return cardList.get(position).isPromotion() && !cardList.get(position).isBought() ? 2 : 1;
    }

    /**
     * Replaces the list, treating null as empty, and resets the selection to 0 only when the size
     * changed. For example, going from 3 cards with index 2 selected to another 3 cards keeps
     * index 2, while going to 2 cards resets it to 0. Either way every card is redrawn.
     */
    public void setCards(List<ActivityVIPBean> cards) {
        int size = cardList.size();
        if (cards == null) {
            cardList = new ArrayList<>();
        } else {
            cardList = cards;
        }

        if (size != cardList.size()) {
            selectedPosition = 0;
        }

        notifyDataSetChanged();
    }

    /**
     * Stores the position and redraws every item before calling the listener, so the highlight has
     * moved by the time the listener runs. The position is not range-checked here.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        notifyDataSetChanged();
        if (listener != null)
            listener.onItemSelected(pos);
    }

    /**
     * Returns null instead of throwing when the selection lies outside 0..size-1. For example,
     * with an empty list size-1 is -1, so index 0 fails the check.
     */
    public ActivityVIPBean getSelectedCard() {
        if (selectedPosition >= 0 && selectedPosition <= cardList.size() - 1) {
            return cardList.get(selectedPosition);
        } else {
            return null;
        }
    }

    /**
     * Holder for the promotion layout. Unlike the normal holder it has no slashText or days2Text,
     * and it has firstBuyTipsText, which each bind makes visible.
     */
    public static class PromotionHolderView extends RecyclerView.ViewHolder {
        public View shadowView;
        public RelativeLayout frameLayout;
        public LinearLayout renewFaqLayout;
        public TextView priceText;
        public TextView originalPriceText;
        public TextView activityTagText;
        public TextView daysText;
        public TextView renewInfoText;
        public TextView firstBuyTipsText;
        public ImageView renewFaqIcon;

        public PromotionHolderView(View itemView) {
            super(itemView);
            shadowView = itemView.findViewById(R.id.vItemClubCardShadow);
            frameLayout = itemView.findViewById(R.id.rlItemClubCardFrame);
            priceText = itemView.findViewById(R.id.tvItemClubCardPrice);
            daysText = itemView.findViewById(R.id.tvItemClubCardDays);
            originalPriceText = itemView.findViewById(R.id.tvItemClubCardOriginalPrice);
            renewFaqLayout = itemView.findViewById(R.id.llItemClubCardRenewFAQ);
            renewInfoText = itemView.findViewById(R.id.tvItemClubCardRenewInfo);
            activityTagText = itemView.findViewById(R.id.tvItemClubCardActivityTag);
            renewFaqIcon = itemView.findViewById(R.id.ivItemClubCardRenewFAQ);
            firstBuyTipsText = itemView.findViewById(R.id.tvFirstBuyTips);
        }
    }

    /**
     * Holder for the normal layout, declared as a non-static inner class. Its slashText and
     * days2Text swap with daysText on discount cards.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        private View shadowView;
        private RelativeLayout frameLayout;
        private TextView priceText;
        private TextView slashText;
        private TextView daysText;
        private TextView days2Text;
        public LinearLayout renewFaqLayout;
        public TextView renewInfoText;
        public ImageView renewFaqIcon;
        public TextView activityTagText;
        public TextView originalPriceText;

        private NormalViewHolder(View itemView) {
            super(itemView);
            shadowView = itemView.findViewById(R.id.vItemClubCardShadow);
            frameLayout = itemView.findViewById(R.id.rlItemClubCardFrame);
            priceText = itemView.findViewById(R.id.tvItemClubCardPrice);
            slashText = itemView.findViewById(R.id.tvItemClubCardSlash);
            daysText = itemView.findViewById(R.id.tvItemClubCardDays);
            days2Text = itemView.findViewById(R.id.tvItemClubCardDays2);
            renewFaqLayout = itemView.findViewById(R.id.llItemClubCardRenewFAQ);
            renewInfoText = itemView.findViewById(R.id.tvItemClubCardRenewInfo);
            renewFaqIcon = itemView.findViewById(R.id.ivItemClubCardRenewFAQ);
            activityTagText = itemView.findViewById(R.id.tvItemClubCardActivityTag);
            originalPriceText = itemView.findViewById(R.id.tvItemClubCardOriginalPrice);
        }
    }


    /**
     * The last dialog opened by showConfirmDialog, kept so the next call can dismiss it first and
     * dismissDialog can close it.
     */
    private Dialog confirmDialog;

    /**
     * Dismisses any earlier tracked dialog before opening a new one, so repeated taps leave one
     * tracked dialog. originalPrice is null unless the card is an unbought promotion.
     */
    public void showConfirmDialog(int days, String originalPrice) {
        if (confirmDialog != null)
            confirmDialog.dismiss();
        confirmDialog = DialogHelper.showAutoRenewStatementDialog(activity, days, originalPrice);
    }

    /**
     * Closes and forgets the tracked dialog. It does nothing when none is held, so calling it
     * twice is harmless.
     */
    public void dismissDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Receives the position passed to setSelectedPosition, after the list has been told to redraw.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }
}
