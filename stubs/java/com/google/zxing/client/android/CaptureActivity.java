// Stand-in for the zxing-based camera scanner screen: layout, camera permission and torch; whoever plays the camera hands a scan to handleScanResult.
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public abstract class CaptureActivity extends Activity {
    private static final int REQUEST_CAMERA = 0x2f1;

    public abstract int getLayoutId();

    // The view the camera preview is drawn into.
    public abstract int getPreviewViewId();

    public abstract void onCameraError();

    public abstract void onCameraPermissionRefused();

    public abstract void handleScanResult(String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout and the camera permission are set up here: no camera is opened and no
        // frame is decoded, unlike the real scanner screen, so a result comes only through a
        // direct call to handleScanResult.
        setContentView(getLayoutId());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            onCameraPermissionRefused();
        }
    }

    public void openFlashLight() {
        setTorch(true);
    }

    public void closeFlashLight() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            String[] ids = cameraManager.getCameraIdList();
            if (Build.VERSION.SDK_INT < 23 || ids.length == 0) {
                onCameraError();
                return;
            }
            cameraManager.setTorchMode(ids[0], on);
        } catch (Exception e) {
            onCameraError();
        }
    }
}
