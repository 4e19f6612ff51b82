/*
 * Fills list rows for red packets, reusing a recycled row view when given one, and writes the
 * coupon name, amount and phone into item_red_packet. The currency symbol and phone prefix are
 * optional parts placed in front of their values.
 */
package com.belvara.business.userRelated.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.RedPacketListBean;

import java.util.List;

/**
 * One row per red packet: its name, amount and the phone it was shared to.
 */
public class RedPacketAdapter extends BaseListAdapter<RedPacketListBean.RedPacketBean> {

    private Context context;

    public RedPacketAdapter(Context context, List<RedPacketListBean.RedPacketBean> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_red_packet, null);
        }
        // A null currency symbol or phone prefix becomes "", so a symbol "$" with amount 10 shows
        // "$10", and a null symbol shows "10" rather than "null10".
        RedPacketListBean.RedPacketBean item = items.get(position);
        ((TextView) view.findViewById(R.id.red_packet_name)).setText(item.getCouponName());
        ((TextView) view.findViewById(R.id.red_packet_amount)).setText(
                (item.getCurrencySymbol() == null ? "" : item.getCurrencySymbol()) + item.getCouponAmount());
        ((TextView) view.findViewById(R.id.red_packet_phone)).setText(
                (item.getPhonePrefix() == null ? "" : item.getPhonePrefix()) + item.getPhone());
        return view;
    }
}
