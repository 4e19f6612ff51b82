package com.garvelor.constant;

import com.belvara.R;

/**
 * Delivery order status codes: 0 unpaid, 1 paid and waiting for a driver, 2 driver on the way to
 * pick up (the sender's code shows), 3 picked up, 4 delivered, 44 and 45 abnormal.
 */
public final class OrderStatus {

    public static final int UNPAID = 0;
    public static final int WAITING_DRIVER = 1;
    public static final int WAITING_PICKUP = 2;
    public static final int PICKED_UP = 3;
    public static final int DELIVERED = 4;

    private OrderStatus() {
    }

    /** A driver has the order and has not delivered it yet. */
    public static boolean canTrackDriver(int status) {
        return status == WAITING_PICKUP || status == PICKED_UP;
    }

    /** No driver has the order yet. */
    public static boolean canCancel(int status) {
        return status == UNPAID || status == WAITING_DRIVER;
    }

    /** The string resource naming the status. */
    public static int getStatusText(int status) {
        switch (status) {
            case UNPAID:
                return R.string.delivery_status_unpaid;
            case WAITING_DRIVER:
                return R.string.delivery_status_waiting_driver;
            case WAITING_PICKUP:
                return R.string.delivery_status_waiting_pickup;
            case PICKED_UP:
                return R.string.delivery_status_picked_up;
            case DELIVERED:
                return R.string.delivery_status_delivered;
            default:
                return R.string.delivery_status_abnormal;
        }
    }
}
