/*
 * Shows each child payment option as a single text row with its display name, one row per
 * PayMethodOption. BindCardListAdapter uses it for the nested list inside a payment row.
 */
package com.belvara.business.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.business.pay.method.PayMethod;

import java.util.List;

public class ChildPaymentAdapter extends BaseListAdapter<PayMethod.PayMethodOption> {

    private Context context;

    public ChildPaymentAdapter(Context context, List<PayMethod.PayMethodOption> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_payment, null);
        }
        // The root of the inflated layout is cast straight to TextView, so item_child_payment must
        // have a TextView as its root.
        TextView textView = ((TextView)convertView);
        PayMethod.PayMethodOption option = items.get(position);
        textView.setText(option.getDisplayName());
        return convertView;
    }
}
