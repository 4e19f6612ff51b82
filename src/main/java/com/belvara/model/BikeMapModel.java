/*
 * Extends the location tracker contract with bike operations: directions between two points,
 * nearby bikes, booking, cancelling an order, order status, bike details, the last location and
 * feedback. Every one except getLastLocation reports back through a callback. The directions
 * callback returns the origin and destination along with the result, so a caller can match each
 * reply to its request.
 */
package com.belvara.model;

import com.google.android.gms.maps.model.LatLng;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.DirectionsBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.QueryOrderStatusBean;

public interface BikeMapModel extends LocationModel.LocationTrackerModel {

    interface DirectionsCallback
    {
        void onDirectionsFailed();
        void onDirectionsLoaded(DirectionsBean bean, LatLng origin, LatLng destination);
    }

    void loadDirections(LatLng origin, LatLng destination, DirectionsCallback callback);
    void loadNearbyBikes(LatLng latLng, ResponseCallback<BikeInfo> responseCallback);
    void requestBike(BikeInfo.BikeDetail detail, ResponseCallback<OnlyMessageBean> responseCallback);
    void cancelOrder(String orderId, ResponseCallback<OnlyMessageBean> responseCallback);
    void queryOrderStatus(ResponseCallback<QueryOrderStatusBean> responseCallback);
    void loadBikeDetail(String bikeId, ResponseCallback<BikeInfo.BikeDetail> responseCallback);
    LatLng getLastLocation();
    void submitFeedback(String feedback, ResponseCallback<OnlyMessageBean> responseCallback);
}
