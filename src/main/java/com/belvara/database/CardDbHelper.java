package com.belvara.database;

import android.content.Context;

import com.belvara.model.bean.CardInfoBean;

/**
 * Card rows of the local database.
 */
public class CardDbHelper {

    /** Deletes the card's CARD_INFO_BEAN row. */
    public static void deleteCard(Context context, CardInfoBean card) {
        ActivityMessageDao.session(context).getCardInfoBeanDao().deleteByKey(card.getId());
    }
}
