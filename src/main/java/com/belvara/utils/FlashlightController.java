/*
 * Drives the device torch through one of two camera paths chosen by API level. On Android 6.0 and
 * later it uses Camera2: it opens a back-facing camera and holds a capture session whose repeating
 * request keeps the flash in torch mode. Below that it uses the older Camera API and switches that
 * camera's flash-mode parameter. On the newer path open() must run first, because it gets the
 * CameraManager and detects the camera id and flash support that turnOn() and hasFlash() read.
 * Switching on through Camera2 is asynchronous, so torchOn becomes true only once the session is
 * configured, and release() frees whatever either path holds.
 */
package com.belvara.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Surface;
import android.widget.Toast;

import com.belvara.R;

import java.util.ArrayList;
import java.util.List;

public class FlashlightController {

    /**
     * Set true directly by turnOnTorch on the older path, but on the Camera2 path only after
     * startPreview's repeating torch request is accepted.
     */
    private boolean torchOn = false;
    private Camera camera = null;
    /**
     * Assigned only by open() on Android 6.0 and later; openCamera2 and detectCamera2 dereference
     * it, so both rely on open() having run first.
     */
    private CameraManager cameraManager = null;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest captureRequest = null;
    private CameraDevice cameraDevice;
    /**
     * The camera chosen by detectCamera2; it stays null if no camera passed that scan.
     */
    private String cameraId = null;
    /**
     * The offscreen texture and its surface are created in startPreview to give the capture
     * session an output target; release() frees and clears both.
     */
    private SurfaceTexture surfaceTexture;
    private Surface previewSurface;
    private Context context;
    /**
     * Filled from the chosen camera's characteristics in detectCamera2. It is what hasFlash()
     * returns on Android 6.0 and later, so it reads false until open() has run.
     */
    private boolean flashAvailable = false;

    /**
     * 私有构造函数
     */
    private FlashlightController() {
    }

    /**
     * The context is kept for the object's whole life and used for system services, the permission
     * check, string resources and toasts.
     */
    public FlashlightController(Context context) {
        this.context = context;
    }

    /**
     * An exception from either path is shown as a centered toast with its message rather than
     * thrown, and the field that call would have set stays null.
     */
    public void open() {
        try {
            if (isMarshmallowOrLater()) {
                cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                detectCamera2();
            } else {
                // Camera.open() with no argument opens the first back-facing camera, or returns
                // null when there is none, which isCameraNull() then reports.
                camera = Camera.open();
            }
        } catch (Exception e) {
            ToastUtils.showCenterToast(context, e.getMessage());
        }
    }

    /**
     * Only meaningful on the older path; on Android 6.0 and later camera is never assigned, so
     * this stays true there.
     */
    public boolean isCameraNull() {
        return camera == null;
    }

    /**
     * 打开闪光灯
     */
    public void turnOn() {
        // With no flash it returns silently, unlike turnOff, which shows a toast.
        if (!hasFlash()) {
            return;
        }

        // On the Camera2 path the flag is still false until the session is configured, so a second
        // call before then opens the camera again, and onOpened closes the earlier device.
        if (torchOn)
            return;

        if (isMarshmallowOrLater()) {
            openCamera2();
        } else {
            // If no older camera is held yet, this call only opens one; the torch mode is applied
            // on a later call.
            turnOnTorch(camera);
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOff() {
        if (!hasFlash()) {
            showToast("设备不支持闪光灯！");
            return;
        }
        if (!torchOn)
            return;
        if (isMarshmallowOrLater()) {
            // Closing the CameraDevice also ends its capture session and the repeating torch
            // request, which puts the light out. cameraDevice still holds the closed reference
            // afterwards.
            closeCamera2();
        } else {
            turnOffTorch(camera);
        }
        // Cleared here as well as inside turnOffTorch, so both paths end with the flag false.
        torchOn = false;
    }

    private void openCamera2() {
        // run() in an anonymous object carries @TargetApi, so lint accepts the Camera2 calls
        // inside it. closeCamera2, detectCamera2 and startPreview use the same wrapper.
        new Object() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            private void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //check permission
                    //判断是否有打开相机的权限
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Without the runtime CAMERA permission it only shows a toast, and torchOn
                        // stays false.
                        showToast(context.getString(R.string.camera_no_permission));
                    } else {
                        //open
                        try {
                            // A null handler sends the callbacks to the calling thread's Looper.
                            // Exceptions from openCamera are swallowed, which leaves the torch
                            // off.
                            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                                @Override
                                public void onOpened(CameraDevice camera2) {
                                    // Closes a device left from an earlier open, so only the
                                    // newest device is held before the session is built on it.
                                    if (cameraDevice != null && cameraDevice != camera2) {
                                        cameraDevice.close();
                                    }
                                    cameraDevice = camera2;
                                    startPreview();
                                }

                                @Override
                                public void onDisconnected(CameraDevice camera) {
                                }

                                @Override
                                public void onError(CameraDevice camera, int error) {
                                }
                            }, null);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }.run();
    }

    /**
     * Only closes the device; the surface and texture are freed by release().
     */
    private void closeCamera2() {
        new Object() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            private void run() {
                if (cameraDevice != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cameraDevice.close();
                }
            }
        }.run();
    }

    /**
     * @return true if device has flash
     */
    public boolean hasFlash() {
        // Below 6.0 it scans the system feature list for the camera-flash feature; from 6.0 it
        // returns what detectCamera2 stored.
        boolean result = false;
        if (!isMarshmallowOrLater()) {
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    result = true;
                    break;
                }
            }
        } else {
            result = flashAvailable;
        }
        return result;
    }

    /**
     * 获取闪光灯状态
     *
     * @return 打开状态返回true，关闭状态返回false
     */
    public boolean isOn() {
        return torchOn;
    }

    /**
     * 是否大于6.0
     */
    private boolean isMarshmallowOrLater() {
        // Camera2 is used only from API 23, although the inner LOLLIPOP checks would allow 21, so
        // devices on 21 and 22 take the older Camera path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 释放相机
     */
    public void release() {
        // Frees the older API camera, and the Camera2 device with its surface and texture.
        closeCamera2();
        // The surface is released before its SurfaceTexture, and both fields are nulled so a
        // repeated release() skips them.
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        torchOn = false;
        // Preview is stopped before the older camera is released, and the field is nulled so later
        // calls see isCameraNull() as true.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }


    /**
     * 打开闪光灯
     */
    private void turnOnTorch(Camera camera) {
        if (isCameraNull()) {
            open();
        } else {
            // The parameters are written back only when torch mode is not already set and appears
            // in the supported list; torchOn becomes true either way.
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String flashMode = parameters.getFlashMode();
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                }
            }
            torchOn = true;
        }
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffTorch(Camera camera) {
        if (isCameraNull()) {
            open();
        } else {
            // Mirrors turnOnTorch with FLASH_MODE_OFF, and clears torchOn even when the mode could
            // not be set.
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String flashMode = parameters.getFlashMode();
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            }
            torchOn = false;
        }
    }

    /**
     * Checks every camera id. Front-facing lenses and cameras without a stream configuration map
     * are skipped, and each camera that passes overwrites cameraId and flashAvailable, so the last
     * passing id in the list wins. Any exception ends the scan and keeps what was set up to that
     * point.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void detectCamera2() {
        new Object() {
            private void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        String[] cameraIds = cameraManager.getCameraIdList();
                        for (String id : cameraIds) {
                            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                            Integer orientation = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                            if (orientation != null && orientation == CameraCharacteristics.LENS_FACING_FRONT) {
                                //front
                                continue;
                            }
                            StreamConfigurationMap map = cameraCharacteristics.get(
                                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            if (map == null) {
                                continue;
                            }
                            cameraId = id;
                            flashAvailable = cameraCharacteristics
                                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }.run();
    }

    /**
     * Called from onOpened once cameraDevice is set. It builds a session with a single output
     * surface and, when that session is configured, sends a preview request in torch flash mode.
     */
    private void startPreview() {
        new Object() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            private void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                captureSession = session;
                                try {
                                    CaptureRequest.Builder builder =
                                            cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                    //设置闪关灯模式为常亮
                                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                                    //设置session target
                                    builder.addTarget(previewSurface);
                                    //触发
                                    captureRequest = builder.build();
                                    // A repeating request is sent with the torch flash mode so the
                                    // torch stays lit.
                                    captureSession.setRepeatingRequest(captureRequest, null,
                                            null);
                                    // Reached only when setRepeatingRequest returns without
                                    // throwing; on an exception the message is toasted and the
                                    // flag stays false.
                                    torchOn = true;
                                } catch (Exception e) {
                                    showToast("开启失败：" + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                        }
                    };
                    //根据surfaceTexture获取surface，用于create session
                    surfaceTexture = new SurfaceTexture(0, false);
                    // The texture gets a fixed 1280x720 buffer size before being wrapped in the
                    // Surface that becomes the session's only output.
                    surfaceTexture.setDefaultBufferSize(1280, 720);
                    previewSurface = new Surface(surfaceTexture);

                    ArrayList<Surface> surfaces = new ArrayList<>(1);
                    surfaces.add(previewSurface);
                    try {
                        // A configure failure goes to the empty onConfigureFailed, which leaves
                        // torchOn false.
                        cameraDevice.createCaptureSession(surfaces, callback, null);
                    } catch (Exception e) {
                        showToast("开启失败：" + e.getMessage());
                    }
                }
            }
        }.run();
    }

    /**
     * Shows a long-duration toast on the stored context.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
