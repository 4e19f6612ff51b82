/*
 * Runs the unlock screen for one bike. onCreate passes the unlock type to a new presenter, starts
 * the unlock with the bike id and arms a 30-second timer that reports a timeout to the presenter.
 * The presenter answers through the UnlockView methods. The four stop states all go through
 * showStop, which cancels the timer and shows a message with an optional action button;
 * showWaiting re-arms the timer before a retry. The unlocked flag is set only on success, and in
 * onDestroy it decides whether the presenter is told to tear down.
 */
package com.belvara.business.unlock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseActiviy;
import com.belvara.ble.BleLockClient;
import com.belvara.business.home.HomeNavigatorImpl;
import com.belvara.business.unlock.UnlockContract;
import com.belvara.business.unlock.UnlockPresenterImpl;
import com.belvara.model.bean.LockBean;
import com.belvara.utils.ToastUtils;

/**
 * The unlock screen: UnlockPresenterImpl finds the bike's lock, gets the unlock pass and opens it;
 * on success the rider goes back to home, which starts the ride. A lock not found within
 * BLE_TIMEOUT counts as a failed unlock.
 */
public class ScanOpenLockActivity extends BaseActiviy implements UnlockContract.UnlockView {

    /**
     * Milliseconds: the lock gets 30 seconds to be reached before onBleTimeout fires. The field is
     * package-visible, so other code in this package can read it.
     */
    static final long BLE_TIMEOUT = 30000;
    /**
     * Request code checked in onActivityResult; only a result with this code and RESULT_OK
     * restarts the scan.
     */
    private static final int REQUEST_BLUETOOTH = 2001;

    private UnlockContract.UnlockPresenter presenter;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * bleTimeout runs on that thread.
     */
    private final Handler handler = new Handler();
    private TextView statusText;
    private View progress;
    private Button actionButton;
    private View backButton;
    private String bikeId;
    /**
     * Set only in onUnlockSuccess; when true, onDestroy skips presenter.onDestroy.
     */
    private boolean unlocked;

    /**
     * A single instance, so every removeCallbacks call cancels exactly the pending timeout,
     * whether it is being re-armed or stopped.
     */
    private final Runnable bleTimeout = new Runnable() {
        @Override
        public void run() {
            presenter.onBleTimeout();
        }
    };

    /** unlockType: 1 scanned code, 2 typed number. */
    public static void start(Context context, String bikeId, int unlockType) {
        // The extra keys "bikeId" and "unlockType" must match the ones read in onCreate; if the
        // type is missing there, it defaults to 1.
        Intent intent = new Intent(context, ScanOpenLockActivity.class);
        intent.putExtra("bikeId", bikeId);
        intent.putExtra("unlockType", unlockType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_open_lock);
        bikeId = getIntent().getStringExtra("bikeId");
        statusText = (TextView) findViewById(R.id.unlock_status);
        progress = findViewById(R.id.unlock_progress);
        actionButton = (Button) findViewById(R.id.unlock_action);
        backButton = findViewById(R.id.unlock_back);
        ((TextView) findViewById(R.id.unlock_bike_number)).setText(getString(R.string.unlock_bike_number, bikeId));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter must be set before startUnlock and before the timer can fire, since
        // bleTimeout calls it without a null check.
        setPresenter(new UnlockPresenterImpl(this, getIntent().getIntExtra("unlockType", 1)));
        presenter.startUnlock(bikeId);
        // Armed after startUnlock; if neither a stop state nor success cancels it within 30000 ms,
        // the presenter's onBleTimeout runs.
        handler.postDelayed(bleTimeout, BLE_TIMEOUT);
    }

    @Override
    public void setPresenter(UnlockContract.UnlockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the enable request is cancelled or refused, the Bluetooth-off stop state stays on
        // screen with its try-again button.
        if (requestCode == REQUEST_BLUETOOTH && resultCode == RESULT_OK) {
            showWaiting();
            presenter.retryScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Leaving without an unlock cancels it; after an unlock the lock link is left to the ride
     * (the presenter's onDestroy would cancel the unlock on the server).
     */
    @Override
    protected void onDestroy() {
        // Removed first, so a pending timeout cannot reach the presenter after the screen is gone.
        handler.removeCallbacks(bleTimeout);
        if (!unlocked) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showBluetoothDisabled() {
        // Try-again asks to enable Bluetooth again; the answer comes back through onActivityResult
        // with REQUEST_BLUETOOTH handling.
        showStop(getString(R.string.unlock_bluetooth_off), R.string.unlock_try_again, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleLockClient.getInstance().requestBluetoothEnable(ScanOpenLockActivity.this);
            }
        });
        // The enable request is also made at once, not only when the button is pressed.
        BleLockClient.getInstance().requestBluetoothEnable(this);
    }

    @Override
    public void showUnsupportedLock() {
        // Passing actionText 0 with a null listener hides the action button, so only back remains.
        showStop(getString(R.string.unlock_unsupported_lock), 0, null);
    }

    @Override
    public void showFaultBike() {
        // Unlock-anyway restarts the scan on the same presenter after showWaiting has re-armed the
        // timer.
        showStop(getString(R.string.unlock_fault_bike), R.string.unlock_anyway, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaiting();
                presenter.retryScan();
            }
        });
    }

    @Override
    public void onUnlockSuccess(LockBean lock) {
        // Set before finish, so onDestroy does not call presenter.onDestroy after a successful
        // unlock.
        unlocked = true;
        handler.removeCallbacks(bleTimeout);
        HomeNavigatorImpl.startHomeAfterUnlock(this, lock);
        finish();
    }

    @Override
    public void showError(String message, int errorCode) {
        // The message shows both in the status text and as a long centred toast; errorCode is not
        // used here.
        showStop(message, 0, null);
        ToastUtils.showLongCenterToast(this, message);
    }

    /** The unlock has stopped: the message, an optional way on, and back. */
    private void showStop(String message, int actionText, View.OnClickListener action) {
        // Cancelling here means the timeout can only fire while the screen is waiting.
        handler.removeCallbacks(bleTimeout);
        progress.setVisibility(View.GONE);
        statusText.setText(message);
        // actionText is applied only when an action is given, so 0 is acceptable alongside a null
        // listener.
        actionButton.setVisibility(action == null ? View.GONE : View.VISIBLE);
        if (action != null) {
            actionButton.setText(actionText);
            actionButton.setOnClickListener(action);
        }
        backButton.setVisibility(View.VISIBLE);
    }

    private void showWaiting() {
        progress.setVisibility(View.VISIBLE);
        statusText.setText(R.string.unlock_connecting);
        actionButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        // Removing before posting keeps at most one pending timeout, so repeated retries do not
        // stack timers; each retry restarts the full 30 s.
        handler.removeCallbacks(bleTimeout);
        handler.postDelayed(bleTimeout, BLE_TIMEOUT);
    }
}
