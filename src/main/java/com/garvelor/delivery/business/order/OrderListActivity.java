/*
 * Puts two OrderListFragment instances into the layout's two containers, one built with 2 and one
 * with 1.
 */
package com.garvelor.delivery.business.order;

import android.os.Bundle;

import com.belvara.R;
import com.belvara.base.BaseActiviy;

/**
 * The delivery orders: the in-progress list above, the completed list below.
 */
public class OrderListActivity extends BaseActiviy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Adds the fragments only on first creation; on recreation the fragment manager restores
        // them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_order_progress, OrderListFragment.newInstance(2))
                    .add(R.id.fl_order_completed, OrderListFragment.newInstance(1))
                    .commit();
        }
    }
}
