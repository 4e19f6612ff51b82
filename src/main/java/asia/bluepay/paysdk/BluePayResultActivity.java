/*
 * Reads the code and msg extras of the intent that started it and passes them to onResult. It does
 * this on create and again whenever a new intent reaches an existing instance.
 */
package asia.bluepay.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 用于返回支付结果
 */
public class BluePayResultActivity extends Activity {

    /**
     * Subclass hook that runs on the main thread and does nothing by default. Either argument is
     * null when its extra is missing.
     */
    protected void onResult(String code, String msg) {

    }

    private void deliverResult() {
        Intent intent = getIntent();
        final String code = intent.getStringExtra("code");
        final String msg = intent.getStringExtra("msg");
        // Posting to the decor view defers onResult to a later pass of the main thread's queue,
        // after the current lifecycle callback returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onResult(code, msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliverResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes deliverResult read the new extras instead of the original launch intent.
        setIntent(intent);
        deliverResult();
    }
}
