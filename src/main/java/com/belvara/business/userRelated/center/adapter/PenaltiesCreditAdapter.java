/*
 * Fills list rows for credit penalty entries, reusing a recycled row view when the list passes one
 * and inflating item_user_credit_score otherwise. The amount gets an explicit sign, and the
 * creation time is formatted only when it parses as epoch milliseconds.
 */
package com.belvara.business.userRelated.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.UserCreditScoreBean;
import com.belvara.utils.DateFormatUtil;

import java.util.List;

/**
 * One row per credit penalty: subject, time and signed amount.
 */
public class PenaltiesCreditAdapter extends BaseListAdapter<UserCreditScoreBean.ListBean> {

    private Context context;

    public PenaltiesCreditAdapter(Context context, List<UserCreditScoreBean.ListBean> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_user_credit_score, null);
        }
        UserCreditScoreBean.ListBean item = items.get(position);
        // Positive amounts get a leading "+", so 5 shows as "+5"; negatives already carry "-" from
        // String.valueOf, and 0 shows as "0".
        int amount = item.getAmount();
        ((TextView) view.findViewById(R.id.credit_place)).setText(amount > 0 ? "+" + amount : String.valueOf(amount));
        String time = item.getCreatedAt();
        try {
            // A value such as "abc", or a null createdAt, makes parseLong throw, and the raw value
            // is shown instead.
            time = DateFormatUtil.formatDateTime(Long.parseLong(time));
        } catch (NumberFormatException e) {
            // not epoch milliseconds: shown as it is
        }
        ((TextView) view.findViewById(R.id.credit_time)).setText(time);
        ((TextView) view.findViewById(R.id.credit_type)).setText(item.getSubject());
        return view;
    }
}
