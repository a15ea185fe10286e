package app.camera.ocr.handlers;

import android.widget.Toast;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.permissionx.guolindev.callback.RequestCallback;

import app.camera.handlers.BindCameraRunnable;

import java.util.List;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Answers the camera permission request: once granted, the camera is bound on the main thread;
 * when denied, the user is told and no camera is bound.
 */
public final class CameraPermissionCallback implements RequestCallback {
    public final CameraActivity activity;
    public final CameraActivity ctx;

    public CameraPermissionCallback(CameraActivity activity, CameraActivity ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(ctx);
            cameraProviderFuture.addListener(new BindCameraRunnable(cameraProviderFuture, activity),
                    ContextCompat.getMainExecutor(ctx));
        } else {
            Toast.makeText(ctx, "Camera permission denied: " + deniedList, Toast.LENGTH_LONG).show();
        }
    }
}
