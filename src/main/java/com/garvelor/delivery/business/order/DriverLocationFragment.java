/*
 * Shows one order's start and end points and the driver's latest position on a map. newInstance
 * packs the order number and both points into the arguments, and onCreateView starts the MapView,
 * requests the map asynchronously, wires the buttons and reads those arguments. Once the map has
 * loaded, both points are pinned, the camera is fitted to them and a first driver lookup runs.
 * Each lookup spins the refresh icon until one of its callbacks clears the spinning flag. The
 * fragment's resume, pause and destroy-view calls are passed on to the MapView.
 */
package com.garvelor.delivery.business.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.belvara.R;
import com.belvara.base.BaseFragment;
import com.belvara.callback.ResponseCallback;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.MapUtils;
import com.garvelor.bean.DrivierLocationResult;
import com.garvelor.delivery.request.DriverLocationRequest;

public class DriverLocationFragment extends BaseFragment implements OnMapReadyCallback {
    private static final String ARG_ORDER_NO = "orderNo";
    private static final String ARG_START_LATLNG = "startLatlng";
    private static final String ARG_END_LATLNG = "endLatlng";
    // Views
    private MapView mapView;
    private GoogleMap map;
    private ImageView closeButton;
    private RelativeLayout refreshLayout;
    private ImageView refreshIcon;
    private View startMarker;
    private View endMarker;
    // Args
    private String orderNo;
    LatLng startLatlng;
    LatLng endLatlng;
    private View rootView;
    DriverLocationRequest locationRequest;
    private Marker driverMarker;

    /**
     * readArguments reads these three keys back, so a fragment built without this factory has no
     * arguments bundle to read.
     */
    public static DriverLocationFragment newInstance(String orderNo, LatLng start, LatLng end) {
        DriverLocationFragment fragment = new DriverLocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_NO, orderNo);
        args.putParcelable(ARG_START_LATLNG, start);
        args.putParcelable(ARG_END_LATLNG, end);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_driver_location, null);
        mapView = (MapView) rootView.findViewById(R.id.map);
        // The map-loaded callback reached through getMapAsync uses startLatlng and endLatlng,
        // which readArguments fills in a few lines below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        bindViews(rootView);
        readArguments();
        return rootView;
    }

    private void bindViews(View view) {
        refreshIcon = (ImageView) view.findViewById(R.id.ic_refresh_center);
        refreshLayout = (RelativeLayout) view.findViewById(R.id.rl_refresh);
        startMarker = view.findViewById(R.id.start_marker);
        endMarker = view.findViewById(R.id.end_marker);

        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshing asks for the driver's position again without moving the start and end
                // markers.
                requestDriverLocation();
            }
        });
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        orderNo = bundle.getString(ARG_ORDER_NO);
        startLatlng = bundle.getParcelable(ARG_START_LATLNG);
        endLatlng = bundle.getParcelable(ARG_END_LATLNG);
    }

    /**
     * The request is built once, bound to the orderNo of the first call, and reused on every
     * refresh; the icon starts spinning before the call so it turns while the answer is awaited.
     */
    private void requestDriverLocation() {
        if (locationRequest == null) {
            locationRequest = new DriverLocationRequest(orderNo);
        }
        startRotation();
        locationRequest.excute(new ResponseCallback<DrivierLocationResult>() {
            @Override
            public void onSuccess(DrivierLocationResult response) {
                // Clearing the flag does not stop the icon at once; the current 800 ms turn
                // finishes, and the listener then clears the animation.
                spinning = false;
                if (response != null) {
                    LatLng latlng = new LatLng(response.getLat(), response.getLng());
                    // Only one driver marker is kept: the old one is removed before the new
                    // position is pinned and the camera is moved to it.
                    if (driverMarker != null) {
                        driverMarker.remove();
                    }
                    driverMarker = MapUtils.addMarkerFromResource(map, latlng, R.mipmap.marker_dirver);
                    MapUtils.animateOrMoveCamera(map, latlng, true, null);
                }
            }

            @Override
            public void onFailure() {
                spinning = false;
            }

            @Override
            public void onError(int code, String error) {
                spinning = false;
                ToastUtils.showCenterToast(activity, error);
            }
        }, DrivierLocationResult.class);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMaxZoomPreference(30f);

        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setTrafficEnabled(false);
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // Without both points nothing is drawn, the camera stays put and no automatic
                // lookup runs.
                if (startLatlng == null || endLatlng == null) return;
                MapUtils.addMarkerFromView(activity, map, endLatlng, endMarker);
                MapUtils.addMarkerFromView(activity, map, startLatlng, startMarker);

                // Example: start (10, 20) and end (5, 30) give a south-west corner of (5, 20) and
                // a north-east corner of (10, 30).
                double maxLatitude = startLatlng.latitude > endLatlng.latitude ? startLatlng.latitude : endLatlng.latitude;
                double minLatitude = startLatlng.latitude > endLatlng.latitude ? endLatlng.latitude : startLatlng.latitude;
                double maxLongitude = startLatlng.longitude > endLatlng.longitude ? startLatlng.longitude : endLatlng.longitude;
                double minLongitude = startLatlng.longitude > endLatlng.longitude ? endLatlng.longitude : startLatlng.longitude;

                // A point at (0, 0) means the position is unknown
                if (startLatlng.longitude == 0 && startLatlng.latitude == 0) {
                    return;
                }

                // Either early return comes after both markers are placed but skips the camera fit
                // and the first driver lookup; the refresh button can still start one.
                if (endLatlng.latitude == 0 && endLatlng.longitude == 0) {
                    return;
                }
                try {
                    LatLngBounds bounds = new LatLngBounds(new LatLng(minLatitude, minLongitude),
                            new LatLng(maxLatitude, maxLongitude));
                    // The camera leaves 60 pixels of padding around the two points; any exception
                    // here is only printed, and the driver lookup below still runs.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestDriverLocation();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView was already resumed in onCreateView; this call resumes it again each time
        // the fragment returns to the foreground.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause reaches the MapView before the fragment's own pause, and destroying the view also
        // destroys the map.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Shared by the three request callbacks and the rotation listener: true while a lookup is
     * pending.
     */
    boolean spinning;

    public void startRotation() {
        refreshLayout.setVisibility(View.VISIBLE);
        spinning = true;
        // One full turn about the icon's centre, from 0 to 360 degrees, in 800 ms.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setAnimationListener(rotationListener);
        refreshIcon.startAnimation(animation);
    }

    // Restarts the rotation until the driver's location has answered
    private Animation.AnimationListener rotationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Restarting the animation at the end of each turn keeps the icon spinning for as long
            // as a lookup is pending.
            if (spinning) {
                animation.start();
            } else {
                refreshIcon.clearAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
