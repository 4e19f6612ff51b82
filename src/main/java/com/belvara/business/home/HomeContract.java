/*
 * Declares the three interfaces that split the home map screen into parts. HomeView is the surface
 * the presenter drives: map camera, markers, overlays, cards, buttons, ad slots and progress.
 * Presenter receives lifecycle calls, map and marker events, permission and settings results, and
 * button clicks from that view. HomeNavigator opens other screens and dialogs on the presenter's
 * behalf. HomeView extends BaseView with Presenter as its type argument, which ties each view to
 * the presenter type declared here.
 */
package com.belvara.business.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.belvara.base.BaseView;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.CheckVersionBean;
import com.belvara.model.bean.CityInfo;
import com.belvara.model.bean.GeoJSONBean;
import com.belvara.model.bean.GeoJSONFeatureBean;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.model.bean.StationBean;

import java.util.List;

/**
 * Serves only to group the nested interfaces; the outer interface declares no methods of its own.
 */
public interface HomeContract {
    /**
     * Map and overlay operations the presenter drives. Implementations must tolerate calls before
     * the map is ready.
     */
    interface HomeView extends BaseView<Presenter> {
        void showProgress();
        void hideProgress();
        void setRefreshing(boolean refreshing);
        void startRefreshAnimation();
        void stopRefreshAnimation();
        void showPinMarker(LatLng location);
        void moveCameraWithCallback(LatLng location, boolean isSearchedLocation, GoogleMap.CancelableCallback callback);
        void animateCameraTo(LatLng location, float zoom);
        void showParkingAreaTip(int type);
        void showBikeInfoPopup(String distance, String time, BikeInfo.BikeDetail bikeDetailBean);
        void showBikeDetail(BikeInfo.BikeDetail bikeDetail);
        void hideRidingCard();
        void hideReserveCountdownCard();
        void showParkingAreaDialog(int type);
        void bindLockClient();
        void hideHelpLayout();
        /**
         * The navigator is passed in on each call, so the view doesn't need to keep a navigator
         * reference of its own to show this dialog.
         */
        void showReportDialog(HomeNavigator navigator, String bikeId);
        void showOrderStatus(QueryOrderStatusBean info);
        void highlightBike(BikeInfo.BikeDetail bikeDetail);
        void refreshCardList();
        void enableMyLocation();
        void hideUnlockButton();
        void showEndTripButton();
        void hideEndTripButton();
        void showHelpLayout();
        void loadPaymentConfig();
        void showUnlockButton();
        void showAdBanner(AdConfig carouselConfig);
        /**
         * Lets the presenter defer work without a handler of its own. The view's implementation
         * decides when and on which thread runnable runs, after delay.
         */
        void postDelayedTask(Runnable runnable, long delay);
        void showAdCarousel(List<AdConfig> list);
        void showAdPopups(List<AdConfig> list);
        void showAdList(List<AdConfig> list);
        void resetRidingState();
        void refreshVipButtons();
        void showMessageDot();
        void hideMessageDot();
        void showProgressWithMessage(String s);
        void showBikes(List<BikeInfo.BikeDetail> bikeList, String adUrl);
        void showStations(List<StationBean> pageList, int currentPageIndex);
        void drawRoute(List<LatLng> latLngList);
        /**
         * Returns the position at the current map center. It is separate from getSelectedLocation
         * below, so a caller must pick whichever of the two positions it needs.
         */
        LatLng getMapCenter();
        void showNoParkingMarkers(List<StationBean> pageList);
        void startRideTimer(String bikeId, long millis);
        void showRefreshButton();
        void hideRefreshButton();
        void showCenterMarker();
        void clearRoute();
        void showFeatureDialog(GeoJSONFeatureBean feature);
        void drawServiceArea(GeoJSONBean geoJSONBean);
        void startWaitCountdown(String bikeId, long millis);
        void showCity(CityInfo city);
        boolean isOvertime();
        LatLng getSelectedLocation();
        void fetchVoiceCaptchaCountries();
        void hideBikeMarkers();
    }

    /**
     * Receives everything the view reports: lifecycle stages (onViewCreated/onViewDestroyed,
     * onStart/onStop, onResume), map readiness and camera idle, marker taps, permission and
     * settings outcomes, and the taps on each home-screen button.
     */
    interface Presenter {
        void onViewCreated();
        void onViewDestroyed();
        /**
         * Carries the answer to a location permission request, such as the one
         * HomeNavigator.requestLocationPermission starts.
         */
        void onLocationPermissionResult(boolean granted);
        void onResume();
        void onStart();
        void onLogout();
        void onReserveTimeout();
        void onMarkerClick(Marker marker);
        void onAdMarkerClick(Marker marker);
        void onPlaceSearched(LatLng latLng);
        void showRouteTo(LatLng location);
        void onReportDefectClick();
        void onStationMarkerClick(Marker marker);
        void onReserveAgain(String bikeId);
        void onCameraIdle();
        void onEndTripClick();
        void onCostRuleClick();
        void onLocationSettingsResult(boolean turnOn);
        void onHelpClick();
        void onLocateClick();
        void onStop();
        void onStudentClick();
        void onReportClick();
        void onCantUnlockClick();
        void onUnlockClick();
        void onRefreshClick();
        void endReservation();
        void onGeoInfoShown();
        void onBluetoothEnabled();
        void onCancelReserveClick();
        /**
         * Returns whether the back press was used to leave a bike selection or the parking summary.
         */
        boolean handleBack();
        void onReserveClick();
        void onMapClick();
        void onMapReady();
        /**
         * bean carries the lock data that came back with the unlock; with fromLock the ride starts
         * only once the lock's record commits.
         */
        void onUnlockSuccess(LockBean bean, long startTime, boolean fromLock);

        void reload();
        void onSearchClick(CityInfo cityInfo);

        void onCantEndTripClick();
    }

    /**
     * Screen and dialog operations for the home page. HomeNavigatorImpl implements every method
     * against the activity it holds and, in most of them, does nothing when there is no activity.
     */
    interface HomeNavigator {
        void showRatingDialog();
        void showEnableBluetooth();
        void requestLocationPermission();

        void showLocationPermissionNotice();

        /**
         * The implementation puts the bounds and s into extras named "latLngBounds" and "address"
         * and starts the search screen for a result with request code 3.
         */
        void openSearchPlace(LatLngBounds latLngBounds, String s);
        void openRedPacket(QueryOrderStatusBean info);
        /**
         * The implementation shows nothing when the bike detail is null, and it hands listener to
         * the end-trip notice dialog.
         */
        void showEndTripConfirm(BikeInfo.BikeDetail bikeDetail, View.OnClickListener listener);
        void resolveLocationSettings(Status status);

        void showUnlockNotice(DialogInterface.OnCancelListener listener);

        void showRidingNotice(DialogInterface.OnCancelListener listener);

        void showReturnBikeNotice(DialogInterface.OnCancelListener listener);

        void showPredirectionFailure();

        void showCancelReserveFailure();

        void openLoginGuide();

        void openLoginGuideIfAlive();

        void openCantEndTrip(String bikeId, BikeInfo.BikeDetail bikeDetail);

        void openCantUnlock(String bikeId);

        void openReportDefect(String bikeId);

        void showAlert(String title, String message);
        void openCaptureForResult();

        void openStudentCertification();

        /**
         * The implementation forwards showPaymentDialog as the "showDialog" extra of the top-up
         * screen.
         */
        void openTopUp(boolean showPaymentDialog);
        void showToast(String message);
        void showReserveFailure(String projectBikeForSale, String message);
        void openRechargeDeposit();
        /**
         * Can return null: the implementation returns null when it holds no activity. For a forced
         * update it also finishes the activity once the dialog is dismissed.
         */
        Dialog showVersionUpdateDialog(CheckVersionBean checkVersionBean);
        void openCostRule(String url);
    }
}
