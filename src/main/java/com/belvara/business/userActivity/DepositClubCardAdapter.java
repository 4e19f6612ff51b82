/*
 * Shows ActivityVIPBean cards in a RecyclerView using the same promotion and normal card layouts,
 * but draws every card in the plain unhighlighted style. getItemViewType routes unbought
 * promotions to the promotion layout and all other cards to the normal layout. onBindViewHolder
 * fills in prices, day counts, the free-deposit tag and the auto-renew row. No listener is set on
 * a card's frame, so nothing gets selected here. The only interaction is the renew FAQ icon or
 * row, which opens an auto-renew statement dialog through showConfirmDialog, with the previous
 * tracked dialog dismissed first.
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
import com.belvara.base.BaseActiviy;
import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.DialogHelper;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so binding tells the two holders apart with
 * instanceof.
 */
public class DepositClubCardAdapter extends RecyclerView.Adapter {
    private int selectedPosition = 0;

    private List<ActivityVIPBean> cardList;
    /**
     * The host supplies the layout inflater, strings, colours and the dialog context.
     */
    private BaseActiviy activity;

    /**
     * Read once in the constructor and joined to each price with a single space, as in "U 20" for
     * unit U and price 20.
     */
    private String currencyUnit = "";

    public DepositClubCardAdapter(BaseActiviy activity, @NonNull List<ActivityVIPBean> cardList) {
        this.cardList = cardList;
        this.activity = activity;
        currencyUnit = StringFormatUtils.getCurrencyUnit(activity);
    }


    /**
     * Inflates with a null parent, which the lint suppression covers. View type 2, an unbought
     * promotion, gets the promotion layout; anything else gets the normal layout.
     */
    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2)
            return new PromotionViewHolder(activity.getLayoutInflater().inflate(R.layout.item_club_card_promotion, null));
        else
            return new NormalViewHolder(activity.getLayoutInflater().inflate(R.layout.item_club_card_normal, null));
    }

    /**
     * Looks the card up by the holder's adapter position. Both layouts get the stroke background,
     * hidden shadow and grey text on every bind, since this list has no highlighted card.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ActivityVIPBean activityBean = cardList.get(viewHolder.getAdapterPosition());
        String price;
        if (viewHolder instanceof PromotionViewHolder) {
            final PromotionViewHolder promotionHolder = (PromotionViewHolder) viewHolder;
            promotionHolder.frameLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_vip_white_gray_stroke));
            promotionHolder.priceText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
            promotionHolder.firstBuyTipsText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
            promotionHolder.daysText.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
            promotionHolder.shadowView.setVisibility(View.GONE);
            promotionHolder.originalPriceText.setTextColor(ContextCompat.getColor(activity, R.color.color_club_card_original_price_normal));

            // The promotion price is shown as String.valueOf of the raw value; only the normal
            // layout formats its price with PriceUtils.formatAmount.
            price = String.valueOf(activityBean.getPromotionPrice());
            // The membership-time string is read without a format argument, and boldSubstring gets
            // the day count as the part to mark, together with 1.
            String membershipTimeText = activity.getString(R.string.user_center_membership_time);
            promotionHolder.firstBuyTipsText.setVisibility(View.VISIBLE);
            promotionHolder.daysText.setText(SpanTextUtils.boldSubstring(
                    membershipTimeText,
                    String.valueOf(activityBean.getDays()),
                    1
            ));
            // relativeSizeBold receives the full "unit price" label, the price alone as the part
            // to style, and 2.0F.
            promotionHolder.priceText.setText(SpanTextUtils.relativeSizeBold(
                    currencyUnit + " " + price, price, 2.0F));
            // setFlags replaces the paint's flags with strike-through plus anti-alias, so the full
            // amount shows as crossed out under the promotion price.
            promotionHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            promotionHolder.originalPriceText.setText(currencyUnit + " " + activityBean.getAmount());

            // The renew text is set and the row is made VISIBLE here, because the holder
            // constructor hides it.
            if (activityBean.isRenew()) { // 是否支持自动续费 看下有没有确认提示弹出交互
                promotionHolder.renewFaqLayout.setVisibility(View.VISIBLE);
                promotionHolder.renewInfoText.setText(activity.getString(R.string.automatic_VIP, currencyUnit + " " + activityBean.getRenewPrice(), activityBean.getDays()));
                promotionHolder.renewFaqIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A price is passed only for an unbought promotion. For example, 30 days
                        // at promotion price 9.9 passes 30 and the unit plus " 9.9"; otherwise it
                        // passes 30 and null.
                        if (!activityBean.getBought() && activityBean.getPromotion()) {
                            showConfirmDialog(activityBean.getDays(), currencyUnit + " " + activityBean.getPromotionPrice());
                        } else {
                            showConfirmDialog(activityBean.getDays(), null);
                        }
                    }
                });
                promotionHolder.renewFaqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards a tap on the renew row to the icon, so both open the same
                        // dialog.
                        promotionHolder.renewFaqIcon.performClick();
                    }
                });


            } else {
                promotionHolder.renewFaqLayout.setVisibility(View.GONE);
            }

            // Set in both branches so a recycled holder does not show a tag from an earlier card.
            if (activityBean.isFreeDeposit()) {
                promotionHolder.activityTagText.setVisibility(View.VISIBLE);
                promotionHolder.activityTagText.setText(activity.getString(R.string.vip_with_no_deposit_activity));
            } else {
                promotionHolder.activityTagText.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof NormalViewHolder) {
            final NormalViewHolder normalHolder = (NormalViewHolder) viewHolder;
            // Only a discount with a non-null discount price replaces the amount and shows the
            // struck-out original; promotion prices play no part for normal cards here. For
            // example, a discount price of 15 on an amount of 20 shows 15 over a crossed-out 20.
            if (activityBean.isDiscount() && activityBean.getDiscountPrice() != null) {
                price = PriceUtils.formatAmount(activityBean.getDiscountPrice().toString());
                normalHolder.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                price = activityBean.getAmount();
                // Hides the original price when no discount applies. The discount branch resets it
                // to VISIBLE.
                normalHolder.originalPriceText.setVisibility(View.GONE);
            }
            if (activityBean.isFreeDeposit()) {
                normalHolder.activityTagText.setVisibility(View.VISIBLE);
                normalHolder.activityTagText.setText(activity.getString(R.string.vip_with_no_deposit_activity));
            } else {
                normalHolder.activityTagText.setVisibility(View.GONE);
            }

            // The row is made VISIBLE or GONE on every bind because the holder is recycled and may
            // have shown it for a renewable card earlier.
            if (activityBean.isRenew()) { // 是否支持自动续费 看下有没有确认提示弹出交互
                normalHolder.renewFaqLayout.setVisibility(View.VISIBLE);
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
            } else {
                normalHolder.renewFaqLayout.setVisibility(View.GONE);
            }

            // A discount card shows days2Text alone; any other card shows daysText with slashText.
            // Both sides are set for recycled holders.
            if (activityBean.isDiscount()) {
                normalHolder.daysText.setVisibility(View.GONE);
                normalHolder.slashText.setVisibility(View.GONE);
                normalHolder.days2Text.setVisibility(View.VISIBLE);
            } else {
                normalHolder.days2Text.setVisibility(View.GONE);
                normalHolder.daysText.setVisibility(View.VISIBLE);
                normalHolder.slashText.setVisibility(View.VISIBLE);
            }
            // The strike-through and the unhighlighted colours and styles are applied to every
            // normal card, since none is ever selected here.
            normalHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            normalHolder.originalPriceText.setText(currencyUnit + " " + activityBean.getAmount());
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

            // Both day views get the membership-time string formatted with the day count, with the
            // count passed to relativeSizeBold at 1.0F. isDiscount above decides which one is
            // visible.
            normalHolder.daysText.setText(SpanTextUtils.relativeSizeBold(
                    activity.getString(R.string.user_center_membership_time, String.valueOf(activityBean.getDays())),
                    String.valueOf(activityBean.getDays()), 1.0F
            ));
            normalHolder.days2Text.setText(SpanTextUtils.relativeSizeBold(
                    activity.getString(R.string.user_center_membership_time, String.valueOf(activityBean.getDays())),
                    String.valueOf(activityBean.getDays()), 1.0F
            ));
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 only when the card is a promotion that is not bought; every other card gets 1.
        return cardList.get(position).isPromotion() && !cardList.get(position).isBought() ? 2 : 1;
    }

    /**
     * Holder for the promotion layout. Its constructor hides the renew row, and each bind shows
     * the row again only for renewable cards.
     */
    public static class PromotionViewHolder extends RecyclerView.ViewHolder {
        public View shadowView;
        public RelativeLayout frameLayout;
        public LinearLayout renewFaqLayout;
        public TextView priceText;
        public TextView firstBuyTipsText;
        public TextView originalPriceText;
        public TextView activityTagText;
        public TextView daysText;
        public TextView renewInfoText;
        public ImageView renewFaqIcon;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            shadowView = itemView.findViewById(R.id.vItemClubCardShadow);
            frameLayout = itemView.findViewById(R.id.rlItemClubCardFrame);
            priceText = itemView.findViewById(R.id.tvItemClubCardPrice);
            daysText = itemView.findViewById(R.id.tvItemClubCardDays);
            originalPriceText = itemView.findViewById(R.id.tvItemClubCardOriginalPrice);
            renewFaqLayout = itemView.findViewById(R.id.llItemClubCardRenewFAQ);
            renewFaqLayout.setVisibility(View.GONE);
            renewInfoText = itemView.findViewById(R.id.tvItemClubCardRenewInfo);
            activityTagText = itemView.findViewById(R.id.tvItemClubCardActivityTag);
            renewFaqIcon = itemView.findViewById(R.id.ivItemClubCardRenewFAQ);
            firstBuyTipsText = itemView.findViewById(R.id.tvFirstBuyTips);
        }
    }

    /**
     * Holder for the normal layout, a non-static inner class. It also hides the renew row until a
     * bind shows it.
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
            renewFaqLayout.setVisibility(View.GONE);
            renewInfoText = itemView.findViewById(R.id.tvItemClubCardRenewInfo);
            renewFaqIcon = itemView.findViewById(R.id.ivItemClubCardRenewFAQ);
            activityTagText = itemView.findViewById(R.id.tvItemClubCardActivityTag);
            originalPriceText = itemView.findViewById(R.id.tvItemClubCardOriginalPrice);
        }
    }

    /**
     * The last dialog opened, kept so the next showConfirmDialog call can dismiss it first.
     */
    private Dialog confirmDialog;

    /**
     * Dismisses any earlier tracked dialog, then opens the auto-renew statement for the given
     * days. originalPrice is null unless the card is an unbought promotion.
     */
    public void showConfirmDialog(int days, String originalPrice) {
        if (confirmDialog != null)
            confirmDialog.dismiss();
        confirmDialog = DialogHelper.showAutoRenewStatementDialog(activity, days, originalPrice);
    }

}
