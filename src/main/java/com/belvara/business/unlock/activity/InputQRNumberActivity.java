/*
 * Screen for typing a bike number by hand. A numeric grid input enables the confirm button once
 * the full number is typed. Confirming either opens the unlock screen with the number or, when
 * started with the "result" extra, returns it as bikeNumber. It also asks to turn Bluetooth on
 * when BLE is supported but off, and it drives a flashlight controller that is created on the
 * first tap and released on stop or back.
 */
package com.belvara.business.unlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.belvara.R;
import com.belvara.base.BaseActiviy;
import com.belvara.ble.BleLockClient;
import com.belvara.utils.AppConfig;
import com.belvara.utils.DialogHelper;
import com.belvara.utils.EventTracker;
import com.belvara.utils.FlashlightController;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.widgets.inputNumber.GridPasswordView;
import com.belvara.widgets.inputNumber.PasswordListeners;
import com.belvara.widgets.inputNumber.PasswordType;

public class InputQRNumberActivity extends BaseActiviy implements View.OnClickListener {

    /**
     * Current typed length, updated on each change; key handling compares it with the grid's full
     * length.
     */
    private int inputLength = 0;
    private String inputCode;
    private GridPasswordView passwordView;
    private Button confirmButton;
    private boolean returnResult = false;
    private FlashlightController flashLight;
    private String CAMERA_PERMISSION = android.Manifest.permission.CAMERA;
    /**
     * Created on the activity's thread, where the delayed flashlight toggle then runs.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_input_qrcode, null);
        setContentView(view);
        Intent intent = getIntent();
        if (intent != null) {
            returnResult = intent.getBooleanExtra("result", false);
        }
        passwordView = (GridPasswordView) findViewById(R.id.input_code_view);
        passwordView.setPasswordType(PasswordType.NUMBER);
        passwordView.setColors(-1, -1);
        passwordView.setSingleTextMaxLength(3);
        passwordView.setPasswordVisibility(true);
        confirmButton = (Button) findViewById(R.id.input_code_determine_btn);
        // In result mode the button reads OK instead of the label set in the layout.
        if (returnResult) {
            confirmButton.setText(getResources().getString(R.string.ok));
        }


        setupPasswordListener();
        checkBleEnabled();
    }

    /**
     * Asks only when the device supports BLE and Bluetooth is off; a device without BLE gets no
     * prompt.
     */
    private void checkBleEnabled() {
        if (BleLockClient.getInstance().isBleSupported() && !BleLockClient.getInstance().isBluetoothEnabled()) {
            BleLockClient.getInstance().requestBluetoothEnable(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_code_determine_btn:
                submitNumber();
                break;
        }
    }


    private void setupPasswordListener() {
        passwordView.setOnPasswordChangedListener(new PasswordListeners.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                inputLength = psw.length();
            }

            @Override
            public void onInputFinish(String str) {
                // Finishing the input is what activates the button: it gets the active background
                // and this activity as its click listener, and then the soft keyboard is toggled.
                confirmButton.setBackgroundResource(R.mipmap.button_bg);
                confirmButton.setOnClickListener(InputQRNumberActivity.this);

                inputCode = str;

                InputMethodManager imm = (InputMethodManager) InputQRNumberActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter with an incomplete number only shows a hint. Delete while inputLength is below the
        // full length greys the button and removes its listener, undoing onInputFinish. In every
        // case the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (inputLength < passwordView.getPasswordLength()) {
                ToastUtils.showLongCenterToast(this, getResources().getString(R.string.input_code_error));
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (inputLength < passwordView.getPasswordLength()) {
                confirmButton.setBackgroundResource(R.mipmap.button_gray_bg);
                confirmButton.setOnClickListener(null);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The light is switched off before the controller is released, so it does not stay lit
        // after the screen is left.
        if (flashLight != null) {
            if (flashLight.isOn()) {
                flashLight.turnOff();
            }
            flashLight.release();
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop releases and clears flashLight, so a later tap opens a new controller.
        if (flashLight != null) {
            flashLight.release();
            flashLight = null;
        }
    }

    private void submitNumber() {
        EventTracker.logEventAndReport("Unlocknum_confirm");
        // In normal mode the typed number goes to the unlock screen with 2 as its last argument.
        // In result mode it is returned as bikeNumber and the screen closes, and CaptureActivity
        // passes that result on to its own caller.
        if (!returnResult) {
            ScanOpenLockActivity.start(this, passwordView.getPassWord(), 2);
        } else {
            Intent intent = new Intent();
            intent.putExtra("bikeNumber", passwordView.getPassWord());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void onBackClick(View view) {
        this.onBackPressed();
    }

    public void onLockHelpClick(View view) {
        EventTracker.sendLocationEvent(this, "Unlocknum_help", AppConfig.getLatitude(), AppConfig.getLongitude());
        DialogHelper.showUnlockHelpDialogSwapped(this);
    }

    public void onFlashLightClick(View view) {
        if (PermissionUtils.hasPermission(this, CAMERA_PERMISSION)) {
            // The controller is created and opened on the first tap, or again after onStop has
            // cleared it. The toggle then runs 500 ms later and checks flashLight again, because
            // onStop may have released it in the meantime.
            if (flashLight == null) {
                flashLight = new FlashlightController(getApplicationContext());
                flashLight.open();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flashLight != null) {
                        if (!flashLight.isOn()) {
                            flashLight.turnOn();
                        } else {
                            flashLight.turnOff();
                        }
                    }
                }
            }, 500);
        } else {
            ToastUtils.showLongCenterToast(InputQRNumberActivity.this, SpanTextUtils.getString(R.string.camera_no_permission));
        }

    }
}
