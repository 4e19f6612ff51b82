/*
 * Holds card details for a payment in one shared, lazily created instance. Its type is -1, its key
 * and title are empty, and every image resource is 0.
 */
package com.belvara.business.pay.method;

import com.belvara.model.bean.CardInfoBean;

public class CardPayMethod extends BasePayMethod {
    private static CardPayMethod instance;
    /**
     * This is null until setCardInfo is called. Because getInstance hands out one shared object, a
     * value set by one caller is seen by every later caller.
     */
    private CardInfoBean cardInfo;

    public static CardPayMethod getInstance() {
        if (instance == null) {
            instance = new CardPayMethod();
        }
        return instance;
    }

    public CardInfoBean getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getSmallIconRes() {
        return 0;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public int getLogoRes() {
        return 0;
    }
}
