/*
 * Implements HomeContract.HomeNavigator on top of ActivityHolder, turning presenter requests into
 * activity launches, result-returning launches, toasts and dialogs on the held activity. Most
 * methods return early when activity is null, while openRedPacket and showAlert check
 * isActivityAlive() instead. Results come back to the activity under fixed request codes: 1 for
 * the location permission request, 2 for location settings resolution, 3 for place search, 4 for
 * the scan screen and 101 for the can't-end-trip screen. The activity's result handling must use
 * the same numbers. Two static helpers relaunch HomeActivity with extras that mark a finished
 * unlock or a repeat reservation.
 */
package com.belvara.business.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belvara.R;
import com.belvara.base.ActivityHolder;
import com.belvara.base.BaseActiviy;
import com.belvara.ble.BleLockClient;
import com.belvara.business.WebViewActivity;
import com.belvara.business.pay.newpayment.RechargeDepositActivity;
import com.belvara.business.pay.newpayment.TopUpActivity;
import com.belvara.business.search.SearchPlaceActivity;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.business.userActivity.OpenRedPacketActivity;
import com.belvara.business.userRelated.center.UserActivityMessageActivity;
import com.belvara.business.userRelated.certification.StudentCertificationActivity;
import com.belvara.business.userRelated.guide.CantLockActivity;
import com.belvara.business.userRelated.guide.CantUnLockActivity;
import com.belvara.business.userRelated.guide.ReportDefectActivity;
import com.belvara.business.userRelated.login.LoginGuideActivity;
import com.belvara.config.WebUrlBuilder;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.CheckVersionBean;
import com.belvara.model.bean.LockBean;
import com.belvara.model.bean.QueryOrderStatusBean;
import com.belvara.utils.DialogHelper;
import com.belvara.utils.EventTracker;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.ToastUtils;

public class HomeNavigatorImpl extends ActivityHolder implements HomeContract.HomeNavigator{

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomeNavigatorImpl(BaseActiviy activity) {
        super(activity);
    }

    /**
     * The "extra_unlock_success" flag and the LockBean travel as plain string keys. Whatever reads
     * this intent must use exactly these names.
     */
    public static void startHomeAfterUnlock(Activity activity, LockBean bean){
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("extra_unlock_success",true);
        intent.putExtra("extra_lock_bean",bean);
        activity.startActivity(intent);
    }


    /**
     * Marks the relaunch with "extra_reserve_again" set to true and carries the bike under
     * "extra_bike_id". A reader must use the same literal keys.
     */
    public static void startHomeForReserve(Activity activity,String bikeId){
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("extra_reserve_again",true);
        intent.putExtra("extra_bike_id",bikeId);
        activity.startActivity(intent);
    }

    @Override
    public void openLoginGuideIfAlive() {
        // Unlike openLoginGuide below, this also requires isActivityAlive(), so a request that
        // arrives late does nothing instead of starting a screen.
        if (activity != null && isActivityAlive()){
            Intent intent = new Intent(activity, LoginGuideActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void openCaptureForResult(){
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, CaptureActivity.class);
        // Started for a result with request code 4, so the scan outcome returns to this activity's
        // result handling under that code.
        activity.startActivityForResult(intent, 4);
        // Uses a zoom-in enter animation, and 0 means no exit animation for the activity being
        // left.
        activity.overridePendingTransition(R.anim.zoom_in_scan, 0);
    }
    @Override
    public void openLoginGuide() {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, LoginGuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openSearchPlace(LatLngBounds bounds, String location) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, SearchPlaceActivity.class);
        intent.putExtra("latLngBounds", bounds);
        intent.putExtra("address", location);
        activity.startActivityForResult(intent, 3);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void openCantEndTrip(String bikeId, BikeInfo.BikeDetail info) {

        // The click event is logged before the activity check, so it is recorded even when no
        // screen ends up opening.
        EventTracker.logEvent(activity,"Cannotend_click");
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, CantLockActivity.class);
        intent.putExtra("bikeId", bikeId); // 车车辆ID
        intent.putExtra("from", "homePage");

        // With a bike detail the screen also receives the detail and an "endTrip" flag set to
        // true. Without one it gets only the bike id and the "homePage" source.
        if (info != null) {
            intent.putExtra("bikeDetail", info);
            intent.putExtra("endTrip", true);
        }

        // Request code 101 routes this screen's result back to the home activity.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void openCantUnlock(String bikeId) {
        EventTracker.logEvent(activity,"Cannotunlock_click");
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, CantUnLockActivity.class);
        intent.putExtra("bikeId", bikeId); // 车车辆ID
        activity.startActivity(intent);
    }

    @Override
    public void openReportDefect(String bikeId) {
        EventTracker.logEvent(activity,"Faultybike_click");
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, ReportDefectActivity.class);
        intent.putExtra("bikeId", bikeId);
        activity.startActivity(intent);
    }

    @Override
    public void resolveLocationSettings(Status status) {
        if (activity == null) {
            return;
        }
        try {
            // Shows the system dialog that resolves the location settings problem, and its answer
            // comes back under request code 2. A failed send is only printed, so the caller gets
            // no signal that nothing was shown.
            status.startResolutionForResult(activity, 2);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestLocationPermission() {
        if (activity == null) {
            return;
        }
        // Asks for fine and coarse location in one request with request code 1, so the result
        // handler sees both grants together.
        PermissionUtils.requestPermissions(activity, 1,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void showReserveFailure(String projectBikeForSale, String message) {
        if (null == activity) {
            return;
        }

        // The dialog title always comes from the error_reserve_failure string, and the caller's
        // message is shown as its body.
        String bikeForSale = activity.getString(R.string.error_reserve_failure);
        DialogHelper.showBikeFaultDialog(activity, bikeForSale, message);
    }

    @Override
    public void openRechargeDeposit() {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, RechargeDepositActivity.class);
        // The "from_home" value in the "from" extra identifies this screen as the caller. The
        // top-up launch below sends the same value.
        intent.putExtra("from","from_home");
        activity.startActivity(intent);
    }

    @Override
    public void openTopUp(boolean showPaymentDialog) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, TopUpActivity.class);
        intent.putExtra("showDialog",showPaymentDialog);
        intent.putExtra("from","from_home");
        activity.startActivity(intent);
    }

    /**
     * Not part of the navigator interface. It forwards the content view and its four click
     * listeners to DialogHelper unchanged.
     */
    public void showReportPopup(View contentView, View.OnClickListener cancelListener, View.OnClickListener onClickListener, View.OnClickListener topUpListener, View.OnClickListener package_id) {
        if (null == activity) {
            return;
        }
        DialogHelper.showReportPopup(activity, contentView, cancelListener, onClickListener, topUpListener, package_id);
    }

    @Override
    public void showToast(String message) {
        if (null == activity) {
            return;
        }
        ToastUtils.showToast(activity, message);
    }

    @Override
    public void showCancelReserveFailure() {
        if (null == activity) {
            return;
        }
        // The toast text is always the fixed error_cancel_reserve_failure string, whatever the
        // server reported.
        ToastUtils.showToast(activity, activity.getResources().getString(R.string.error_cancel_reserve_failure));
    }

    @Override
    public void showPredirectionFailure() {
        if (null == activity) {
            return;
        }
        ToastUtils.showToast(activity, activity.getResources().getString(R.string.error_predirection_failure));
    }

    public void showGuideDialog() {
        if (null == activity) {
            return;
        }
        DialogHelper.showGuideDialog(activity);
    }

    @Override
    public void showUnlockNotice(DialogInterface.OnCancelListener listener) {
        if (null == activity) {
            return;
        }
    	DialogHelper.showUnlockNoticeDialog(activity, listener);
    }

    @Override
    public void showRidingNotice(DialogInterface.OnCancelListener listener) {
        if (null == activity) {
            return;
        }
        DialogHelper.showRidingNoticeDialog(activity, listener);
    }

    @Override
    public void showReturnBikeNotice(DialogInterface.OnCancelListener listener) {
        if (null == activity) {
            return;
        }
        DialogHelper.showReturnBikeNoticeDialog(activity, listener);
    }

    @Override
    public void showEndTripConfirm(BikeInfo.BikeDetail info, View.OnClickListener l) {
        if (null == activity||null==info) {
            return;
        }
        // The title shows the currency followed by a " - -" placeholder instead of a price. For
        // example, a currency of "EUR" yields "EUR - -", which is then formatted into the
        // notice_end_trip_title template.
        String currency = info.getCurrency();
        info.getPrice();
        String priceTxt = currency + " - -";
        String endTripTitle = String.format(getActivityString(R.string.notice_end_trip_title), priceTxt);
        // Passes the cancel and confirm labels in that order and an end-trip image. l goes in the
        // listener slot after null, which lines up with the confirm label.
        DialogHelper.showNoticeDialog(activity, endTripTitle, getActivityString(R.string.notice_end_trip_content),
                getActivityString(R.string.cancel), getActivityString(R.string.notice_end_trip_btn_sure), R.mipmap.img_end_trip, null, l);
    }

    @Override
    public Dialog showVersionUpdateDialog(CheckVersionBean info) {
        if (null == activity) {
            return null;
        }
        Dialog dialog = DialogHelper.showVersionUpdateDialog(activity, info);
        // For a forced update, any dismissal finishes the host activity, so the user can't close
        // the prompt and go on using the home screen.
        if (info.isForce() && dialog != null) {
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            });
        }
        return dialog;
    }

    @Override
    public void openStudentCertification() {
       StudentCertificationActivity.start(activity);
    }

    public void openUserMessages(){
        // Reads the held activity into a local, and the launch goes through that copy.
        Activity activity = this.activity;
        Intent intent = new Intent(activity, UserActivityMessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void openCostRule(String cityName) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The page address is built from the city name, and the cost_rule string becomes the
        // "name" extra shown with the page.
        intent.putExtra("url", WebUrlBuilder.buildCostRulesUrl(cityName));
        intent.putExtra("name", getActivityString(R.string.cost_rule));
        activity.startActivity(intent);
    }

    @Override
    public void showLocationPermissionNotice() {
        // The left button only closes the dialog. The right one opens the app's system settings
        // page, where location access can be granted by hand, and then closes the dialog.
        DialogHelper.showTwoButtonDialog(activity, getActivityString(R.string.notice_location_title),
                getActivityString(R.string.notice_location_content), getActivityString(R.string.cancel),
                getActivityString(R.string.notice_location_right),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.openAppSettings(activity);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The system's Bluetooth prompt answers with request code 2001.
     */
    @Override
    public void showEnableBluetooth() {
        if (activity == null) {
            return;
        }
        // The Bluetooth lock client singleton issues the enable request against this activity.
        BleLockClient.getInstance().requestBluetoothEnable(activity);
    }

    @Override
    public void showRatingDialog() {
        DialogHelper.showCommentDialog(activity);
    }

    @Override
    public void openRedPacket(QueryOrderStatusBean bean) {
        // A null bean, or an activity that is no longer alive, means the red packet screen is not
        // opened.
        if (!isActivityAlive() || bean == null) {
            return;
        }
        OpenRedPacketActivity.start(activity, bean);
    }

    @Override
    public void showAlert(String title, String message) {
        if (!isActivityAlive()) {
            return;
        }
        // Nothing is shown when both texts are empty. If only the title is empty, the alert has a
        // message and no title, because setTitle is called only for a non-empty title.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(getActivityString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.create()
                .show();
    }
}
