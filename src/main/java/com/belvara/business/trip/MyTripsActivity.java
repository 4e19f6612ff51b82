/*
 * Loads the member's trips once in onCreate through OrderListRequest and lists each one as a text
 * row. Tapping a row fetches that trip's track with OrderTrackRequest. trackText shows the result
 * of a track fetch: the order number with the count of points, or the error message of either
 * request.
 */
package com.belvara.business.trip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OrderListBean;
import com.belvara.model.bean.OrderTrackPoints;
import com.belvara.request.OrderListRequest;
import com.belvara.request.OrderTrackRequest;
import com.belvara.utils.DateFormatUtil;
import com.belvara.utils.StringFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's trips; tapping one fetches its track.
 */
public class MyTripsActivity extends BaseToolBarActivity {

    /**
     * Filled in step with the adapter in onSuccess, and a row position is a valid index here only
     * because both get the same items in the same order.
     */
    private final List<OrderListBean.OrderListItem> trips = new ArrayList<>();
    private TextView trackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trips);
        setTitle2(getString(R.string.center_title_trips));
        trackText = (TextView) findViewById(R.id.trip_track);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.trips_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadTrack(trips.get(position));
            }
        });
        showProgress();
        new OrderListRequest(1).excute(new ResponseCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean bean) {
                hideProgress();
                // A missing order list leaves both lists empty once the progress is hidden.
                if (bean.getOrderList() == null) {
                    return;
                }
                for (OrderListBean.OrderListItem trip : bean.getOrderList()) {
                    trips.add(trip);
                    // Each row holds the start time and bike id, then on a new line the minutes,
                    // the minute unit, the currency symbol and the price.
                    adapter.add(DateFormatUtil.formatDateTime(trip.getStartTime()) + "  " + trip.getBikeId() + "\n"
                            + trip.getMinutes() + " " + StringFormatUtils.getMinuteUnit(MyTripsActivity.this) + "  "
                            + trip.getCurrencySymbol() + trip.getPrice());
                }
            }

            @Override
            public void onFailure() {
                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                // Server errors use the track text to show the message.
                trackText.setText(msg);
            }
        }, OrderListBean.class);
    }

    private void loadTrack(final OrderListBean.OrderListItem trip) {
        // Each tap sends its own request, and with several in flight the answer that arrives last
        // is what the track text shows.
        new OrderTrackRequest(String.valueOf(trip.getTrackId())).excute(new ResponseCallback<OrderTrackPoints>() {
            @Override
            public void onSuccess(OrderTrackPoints track) {
                // A null point list counts as 0, so the text is still shown for a trip without
                // points.
                int count = track.getList() == null ? 0 : track.getList().size();
                trackText.setText(getString(R.string.center_track_points, trip.getOrderNo(), count));
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
                trackText.setText(msg);
            }
        }, OrderTrackPoints.class);
    }
}
