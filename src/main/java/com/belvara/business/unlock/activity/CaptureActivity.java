/*
 * QR scanning screen built on a zxing capture activity. It animates a scan line, offers number
 * entry, a help dialog and a flashlight toggle, and handles each decoded result. In normal mode a
 * scan is logged and opens the unlock screen with the parsed bike id; in result mode, chosen by
 * the "result" intent extra, the parsed number is returned to the caller and the screen closes. A
 * number returned by the entry screen, started with request code 1, is passed straight on to this
 * activity's caller.
 */
package com.belvara.business.unlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.ble.BikeMacCache;
import com.belvara.ble.BleLockClient;
import com.belvara.model.bean.EventInfo;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.LogUploadRequest;
import com.belvara.utils.AppConfig;
import com.belvara.utils.DialogHelper;
import com.belvara.utils.EventTracker;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.ResultParser;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.ToastUtils;

import java.util.HashMap;

public class CaptureActivity extends com.google.zxing.client.android.CaptureActivity implements
        View.OnClickListener {

    // widget
    private ImageView scanLineView;
    private TextView openLockText;

    private static final String TAG = CaptureActivity.class.getSimpleName();


    /**
     * True when the caller wants a bike number back instead of an unlock; the value is passed on
     * to InputQRNumberActivity too.
     */
    private boolean resultMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            resultMode = intent.getBooleanExtra("result", false);
        }

        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        openLockText = (TextView) findViewById(R.id.scan_number_open_lock);
        openLockText.setOnClickListener(this);
        // The line keeps X at 0 and moves from one parent height above its place to one parent
        // height below it, restarting every 2.5 seconds without end.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(2500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLineView.startAnimation(animation);

        EventTracker.logLocationEvent(this, "Unlockpage_impression", AppConfig.getLatitude(), AppConfig.getLongitude());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also stops the MAC cache's Bluetooth scanning when the user backs out.
        BikeMacCache.stopScanning(BleLockClient.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the flag is reset, so the next flashlight tap calls openFlashLight again.
        flashLightOn = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the number screen (request code 1) that carries data is
        // forwarded. In normal mode that screen starts the unlock itself and sets no result, so
        // nothing is forwarded.
        if (resultCode == RESULT_OK && requestCode == 1 && null != data) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_number_open_lock:
                EventTracker.logLocationEvent(this, "Unlocknum_click", AppConfig.getLatitude(), AppConfig.getLongitude());
                Intent intent = new Intent(CaptureActivity.this, InputQRNumberActivity.class);
                // Passing the mode on lets the number screen either return the number or start the
                // unlock itself.
                intent.putExtra("result", resultMode);
                startActivityForResult(intent, 1);
                break;
        }
    }

    // on back click
    public void onBackClick(View view) {
        this.onBackPressed();
    }

    // on lock help click
    public void onLockHelpClick(View view) {
        EventTracker.logLocationEvent(this, "Unlock_help", AppConfig.getLatitude(), AppConfig.getLongitude());
        DialogHelper.showUnlockHelpDialog(CaptureActivity.this);
    }

    // on flash light click
    private boolean flashLightOn = false;
    private String CAMERA_PERMISSION = android.Manifest.permission.CAMERA;

    public void onFlashLightClick(View view) {
        // Without camera permission the light is left alone and a toast explains why.
        if (PermissionUtils.hasPermission(this, CAMERA_PERMISSION)) {
            if (!flashLightOn) {
                flashLightOn = true;
                openFlashLight();
            } else {
                flashLightOn = false;
                closeFlashLight();
            }
        } else {
            ToastUtils.showLongCenterToast(CaptureActivity.this, SpanTextUtils.getString(R.string.camera_no_permission));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.capture_preview;
    }

    @Override
    public void onCameraError() {
        ToastUtils.showLongCenterToast(BelvaRaApp.getInstance(), getResources().getString(R.string.camera_permission_error));
    }

    @Override
    public void onCameraPermissionRefused() {
        ToastUtils.showLongCenterToast(BelvaRaApp.getInstance(), getResources().getString(R.string.camera_permission_error));
    }

    @Override
    public void handleScanResult(String result) {
        // In normal mode the scan goes to two trackers: a log upload carrying the raw text as url
        // plus the parsed bike id, and an event whose bikeID parameter holds the raw text. The id
        // parsed with true opens the unlock screen with 1 as its last argument; in result mode the
        // id parsed with false is returned as bikeNumber instead.
        if (!resultMode) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("bikeID", result);

            EventInfo eventInfo = new EventInfo(getApplicationContext());
            eventInfo.setEventname("homepage_scanqr_success");
            eventInfo.setEventdes("扫码成功打点");
            eventInfo.addParams("url", result);
            eventInfo.addParams("bikeID", ResultParser.parseResult(result, true));
            new LogUploadRequest(eventInfo).excute(null, OnlyMessageBean.class);

            EventTracker.reportEvent(this, "homepage_scanqr_success", params);

            ScanOpenLockActivity.start(this, ResultParser.parseResult(result, true), 1);
        } else {
            Intent intent = new Intent();
            intent.putExtra("bikeNumber", ResultParser.parseResult(result, false));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
