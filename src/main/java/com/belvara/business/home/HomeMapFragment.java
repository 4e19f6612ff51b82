/*
 * Runs the home map screen of a bike rental app. It shows a Google Map with bike, parking,
 * no-parking, ad and service-area overlays, plus bottom cards for bike details, a reservation
 * countdown and an ongoing ride. The fragment is the passive view of HomeContract: the presenter
 * calls its show and hide methods, and clicks, map events, lifecycle calls, permission results and
 * activity results are all forwarded back to that presenter. Views are bound in onCreateView, and
 * the presenter and card panels are built in onActivityCreated. The map is usable only after
 * onMapReady, so methods that use it first check for a null map. Each overlay kind keeps its own
 * marker list so a refresh can remove the previous set, and a ViewAnimator plus an integer riding
 * state choose which card content is shown.
 */
package com.belvara.business.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.ble.BleLockClient;
import com.belvara.base.BaseFragment;
import com.belvara.business.WebViewActivity;
import com.belvara.business.advertisement.AdDialogController;
import com.belvara.business.advertisement.AdHelper;
import com.belvara.business.pay.RechargeVIPActivity;
import com.belvara.business.trip.CustomerServiceActivity;
import com.belvara.business.userActivity.VIPInfoActivity;
import com.belvara.business.userActivity.VipActivityHelper;
import com.belvara.business.userRelated.login.LoginGuideActivity;
import com.belvara.config.WebUrlBuilder;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.CityInfo;
import com.belvara.model.bean.GeoJSONBean;
import com.belvara.model.bean.GeoJSONFeatureBean;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.model.bean.StationBean;
import com.belvara.utils.AnalyticsReporter;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;
import com.belvara.utils.BitmapLoader;
import com.belvara.utils.DensityUtils;
import com.belvara.utils.DialogHelper;
import com.belvara.utils.ElapsedTimer;
import com.belvara.utils.EventTracker;
import com.belvara.utils.GifView;
import com.belvara.utils.GeoJsonMapRenderer;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.Logger;
import com.belvara.utils.MapUtils;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.ResultParser;
import com.belvara.utils.ScreenUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.UserSession;
import com.belvara.utils.VoiceCaptchaUtils;
import com.belvara.utils.ViewHeightAnimator;
import com.belvara.widgets.AnimationImageView;
import com.belvara.widgets.AnimationLayout;
import com.belvara.widgets.CountDownHelper;
import com.belvara.widgets.convenientbanner.ConvenientBanner;
import com.belvara.widgets.convenientbanner.holder.HolderCreator;
import com.belvara.widgets.convenientbanner.holder.ViewHolderCreator;
import com.belvara.widgets.convenientbanner.listener.OnBannerPageClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public class HomeMapFragment extends BaseFragment implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, OnMapReadyCallback, HomeContract.HomeView {
    private RelativeLayout studentLayout;
    private TextView cancelReserveButton;
    private ImageView reportIcon;
    private ImageView relocationIcon;
    private CityInfo city;
    private TextView costText;
    private ViewGroup refreshLayout;
    private TextView bikeIdText;
    private ViewGroup reserveLayout;
    private ViewGroup endTripLayout;
    private TextView limitTimeText;
    private GifView bleGif;
    private ViewHeightAnimator heightAnimator;
    private TextView bikeLocationText;
    private ViewGroup gifLayout;
    private ViewGroup goParkLayout;
    private ViewGroup closeLayout;
    private TextView ridingBikeIdText;
    private TextView ridingTimeText;
    private ImageView ridingCostFaq;
    private ImageView reserveCostFaq;
    private ViewGroup allUserActivity;
    private TextView pageText;
    private ImageView tempMarkerImage;
    private ViewGroup reservedLayout;
    private RelativeLayout vipLayout;
    private AnimationImageView vipGif;
    private View popwindowParent;
    private ViewGroup adBannerLayout;
    ImageView adBannerImage;
    ImageView adArrowImage;
    private RelativeLayout parkingAreaTipLayout;
    private TextView parkingAreaTipText;
    private View rootView;
    /**
     * Created lazily by showBikes or showAdCarousel and then shared by both, so bike icons and ad
     * icons load through the same loader and the same temporary image view.
     */
    private BitmapLoader markerIconLoader;
    /**
     * Static, so it is shared by every instance of this fragment. showBikeDetail sets it, and the
     * ride timer tick and checkOverTime read it for the bike's price, currency and overtime limit.
     */
    public static BikeInfo.BikeDetail currentBike;
    /**
     * Both heights are worked out once by calculateMapHeights and kept while they are non-zero.
     * They tell drawRoute how much of the map the bottom card leaves visible.
     */
    private int mapTotalHeight;
    private int mapShowHeight;
    /**
     * Holds the single parking-area dialog. Each new parking or feature dialog dismisses the
     * previous one first, so two never stack.
     */
    private Dialog dialog;
    private AdDialogController adPopup;
    /**
     * Stays null until onMapReady, and every method that draws or reads the map checks it first.
     */
    private GoogleMap map;
    private MapView mapView;
    /**
     * Raised on every renderBikeMarkers call so icons loaded for an older bike list are dropped.
     */
    private int bikeRenderGeneration;
    /**
     * Raised on every showAdCarousel call so icons loaded for an older ad list are dropped.
     */
    private int adRenderGeneration;
    /**
     * Each marker kind has its own list. A refresh can then remove just that kind, and the marker
     * click and info window handlers can tell kinds apart by membership.
     */
    private ArrayList<Marker> bikeMarkers = new ArrayList<>();
    private ArrayList<Marker> stationMarkers = new ArrayList<>();
    private ArrayList<Marker> noParkingMarkers = new ArrayList<>();
    private ArrayList<Marker> adMarkers = new ArrayList<>();
    /**
     * Holds the mixed Polyline, Polygon, Circle and Marker objects that GeoJsonMapRenderer adds
     * for the service area. It is also how marker clicks and info windows recognise a feature
     * marker.
     */
    private ArrayList<Object> geoObjects = new ArrayList<>();
    /**
     * The real map pin used when a location is picked, as opposed to centerMarker, which is an
     * image view fixed over the map center.
     */
    private Marker centerPinMarker;
    private Polyline routeLine;
    private ImageView centerMarker;
    /**
     * Runs every delayed UI task on the main thread, including the presenter's postDelayedTask
     * work. onDestroy clears it so no pending task touches views after the fragment is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last elapsed value from the ride timer. showBikeDetail uses it to reprice the ride when bike
     * details arrive between ticks.
     */
    private long ridingMillis;
    private CountDownHelper countDownTimer;
    private ElapsedTimer rideTimer;
    private AnimationLayout toggleLayout;
    private ViewGroup ridingBottomLayout;
    BikeReservePanel reserveHelper;
    RideOverPanel ridingHelper;
    private ImageView ridingBikeIcon;
    private ImageView ridingGoParkIcon;
    private HomeNavigatorImpl activityController;
    private HomeContract.Presenter presenter;
    /**
     * Read by rotateListener at the end of each turn to decide whether the refresh icon keeps
     * spinning.
     */
    private boolean rotating;
    private ImageView refreshIcon;
    private ViewAnimator stateAnimator;
    private ViewGroup unlockLayout;
    private ViewGroup helpLayout;
    private ImageView parkingIcon;
    /**
     * Makes the refresh spin run until stopRefreshAnimation: while rotating is true, each 800 ms
     * turn restarts itself when it ends, and the first end after the flag drops clears the
     * animation.
     */
    private Animation.AnimationListener rotateListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (rotating) {
                animation.start();
            } else {
                refreshIcon.clearAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private AnimationLayout userActivityLayout;
    private ConvenientBanner<AdConfig> userActivityBanner;
    private ImageView userActivityClose;
    private View userActivityDetail;
    /**
     * Private copy of the list shown in the activity banner. The click and page-change listeners
     * index into it, so it must match the pages given to the banner.
     */
    private List<AdConfig> adConfigs = new ArrayList<>();
    /**
     * Lets an ad image that finishes loading after the banner was hidden be ignored, instead of
     * making the banner visible again.
     */
    private boolean adVisible;

    public static HomeMapFragment newInstance() {
        return new HomeMapFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here: the presenter has to exist before initHelpers, because
        // BikeReservePanel is given it. Both steps also depend on rootView, which onCreateView has
        // already inflated.
        super.onActivityCreated(savedInstanceState);
        activityController = new HomeNavigatorImpl(activity);
        presenter = new HomePresenter(this, activityController, AppPreferences.getInstance(activity));
        initHelpers();
        Logger.logError("onCreate " + " " + FirebaseInstanceId.getInstance().getToken());
        EventTracker.sendLocationEvent(activity, "Homepage_open", AppConfig.getLatitude(), AppConfig.getLongitude());
        AnalyticsReporter.logEventForContext(activity, "Homepage_open ");
        checkPermissions();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        mapView = rootView.findViewById(R.id.map);
        // MapView needs its lifecycle forwarded by hand. onCreate is passed the saved state here,
        // and onResume, onPause, onLowMemory and onDestroy are forwarded further down. Calling
        // onResume right away lets the map start drawing before the fragment's own onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // The map arrives later through onMapReady; until then the map field is null.
        mapView.getMapAsync(this);
        bindViews();
        return rootView;
    }

    private void checkPermissions() {
        // Asks only when the app's own preference still wants notifications but the system has
        // them turned off. The left button turns the preference off so the prompt stops, and the
        // right button opens the app's system settings page.
        if (AppPreferences.getInstanceFromApp().isNotificationEnabled() && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            DialogHelper.showTwoButtonDialog(activity, getString(R.string.notice_notification_title), getString(R.string.notice_notification_content),
                    getString(R.string.notice_notification_left), getString(R.string.notice_notification_right), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppPreferences.getInstanceFromApp().disableNotification();
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.openAppDetailsSettings(activity);
                            dialog.dismiss();
                        }
                    });

        }
        // Only READ_EXTERNAL_STORAGE is checked, but both storage permissions are requested
        // together under request code 3001.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(activity, 3001, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Handles a relaunch of the home screen. An unlock-success flag hands the passed LockBean to
     * the presenter, and a reserve-again flag hands over the bike id. Both flags are checked, so
     * one intent can trigger both.
     */
    protected void onNewIntentHandled(Intent intent) {
        Logger.logError("onNewIntent " + " " + intent);
        if (intent != null) {
            boolean unlockSuccess = intent.getBooleanExtra("extra_unlock_success", false);
            String bikeId = intent.getStringExtra("extra_bike_id");
            intent.getStringExtra("extra_lock_id");
            LockBean bean = intent.getParcelableExtra("extra_lock_bean");
            if (unlockSuccess) {
                presenter.onUnlockSuccess(bean, 0, true);
            }
            boolean reservedAgain = intent.getBooleanExtra("extra_reserve_again", false);
            if (reservedAgain) {
                presenter.onReserveAgain(bikeId);
            }
        }
    }

    private void bindViews() {
        parkingIcon = rootView.findViewById(R.id.iv_home_parking);

        unlockLayout = rootView.findViewById(R.id.unlock_layout);
        studentLayout = rootView.findViewById(R.id.iv_student_rl);
        vipLayout = rootView.findViewById(R.id.rl_vip);
        reportIcon = rootView.findViewById(R.id.iv_report);
        relocationIcon = rootView.findViewById(R.id.iv_relocation);
        refreshLayout = rootView.findViewById(R.id.rl_refresh);
        refreshIcon = rootView.findViewById(R.id.ic_refresh_center);

        helpLayout = rootView.findViewById(R.id.user_help_layout);
        centerMarker = rootView.findViewById(R.id.iv_center_marker);
        reserveLayout = rootView.findViewById(R.id.layout_reserve);
        reservedLayout = rootView.findViewById(R.id.layout_reserved);
        limitTimeText = rootView.findViewById(R.id.tv_limit_time);
        bikeIdText = rootView.findViewById(R.id.tv_bike_id);
        ridingBikeIdText = rootView.findViewById(R.id.tv_riding_bike_id);
        ridingBottomLayout = rootView.findViewById(R.id.rl_riding_bottom);
        ridingBikeIcon = rootView.findViewById(R.id.iv_riding_bike);
        ridingGoParkIcon = rootView.findViewById(R.id.iv_riding_go_park);
        cancelReserveButton = rootView.findViewById(R.id.cancel_reserve_btn);

        costText = rootView.findViewById(R.id.iv_cost);
        ridingTimeText = rootView.findViewById(R.id.tv_riding_time);
        bikeLocationText = rootView.findViewById(R.id.tv_bike_location);

        toggleLayout = rootView.findViewById(R.id.toggleLayout);
        // The 50 dp extra slide distance is turned into pixels for the current screen density.
        toggleLayout.setExtraDistance(DensityUtils.dpToPx(activity, 50f));
        toggleLayout.hide(false);

        gifLayout = rootView.findViewById(R.id.fl_gif);
        goParkLayout = rootView.findViewById(R.id.rl_go_park);
        closeLayout = rootView.findViewById(R.id.rl_close);

        bleGif = rootView.findViewById(R.id.gif);
        bleGif.setGifResource(R.drawable.ble_gif);
        heightAnimator = new ViewHeightAnimator(gifLayout);
        endTripLayout = rootView.findViewById(R.id.end_trip_layout);
        ridingCostFaq = rootView.findViewById(R.id.iv_riding_cost_faq);
        reserveCostFaq = rootView.findViewById(R.id.iv_reserve_cost_faq);
        allUserActivity = rootView.findViewById(R.id.fl_all_user_activity);
        pageText = rootView.findViewById(R.id.tv_page);
        tempMarkerImage = rootView.findViewById(R.id.image_marker_temp);
        popwindowParent = rootView.findViewById(R.id.view_popwindow_parent);
        vipGif = rootView.findViewById(R.id.home_vip_gif);
        adBannerLayout = rootView.findViewById(R.id.rl_ad_banner);
        parkingAreaTipText = rootView.findViewById(R.id.tvHomeRidingParkingAreaTip);
        parkingAreaTipLayout = rootView.findViewById(R.id.rlHomeRidingParkingAreaTip);

        goParkLayout.setOnClickListener(this);
        allUserActivity.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        ridingCostFaq.setOnClickListener(this);
        reserveCostFaq.setOnClickListener(this);
        reportIcon.setOnClickListener(this);
        relocationIcon.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        unlockLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        cancelReserveButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        endTripLayout.setOnClickListener(this);
        parkingIcon.setOnClickListener(this);
        // Set up before the banner views are bound; the state cards switch through this
        // ViewAnimator from then on.
        initStateAnimator();

        userActivityLayout = rootView.findViewById(R.id.al_user_activity);
        userActivityBanner = rootView.findViewById(R.id.cb_user_activity_banner);
        userActivityClose = rootView.findViewById(R.id.iv_user_activity_close);

        userActivityLayout.setExtraDistance(DensityUtils.dpToPx(activity, 50f));
    }

    /**
     * Does nothing for a null or empty list. Otherwise it copies the list, wires the close button
     * and detail link, fills the banner and slides the panel in.
     */
    private void showUserActivity(List<AdConfig> adConfigList) {
        if (adConfigList == null || adConfigList.size() <= 0) {
            return;
        }
        adConfigs.clear();
        adConfigs.addAll(adConfigList);
        userActivityClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userActivityLayout.hideAnimated();
            }
        });
        userActivityDetail = rootView.findViewById(R.id.ll_user_activity_detail_2);
        userActivityDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = userActivityBanner.getCurrentItem();
                openAdAt(index);
            }
        });
        if (adConfigs != null && adConfigList.size() > 0) {
            // With a single ad, the page-change listener never fires, so the detail link is set
            // here. It is hidden when jumpType is 0, which means the ad has nowhere to go.
            if (adConfigs.size() == 1) {
                if (adConfigs.get(0).getJumpType() == 0) {
                    userActivityDetail.setVisibility(View.GONE);
                } else {
                    userActivityDetail.setVisibility(View.VISIBLE);
                }
            }
            final ViewHolderCreator holderCreator = new ViewHolderCreator();
            userActivityBanner.setPages(new HolderCreator() {

                @Override
                public ViewHolderCreator createHolder() {
                    return holderCreator;
                }
            }, adConfigList);
            // Looping and auto-turning every 3000 ms are turned on only with two or more ads. A
            // single page stays still.
            if (adConfigs.size() > 1) {
                userActivityBanner.setCanLoop(true);
                userActivityBanner.startTurning(3000L);
            } else {
                userActivityBanner.setCanLoop(false);
            }
            userActivityBanner.setOnItemClickListener(new OnBannerPageClickListener() {
                @Override
                public void onItemClick(int position) {
                    openAdAt(position);
                }
            });
            // The panel is reset with hide(false), then made visible, before showAnimated runs, so
            // the animation always starts from the hidden position.
            userActivityLayout.hide(false);
            userActivityLayout.setVisibility(View.VISIBLE);
            userActivityLayout.showAnimated();
            // The indicator starts at page 1 of the list size. For example, 4 ads give a yellow
            // "1" followed by a gray "/4".
            pageText.setText(SpanTextUtils.appearanceTwoParts(activity, "1", "/" + adConfigs.size(),
                    R.style.text_style_yellow_9, R.style.text_style_gray_9));
            userActivityBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // An index past the copied list is caught and printed, and the indicator still
                    // updates. For example, index 2 of 5 ads shows "3/5".
                    try {
                        if (adConfigs.get(i).getJumpType() == 0) {
                            userActivityDetail.setVisibility(View.GONE);
                        } else {
                            userActivityDetail.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pageText.setText(SpanTextUtils.appearanceTwoParts(activity, (i + 1) + "", "/" + adConfigs.size(),
                            R.style.text_style_yellow_9, R.style.text_style_gray_9));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Posted so it runs after the banner has been laid out and getWidth returns its real
            // width rather than 0.
            userActivityBanner.post(new Runnable() {
                @Override
                public void run() {
                    holderCreator.setItemWidth(userActivityBanner.getWidth());
                }
            });
        }
    }

    private void openAdAt(int position) {
        // Out-of-range positions and null entries are ignored, so a banner index that no longer
        // matches adConfigs opens nothing.
        if (position >= 0 && position < adConfigs.size()) {
            AdConfig config = adConfigs.get(position);
            if (config != null) {
                AdHelper.handleJump(activity, config);
            }
        }
    }

    private void initStateAnimator() {
        stateAnimator = rootView.findViewById(R.id.va_home_state);
        // The first child appears without animation; after that, each switch fades the old card
        // out and the new one in.
        stateAnimator.setAnimateFirstView(false);
        stateAnimator.setOutAnimation(activity, android.R.anim.fade_out);
        stateAnimator.setInAnimation(activity, android.R.anim.fade_in);
    }

    @Override
    public void showMessageDot() {
        EventTracker.logEventAndReport("MainMessages_RedDot");
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showMsgDot();
        }
    }

    @Override
    public void hideMessageDot() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).hideMsgDot();
        }
    }

    @Override
    public void showStations(List<StationBean> stations, int closest) {
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        if (map != null) {
            for (StationBean station : stations) {
                int markerIcon = R.mipmap.ic_marker_parking_p;
                // Station type 2 gets the second parking icon; every other type gets the default
                // one.
                if (station.getStationType() == 2) {
                    markerIcon = R.mipmap.ic_marker_parking_s;
                }
                Marker marker = MapUtils.addMarkerFromResource(map, new LatLng(station.getLatitude(), station.getLongitude()), markerIcon);
                marker.setTag(station);
                stationMarkers.add(marker);
            }
            // The closest index picks which marker gets the closest-parking title with its info
            // window open. An index of -1 or one past the list just skips this step.
            if (stationMarkers.size() > 0 && closest >= 0 && closest < stationMarkers.size()) {
                stationMarkers.get(closest).setTitle(getString(R.string.parking_marker_closest));
                stationMarkers.get(closest).showInfoWindow();
            }
        }
    }

    @Override
    public void showNoParkingMarkers(List<StationBean> stations) {
        for (Marker marker : noParkingMarkers) {
            marker.remove();
        }
        noParkingMarkers.clear();
        if (map != null) {
            for (StationBean station : stations) {
                Marker marker = MapUtils.addMarkerFromResource(map, new LatLng(station.getLatitude(), station.getLongitude()), R.mipmap.ic_marker_no_parking);
                marker.setTag(station);
                noParkingMarkers.add(marker);
            }
        }
    }

    @Override
    public void drawServiceArea(GeoJSONBean geoJson) {
        clearGeoObjects();
        // The presenter's onGeoInfoShown is called in both branches: after rendering finishes when
        // there are features, or straight away when there are none. The presenter can therefore
        // rely on getting it. A non-null geoJson must return a non-null feature list.
        if (geoJson != null && geoJson.getFeatures().size() != 0) {
            GeoJsonMapRenderer.getInstance().renderGeoJson(map, geoJson, geoObjects, new GeoJsonMapRenderer.RenderCallback() {
                @Override
                public void onRenderFinished() {
                    if (presenter != null) {
                        presenter.onGeoInfoShown();
                    }
                }
            });
        } else {
            if (presenter != null) {
                presenter.onGeoInfoShown();
            }
        }
    }

    @Override
    public void showParkingAreaDialog(int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogHelper.showParkingAreaDialog(activity, type);
    }

    @Override
    public void showFeatureDialog(GeoJSONFeatureBean feature) {
        int type;
        // Maps the feature's string type to the dialog's type: "1" becomes 2, "2" becomes 1, "4"
        // becomes 3, and anything else becomes 0. getType must not return null, because switching
        // on a null String throws NullPointerException.
        switch (feature.getType()) {
            case "1":
                type = 2;
                break;
            case "2":
                type = 1;
                break;
            case "4":
                type = 3;
                break;
            default:
                type = 0;
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogHelper.showParkingAreaDialog(activity, type);
    }

    @Override
    public void showParkingAreaTip(final int type) {
        // Posted to the UI thread, so callers on any thread may use it. Type 0 and unknown values
        // hide the tip; 1, 2 and 3 each show it with their own background and text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (type) {
                    case 0:
                        parkingAreaTipLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        parkingAreaTipLayout.setVisibility(View.VISIBLE);
                        parkingAreaTipLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.bg_riding_parking_area_no_parking));
                        parkingAreaTipText.setText(R.string.riding_parking_area_tip_no_parking);
                        break;
                    case 2:
                        parkingAreaTipLayout.setVisibility(View.VISIBLE);
                        parkingAreaTipLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.bg_riding_parking_area_parking));
                        parkingAreaTipText.setText(R.string.riding_parking_area_tip_parking);
                        break;
                    case 3:
                        parkingAreaTipLayout.setVisibility(View.VISIBLE);
                        parkingAreaTipLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.bg_riding_parking_area_limited));
                        parkingAreaTipText.setText(R.string.riding_parking_area_tip_limited);
                        break;
                    default:
                        parkingAreaTipLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void fetchVoiceCaptchaCountries() {
        VoiceCaptchaUtils.fetchVoiceCaptchaCountries();
    }

    private void clearGeoObjects() {
        // Each removal has its own try block, so one failing shape does not stop the others from
        // being removed. The list is emptied afterward either way.
        for (Object object : geoObjects) {
            if (object instanceof Polyline) {
                try {
                    ((Polyline) object).remove();
                } catch (Exception ignored) {
                }
            } else if (object instanceof Polygon) {
                try {
                    ((Polygon) object).remove();
                } catch (Exception ignored) {
                }
            } else if (object instanceof Circle) {
                try {
                    ((Circle) object).remove();
                } catch (Exception ignored) {
                }
            } else if (object instanceof Marker) {
                try {
                    ((Marker) object).remove();
                } catch (Exception ignored) {
                }
            }
        }
        geoObjects.clear();
    }

    private void initHelpers() {
        // Needs rootView and the presenter, so it runs only from onActivityCreated after both
        // exist.
        View ridingView = rootView.findViewById(R.id.riding_over_layout);
        ridingHelper = new RideOverPanel(activity, ridingView);
        reserveHelper = new BikeReservePanel(activity, presenter, reserveLayout);
    }

    @Override
    public void showOrderStatus(QueryOrderStatusBean bean) {
        ridingHelper.updateOrder(bean);
        showRidingLayout();
        showUnlockButton();
        stateAnimator.setDisplayedChild(3);
        checkUnreadActivities();
    }

    @Override
    public void refreshCardList() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).refreshCardList();
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.logError("onMapReady");
        map = googleMap;
        // Tilt, compass, the built-in my-location button and traffic are turned off, so the
        // screen's own buttons handle relocation.
        map.setMaxZoomPreference(30f);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setTrafficEnabled(false);
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                presenter.onMapClick();
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                presenter.onCameraIdle();
            }
        });
        // The checks run in a fixed order: station or no-parking first, then ad icons, then
        // service-area markers, and finally any other marker such as a bike goes to
        // presenter.onMarkerClick. Returning true consumes the click, so the map does not run its
        // default camera move and info window.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (stationMarkers.contains(marker) || noParkingMarkers.contains(marker)) {
                    presenter.onStationMarkerClick(marker);
                } else if (adMarkers.contains(marker)) {
                    EventTracker.logEventAndReport("homepage_ad_icon_click");
                    presenter.onAdMarkerClick(marker);
                } else if (geoObjects.contains(marker)) {
                    GeoJsonMapRenderer.getInstance().resolveMarkerAddress(marker, activity, presenter);
                } else {
                    presenter.onMarkerClick(marker);
                }
                return true;
            }
        });
        map.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                GeoJsonMapRenderer.getInstance().handlePolygonClick(polygon, HomeMapFragment.this, presenter);
            }
        });
        map.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
            @Override
            public void onCircleClick(Circle circle) {
                GeoJsonMapRenderer.getInstance().handleCircleClick(circle, HomeMapFragment.this, presenter);
            }
        });
        // Turns on the location layer as soon as the map exists, if permission is already granted,
        // before the presenter is told the map is ready.
        enableMyLocation();
        presenter.onMapReady();
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = null;
                // Only station, no-parking and service-area markers get the custom window. The
                // text is the stored address when there is one, otherwise the marker title, such
                // as the closest-parking label. Any other marker returns null, so the map falls
                // back to getInfoContents and then its default window.
                if (stationMarkers.contains(marker)
                        || noParkingMarkers.contains(marker)) {
                    view = activity.getLayoutInflater().inflate(R.layout.layout_parking_info_window, null);
                    TextView tv = view.findViewById(R.id.tvParkingInfoWindow);
                    String address = "";
                    StationBean obj = (StationBean) marker.getTag();
                    if (obj != null) {
                        address = obj.getAddress();
                    }
                    if (!TextUtils.isEmpty(address)) {
                        tv.setText(address);
                    } else if (!TextUtils.isEmpty(marker.getTitle())) {
                        tv.setText(marker.getTitle());
                    }
                } else if (geoObjects.contains(marker)) {
                    view = activity.getLayoutInflater().inflate(R.layout.layout_parking_info_window, null);
                    TextView tv = view.findViewById(R.id.tvParkingInfoWindow);
                    String address = "";
                    GeoJSONFeatureBean obj = (GeoJSONFeatureBean) marker.getTag();
                    if (obj != null && obj.getProperties() != null) {
                        address = obj.getProperties().getPointAddress();
                    }
                    if (!TextUtils.isEmpty(address)) {
                        tv.setText(address);
                    } else if (!TextUtils.isEmpty(marker.getTitle())) {
                        tv.setText(marker.getTitle());
                    }
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    @Override
    public void drawRoute(List<LatLng> points) {
        // The old route is removed even if the map is not ready, so a new call never leaves two
        // lines drawn.
        clearRoute();
        calculateMapHeights();
        if (map != null) {
            routeLine = MapUtils.drawRoute(map, points, ScreenUtils.getScreenWidth(activity), mapShowHeight, mapTotalHeight, true);
        }
    }

    private void calculateMapHeights() {
        // Each height is computed once and then kept. For example, a 1920 px screen with a 120 px
        // navigation bar, a 300 px reserve card and 30 dp equal to 90 px gives a shown height of
        // 1410 and a total of 1800.
        if (mapShowHeight == 0) {
            mapShowHeight = ScreenUtils.getScreenHeight(activity) - ScreenUtils.getNavigationBarHeight(activity) - reserveLayout.getHeight() - DensityUtils.dpToPx(activity, 30f);
        }
        if (mapTotalHeight == 0) {
            mapTotalHeight = ScreenUtils.getScreenHeight(activity) - ScreenUtils.getNavigationBarHeight(activity);
        }
        Logger.logError("mapShowHeight = " + mapShowHeight);
        Logger.logError("mapTotalHeight = " + mapTotalHeight);
    }

    @Override
    public void animateCameraTo(LatLng latLng, float zoom) {
    }

    @Override
    public void showCity(CityInfo city) {
        bikeLocationText.setText(city.getFullName());
        this.city = city;
        AppConfig.setCity(city);
    }

    @Override
    public LatLng getMapCenter() {
        // Returns a new LatLng copied from the camera target, or null before the map is ready.
        if (map != null) {
            CameraPosition cameraPosition = map.getCameraPosition();
            LatLng target = cameraPosition.target;
            return new LatLng(target.latitude, target.longitude);
        }
        return null;
    }

    @Override
    public void moveCameraWithCallback(LatLng latLng, boolean animate, GoogleMap.CancelableCallback callback) {
        // With no map or no target it does nothing, so the callback never fires in that case.
        if (map != null && latLng != null) {
            MapUtils.animateOrMoveCamera(map, latLng, animate, callback);
        }
    }

    @Override
    public void clearRoute() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    @Override
    public void showBikes(List<BikeInfo.BikeDetail> bikes, String adUrl) {
        // The loader binds to tempMarkerImage, so that view must already be bound by onCreateView.
        if (markerIconLoader == null) {
            markerIconLoader = new BitmapLoader(tempMarkerImage);
        }
        renderBikeMarkers(adUrl, bikes);
    }

    /**
     * Skips bikes at exactly (0,0), taken as having no position. Icons load asynchronously, so
     * markers are added in whatever order loading finishes. Icons that finish after a newer call
     * are dropped.
     */
    private void renderBikeMarkers(String adUrl, final List<BikeInfo.BikeDetail> bikes) {
        // The new generation is captured for the callbacks. For example, a second call raises it
        // to 2, so an icon from the first call arriving later compares 1 with 2 and is skipped.
        final int generation = ++bikeRenderGeneration;
        for (Marker marker : bikeMarkers) {
            marker.remove();
        }
        bikeMarkers.clear();
        for (final BikeInfo.BikeDetail bike : bikes) {
            if (bike.getLongitude() == 0 && bike.getLatitude() == 0) {
                continue;
            }
            // Stops the loop before the map exists, so nothing is requested and nothing is drawn.
            if (map == null) {
                break;
            }
            markerIconLoader.load(bike.getIconUrl(), new BitmapLoader.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (map != null && generation == bikeRenderGeneration) {
                        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                        Marker marker = MapUtils.addMarker(map, new LatLng(bike.getLatitude(), bike.getLongitude()), markerIcon);
                        marker.setTag(bike);
                        bikeMarkers.add(marker);
                    }
                }
            });
        }
    }

    @Override
    public void showCenterMarker() {
        // Removing the pin means getSelectedLocation returns null until showPinMarker places a new
        // one.
        if (centerPinMarker != null) {
            centerPinMarker.remove();
            centerPinMarker = null;
        }
        centerMarker.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the fixed center overlay for a real pin marker at the given spot; getSelectedLocation
     * reads that pin, and showCenterMarker switches back.
     */
    @Override
    public void showPinMarker(LatLng location) {
        centerMarker.setVisibility(View.GONE);
        if (centerPinMarker != null) {
            centerPinMarker.remove();
            centerPinMarker = null;
        }
        if (map != null) {
            centerPinMarker = MapUtils.addMarkerFromResource(map, location, R.mipmap.icon_center);
        }
    }

    @Override
    public void hideBikeMarkers() {
        // Only the bike markers come off the map, and the center overlay is hidden with them.
        for (Marker marker : bikeMarkers) {
            marker.remove();
        }
        centerMarker.setVisibility(View.GONE);
    }

    @Override
    public LatLng getSelectedLocation() {
        if (centerPinMarker != null) {
            return centerPinMarker.getPosition();
        }
        return null;
    }

    @Override
    public void showBikeInfoPopup(String distance, String time, BikeInfo.BikeDetail bike) {
        if (bike != null) {
            reserveHelper.bindBikeInfo(distance, time, bike);
        }
    }

    /**
     * When the ad panel is open, it slides out first and the card slides in after one toggleLayout
     * duration, so the two animations do not overlap. The ad panel is then set to GONE.
     */
    private void showRidingLayout() {
        toggleLayout.setVisibility(View.VISIBLE);
        if (userActivityLayout.getVisibility() == View.VISIBLE && userActivityLayout.isPanelShown()) {
            userActivityLayout.hideAnimated();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleLayout.showAnimated();
                    userActivityLayout.setVisibility(View.GONE);
                }
            }, toggleLayout.getDuration());
        } else {
            toggleLayout.showAnimated();
        }
    }

    @Override
    public void highlightBike(BikeInfo.BikeDetail bike) {
        reserveHelper.bindDetail(bike);
        reservedLayout.setVisibility(View.GONE);
        reserveLayout.setVisibility(View.VISIBLE);
        showRidingLayout();
        // Switches to card child 0 only when another child is showing, so showing a second bike
        // does not replay the fade.
        if (!stateAnimator.getChildAt(0).equals(stateAnimator.getCurrentView())) {
            stateAnimator.setDisplayedChild(0);
        }
    }

    @Override
    public void showEndTripButton() {
    }

    @Override
    public void hideEndTripButton() {
        unlockLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetRidingState() {
        setRidingState(0);
    }

    @Override
    public void showAdList(List<AdConfig> ads) {
        // Ads are saved and shown only for a user with an access token; otherwise an open ad panel
        // is hidden. The unread check runs in every case, so the VIP and student buttons follow
        // the stored messages.
        if (ads != null && UserSession.hasAccessToken()) {
            ActivityMessageDao.saveAll(ads);
            showUserActivity(ads);
            EventTracker.logEventAndReport("homepage_ad_banner");
        } else {
            if (userActivityLayout.getVisibility() == View.VISIBLE) {
                userActivityLayout.setVisibility(View.GONE);
            }
        }
        checkUnreadActivities();
    }

    @Override
    public void refreshVipButtons() {
        checkUnreadActivities();
    }

    /**
     * 0 means the ride card is expanded with the Bluetooth animation, 1 means it is collapsed, and
     * 2 means overtime, showing the end-trip button. Only checkOverTime moves it to 2.
     */
    private int ridingState = 0;

    public int getRidingState() {
        return ridingState;
    }

    private void updateRidingUi() {
        // In state 0 the card gets back its full height, and the animation starts only after one
        // toggleLayout duration, once the slide-in is done. States 1 and 2 stop the animation.
        // State 2 also shows the end-trip button.
        switch (ridingState) {
            case 0:
                heightAnimator.restoreHeight();
                gifLayout.setVisibility(View.VISIBLE);
                endTripLayout.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleGif.play();
                    }
                }, toggleLayout.getDuration());
                break;
            case 1:
                gifLayout.setVisibility(View.GONE);
                endTripLayout.setVisibility(View.GONE);
                bleGif.stop();
                break;
            case 2:
                gifLayout.setVisibility(View.GONE);
                endTripLayout.setVisibility(View.VISIBLE);
                bleGif.stop();
                break;
        }
    }

    @Override
    public void startRideTimer(String bikeId, long millis) {
        // A null id becomes a single space, so the formatted label does not read "null".
        if (bikeId == null) {
            bikeId = " ";
        }
        ridingBikeIdText.setText(String.format(getResources().getString(R.string.trip_bike_id_2), ResultParser.passThrough(bikeId)));
        updateRidingUi();
        if (rideTimer == null) {
            // The timer is created once with a 60000 interval and reused by later rides. The
            // displayed minute count is l / 60 + 1; for example, l = 125 shows 3.
            rideTimer = new ElapsedTimer(new ElapsedTimer.TickListener() {
                @Override
                public void onTick(long l) {
                    checkOverTime(l);
                    ridingMillis = l;
                    ridingTimeText.setText(SpanTextUtils.appearanceTwoParts(activity, (l / 60 + 1) + " ", StringFormatUtils.getMinuteUnit(activity), R.style.text_style_yellow_bold_24, R.style.text_style_yellow_18_bold));
                    String price = "";
                    if (currentBike != null) {
                        String currency = currentBike.getCurrency();
                        String unitAmount = currentBike.getPrice();
                        // A price is shown only when the current bike has both a currency and a
                        // unit price; otherwise the cost text is cleared to empty.
                        if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(unitAmount)) {
                            price = currency + " " + PriceUtils.calculateRideCost(currentBike, l / 60 + 1);
                        }
                    }
                    costText.setText(price);
                }
            }, 60 * 1000);
        }
        rideTimer.startTicking(millis);
        showRidingLayout();
        // Card child 2 is the riding card, and it is switched to only when it is not already
        // shown.
        if (!stateAnimator.getChildAt(2).equals(stateAnimator.getCurrentView())) {
            stateAnimator.setDisplayedChild(2);
        }
        checkUnreadActivities();
    }

    @Override
    public void showBikeDetail(BikeInfo.BikeDetail bike) {
        if (bike != null) {
            // Stored in the static field so the next timer tick prices the ride with this bike.
            currentBike = bike;
            String currency = bike.getCurrency();
            String unitAmount = bike.getPrice();
            // Repricing waits until at least one tick has set ridingMillis, so a bike that arrives
            // before the ride starts does not show a cost.
            if (!TextUtils.isEmpty(currency) && ridingMillis > 0) {
                String price = "";
                if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(unitAmount)) {
                    price = currency + " " + PriceUtils.calculateRideCost(currentBike, ridingMillis / 60 + 1);
                }
                costText.setText(price);
            }
            checkOverTime(ridingMillis);
            // A promotion type above 0 changes the riding icon to the red-packet image.
            if (bike.getPromotionActivityType() > 0) {
                ridingBikeIcon.setImageResource(R.mipmap.red_packet_small_ic);
            } else {
                ridingBikeIcon.setImageResource(R.mipmap.ic_bike_yellow);
            }
        }
    }

    private void checkOverTime(long millis) {
        // Without a current bike the limit defaults to 60. With that limit, l = 3540 gives 59 + 1
        // = 60, which is not over, while l = 3600 gives 61 and moves the state to 2. The state
        // check makes the change and its event fire only once.
        int overtime = currentBike != null ? currentBike.getOverTime() : 60;
        if (millis / 60 + 1 > overtime && ridingState != 2) {
            EventTracker.logEventAndReport("Endtrip_times");
            setRidingState(2);
            updateRidingUi();
        }
    }

    private void setRidingState(int ridingState) {
        this.ridingState = ridingState;
        // Besides the field, the state is also written through AppConfig.setLoginSource.
        AppConfig.setLoginSource(this.ridingState);
    }

    @Override
    public boolean isOvertime() {
        return ridingState == 2;
    }

    @Override
    public void showAdBanner(AdConfig config) {
        if (config != null && UserSession.hasAccessToken()) {
            if (adBannerImage == null) {
                adBannerImage = rootView.findViewById(R.id.iv_ad_banner);
            }
            if (adArrowImage == null) {
                adArrowImage = rootView.findViewById(R.id.iv_ad_arrow);
            }
            // Set before the image request starts, so the load listener sees the banner as wanted.
            adVisible = true;
            final AdConfig adConfig = config;
            // Posted so the sizes are applied on a later pass of the main loop. The width is the
            // screen width and the height follows a 173:39 ratio, so 1080 px wide gives 1080 * 39
            // / 173 = 243 px.
            adBannerLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = adBannerImage.getLayoutParams();
                    params.width = ScreenUtils.getScreenWidth(activity);
                    params.height = params.width * 39 / 173;
                    adBannerImage.setLayoutParams(params);
                    RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) adArrowImage.getLayoutParams();
                    // Centers the arrow within the top ten-thirteenths of the banner. With a 243
                    // px banner that space is 186 px, so a 60 px arrow gets (186 - 60) / 2 = 63 px
                    // of top margin.
                    arrowParams.topMargin = ((params.height * 10 / 13) - arrowParams.height) / 2;
                    adArrowImage.setLayoutParams(arrowParams);
                }
            });
            ImageLoader.getInstance().loadImage(config.getPicture(), ImageLoaderHelper.createDefaultOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (adVisible) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                        adBannerImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            adBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.logEventAndReport("homepage_ad_littlebanner_click");
                    AdHelper.handleJump(activity, adConfig);
                }
            });
            // The arrow appears only when the ad has a jump target.
            if (TextUtils.isEmpty(config.getJumpTo())) {
                adArrowImage.setVisibility(View.GONE);
            } else {
                adArrowImage.setVisibility(View.VISIBLE);
            }
        } else {
            adBannerLayout.setVisibility(View.GONE);
            adVisible = false;
        }
    }

    @Override
    public void showAdPopups(List<AdConfig> ads) {
        // The popup controller is created once and reused for every later batch. The ads are also
        // saved with ActivityMessageDao, which later feeds the unread check.
        if (adPopup == null) {
            adPopup = new AdDialogController(activity);
        }
        adPopup.loadAndShow(ads);
        EventTracker.logEventAndReport("homepage_ad_pop-up");
        Logger.logError("广告", "广告弹窗");
        ActivityMessageDao.saveAll(ads);
    }

    @Override
    public void showAdCarousel(final List<AdConfig> ads) {
        // Uses its own generation counter, separate from the bike one, so ad icons and bike icons
        // never drop each other's callbacks.
        final int generation = ++adRenderGeneration;
        for (Marker marker : adMarkers) {
            marker.remove();
        }
        adMarkers.clear();
        if (markerIconLoader == null) {
            markerIconLoader = new BitmapLoader(tempMarkerImage);
        }
        if (ads != null && ads.size() > 0) {
            for (final AdConfig ad : ads) {
                // Only ads of type 4 become map markers, placed at their icon coordinates; other
                // ad types are skipped here.
                if (ad.getType() == 4) {
                    markerIconLoader.load(ad.getIcon(), new BitmapLoader.BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (map != null && generation == adRenderGeneration) {
                                Marker marker = MapUtils.addMarker(map,
                                        new LatLng(ad.getIconLatitude(), ad.getIconLongitude()),
                                        BitmapDescriptorFactory.fromBitmap(bitmap));
                                marker.setTag(ad);
                                adMarkers.add(marker);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void hideRidingCard() {
        // Stopping the timer prevents later ticks from updating the hidden card. Calling
        // showParkingAreaTip(0) also hides the parking tip.
        if (rideTimer != null) {
            rideTimer.stopTicking();
        }
        toggleLayout.hideAnimated();
        showParkingAreaTip(0);
    }

    @Override
    public void hideReserveCountdownCard() {
        toggleLayout.hideAnimated();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void startWaitCountdown(String bikeId, long countdown) {
        // Card child 1 is the reservation countdown.
        bikeIdText.setText(String.format(getResources().getString(R.string.trip_bike_id_2),
                ResultParser.passThrough(bikeId)));
        toggleLayout.setVisibility(View.VISIBLE);
        stateAnimator.setDisplayedChild(1);
        // The countdown helper is created once with a 1000 interval and reused. For example,
        // 899000 remaining ms are shown as formatDuration(899). When it finishes, the presenter
        // handles the timeout.
        if (countDownTimer == null) {
            countDownTimer = new CountDownHelper(new CountDownHelper.CountDownCallback() {
                @Override
                public void onTick(long millis) {
                    limitTimeText.setText(StringFormatUtils.formatDuration(millis / 1000));
                }

                @Override
                public void onFinish() {
                    presenter.onReserveTimeout();
                }
            }, 1000);
        }
        countDownTimer.start(countdown);
        showRidingLayout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled here. Location counts as granted only when both fine and
        // coarse permissions are in the results.
        if (requestCode == 1) {
            if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                presenter.onLocationPermissionResult(true);
            } else {
                presenter.onLocationPermissionResult(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the location-settings result; 3 returns a picked "location" LatLng;
        // 2001 reports Bluetooth turned on to the presenter.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.logError("Location enabled");
                presenter.onLocationSettingsResult(true);
            } else {
                Logger.logError("Location unenabled");
                presenter.onLocationSettingsResult(false);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result intent is expected to be non-null; a missing location
                // extra is ignored.
                LatLng location = data.getParcelableExtra("location");
                if (location != null) {
                    presenter.onPlaceSearched(location);
                }
            }
        } else if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onBluetoothEnabled();
            }
        }
    }

    /**
     * The query runs asynchronously. Any non-empty list counts as unread activity. A failure is
     * printed and leaves the VIP and student buttons as they were.
     */
    private void checkUnreadActivities() {
        ActivityMessageDao.queryUnreadAsync(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                try {
                    if (operation.getResult() instanceof List) {
                        List reservedList = (List) operation.getResult();
                        boolean hasAd = false;
                        if (reservedList.size() > 0) {
                            hasAd = true;
                        }
                        updateVipButtons(hasAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateVipButtons(boolean hasAd) {
        // The VIP button needs unread activity, a user who is not VIP, and a user type other than
        // 1.
        if (hasAd && !UserSession.isVip(activity) && AppConfig.getUserType() != 1) {
            vipLayout.setVisibility(View.VISIBLE);
            vipGif.setImageResource(R.drawable.vip_gif);
            vipGif.playFrames();
        } else {
            vipGif.stopFrames();
            vipLayout.setVisibility(View.GONE);
        }
        // This reads the VIP visibility set just above, so it must come second. The student button
        // appears only when the VIP button is hidden, the user is logged in, has no deposit and
        // still needs student certification.
        if (vipLayout.getVisibility() == View.VISIBLE || !UserSession.hasAccessToken() ||
                AppPreferences.getInstance(activity).hasDeposit()) {
            studentLayout.setVisibility(View.GONE);
        } else if (UserSession.isNeedStudentCertification()) {
            studentLayout.setVisibility(View.VISIBLE);
        } else {
            studentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkUnreadActivities();
        presenter.onResume();
        // The lock client is bound to the application instance here, while bindLockClient binds it
        // to the activity.
        BleLockClient.getInstance().bind(BelvaRaApp.getInstance());
        if (mapView != null) {
            mapView.onResume();
        }
        // Panels whose slide-out has finished are set to GONE, so a hidden panel is not left in a
        // visible state.
        if (!userActivityLayout.isPanelShown()) {
            userActivityLayout.setVisibility(View.GONE);
        }
        if (!toggleLayout.isPanelShown()) {
            toggleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        presenter.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_relocation:
                presenter.onLocateClick();
                break;
            case R.id.iv_report:
                EventTracker.logEventAndReport("Ridingpage_report_click");
                presenter.onReportClick();
                break;
            case R.id.rl_refresh:
                // isDoubleTap drops a quick second tap, so refresh and unlock are not sent twice.
                if (!AppUtils.isDoubleTap()) {
                    presenter.onRefreshClick();
                }
                break;
            case R.id.iv_student_rl:
                presenter.onStudentClick();
                break;
            case R.id.rl_vip:
                // A logged-in user who is not VIP goes to recharge with the cached VIP list, and a
                // VIP user goes to the info page. A logged-out user goes to the login guide. The
                // homepage_VIP_click event is logged in every case.
                if (UserSession.hasAccessToken()) {
                    if (!UserSession.isVip(activity)) {
                        RechargeVIPActivity.launch(activity, (ArrayList) VipActivityHelper.getCachedVipList(activity), "from_home");
                    } else {
                        startActivity(new Intent(activity, VIPInfoActivity.class));
                    }
                    EventTracker.logEventAndReport("MainVIP_click_Login");
                } else {
                    EventTracker.logEventAndReport("MainVIP_click_NotLogin");
                    startActivity(new Intent(activity, LoginGuideActivity.class));
                }
                EventTracker.logEvent(activity, "homepage_VIP_click");
                AnalyticsReporter.logEventForContext(activity, "homepage_VIP_click");
                break;
            case R.id.end_trip_layout:
                EventTracker.logEventWithReport(activity, "Endtrip_click");
                presenter.onEndTripClick();
                break;
            case R.id.unlock_layout:
                if (!AppUtils.isDoubleTap()) {
                    EventTracker.sendLocationEvent(activity, "Homapage_unlock", AppConfig.getLatitude(), AppConfig.getLongitude());
                    presenter.onUnlockClick();
                    if (UserSession.hasAccessToken()) {
                        EventTracker.logEventAndReport("MainUnlock_click_Login");
                    } else {
                        EventTracker.logEvent("MainUnlock_click_NotLogin");
                    }
                }
                break;
            case R.id.iv_riding_cost_faq:
                EventTracker.logEventAndReport("Ridingpage_price_click");
                // falls through
            case R.id.iv_reserve_cost_faq:
                presenter.onCostRuleClick();
                break;
            case R.id.cancel_reserve_btn:
                EventTracker.logLocationEvent(activity, "Reserve_cancel", AppConfig.getLatitude(), AppConfig.getLongitude());
                presenter.onCancelReserveClick();
                break;
            case R.id.rl_close:
                toggleRidingCard();
                break;
            case R.id.rl_go_park:
                EventTracker.logEventAndReport("Ridingpage_park_click");
                Intent intent1 = new Intent(activity, WebViewActivity.class);
                intent1.putExtra("name", getString(R.string.guide_return_bike));
                intent1.putExtra("url", WebUrlBuilder.buildUrl(activity, R.string.help_return_how_bike));
                startActivity(intent1);
                break;
            case R.id.user_help_layout:
                AnalyticsReporter.logEventForContext(activity, "homepage_help_click ");
                EventTracker.sendLocationEvent(activity, "Mainhelp_click", AppConfig.getLatitude(), AppConfig.getLongitude());
                presenter.onHelpClick();
                break;
            case R.id.fl_all_user_activity :
                if (!UserSession.hasAccessToken()) {
                    activityController.openLoginGuideIfAlive();
                } else {
                    activityController.openUserMessages();
                }
                break;
        }
    }

    private void toggleRidingCard() {
        // Only states 0 and 1 toggle. In the overtime state 2 the close button does nothing.
        // Collapsing hides the animation layout only after the height animation ends; expanding
        // shows it first and restarts the animation once it is fully open.
        if (ridingState == 1) {
            setRidingState(0);
            bleGif.stop();
            heightAnimator.expand(new ViewHeightAnimator.AnimationEndListener() {
                @Override
                public void onFinished() {
                    bleGif.play();
                }
            });
            gifLayout.setVisibility(View.VISIBLE);
        } else if (ridingState == 0) {
            setRidingState(1);
            bleGif.stop();
            heightAnimator.collapse(new ViewHeightAnimator.AnimationEndListener() {
                @Override
                public void onFinished() {
                    gifLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userActivityBanner != null) {
            userActivityBanner.stopTurning();
        }
        if (rideTimer != null) {
            rideTimer.stopTicking();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Passing null removes every pending runnable and message, including the delayed animation
        // start and the card slide-in posted by showRidingLayout.
        handler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Runs last, after all timers and pending tasks that could still call into the controller
        // are stopped.
        activityController.release();
    }

    /**
     * Back press closes an open ad panel first. Next the presenter may use it up. Otherwise the
     * app goes to the home screen instead of finishing; if no launcher can be found, it returns
     * false so the caller handles the back.
     */
    public boolean handleBack() {
        boolean ret;
        if (userActivityLayout.isPanelShown() && userActivityLayout.getVisibility() == View.VISIBLE) {
            userActivityLayout.hideAnimated();
            ret = true;
        } else {
            if (presenter.handleBack()) {
                ret = true;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    ret = true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public void showHelpLayout() {
        helpLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHelpLayout() {
        helpLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadPaymentConfig() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).getPaymentConfig();
        }
    }

    @Override
    public void showUnlockButton() {
        unlockLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUnlockButton() {
        unlockLayout.setVisibility(View.GONE);
    }

    @Override
    public void showReportDialog(final HomeContract.HomeNavigator navigator, final String bikeId) {
        // Users without a token only get the controller's guide dialog; logged-in users get the
        // four-option dialog anchored on the report icon.
        if (!UserSession.hasAccessToken()) {
            AnalyticsReporter.logEventForContext(BelvaRaApp.getInstance(), "homepage_report_click ");
            EventTracker.logEvent("MainInform_click_NotLogin");
            activityController.showGuideDialog();
        } else {
            EventTracker.logEventAndReport("MainInform_click_Login");
            activityController.showReportPopup(reportIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEventAndReport("Ridingpage_stillcharging_click");
                    presenter.onCantEndTripClick();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEvent(activity, "Customeservice_submit");
                    EventTracker.logEventAndReport("Ridingpage_unableunlock_click");
                    Intent intent = new Intent(activity, CustomerServiceActivity.class);
                    intent.putExtra("bikeId", bikeId);
                    startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEventAndReport("Ridingpage_faultybike_click");
                    presenter.onCantUnlockClick();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEventAndReport("Ridingpage_customerservice_click");
                    presenter.onReportDefectClick();
                }
            });
        }
    }

    @Override
    public void showRefreshButton() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshButton() {
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopRefreshAnimation() {
        // Only drops the flag; the current turn finishes and rotateListener then clears the
        // animation.
        rotating = false;
    }

    /**
     * Each call starts a fresh 800 ms spin about the icon center; rotateListener keeps it going
     * until stopRefreshAnimation.
     */
    @Override
    public void startRefreshAnimation() {
        refreshLayout.setVisibility(View.VISIBLE);
        rotating = true;
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setAnimationListener(rotateListener);
        refreshIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void showProgressWithMessage(String message) {
        if (activity != null) {
            activity.showProgress(message);
        }
    }

    @Override
    public void postDelayedTask(Runnable runnable, long millis) {
        handler.postDelayed(runnable, millis);
    }

    @Override
    public void enableMyLocation() {
        // Either fine or coarse permission is enough. Before onMapReady the call is a no-op, and
        // onMapReady calls it again.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void bindLockClient() {
        BleLockClient.getInstance().bind(activity);
    }

    /**
     * The public methods from here on let code outside the fragment, such as the hosting activity,
     * reach the presenter through this fragment.
     */
    public void reload() {
        presenter.reload();
    }

    public void onUnlockTap() {
        presenter.onUnlockClick();
    }

    public void onLogout() {
        // Both buttons are hidden at once, without waiting for the async unread check, before the
        // presenter handles the logout.
        studentLayout.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        presenter.onLogout();
    }

    public void onReserveTimeout() {
        presenter.onReserveTimeout();
    }

    public void onSearchTap() {
        EventTracker.logEventAndReport("Mainsearch_click");
        presenter.onSearchClick(city);
    }

    /**
     * Logs two events, then takes the same presenter path as onStillCharging.
     */
    public void onReportSubmit() {
        EventTracker.logEventAndReport("Ridingpage_report_click");
        EventTracker.logEventWithReport(activity, "Stillcharging_click");
        presenter.onCantEndTripClick();
    }

    public void onStillCharging() {
        presenter.onCantEndTripClick();
    }

    public void onStopRide() {
        // Takes the same back path the presenter uses for handleBack, and the returned flag is not
        // used.
        presenter.handleBack();
    }
}
