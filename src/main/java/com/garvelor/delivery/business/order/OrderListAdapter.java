/*
 * Fills each row of a delivery order list from a DeliveryOrderBean. getView reuses the recycled
 * row or inflates item_delivery_order, then sets five text views: the order number in its string
 * template, the status text resource that OrderStatus maps the status code to, the sender and
 * receiver addresses with any door number appended, and the formatted creation time.
 */
package com.garvelor.delivery.business.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.utils.DateFormatUtil;
import com.garvelor.bean.DeliveryOrderBean;
import com.garvelor.constant.OrderStatus;

import java.util.List;

/**
 * Rows of the delivery order list: number, status, both addresses with door numbers, created time.
 */
public class OrderListAdapter extends BaseListAdapter<DeliveryOrderBean> {

    /**
     * Supplies the layout inflater and string resources for every row.
     */
    private final Activity activity;

    public OrderListAdapter(Activity activity, List<DeliveryOrderBean> orders) {
        super(orders);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_delivery_order, parent, false);
        }
        // items is held by BaseListAdapter and indexed by the position Android asks for.
        DeliveryOrderBean order = items.get(position);
        text(convertView, R.id.tv_order_no, activity.getString(R.string.delivery_order_no, order.getOrderNo()));
        text(convertView, R.id.tv_order_status, activity.getString(OrderStatus.getStatusText(order.getStatus())));
        text(convertView, R.id.tv_from_address, withDoor(order.getSendforAddress(), order.getSendforDoorno()));
        text(convertView, R.id.tv_to_address, withDoor(order.getReceiverAddress(), order.getReceiverDoorno()));
        text(convertView, R.id.tv_create_time, DateFormatUtil.formatDateTime(order.getCreateTime()));
        return convertView;
    }

    /**
     * Assumes the row contains a TextView under id, which holds for the ids used with
     * item_delivery_order.
     */
    private static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    private static String withDoor(String address, String door) {
        // An empty or null door leaves the address alone; otherwise two spaces join them, so "12
        // Main St" and "#03-01" give "12 Main St  #03-01".
        return TextUtils.isEmpty(door) ? address : address + "  " + door;
    }
}
