/*
 * Runs the home map screen as a state machine over the int field state: idle, a chosen bike with
 * its route, a reservation countdown, a ride in progress, and a finished order in
 * STATE_PARKING_AREA. Lifecycle calls, map taps and location callbacks from the view arrive here,
 * and most handlers branch on state before calling the view, the navigator or a model request. The
 * order status read by queryOrderStatus picks the state to enter, and reload, resume during a
 * ride, camera idle, ending a trip and committed lock records all lead back to it. Boolean loading
 * flags block a second copy of a request until its callbacks clear them.
 */
package com.belvara.business.home;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.ble.BikeMacCache;
import com.belvara.ble.BleLockClient;
import com.belvara.ble.BleLockController;
import com.belvara.lock.control.LockController;
import com.belvara.business.advertisement.AdHelper;
import com.belvara.business.message.PushTopicManager;
import com.belvara.callback.MapUrlBuilder;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.AdvertisementRequest;
import com.belvara.request.AppOpenLogRequest;
import com.belvara.request.AppVersionRequest;
import com.belvara.request.CardInfoRequest;
import com.belvara.request.ElecFenceRequest;
import com.belvara.request.HasStationRequest;
import com.belvara.request.MemberConfigRequest;
import com.belvara.request.NoParkingStationRequest;
import com.belvara.request.StationListRequest;
import com.belvara.request.SystemInfoRequest;
import com.belvara.request.UploadLocationRequest;
import com.belvara.config.AppConstants;
import com.belvara.config.LockTypeUtils;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.BikeMapModel;
import com.belvara.model.LocationModel;
import com.belvara.model.LockModel;
import com.belvara.model.UserModel;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.AdConfigList;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.CheckVersionBean;
import com.belvara.model.bean.CityInfo;
import com.belvara.model.bean.CommitRecordResult;
import com.belvara.model.bean.DirectionsBean;
import com.belvara.model.bean.GeoJSONBean;
import com.belvara.model.bean.GetCardInfoBean;
import com.belvara.model.bean.HasStationBean;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.LockRecord;
import com.belvara.model.bean.NotificationConfig;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.model.bean.StationBean;
import com.belvara.model.bean.StationListBean;
import com.belvara.model.bean.UserActivityList;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.bean.UserVipInfo;
import com.belvara.model.impl.CurrentLocationProvider;
import com.belvara.model.impl.LockRepository;
import com.belvara.model.impl.MemberRepository;
import com.belvara.model.impl.ProfileRepository;
import com.belvara.utils.AnalyticsReporter;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;
import com.belvara.utils.BikeDispersion;
import com.belvara.utils.EventTracker;
import com.belvara.utils.GoogleMapsJsonParser;
import com.belvara.utils.Logger;
import com.belvara.utils.MapUtils;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.SoundPlayer;
import com.belvara.utils.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public class HomePresenter implements HomeContract.Presenter, ParkingAreaDetector.ProbeListener {
    /**
     * Static text shared across instances. It holds the reply message after a reservation or the
     * order number from the latest status query, and resetToIdle empties it.
     */
    public static String lastMessage;
    /**
     * These are the values held in state. startRiding sets STATE_FORBIDDEN_AREA, a running
     * reservation countdown sets STATE_FORBIDDEN_AREA_EXIT, a status query that reports a finished
     * order sets STATE_PARKING_AREA, and a tapped bike marker sets STATE_BIKE_CHOSEN.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_FORBIDDEN_AREA = 1;
    private static final int STATE_BIKE_CHOSEN = 2;
    private static final int STATE_FORBIDDEN_AREA_EXIT = 3;
    private static final int STATE_PARKING_AREA = 4;
    /**
     * Changed only through setState, which also saves the value with AppConfig and asks the view
     * to reload its payment config.
     */
    private int state = STATE_IDLE;
    private HomeContract.HomeView view;
    private HomeContract.HomeNavigator navigator;
    /**
     * True while the route to a tapped bike loads. onMarkerClick ignores taps until
     * directionsCallback clears it.
     */
    private boolean directionsInProgress = false;
    /**
     * Guards showRouteTo alone and is separate from directionsInProgress, so a route asked for by
     * the view and a bike-tap route do not block each other.
     */
    private boolean directionsLoading = false;
    /**
     * Each of these three flags blocks a repeat of its own request (parking stations, nearby
     * bikes, no-parking stations) until a reply to that request clears it.
     */
    private boolean stationListLoading;
    private boolean nearbyLoading;
    private boolean parkingListLoading;
    private BikeMapModel bikeModel;
    /**
     * The bike whose marker was tapped or which was reserved again. resetToIdle clears it.
     */
    private BikeInfo.BikeDetail selectedBike;
    /**
     * Map centre of the last nearby-bike query whose reply was applied. While it is null, the next
     * non-forced query runs whatever the distance, and cancelSelection moves the camera back to it
     * when it is set.
     */
    private LatLng lastQueryLocation;
    /**
     * Null until the first fix. loadNearbyBikes does nothing while it is null.
     */
    private LatLng myLocation;
    /**
     * One request object, re-targeted with the saved country id and the new coordinates before
     * each upload.
     */
    private UploadLocationRequest locationUploadRequest;
    /**
     * Set while the shared callback's settings check is pending, so that checkLocationEnabled does
     * not start a second check.
     */
    private boolean locationChecking;
    private AppPreferences userSettings;
    /**
     * Becomes true at the first fix and is passed to every startLocationUpdates call.
     */
    private boolean locationInitialized;
    /**
     * True after the first successful status query, and reset by reload and onLogout. While it is
     * false, the camera-idle, locate and user-info paths run the status query instead of a plain
     * bike load.
     */
    private boolean statusQueried;
    private LockModel lockModel;
    /**
     * Set by reload so that the end-trip button is shown once, by the first user-info or status
     * reply that checks it.
     */
    private boolean firstLoad;
    /**
     * The bike shown during a ride and handed to the end-trip dialogs. It may be a stub that
     * carries only an id.
     */
    private BikeInfo.BikeDetail bikeDetail;
    private CityInfo currentCity;
    private boolean uploadingLocation;
    /**
     * Blocks a second station tap while an address lookup runs.
     */
    private boolean addressLoading;
    private String lockId;
    /**
     * Id of the bike in play, whether chosen, reserved, ridden or just finished. Reports, the cost
     * rule, cancel and end trip all use it, and resetToIdle empties it.
     */
    private String bikeId;
    private boolean unlockFromLock;
    /**
     * Ids from an unlock that came from the lock. They are held until the first lock record
     * commits and the ride starts.
     */
    private String pendingLockId;
    private String pendingBikeId;
    private UserModel userModel;
    /**
     * Set when the unlock flow asks the user to resolve location settings, so that
     * onLocationSettingsResult knows to retry the unlock.
     */
    private boolean permissionPending;
    private boolean geoLoading = false;
    /**
     * Created on first use and then reused with new coordinates for each service-area request.
     */
    private ElecFenceRequest geoRequest;
    /**
     * Armed when a close-lock record commits. The next status reply plays the lock bell if it
     * reports a finished order, and every reply, failed or not, clears the flag.
     */
    private boolean lockBellPending;
    /**
     * True from an unlock that came from the lock until its first record commit succeeds or fails.
     */
    private boolean unlockFromLockPending;
    /**
     * Armed by startRiding and by a close-lock record from this member. The first close-lock
     * record committed during a ride consumes it and starts the charging reload.
     */
    private boolean closeLockPending;
    /**
     * Created for each unlock from the lock type. It may be null, and every use checks for that.
     */
    private LockController lockController;
    private boolean userLoading;
    /**
     * Set when Bluetooth was off at the unlock tap. onBluetoothEnabled clears it and runs the
     * unlock again from the top.
     */
    private boolean unlockPending;
    /**
     * userInfoLoaded becomes true only when the ad config request succeeds. userInfoLoading spans
     * the activity request and the ad request together.
     */
    private boolean userInfoLoaded;
    private boolean userInfoLoading;

    /**
     * Long-lived callback given to the location client in the constructor. It is reused for
     * settings checks, city lookups and location updates.
     */
    private LocationModel.LocationTrackerModel.LocationTrackerCallback locationCallback = new LocationModel.LocationTrackerModel.LocationTrackerCallback() {
        @Override
        public void onClientConnected() {
            Logger.logError("onGoogleAPIClientConnected");
            // Each client connection runs the settings check again. checkLocationEnabled skips it
            // while an earlier check is still pending.
            checkLocationEnabled();
        }

        @Override
        public void onInitialLocation(LatLng location, float accuracy) {
            onLocationInit(location, accuracy);
        }

        @Override
        public void onLocationAvailable() {

        }

        @Override
        public void onSettingsResult(boolean enabled, Status status) {
            // Clears the guard so that the next checkLocationEnabled call can run.
            locationChecking = false;
            // A true flag with a status hands that status to the navigator, and the answer returns
            // through onLocationSettingsResult. A true flag with no status does nothing, and false
            // starts location updates here.
            if (enabled) {
                if (status != null) {
                    navigator.resolveLocationSettings(status);
                }
            } else {
                requestLocationUpdates();
            }
        }

        @Override
        public void onLocationChanged(LatLng location, float accuracy) {
            // Every fix is saved, whatever the state.
            AppConfig.saveLocation(location.latitude, location.longitude);
            // While riding, each fix is uploaded and the camera is moved to it.
            if (state == STATE_FORBIDDEN_AREA) {
                Logger.logError("onLocationChanged");
                uploadLocation(location);
                view.moveCameraWithCallback(location, false, null);
            }
            // A fix that arrives before onInitialLocation runs the same first-fix setup.
            if (myLocation == null) {
                onLocationInit(location, accuracy);
            } else {
                // Later fixes only replace myLocation and animate the camera. The city and the
                // app-open report are not repeated.
                myLocation = location;
                view.animateCameraTo(location, accuracy);
            }
        }

        @Override
        public void onCityLoaded(CityInfo cityInfo) {
            Logger.logError("" + cityInfo);
            view.showCity(cityInfo);
        }

        @Override
        public void onClientDisconnected() {

        }
    };

    /**
     * Connects the view and registers the shared location callback. It then sends the user-info,
     * version and notification-config requests without waiting for any reply.
     */
    public HomePresenter(final HomeContract.HomeView view, final HomeContract.HomeNavigator navigator, final AppPreferences userSettings) {
        this.view = view;
        this.navigator = navigator;
        bikeModel = new CurrentLocationProvider();
        lockModel = new LockRepository();
        this.userSettings = userSettings;
        userModel = new MemberRepository();
        // Seeded from saved values. uploadLocation re-targets it before each send.
        locationUploadRequest = new UploadLocationRequest(AppConfig.getCountryId(),
                AppConfig.getLatitude(), AppConfig.getLongitude());
        view.setPresenter(HomePresenter.this);
        registerLocationListener();
        loadUserInfo();
        checkVersion();
        loadNotificationConfig();
        view.fetchVoiceCaptchaCountries();
    }

    /**
     * Runs only when logged in. The system info request is sent with no callback. The member
     * config reply is stored and used to update push topics, and failures of that request are
     * ignored.
     */
    private void loadNotificationConfig() {
        if (UserSession.hasAccessToken()) {
            new SystemInfoRequest().excute(null, OnlyMessageBean.class);
            new MemberConfigRequest().excute(new ResponseCallback<NotificationConfig>() {
                @Override
                public void onSuccess(NotificationConfig config) {
                    userSettings.setNotificationConfig(config);
                    PushTopicManager.updateNotificationTopics(config);
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            }, NotificationConfig.class);
        }
    }

    /**
     * Compares the installed version code with the server version parsed as an int. Installed 41
     * against server "42" opens the update dialog. An equal, lower or non-numeric server value
     * does nothing.
     */
    private void checkVersion() {
        new AppVersionRequest().excute(new ResponseCallback<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean checkVersionBean) {
                try {
                    if (checkVersionBean != null && checkVersionBean.getVersion() != null) {
                        if (AppUtils.getVersionCode() < Integer.parseInt(checkVersionBean.getVersion())) {
                            navigator.showVersionUpdateDialog(checkVersionBean);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        }, CheckVersionBean.class);
    }

    /**
     * Clears the query guards and sets firstLoad, so that the next status query runs and the
     * end-trip button shows once more. The state itself is not reset here.
     */
    @Override
    public void reload() {
        statusQueried = false;
        nearbyLoading = false;
        userLoading = false;
        directionsInProgress = false;
        userInfoLoaded = false;
        firstLoad = true;
        view.showAdList(null);
        loadUserInfo();
        loadPayMethod();
        view.hideEndTripButton();
        new SystemInfoRequest().excute(null, OnlyMessageBean.class);
    }

    @Override
    public void onViewCreated() {
        reload();
    }

    /**
     * Runs only when logged in. A non-empty card list replaces the stored cards and saves the card
     * flagged as default; if several are flagged, the last one wins. The card list in the view
     * refreshes even when the reply has no cards.
     */
    private void loadPayMethod() {
        if (UserSession.hasAccessToken()) {
            Logger.logError("initPayMethod -- success");
            new CardInfoRequest().excute(new ResponseCallback<GetCardInfoBean>() {
                @Override
                public void onSuccess(GetCardInfoBean getCardInfoBean) {
                    Logger.logError("initPayMethod -- success");
                    if (getCardInfoBean.getList() != null
                            && getCardInfoBean.getList().size() != 0) {
                        ActivityMessageDao.clearCards(BelvaRaApp.getInstance());
                        ActivityMessageDao.saveCards(BelvaRaApp.getInstance(), getCardInfoBean.getList());

                        for (CardInfoBean cardInfoBean : getCardInfoBean.getList()) {
                            if (cardInfoBean.isDefaults()) {
                                userSettings.setCardNumber(cardInfoBean.getCardSummary());
                                userSettings.setCardType(cardInfoBean.getCardPaymentMethod());
                                userSettings.setCardId(String.valueOf(cardInfoBean.getId()));
                            }
                        }

                    }
                    view.refreshCardList();
                }

                @Override
                public void onFailure() {
                    Logger.logError("initPayMethod -- failed");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.logError("initPayMethod -- failed");
                }
            }, GetCardInfoBean.class);
        }
    }


    /**
     * Drops user-specific data. It clears the loaded flag, hides progress and ads, reads
     * activities and ads again, and returns to idle through resetFlags.
     */
    @Override
    public void onLogout() {
        userInfoLoaded = false;
        view.hideProgress();
        view.showAdList(null);
        loadUserActivities();
        resetFlags();
    }

    /**
     * The reservation timeout is acted on only while the countdown state is current. In any other
     * state it is ignored.
     */
    @Override
    public void onReserveTimeout() {
        if (state == STATE_FORBIDDEN_AREA_EXIT) {
            endReservation();
        }
    }

    /**
     * Clears the request guards without touching firstLoad or userInfoLoaded, then returns to
     * idle.
     */
    private void resetFlags() {
        statusQueried = false;
        nearbyLoading = false;
        userLoading = false;
        directionsInProgress = false;
        resetToIdle();
    }

    @Override
    public void onResume() {
        boolean hasAccessToken = UserSession.hasAccessToken();
        Logger.logError("onResume curState = " + state);
        if (hasAccessToken) {
            view.showHelpLayout();
        }


        // With a chosen bike, the refresh control follows login state. During a ride, the lock
        // controller is asked to reconnect. In idle, help is hidden for guests.
        switch (state) {
            case STATE_BIKE_CHOSEN:
                view.setRefreshing(hasAccessToken);
                break;
            case STATE_FORBIDDEN_AREA:
                if (lockController != null) {
                    lockController.reconnectIfNeeded();
                }
                break;
            case STATE_IDLE:
                if (!hasAccessToken) {
                    view.hideHelpLayout();
                }
                break;
            default:
                break;
        }

        // During a ride the order status is queried again without a progress dialog, so a change
        // on the server moves the screen to the matching state.
        if (state == STATE_FORBIDDEN_AREA) {
            startRide("", false);
        }

        // The unread dot is refreshed on each resume.
        loadUnreadMessages();
    }

    /**
     * Shows the dot when the stored-message query returns a non-empty list and hides it on an
     * empty one. Any other result leaves the dot as it is, and exceptions are swallowed.
     */
    private void loadUnreadMessages() {
        ActivityMessageDao.queryMessages(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                try {
                    if (operation.getResult() instanceof List) {
                        if (((List) operation.getResult()).size() > 0) {
                            view.showMessageDot();
                        } else {
                            view.hideMessageDot();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMapReady() {

    }

    /**
     * Acts only in idle. The first idle camera after login runs the status query, whose idle
     * outcomes reload bikes themselves. Later idles run a non-forced nearby load, which skips
     * small pans.
     */
    @Override
    public void onCameraIdle() {
        if (state == STATE_IDLE) {
            view.showCenterMarker();
            if (UserSession.hasAccessToken() && !statusQueried) {
                loadUser("");
            } else if (view.getMapCenter() != null
                    && myLocation != null) {
                Logger.logError("onCameraMoveToIdle start loadNearByBike");
                loadNearbyBikes(false);
            }
        }
    }

    @Override
    public void onMarkerClick(final Marker marker) {

        // Taps are ignored during a reservation, a ride or a finished order, and while a bike
        // route is still loading.
        if ((state == STATE_IDLE || state == STATE_BIKE_CHOSEN)
                && !directionsInProgress) {
            BikeInfo.BikeDetail bikeDetail = null;
            try {
                bikeDetail = (BikeInfo.BikeDetail) marker.getTag();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // A null tag, or a tap on the bike already chosen, does nothing, so tapping the same
            // bike again does not reload its route.
            if (bikeDetail == null
                    || (selectedBike != null && selectedBike.getId() != null && selectedBike.getId().equals(bikeDetail.getId()))) {

            } else {
                // State and selection are set before the route request, so the reply in
                // directionsCallback finds STATE_BIKE_CHOSEN and the right bikeId.
                setState(STATE_BIKE_CHOSEN);
                selectedBike = bikeDetail;
                bikeId = selectedBike.getId();
                directionsInProgress = true;
                view.showProgressWithMessage(BelvaRaApp.getInstance().getString(R.string.loading_directions));
                // The route starts at the searched place when one is set, and at the map centre
                // otherwise.
                if (view.getSelectedLocation() != null) {
                    bikeModel.loadDirections(view.getSelectedLocation(), marker.getPosition(), directionsCallback);
                } else {
                    bikeModel.loadDirections(view.getMapCenter(), marker.getPosition(), directionsCallback);
                }
                // City info goes through the shared callback, so the city display in the view
                // follows the tapped bike.
                bikeModel.loadCityInfo(marker.getPosition(), locationCallback);

            }
        }
    }

    /**
     * The address comes from the station itself, then from the preference cache keyed by
     * coordinates, then from an HTTP reverse-geocode. addressLoading drops further taps while a
     * lookup runs.
     */
    @Override
    public void onStationMarkerClick(final Marker marker) {

        final StationBean bean = (StationBean) marker.getTag();
        if (bean != null) {
            if (!addressLoading) {
                addressLoading = true;
                if (TextUtils.isEmpty(bean.getAddress())) {
                    String cacheAddress = AppPreferences.getInstanceFromApp().getLocationCache(bean.getLatitude(), bean.getLongitude());
                    if (TextUtils.isEmpty(cacheAddress)) {
                        view.showProgress();
                        // Each outcome of this request clears addressLoading and hides progress. A
                        // network error shows a toast and draws no route.
                        OkHttpUtils.get().url(MapUrlBuilder.buildGeocodeUrl(new LatLng(bean.getLatitude(), bean.getLongitude()))).build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        view.hideProgress();
                                        addressLoading = false;
                                        navigator.showToast(BelvaRaApp.getInstance().getString(R.string.network_exception));
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        view.hideProgress();
                                        addressLoading = false;
                                        try {
                                            String address = GoogleMapsJsonParser.parseAddress(response);
                                            // An empty or unparsable address sets a fallback
                                            // marker title but still shows the station route.
                                            if (TextUtils.isEmpty(address)) {
                                                marker.setTitle(BelvaRaApp.getInstance().getString(R.string.parking_none_address));
                                                showStationInfo(marker);
                                            } else {
                                                bean.setAddress(address);
                                                showStationInfo(marker);
                                                // A found address is written to the station and to
                                                // the cache, so later taps on the same coordinates
                                                // skip the network.
                                                AppPreferences.getInstanceFromApp().setLocationCache(bean.getLatitude(), bean.getLongitude(), address);
                                            }
                                        } catch (Exception e) {
                                            marker.setTitle(BelvaRaApp.getInstance().getString(R.string.parking_none_address));
                                            showStationInfo(marker);
                                        }
                                    }

                                });
                    } else {
                        bean.setAddress(cacheAddress);
                        showStationInfo(marker);
                    }
                } else {
                    showStationInfo(marker);
                }
            }
        }
    }


    /**
     * A flagged ad shows its pop-up. In every case a route is drawn from the map centre to the ad
     * icon.
     */
    @Override
    public void onAdMarkerClick(final Marker marker) {

        final AdConfig adConfig = (AdConfig) marker.getTag();
        if (adConfig != null) {

            if (adConfig.isIconPop()) {
                ArrayList<AdConfig> list = new ArrayList<>(1);
                list.add(adConfig);
                view.showAdPopups(list);
            }

            // Captured before the request, so the camera returns to where the route began even if
            // the map moved in the meantime.
            final LatLng mapCenter = view.getMapCenter();
            bikeModel.loadDirections(view.getMapCenter(), new LatLng(adConfig.getIconLatitude(), adConfig.getIconLongitude()), new BikeMapModel.DirectionsCallback() {
                @Override
                public void onDirectionsFailed() {
                    view.hideProgress();
                    navigator.showToast(BelvaRaApp.getInstance().getString(R.string.error_predirection_failure));
                }

                @Override
                public void onDirectionsLoaded(DirectionsBean bean, LatLng origin, LatLng destination) {
                    view.hideProgress();
                    EventTracker.logEventAndReport("homepage_ad_icon_pop-up");
                    if (bean != null) {
                        ArrayList<LatLng> latLngs = bean.getLatLngs();
                        // The endpoints of the request are added to the route points so that the
                        // drawn line reaches both ends.
                        latLngs.add(0, origin);
                        latLngs.add(destination);
                        view.drawRoute(latLngs);
                        view.moveCameraWithCallback(mapCenter, true, null);
                    } else {
                        navigator.showToast(BelvaRaApp.getInstance().getString(R.string.error_predirection_failure));
                    }
                }
            });
        }

    }

    /**
     * Clears addressLoading, since every path of onStationMarkerClick ends here. A station route
     * starts from the user during a ride and from the map centre otherwise.
     */
    private void showStationInfo(final Marker marker) {
        addressLoading = false;
        marker.showInfoWindow();
        final StationBean bean = (StationBean) marker.getTag();

        LatLng myLocation;

        if (state == STATE_FORBIDDEN_AREA) {
            myLocation = this.myLocation;
        } else {
            myLocation = view.getMapCenter();
        }
        // Nothing happens without a station tag or a start point, for example during a ride before
        // the first fix.
        if (bean != null && myLocation != null) {
            view.showProgress();

            final LatLng mapCenter = myLocation;
            bikeModel.loadDirections(myLocation, new LatLng(bean.getLatitude(), bean.getLongitude()), new BikeMapModel.DirectionsCallback() {
                @Override
                public void onDirectionsFailed() {
                    view.hideProgress();
                    navigator.showToast(BelvaRaApp.getInstance().getString(R.string.error_predirection_failure));
                }

                @Override
                public void onDirectionsLoaded(DirectionsBean bean, LatLng origin, LatLng destination) {
                    view.hideProgress();
                    if (bean != null) {
                        // Unlike the bike and ad routes, the endpoints are not added to these
                        // points.
                        view.drawRoute(bean.getLatLngs());
                        view.moveCameraWithCallback(mapCenter, true, null);
                    } else {
                        navigator.showToast(BelvaRaApp.getInstance().getString(R.string.error_predirection_failure));
                    }
                }
            });
        }
    }

    /**
     * Called once from the constructor. Every later location event reaches locationCallback
     * through this registration.
     */
    public void registerLocationListener() {
        bikeModel.initClient(locationCallback);
    }

    /**
     * During a ride the parking detector is started, when it is not running.
     * In every other state the detector is stopped.
     */
    @Override
    public void onStart() {
        bikeModel.connect();
        checkLocationEnabled();
        if (state == STATE_FORBIDDEN_AREA) {
            if (!ParkingAreaDetector.getInstance().isRunning()) {
                ParkingAreaDetector.getInstance().start(HomePresenter.this);
            }
        } else {
            if (ParkingAreaDetector.getInstance().isRunning()) {
                ParkingAreaDetector.getInstance().stop();
            }
        }
    }


    @Override
    public void onStop() {
        // During a ride the location client stays connected, so fixes keep uploading while the
        // screen is stopped. The detector stops in every state, and onStart restarts it during a
        // ride.
        if (state != STATE_FORBIDDEN_AREA) {
            bikeModel.disconnect();
        }
        ParkingAreaDetector.getInstance().stop();
    }

    /**
     * Without a fix, this only runs the settings check again.
     */
    @Override
    public void onLocateClick() {
        if (myLocation != null) {
            // Cleared so that the reload after the camera arrives is not skipped by the distance
            // check.
            lastQueryLocation = null;
            view.moveCameraWithCallback(myLocation, true, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {

                    // In idle or with a bike chosen, the screen returns to idle and reloads. A
                    // logged-in user whose status has not been queried gets the status query;
                    // otherwise bikes load by force.
                    if (state == STATE_IDLE || state == STATE_BIKE_CHOSEN) {
                        view.showCenterMarker();
                        resetToIdle();
                        if (UserSession.hasAccessToken() && !statusQueried && !userLoading) {
                            loadUser("");
                        } else if (view.getMapCenter() != null
                                && myLocation != null) {
                            loadNearbyBikes(true);
                        }
                    } else {
                        // In the other states (reservation, ride, finished order), only stations
                        // and service areas around the user reload.
                        view.hideRidingCard();
                        loadStationsNear(myLocation);
                        loadGeoInfo(myLocation);
                    }


                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            checkLocationEnabled();
        }
    }

    /**
     * With a bike chosen, refresh acts as cancel. Otherwise bikes reload by force and the screen
     * returns to idle.
     */
    @Override
    public void onRefreshClick() {
        if (state == STATE_BIKE_CHOSEN) {
            cancelSelection();
        } else {
            loadNearbyBikes(true);
            resetToIdle();
        }
    }

    /**
     * The camera goes back to where bikes were last loaded, or recentres on the current map
     * centre. Clearing lastQueryLocation lets the next camera idle reload bikes.
     */
    private void cancelSelection() {
        Logger.logError("onCancelReserve " + lastQueryLocation);
        if (lastQueryLocation == null) {
            view.moveCameraWithCallback(view.getMapCenter(), true, null);
        } else {
            view.moveCameraWithCallback(lastQueryLocation, true, null);
        }

        lastQueryLocation = null;
        resetToIdle();
    }

    /**
     * Returns true when back is consumed: a chosen bike is dropped, or a finished-order screen
     * returns to idle. In every other state it returns false, so the caller handles back.
     */
    @Override
    public boolean handleBack() {
        boolean handled = true;
        switch (state) {
            case STATE_BIKE_CHOSEN:
                cancelSelection();
                break;
            case STATE_PARKING_AREA:
                resetToIdle();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onLocationPermissionResult(boolean allowed) {
        // A denial does nothing here.
        if (allowed) {
            bikeModel.connect();
            view.enableMyLocation();
            bikeModel.startLocationUpdates(locationCallback, locationInitialized);
        }
    }

    @Override
    public void onLocationSettingsResult(boolean turnOn) {
        // permissionPending tells a settings dialog raised by the unlock flow apart from one
        // raised by the startup check. The unlock flow runs the unlock again only if the user
        // turned settings on. The startup check requests updates whatever the answer.
        if (permissionPending) {
            permissionPending = false;
            if (turnOn) {
                onUnlockClick();
            }
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * Unlocking needs a deposit, deposit-free riding, or the unlock permission in the session.
     * With one of those but a negative balance, it opens top-up and returns false. Without any of
     * them, it opens the deposit page. checkRide only adds an analytics event.
     */
    public boolean checkUnlockable(boolean checkRide) {
        boolean success = false;
        if (userSettings.hasDeposit()
                || isRideWithoutDepositAvailable()
                || UserSession.isUnlockAllowed(BelvaRaApp.getInstance())) {
            // The balance string is parsed as a BigDecimal: "-2.50" opens top-up and "0" passes. A
            // non-numeric balance makes the constructor throw NumberFormatException out of this
            // method.
            if (new BigDecimal(userSettings.getBalance()).doubleValue() < 0) {
                navigator.openTopUp(true);
            } else {

                success = true;
            }
        } else {
            if (checkRide) {
                EventTracker.logEventAndReport("MainUnlock_click_NoDeposit");
            }
            navigator.openRechargeDeposit();
        }
        return success;
    }

    /**
     * True only when deposit-free riding is open for this member and the member's cycle level is
     * above zero.
     */
    private boolean isRideWithoutDepositAvailable() {
        return AppPreferences.getInstanceFromApp().isRideWithoutDepositOpen(UserSession.getMemberId())
                && UserSession.getCycleLevel(UserSession.getMemberId()) > 0;

    }


    /**
     * Guests go to the login guide. Logged-in users must pass checkUnlockable and have a chosen
     * bike.
     */
    @Override
    public void onReserveClick() {
        if (!UserSession.hasAccessToken()) {
            navigator.openLoginGuideIfAlive();
        } else if (checkUnlockable(false)) {

            if (selectedBike != null) {
                // Captured so that the countdown uses the bike that was reserved, even if the
                // selection changes before the reply.
                final BikeInfo.BikeDetail bike = selectedBike;
                view.showProgressWithMessage(BelvaRaApp.getInstance().getResources().getString(R.string.loading_reserve));

                bikeModel.requestBike(selectedBike, new ResponseCallback<OnlyMessageBean>() {
                            @Override
                            public void onSuccess(OnlyMessageBean OnlyMessageBean) {
                                lastMessage = OnlyMessageBean.getMessage();
                                // The countdown starts from the reply time, so it runs the full
                                // window.
                                startReserveCountdown(bike.getId(), System.currentTimeMillis());
                                view.hideProgress();
                            }

                            @Override
                            public void onFailure() {
                                view.hideProgress();
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                view.hideProgress();
                                navigator.showReserveFailure("", errorMessage);
                            }
                        }
                );

            }
        }
    }

    /**
     * Shared by bike-marker taps. A failed or empty route drops the selection and tells the user.
     * A good route shows the bike popup with its distance and time.
     */
    private BikeMapModel.DirectionsCallback directionsCallback = new BikeMapModel.DirectionsCallback() {
        @Override
        public void onDirectionsFailed() {
            directionsInProgress = false;
            view.hideProgress();
            // cancelSelection returns the screen to idle, so onMarkerClick accepts taps again.
            cancelSelection();
            navigator.showPredirectionFailure();
            Logger.logError("onLoadDirectionsFailed");
        }

        @Override
        public void onDirectionsLoaded(DirectionsBean directions, LatLng start, LatLng end) {
            // A null result or a null point list is handled as a failure.
            if (directions == null
                    || directions.getLatLngs() == null) {
                view.hideProgress();
                directionsInProgress = false;
                onDirectionsFailed();
            } else {
                // The bike detail reloads alongside the route. The highlight applies only if the
                // bike is still chosen when the detail replies.
                reloadBikeDetail();
                view.showPinMarker(start);
                ArrayList<LatLng> latLngs = directions.getLatLngs();
                // Start and end are added to the route points so that the line joins the pin and
                // the bike.
                latLngs.add(0, start);
                latLngs.add(end);
                view.setRefreshing(UserSession.hasAccessToken());

                // The duration is divided by 60 with truncation and a floor of one. For example,
                // 150 gives 2, and 45 gives 0, which is raised to 1.
                long minuteUsed = directions.getDuration() / 60;
                minuteUsed = minuteUsed <= 0 ? 1 : minuteUsed;

                view.showBikeInfoPopup(directions.getDiatance() + "", minuteUsed + "",
                        selectedBike);
                view.showHelpLayout();
                view.hideProgress();
                view.drawRoute(directions.getLatLngs());
                directionsInProgress = false;
            }
        }

        // Reads bikeId at call time, which onMarkerClick has just set to the tapped bike.
        private void reloadBikeDetail() {
            bikeModel.loadBikeDetail(bikeId, new ResponseCallback<BikeInfo.BikeDetail>() {
                @Override
                public void onSuccess(BikeInfo.BikeDetail bikeDetail) {
                    if (state == STATE_BIKE_CHOSEN) {
                        view.highlightBike(bikeDetail);
                    }
                }

                @Override
                public void onFailure() {
                    if (state == STATE_BIKE_CHOSEN) {
                        view.highlightBike(null);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (state == STATE_BIKE_CHOSEN) {
                        view.highlightBike(null);
                    }
                }
            });
        }
    };

    /**
     * A guest goes to loadUser, which without a token returns to idle and loads messages. A
     * logged-in user gets requests for VIP info, basic info, account info and pay methods. The
     * progress shown here is hidden by the basic-info reply or by the status query that reply
     * starts.
     */
    public void loadUserInfo() {
        if (!UserSession.hasAccessToken()) {
            loadUser("");

        } else {
            view.showProgress();
            userModel.getVipInfo(new ResponseCallback<UserVipInfo>() {
                @Override
                public void onSuccess(UserVipInfo obj) {

                    userSettings.setVipInfo(obj);
                    view.refreshVipButtons();

                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
            userModel.getUserInfo(new ResponseCallback<UserBasicInfo>() {
                @Override
                public void onSuccess(UserBasicInfo obj) {
                    UserSession.saveUserBasicInfo(obj);
                    // The first basic-info success starts the status query. Later successes only
                    // close progress and show the end-trip button once.
                    if (!statusQueried) {
                        loadUser("");
                    } else {
                        if (firstLoad) {
                            firstLoad = false;
                            view.showEndTripButton();
                        }
                        view.hideProgress();
                    }

                }

                @Override
                public void onFailure() {
                    if (firstLoad) {
                        firstLoad = false;
                        view.showEndTripButton();
                    }
                    view.hideProgress();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (firstLoad) {
                        firstLoad = false;
                        view.showEndTripButton();
                    }

                    navigator.showToast(errorMessage);
                    view.hideProgress();
                }
            });
            new ProfileRepository().loadAccountInfo(null);
            userModel.getPayMethods(null);

            // Runs right after the requests are sent, without waiting for their replies.
            userModel.clearCache();
        }

    }

    @Override
    public void onHelpClick() {
        navigator.openLoginGuide();
    }

    /**
     * Any open lock connection is dropped first. A logged-in user who passes checkUnlockable then
     * needs Bluetooth on, then both location permissions, then a settings check that leads to
     * openCaptureForResult. Guests get the login guide.
     */
    @Override
    public void onUnlockClick() {

        if (lockController != null) {
            lockController.disconnect();
        }
        if (UserSession.hasAccessToken()) {
            if (checkUnlockable(true)) {
                // isLocationEnabled prompts for Bluetooth when it is off. unlockPending makes
                // onBluetoothEnabled retry from the top.
                if (!isLocationEnabled()) {
                    unlockPending = true;
                } else {
                    unlockPending = false;
                    if (!hasLocationPermission()) {
                        navigator.showLocationPermissionNotice();
                    } else {
                        checkLocationPermission();
                    }
                }
            }
        } else {
            AnalyticsReporter.logEventForContext(BelvaRaApp.getInstance(), "homepage_unlock_click " );
            navigator.openLoginGuide();
        }


    }

    /**
     * Uses its own callback, so the locationChecking guard of the shared callback is neither
     * checked nor cleared. Only onSettingsResult acts.
     */
    private void checkLocationPermission() {
        bikeModel.checkLocationSettings(new LocationModel.LocationTrackerModel.LocationTrackerCallback() {
            @Override
            public void onInitialLocation(LatLng location, float accuracy) {

            }

            @Override
            public void onLocationChanged(LatLng location, float accuracy) {

            }

            @Override
            public void onCityLoaded(CityInfo cityInfo) {

            }

            @Override
            public void onClientConnected() {

            }

            // When the user must resolve settings, permissionPending makes the next
            // onLocationSettingsResult(true) re-run the unlock. Otherwise MAC collection starts and the
            // scanner opens.
            @Override
            public void onSettingsResult(boolean enabled, Status status) {
                if (enabled) {
                    if (status != null) {
                        permissionPending = true;
                        navigator.resolveLocationSettings(status);
                    }
                } else {
                    BikeMacCache.startCollecting(BleLockClient.getInstance());
                    navigator.openCaptureForResult();
                }
            }

            @Override
            public void onClientDisconnected() {

            }

            @Override
            public void onLocationAvailable() {

            }

        });
    }


    /**
     * Both the fine and the coarse location permission must be granted.
     */
    private boolean hasLocationPermission() {
        return PermissionUtils.hasPermission(BelvaRaApp.getInstance(), "android.permission.ACCESS_FINE_LOCATION")
                && PermissionUtils.hasPermission(BelvaRaApp.getInstance(), "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * The argument is ignored. Bounds and name come from the city found at the first fix, and
     * search is offered only in idle or with a bike chosen.
     */
    @Override
    public void onSearchClick(CityInfo cityInfo) {
        CityInfo currentCity = this.currentCity;

        if (state == STATE_IDLE || state == STATE_BIKE_CHOSEN) {

            if (currentCity != null) {
                navigator.openSearchPlace(currentCity.getLatLngBounds(), currentCity.getFullName());
            } else {
                navigator.openSearchPlace((LatLngBounds) null, "");
            }
        }
    }

    /**
     * These handlers pass the current bikeId, which is empty after resetToIdle.
     */
    @Override
    public void onReportClick() {
        view.showReportDialog(navigator, bikeId);
    }

    @Override
    public void onCantUnlockClick() {
        navigator.openCantUnlock(bikeId);
    }

    @Override
    public void onReportDefectClick() {
        navigator.openReportDefect(bikeId);
    }

    @Override
    public void onBluetoothEnabled() {
        // During a ride the lock controller is told that Bluetooth is on. A pending unlock is
        // retried in any state.
        if (state == STATE_FORBIDDEN_AREA && lockController != null) {
            lockController.onBluetoothOn();
        }
        if (unlockPending) {
            unlockPending = false;
            onUnlockClick();
        }
    }

    @Override
    public void onPlaceSearched(LatLng location) {
        view.moveCameraWithCallback(location, true, null);
        // Clears any selection and route, so the searched area starts from idle.
        resetToIdle();
    }

    /**
     * A map tap only drops a chosen bike. Other states ignore it.
     */
    @Override
    public void onMapClick() {
        if (state == STATE_BIKE_CHOSEN) {
            cancelSelection();
        }
    }

    @Override
    public void onCostRuleClick() {
        navigator.openCostRule(bikeId);
    }

    @Override
    public void onCantEndTripClick() {
        // The full bike detail is passed only during an overtime ride. Otherwise the page gets
        // none.
        if (state == STATE_FORBIDDEN_AREA
                && view.isOvertime()) {
            navigator.openCantEndTrip(bikeId, bikeDetail);
        } else {
            navigator.openCantEndTrip(bikeId, (BikeInfo.BikeDetail) null);
        }
    }

    @Override
    public void onEndTripClick() {
        // Without loaded detail, a stub that carries only bikeId is passed to the dialog.
        if (bikeDetail == null && !TextUtils.isEmpty(bikeId)) {
            bikeDetail = new BikeInfo.BikeDetail();
            bikeDetail.setId(bikeId);
        }
        navigator.showEndTripConfirm(bikeDetail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(BelvaRaApp.getInstance(), "Endtrip_confirm");
                endTrip();
            }
        });
    }

    /**
     * Sends the end-trip request for bikeId and leaves progress up on success. The silent status
     * query that follows picks the next state.
     */
    private void endTrip() {
        view.showProgressWithMessage(BelvaRaApp.getInstance().getString(R.string.loading_end_trip));
        bikeModel.submitFeedback(bikeId, new ResponseCallback<OnlyMessageBean>() {
            @Override
            public void onSuccess(OnlyMessageBean bean) {
                startRide("", false);
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.hideProgress();
                navigator.showToast(errorMessage);
            }
        });
    }

    /**
     * Returns to idle, then reuses onLocateClick. That recentres on the user when a fix exists,
     * and runs the settings check again otherwise.
     */
    @Override
    public void onViewDestroyed() {
        resetToIdle();
        onLocateClick();
    }

    @Override
    public void onStudentClick() {
        navigator.openStudentCertification();
    }

    /**
     * Falls back to myLocation when no location is given, and does nothing with neither. Only
     * stations with both coordinates non-zero and type 1 or 2 are kept, and the view gets the
     * index of the nearest one.
     */
    public void loadParkingStationsNear(LatLng location) {
        if ((location != null || myLocation != null) && !stationListLoading) {
            if (location == null) {
                location = myLocation;
            }
            // Set before sending, so calls made before the reply return at once.
            stationListLoading = true;
            new StationListRequest(location.latitude, location.longitude).excute(new ResponseCallback<StationListBean>() {
                @Override
                public void onSuccess(StationListBean stationListBean) {
                    if (stationListBean != null && stationListBean.getList() != null) {
                        List<StationBean> stations = new ArrayList<>();
                        for (StationBean station : stationListBean.getList()) {
                            if (station.getLongitude() != 0.0 && station.getLatitude() != 0.0
                                    && (station.getStationType() == 1 || station.getStationType() == 2)) {
                                stations.add(station);
                            }
                        }
                        // index of the station closest to the user (or the map centre)
                        int nearestIndex;
                        if (stations.size() > 0) {
                            int index = 0;
                            double minDistance = Double.MAX_VALUE;
                            nearestIndex = 0;
                            // Keeps a running minimum: distances 300, 120 and 200 leave
                            // minDistance at 120 and nearestIndex at 1. Each station is measured
                            // from myLocation, or from the map centre before the first fix.
                            while (index < stations.size()) {
                                LatLng origin;
                                if (myLocation == null) {
                                    origin = view.getMapCenter();
                                } else {
                                    origin = myLocation;
                                }
                                double distance = MapUtils.calculateDistance(origin.latitude, origin.longitude, stations.get(index).getLatitude(),
                                        stations.get(index).getLongitude());
                                if (distance < minDistance) {
                                    nearestIndex = index;
                                } else {
                                    distance = minDistance;
                                }
                                index++;
                                minDistance = distance;
                            }
                        } else {
                            // An empty list still goes to the view, with index 0.
                            nearestIndex = 0;
                        }
                        view.showStations(stations, nearestIndex);
                    }
                    // Cleared even when the reply has no list.
                    stationListLoading = false;
                }

                @Override
                public void onFailure() {
                    stationListLoading = false;
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    stationListLoading = false;
                }
            }, StationListBean.class);
        }
    }

    /**
     * Uses the same fallback and guard as the parking loader. It keeps only type 3 stations with
     * non-zero coordinates and shows them without a nearest index.
     */
    public void loadNoParkingStationsNear(LatLng location) {
        if ((location != null || myLocation != null) && !parkingListLoading) {
            if (location == null) {
                location = myLocation;
            }
            parkingListLoading = true;
            new NoParkingStationRequest(location.latitude, location.longitude).excute(new ResponseCallback<StationListBean>() {
                @Override
                public void onSuccess(StationListBean stationListBean) {
                    if (stationListBean != null && stationListBean.getList() != null) {
                        List<StationBean> stations = new ArrayList<>();
                        for (StationBean station : stationListBean.getList()) {
                            if (station.getLongitude() != 0.0 && station.getLatitude() != 0.0 && station.getStationType() == 3) {
                                stations.add(station);
                            }
                        }
                        view.showNoParkingMarkers(stations);
                    }
                    parkingListLoading = false;
                }

                @Override
                public void onFailure() {
                    parkingListLoading = false;
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    parkingListLoading = false;
                }
            }, StationListBean.class);
        }
    }

    /**
     * Every transition is logged, saved with AppConfig and followed by a payment config reload in
     * the view.
     */
    private void setState(int newState) {
        Logger.logError("setCurState lastState = " + state + "-----newState = " + newState);
        state = newState;
        AppConfig.saveState(newState);
        view.loadPaymentConfig();
    }

    /**
     * Clears overlays, ids, the selection and lastMessage, hides the ride and countdown cards, and
     * shows the refresh button and centre marker. The lock controller and the pending unlock
     * fields are left as they are.
     */
    private void resetToIdle() {
        Logger.logError("onChangeToIdle");
        setState(STATE_IDLE);
        lastMessage = "";
        clearMapOverlays();
        lockId = "";
        selectedBike = null;
        bikeId = "";
        // The help layout shows for logged-in users only.
        if (UserSession.hasAccessToken()) {
            view.showHelpLayout();
        } else {
            view.hideHelpLayout();
        }
        view.hideRidingCard();
        view.hideReserveCountdownCard();
        view.showRefreshButton();
        view.showCenterMarker();
    }

    /**
     * Only the state and the refresh button change here. queryOrderStatus shows the order summary
     * and the prompts.
     */
    private void changeToRideFinished() {
        Logger.logError("onChangeToIdle");
        setState(STATE_PARKING_AREA);
        view.hideRefreshButton();
    }

    private void clearMapOverlays() {
        view.clearRoute();
        // An empty list with index -1 clears the station markers.
        view.showStations(new ArrayList<StationBean>(), -1);
        view.showNoParkingMarkers(new ArrayList<StationBean>());
    }

    private void startReserveCountdown(String reservedBikeId, long bookTime) {
        clearMapOverlays();
        // a reservation is held for ten minutes after booking
        long remaining = -System.currentTimeMillis() + bookTime + 600000L;
        Logger.logError("\u9884\u7ea6\u65f6\u95f4 --" + bookTime);
        Logger.logError("\u7cfb\u7edf\u65f6\u95f4 --" + System.currentTimeMillis());
        Logger.logError("\u9884\u7ea6\u5269\u4f59\u65f6\u95f4 --" + remaining);
        // The remaining time is book time plus ten minutes minus now. Booked four minutes ago
        // gives 600000 − 240000 = 360000 ms of countdown. Booked eleven minutes ago gives a
        // negative value and ends the reservation at once.
        if (remaining > 0L) {
            setState(STATE_FORBIDDEN_AREA_EXIT);
            view.hideReserveCountdownCard();
            // bikeId now names the reserved bike, which cancel and the report pages use.
            this.bikeId = reservedBikeId;
            view.hideBikeMarkers();
            view.startWaitCountdown("" + reservedBikeId, remaining);
        } else {
            endReservation();
        }
    }

    /**
     * Does nothing without a bikeId. Success ends the reservation. Failure only hides progress,
     * and an error also shows the failure notice.
     */
    @Override
    public void onCancelReserveClick() {
        if (!TextUtils.isEmpty(bikeId)) {
            view.showProgressWithMessage(BelvaRaApp.getInstance().getResources().getString(R.string.loading_cancel_reserve));
            bikeModel.cancelOrder("" + bikeId, new ResponseCallback<OnlyMessageBean>() {
                @Override
                public void onSuccess(OnlyMessageBean bean) {
                    endReservation();
                    view.hideProgress();
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    navigator.showCancelReserveFailure();
                    view.hideProgress();
                }
            });
        }
    }

    /**
     * The camera returns to the searched place or stays on the map centre, and the last query
     * point is cleared so bikes reload. The screen then goes idle. onReserveTimeout and
     * startReserveCountdown with no time left both end here.
     */
    @Override
    public void endReservation() {
        if (view.getSelectedLocation() != null) {
            view.moveCameraWithCallback(view.getSelectedLocation(), true, null);
        } else {
            view.moveCameraWithCallback(view.getMapCenter(), true, null);
        }
        lastQueryLocation = null;
        resetToIdle();
    }

    @Override
    public void onUnlockSuccess(LockBean lockBean, long startTime, boolean fromLock) {
        // Ignored while already riding, so a repeated ride status during a ride keeps the existing
        // controller and listener.
        if (state != STATE_FORBIDDEN_AREA) {
            String unlockedBikeId = lockBean.getBikeId();
            String unlockedLockId = lockBean.getLockId();
            // When this returns null, no lock records are received for this ride.
            lockController = LockTypeUtils.createController(lockBean.getLockType());
            Logger.logError("onUnlockSuccess lockId = " + unlockedLockId);
            // An unlock from the lock waits for its first record to commit before the ride starts.
            // Otherwise riding starts now with the given start time.
            if (fromLock) {
                pendingBikeId = unlockedBikeId;
                pendingLockId = unlockedLockId;
                unlockFromLock = true;
                unlockFromLockPending = true;
            } else {
                startRiding(unlockedBikeId, unlockedLockId, startTime);
            }
            if (lockController != null) {
                lockController.start(view, unlockedLockId, fromLock, new LockController.LockRecordListener() {
                    @Override
                    public void onRecord(LockRecord record) {
                        Logger.logError(record.getPhone() + "-------");
                        // Only a close-lock record of this member (the lock keeps the member id
                        // sent with the unlock in its phone field) starts the charging flow. All
                        // other records are committed silently.
                        if (Long.valueOf(record.getPhone()).longValue() == userSettings.getMemberId() && record.isCloseLock()) {
                            Logger.logError("\u5173\u9501\u6210\u529f");
                            // Arms the charging flow for when this record commits, and uploads the
                            // last known position before the commit.
                            closeLockPending = true;
                            LatLng lastLocation = bikeModel.getLastLocation();
                            if (lastLocation != null) {
                                uploadLocation(lastLocation);
                            }
                            commitLockRecord(record, BelvaRaApp.getInstance().getResources().getString(R.string.loading_charging));
                        } else {
                            // Other records commit with no progress message.
                            commitLockRecord(record, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs after every commit outcome, so a failed first commit drops the deferred ride start.
     */
    private void clearPendingUnlock() {
        unlockFromLockPending = false;
        pendingLockId = null;
        pendingBikeId = null;
    }

    /**
     * Entering STATE_FORBIDDEN_AREA here is what the other handlers treat as riding. That makes
     * location changes upload the position and keeps location updates running in onStop.
     */
    private void startRiding(String rideBikeId, String rideLockId, long startTime) {
        setState(STATE_FORBIDDEN_AREA);
        clearMapOverlays();
        // Armed at ride start, so the first committed close-lock record ends the ride.
        closeLockPending = true;
        this.lockId = rideLockId;
        this.bikeId = rideBikeId;
        view.hideRefreshButton();
        view.hideBikeMarkers();
        view.moveCameraWithCallback(myLocation, true, null);
        view.hideRidingCard();
        AppConfig.saveBikeId(rideBikeId);
        // Uploads the provider's current position. uploadLocation skips a null one.
        uploadLocation(CurrentLocationProvider.getCurrentLatLng());
        view.startRideTimer(rideBikeId, startTime);
        lastQueryLocation = null;
        view.resetRidingState();
    }

    /**
     * When both saved show statuses are non-zero, each layer loads only when its status is 1.
     * Otherwise the server is asked, by the phone's country code, whether either layer exists. The
     * answers are stored and the layers that exist load.
     */
    private void loadStationsNear(final LatLng location) {
        if (AppPreferences.getInstanceFromApp().getNoParkingShowStatus() != 0 && AppPreferences.getInstanceFromApp().getParkingShowStatus() != 0) {
            if (AppPreferences.getInstanceFromApp().getParkingShowStatus() == 1) {
                loadParkingStationsNear(location);
            }
            if (AppPreferences.getInstanceFromApp().getNoParkingShowStatus() == 1) {
                loadNoParkingStationsNear(location);
            }
        } else {
            String countryCode = PhoneCountryUtils.getCurrentCountryCode();
            // An empty code or "+0" skips the server check and loads both layers.
            if (!TextUtils.isEmpty(countryCode) && !countryCode.equals("+0")) {
                new HasStationRequest(countryCode).excute(new ResponseCallback<HasStationBean>() {
                    @Override
                    public void onSuccess(HasStationBean hasStationBean) {
                        if (hasStationBean.isHasStation()) {
                            AppPreferences.getInstanceFromApp().setParkingShowToday(true);
                            loadParkingStationsNear(location);
                        } else {
                            AppPreferences.getInstanceFromApp().setParkingShowToday(false);
                        }
                        Logger.logDebug("has parking: " + hasStationBean.isHasStation());
                        if (hasStationBean.isHasNoparkingStation()) {
                            AppPreferences.getInstanceFromApp().setNoParkingShowToday(true);
                            loadNoParkingStationsNear(location);
                        } else {
                            AppPreferences.getInstanceFromApp().setNoParkingShowToday(false);
                        }
                        Logger.logDebug("has no parking: " + hasStationBean.isHasNoparkingStation());
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                }, HasStationBean.class);
            } else {
                loadParkingStationsNear(location);
                loadNoParkingStationsNear(location);
            }
        }
    }

    /**
     * geoLoading is cleared by onGeoInfoShown after the view draws, or here when no view is
     * attached. Until then, further fence requests are skipped. Failures draw a null area.
     */
    private void loadGeoInfo(LatLng location) {
        if (!geoLoading && location != null) {
            geoLoading = true;
            if (geoRequest == null) {
                geoRequest = new ElecFenceRequest();
            }
            // The coordinates overwrite the previous ones on the reused request.
            geoRequest.setLatitude(location.latitude);
            geoRequest.setLongitude(location.longitude);
            geoRequest.excute(new ResponseCallback<GeoJSONBean>() {
                @Override
                public void onSuccess(GeoJSONBean geoJSONBean) {
                    if (view != null) {
                        view.drawServiceArea(geoJSONBean);
                    } else {
                        geoLoading = false;
                    }
                }

                @Override
                public void onFailure() {
                    if (view != null) {
                        view.drawServiceArea(null);
                    } else {
                        geoLoading = false;
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (view != null) {
                        view.drawServiceArea(null);
                    } else {
                        geoLoading = false;
                    }
                }
            }, GeoJSONBean.class);
        }
    }

    /**
     * The view calls this after drawing the service area, which lets the next loadGeoInfo run.
     */
    @Override
    public void onGeoInfoShown() {
        geoLoading = false;
    }

    /**
     * The route starts at the user during a ride and at the map centre otherwise. It does nothing
     * without both ends, or while a previous route from here is loading.
     */
    @Override
    public void showRouteTo(LatLng target) {
        LatLng origin;
        if (state == STATE_FORBIDDEN_AREA) {
            origin = this.myLocation;
        } else {
            origin = view.getMapCenter();
        }
        if (target != null && origin != null && !directionsLoading) {
            directionsLoading = true;
            view.showProgress();
            final LatLng mapCenter = origin;
            bikeModel.loadDirections(origin, new LatLng(target.latitude, target.longitude), new BikeMapModel.DirectionsCallback() {
                @Override
                public void onDirectionsLoaded(DirectionsBean bean, LatLng start, LatLng end) {
                    directionsLoading = false;
                    view.hideProgress();
                    if (bean != null) {
                        view.drawRoute(bean.getLatLngs());
                        view.moveCameraWithCallback(mapCenter, true, null);
                    } else {
                        navigator.showToast(BelvaRaApp.getInstance().getString(R.string.error_predirection_failure));
                    }
                }

                @Override
                public void onDirectionsFailed() {
                    directionsLoading = false;
                    view.hideProgress();
                    navigator.showToast(BelvaRaApp.getInstance().getString(R.string.error_predirection_failure));
                }
            });
        }
    }

    /**
     * Each tip shows at most once: the unlock notice for a bike from the local country, and the
     * riding notice for others. The flag is dismissed before the dialog opens.
     */
    private void showCountryTip(String countryCode) {
        if (PhoneCountryUtils.isLocalCountry(countryCode)) {
            if (userSettings.shouldShowLockHelp()) {
                userSettings.dismissLockHelp();
                navigator.showUnlockNotice(null);
            }
        } else if (userSettings.shouldShowLockHelpAu()) {
            userSettings.dismissLockHelpAu();
            navigator.showRidingNotice(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * The return-bike notice shows once, and only for orders from the local country.
     */
    private void checkParkingTip(String countryCode) {
        if (userSettings.shouldShowReturnBikeHelp() && PhoneCountryUtils.isLocalCountry(countryCode)) {
            userSettings.dismissReturnBikeHelp();
            navigator.showReturnBikeNotice(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Builds a stub bike from the id and reserves it. On success the countdown starts, which hides
     * the other markers, and showReservedBike then draws just this bike.
     */
    @Override
    public void onReserveAgain(String reserveBikeId) {
        if (reserveBikeId != null) {
            final BikeInfo.BikeDetail bike = new BikeInfo.BikeDetail();
            bike.setId(reserveBikeId);
            this.bikeId = reserveBikeId;
            selectedBike = bike;
            view.showProgress();
            bikeModel.requestBike(selectedBike, new ResponseCallback<OnlyMessageBean>() {
                @Override
                public void onSuccess(OnlyMessageBean bean) {
                    lastMessage = bean.getMessage();
                    startReserveCountdown(bike.getId(), System.currentTimeMillis());
                    showReservedBike("" + bikeId);
                }

                @Override
                public void onFailure() {
                    view.hideProgress();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    view.hideProgress();
                    navigator.showReserveFailure("", errorMessage);
                }
            });
        }
    }

    /**
     * The detail is kept only if the ride is still on. Its id is reset to the requested id before
     * display and before the country tip check. Failures are only logged.
     */
    private void loadBikeCurrency(final String currencyBikeId) {
        bikeModel.loadBikeDetail(currencyBikeId, new ResponseCallback<BikeInfo.BikeDetail>() {
            @Override
            public void onSuccess(BikeInfo.BikeDetail detail) {
                if (detail != null && state == STATE_FORBIDDEN_AREA) {
                    bikeDetail = detail;
                    bikeDetail.setId(currencyBikeId);
                    view.showBikeDetail(bikeDetail);
                    showCountryTip("" + detail.getCountryCode());
                }
            }

            @Override
            public void onFailure() {
                Logger.logError("\u83b7\u53d6\u5355\u8f66\u8d27\u5e01\u5931\u8d25");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.logError("\u83b7\u53d6\u5355\u8f66\u8d27\u5e01\u5931\u8d25 msg = " + errorMessage);
            }
        });
    }

    /**
     * Draws the reserved bike as the only marker and updates the city for its position.
     */
    private void showReservedBike(String reservedBikeId) {
        view.showProgress();
        bikeModel.loadBikeDetail(reservedBikeId, new ResponseCallback<BikeInfo.BikeDetail>() {
            @Override
            public void onSuccess(BikeInfo.BikeDetail detail) {
                if (detail != null) {
                    LatLng bikeLocation = new LatLng(detail.getLatitude(), detail.getLongitude());
                    bikeModel.loadCityInfo(bikeLocation, locationCallback);
                    ArrayList<BikeInfo.BikeDetail> bikes = new ArrayList<>();
                    bikes.add(detail);
                    view.showBikes(bikes, "");
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.hideProgress();
                navigator.showToast(errorMessage);
            }
        });
    }

    /**
     * Returns false and prompts only when a lock client exists, supports BLE and has Bluetooth
     * off. A missing client, or a client without BLE support, counts as ready.
     */
    public boolean isLocationEnabled() {
        BleLockController lockClient = BleLockClient.getInstance();
        boolean ready;
        if (lockClient != null && lockClient.isBleSupported() && !lockClient.isBluetoothEnabled()) {
            navigator.showEnableBluetooth();
            ready = false;
        } else {
            ready = true;
        }
        return ready;
    }

    /**
     * The guard is cleared only by the onSettingsResult of the shared callback.
     */
    private void checkLocationEnabled() {
        if (locationChecking) {
            Logger.logError("checkIsLocationEnable failed -- checking");
        } else {
            locationChecking = true;
            bikeModel.checkLocationSettings(locationCallback);
        }
    }

    private void requestLocationUpdates() {
        // A false return asks for permission. onLocationPermissionResult starts updates once
        // permission is granted.
        if (!bikeModel.startLocationUpdates(locationCallback, locationInitialized)) {
            navigator.requestLocationPermission();
        } else {
            view.enableMyLocation();
        }
    }

    /**
     * First-fix setup: stores the fix, reports the app-open position, and moves, then animates,
     * the camera. It looks up the city with a callback that stores currentCity and loads user
     * messages; that callback does not update the city shown by the view.
     */
    private void onLocationInit(LatLng location, float accuracy) {
        locationInitialized = true;
        this.myLocation = location;
        reportOpenLocation(location);
        AppConfig.saveLocation(location.latitude, location.longitude);
        view.moveCameraWithCallback(this.myLocation, false, null);
        view.animateCameraTo(this.myLocation, accuracy);
        bikeModel.loadCityInfo(this.myLocation, new LocationModel.LocationTrackerModel.LocationTrackerCallback() {
            @Override
            public void onSettingsResult(boolean enabled, Status status) {

            }

            @Override
            public void onLocationChanged(LatLng location, float accuracy) {

            }

            @Override
            public void onCityLoaded(CityInfo cityInfo) {
                Logger.logError(cityInfo + " onLocationInit");
                loadUserMessages();
                currentCity = cityInfo;
            }

            @Override
            public void onClientDisconnected() {

            }

            @Override
            public void onInitialLocation(LatLng location, float accuracy) {

            }

            @Override
            public void onClientConnected() {

            }

            @Override
            public void onLocationAvailable() {

            }
        });
    }

    private void reportOpenLocation(LatLng location) {
        new AppOpenLogRequest(location.latitude, location.longitude).excute(null, OnlyMessageBean.class);
    }

    /**
     * Runs the status query with a progress dialog.
     */
    private void loadUser(String message) {
        startRide(message, true);
    }

    /**
     * Guests return to idle and load messages. Logged-in users get at most one status query at a
     * time. Progress is shown only when asked for, with the message if one is given.
     */
    private void startRide(String message, boolean showProgress) {
        Logger.logError("initUser");
        if (UserSession.hasAccessToken()) {
            if (userLoading) {
                Logger.logError("initUser - already loading");
            } else {
                if (showProgress) {
                    if (message.isEmpty()) {
                        view.showProgress();
                    } else {
                        view.showProgressWithMessage(message);
                    }
                }
                userLoading = true;
                queryOrderStatus();
            }
        } else {
            resetToIdle();
            loadUserMessages();
        }
    }

    private void queryOrderStatus() {
        bikeModel.queryOrderStatus(new ResponseCallback<QueryOrderStatusBean>() {
            @Override
            public void onSuccess(QueryOrderStatusBean bean) {
                Logger.logError("QueryOrderStatusBean:" + bean.toString());
                userLoading = false;
                // lastMessage takes the order number, whatever the status.
                lastMessage = bean.getOrderNo();
                switch (bean.getStatus()) {
                    // For status 1 within ten minutes of book time, the reserved bike is shown and
                    // the countdown resumes from the server's book time. Past that window, the
                    // screen goes idle and bikes reload.
                    case 1:
                        view.showAdList(null);
                        if (-System.currentTimeMillis() + bean.getBookTime() + 600000L > 0L) {
                            showReservedBike("" + bean.getBikeId());
                            startReserveCountdown(bean.getBikeId(), bean.getBookTime());
                            break;
                        }
                        view.hideProgress();
                        resetToIdle();
                        loadNearbyBikes(true);
                        break;
                    // Statuses 2 and 5 both return to idle and reload bikes.
                    case 2:
                        view.hideProgress();
                        resetToIdle();
                        loadNearbyBikes(true);
                        break;
                    // For status 3, the bike detail is kept if its id matches and replaced with a
                    // stub otherwise. The ride is restored through the lock query, stations and
                    // service areas load around the user, and the parking detector starts.
                    case 3:
                        view.showAdList(null);
                        if (bikeDetail == null || !bikeDetail.getId().equals(bean.getBikeId())) {
                            bikeDetail = new BikeInfo.BikeDetail();
                            bikeDetail.setId(bean.getBikeId());
                        }
                        restoreRide("" + bean.getBikeId(), bean.getRidingTime());
                        loadStationsNear(myLocation);
                        loadGeoInfo(myLocation);
                        // Started only if not already running, so repeated ride statuses do not
                        // restart it.
                        if (!ParkingAreaDetector.getInstance().isRunning()) {
                            ParkingAreaDetector.getInstance().start(HomePresenter.this);
                        }
                        break;
                    // For status 4, bikeId is kept for reports and the cost rule, and the state
                    // becomes STATE_PARKING_AREA. The order is shown, the lock bell plays if a
                    // close-lock commit armed it, and the lock controller is told.
                    case 4: {
                        bikeId = bean.getBikeId();
                        view.hideProgress();
                        view.showAdList(null);
                        changeToRideFinished();
                        view.showOrderStatus(bean);
                        if (lockBellPending) {
                            lockBellPending = false;
                            SoundPlayer.playSound(BelvaRaApp.getInstance(), R.raw.lock_bell);
                        }
                        if (lockController != null) {
                            lockController.onRideFinished();
                        }
                        // This is 0 only when the price parses as negative. "-1.00" gives 0, while
                        // "3.50" or an unparsable price gives 1.
                        int priceValid;
                        try {
                            if (new BigDecimal(bean.getPrice()).doubleValue() < 0.0) {
                                priceValid = 0;
                            } else {
                                priceValid = 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            priceValid = 1;
                        }
                        // The promotion alert needs no red packet and a valid price. A red packet
                        // with content type 1 opens its own page.
                        if (bean.isPromotion() && !bean.isHasRedPacket() && priceValid != 0) {
                            navigator.showAlert("", bean.getRemark());
                        }
                        if (bean.isHasRedPacket() && bean.getContentType() == 1) {
                            navigator.openRedPacket(bean);
                        }
                        loadNearbyBikes(true);
                        // A non-promotion order with a valid price also gets the parking tip and
                        // the parking area dialog. Every status-4 reply refreshes user info with
                        // the rating check.
                        if (!bean.isPromotion() && priceValid != 0) {
                            refreshUserInfo(true);
                            checkParkingTip("" + bean.getCountryCode());
                            view.showParkingAreaDialog(bean.getParkingAreaType());
                            break;
                        }
                        refreshUserInfo(true);
                        break;
                    }
                    case 5:
                        view.hideProgress();
                        resetToIdle();
                        loadNearbyBikes(true);
                        break;
                    // Any other status only hides progress and keeps the state.
                    default:
                        view.hideProgress();
                        break;
                }
                // Cleared after every reply, so an armed bell does not play on a later finished
                // order.
                lockBellPending = false;
                // User messages load after the first successful status query only. statusQueried
                // then stays true until reload or onLogout resets it.
                if (!statusQueried) {
                    loadUserMessages();
                }
                statusQueried = true;
                if (firstLoad) {
                    firstLoad = false;
                    view.showEndTripButton();
                }
            }

            // Failures clear the guard and the bell so the next query can run, and still show the
            // end-trip button once.
            @Override
            public void onFailure() {
                lockBellPending = false;
                view.hideProgress();
                userLoading = false;
                if (firstLoad) {
                    firstLoad = false;
                    view.showEndTripButton();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                lockBellPending = false;
                view.hideProgress();
                userLoading = false;
                navigator.showToast(errorMessage);
                if (firstLoad) {
                    firstLoad = false;
                    view.showEndTripButton();
                }
            }
        });
    }

    /**
     * With checkPrompt set, it asks for a rating when the user has not commented and the ride
     * count modulo CYCLING_PROMPT_INTERVAL is 1. For an interval N, that means counts 1, N+1 and
     * 2N+1.
     */
    private void refreshUserInfo(final boolean checkPrompt) {
        userModel.getUserInfo(new ResponseCallback<UserBasicInfo>() {
            @Override
            public void onSuccess(UserBasicInfo info) {
                UserSession.saveUserBasicInfo(info);
                if (checkPrompt) {
                    Logger.logError("getCyclingCount = " + info.getCyclingCount());
                    if (!userSettings.hasUserComment() && info.getCyclingCount() % AppConstants.CYCLING_PROMPT_INTERVAL == 1) {
                        navigator.showRatingDialog();
                    }
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Runs once per session, and is skipped after the ads have loaded or while they are loading.
     * Because loaded is set only when the ad request succeeds, a failure allows a retry on the
     * next call.
     */
    private void loadUserMessages() {
        if (userInfoLoaded) {
            Logger.logError("failed to getUserMessage -- already get");
        } else if (userInfoLoading) {
            Logger.logError("failed to getUserMessage --  getting");
        } else {
            loadPayMethod();
            // Subscribes to a push topic named by the upper-cased resolved country id.
            PushTopicManager.subscribeWithValue("current_country_", AppPreferences.getInstanceFromApp().getResolvedCountryId().toUpperCase());
            loadUserActivities();
        }
    }

    /**
     * Activities are stored on success, and ads are requested after every outcome, so only the ad
     * reply clears userInfoLoading.
     */
    private void loadUserActivities() {
        userInfoLoading = true;
        userModel.getActivities(new ResponseCallback<UserActivityList>() {
            @Override
            public void onSuccess(UserActivityList list) {
                ActivityMessageDao.saveActivities(BelvaRaApp.getInstance(), list.getList());
                loadAdvertisements();
            }

            @Override
            public void onFailure() {
                loadAdvertisements();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadAdvertisements();
            }
        });
    }

    private void loadAdvertisements() {
        userModel.getAdConfig(new ResponseCallback<AdConfigList>() {
            @Override
            public void onSuccess(AdConfigList list) {
                userInfoLoaded = true;
                userInfoLoading = false;
                if (list != null) {
                    showAdvertisements(list.getAdvertisements());
                }
            }

            @Override
            public void onFailure() {
                userInfoLoading = false;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                userInfoLoading = false;
            }
        });
    }

    /**
     * Type-1 ads show after one second, and only if the state is idle when this runs; the state is
     * not checked again when the delayed task fires. Type-2 ads show as pop-ups. The first type-3
     * ad becomes the banner, or the banner is cleared.
     */
    private void showAdvertisements(List<AdConfig> ads) {
        final AdHelper.AdGroups groups = AdHelper.groupByType(ads);
        if (groups.getType1Ads().size() > 0 && state == STATE_IDLE) {
            view.postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    view.showAdList(groups.getType1Ads());
                }
            }, 1000L);
        }
        if (groups.getType2Ads().size() > 0) {
            view.showAdPopups(groups.getType2Ads());
        }
        if (groups.getType3Ads().size() > 0) {
            view.showAdBanner((AdConfig) groups.getType3Ads().get(0));
        } else {
            view.showAdBanner(null);
        }
    }

    /**
     * Looks up the bike's lock, then reuses onUnlockSuccess with fromLock false. Riding resumes at
     * once, with the server riding time as start, and the bike detail loads.
     */
    private void restoreRide(final String rideBikeId, final long ridingTime) {
        lockModel.queryLock(rideBikeId, new ResponseCallback<LockBean>() {
            @Override
            public void onSuccess(LockBean lockBean) {
                lockId = lockBean.getLockId();
                bikeId = rideBikeId;
                // The bike id is copied into the lock bean because onUnlockSuccess reads it from
                // there.
                lockBean.setBikeId(rideBikeId);
                onUnlockSuccess(lockBean, ridingTime, false);
                loadBikeCurrency(rideBikeId);
                view.hideProgress();
            }

            @Override
            public void onFailure() {
                view.hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                view.hideProgress();
            }
        });
    }

    /**
     * Skipped with no map centre or before the first fix (the camera still at its start), while
     * a request is running, or, unless forced, when the centre is within 500 of the last query.
     * Stations, map ads and fences are requested along with bikes.
     */
    private void loadNearbyBikes(boolean force) {
        final LatLng center = view.getMapCenter();
        if (center == null || myLocation == null) {
            Logger.logError("loadNearByBikes -- location is null");
        } else if (!force && lastQueryLocation != null && !isFarFromLastQuery(center)) {
            Logger.logError("loadNearByBikes -- needn't");
        } else if (nearbyLoading) {
            Logger.logError("loadNearByBikes -- already loading");
        } else {
            Logger.logError("loadNearByBikes -- start");
            view.startRefreshAnimation();
            nearbyLoading = true;
            bikeModel.loadNearbyBikes(center, new ResponseCallback<BikeInfo>() {
                @Override
                public void onSuccess(BikeInfo bikeInfo) {
                    Logger.logError("loadNearByBikes -- success " + bikeInfo);
                    // A reply is used only in idle or STATE_PARKING_AREA. The query point is
                    // recorded then, and nearbyLoading stays set until the dispersal callback.
                    if (bikeInfo != null && (state == STATE_IDLE || state == STATE_PARKING_AREA)) {
                        lastQueryLocation = center;
                        Logger.logError("mLastQueryLocation == " + String.valueOf(lastQueryLocation));
                        BikeDispersion.disperseBikes(bikeInfo, center, new BikeDispersion.DisperseListener() {
                            @Override
                            public void onDispersed(BikeInfo dispersed) {
                                nearbyLoading = false;
                                view.stopRefreshAnimation();
                                // Markers are drawn only in idle, so a finished-order screen
                                // records the query point without drawing bikes.
                                if (state == STATE_IDLE) {
                                    view.showBikes(dispersed.getBikeDetails(), dispersed.getIconUrl());
                                }
                            }
                        });
                    } else {
                        view.stopRefreshAnimation();
                        nearbyLoading = false;
                    }
                }

                @Override
                public void onFailure() {
                    view.stopRefreshAnimation();
                    nearbyLoading = false;
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    view.stopRefreshAnimation();
                    nearbyLoading = false;
                }
            });
            // Stations, map ads and service areas reload around the same centre each time bikes
            // do.
            loadStationsNear(center);
            loadMapAds(center);
            loadGeoInfo(center);
        }
    }

    /**
     * Has no guard; each success replaces the carousel.
     */
    private void loadMapAds(LatLng location) {
        new AdvertisementRequest(location.latitude, location.longitude).excute(new ResponseCallback<AdConfigList>() {
            @Override
            public void onSuccess(AdConfigList list) {
                if (list != null) {
                    view.showAdCarousel(list.getAdvertisements());
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, AdConfigList.class);
    }

    /**
     * Skipped for a null location, or when no country id is saved.
     */
    private void uploadLocation(LatLng location) {
        Logger.logError("uploadLocation start");
        if (location == null) {
            Logger.logError("uploadLocation fail latlng is null ");
        } else if (TextUtils.isEmpty(AppConfig.getCountryId())) {
            Logger.logError("uploadLocation fail bikeId is null ");
        } else {
            uploadingLocation = true;
            // The saved country id is sent with each upload, along with the coordinates.
            locationUploadRequest.setLocation(AppConfig.getCountryId(), location.latitude, location.longitude);
            locationUploadRequest.excute(new ResponseCallback<OnlyMessageBean>() {
                @Override
                public void onSuccess(OnlyMessageBean bean) {
                    Logger.logError("collections success");
                    uploadingLocation = false;
                }

                @Override
                public void onFailure() {
                    Logger.logError("collections failure");
                    uploadingLocation = false;
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.logError("collections failure");
                    uploadingLocation = false;
                }
            }, OnlyMessageBean.class);
        }
    }

    // more than 500 (distance units) away from where bikes were last queried
    private boolean isFarFromLastQuery(LatLng location) {
        // Callers must check lastQueryLocation for null first, as loadNearbyBikes does.
        return MapUtils.calculateDistance(lastQueryLocation.latitude, lastQueryLocation.longitude, location.latitude, location.longitude) > 500.0;
    }

    /**
     * Records flagged to be ignored are only removed from the controller. All other records are
     * sent to the server, with a progress message when one is given.
     */
    private void commitLockRecord(final LockRecord record, String message) {
        if (record.shouldIgnored()) {
            if (lockController != null) {
                lockController.removeRecord(record.getBikeTradeNo());
            }
        } else {
            if (!message.isEmpty()) {
                view.showProgressWithMessage(message);
            }
            lockModel.commitRecord(record, new ResponseCallback<CommitRecordResult>() {
                @Override
                public void onSuccess(CommitRecordResult result) {
                    if (lockController != null) {
                        lockController.removeRecord(record.getBikeTradeNo());
                    }
                    // A pending ride started from the lock begins now, with start time 0, a stub
                    // bike detail and a status query. startRiding arms closeLockPending, so a
                    // close-lock record here runs the charging flow right after.
                    if (unlockFromLockPending) {
                        unlockFromLockPending = false;
                        view.hideUnlockButton();
                        startRiding(pendingBikeId, pendingLockId, 0L);
                        bikeDetail = new BikeInfo.BikeDetail();
                        bikeDetail.setId(bikeId);
                        view.showBikeDetail(null);
                        queryOrderStatus();
                    }
                    clearPendingUnlock();
                    // A close-lock record committed during a ride arms the bell and tells the
                    // controller. Status then reloads with the charging message, and that reply
                    // picks the next state.
                    if (closeLockPending && record.isCloseLock() && state == STATE_FORBIDDEN_AREA) {
                        EventTracker.logEventAndReport("Lock_success");
                        closeLockPending = false;
                        lockBellPending = true;
                        if (lockController != null) {
                            lockController.onLockConfirmed();
                        }
                        loadUser(BelvaRaApp.getInstance().getResources().getString(R.string.loading_charging));
                    } else {
                        view.hideProgress();
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the controller is told, and any pending ride started from the
                    // lock is dropped.
                    view.hideProgress();
                    if (lockController != null) {
                        lockController.onRecordCommitFailed();
                    }
                    clearPendingUnlock();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    view.hideProgress();
                    navigator.showToast(errorMessage);
                    if (lockController != null) {
                        lockController.onRecordCommitFailed();
                    }
                    clearPendingUnlock();
                }
            });
        }
    }

    /**
     * Detector callback that shows the tip for the detector's current parking area type.
     */
    @Override
    public void onParkingAreaStateChanged() {
        if (view != null) {
            view.showParkingAreaTip(ParkingAreaDetector.getInstance().getParkingAreaType());
        }
    }
}
