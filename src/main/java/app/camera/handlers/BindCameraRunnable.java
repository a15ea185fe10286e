/*
 * Binds the back camera's preview and image capture use cases to the activity's lifecycle once the
 * camera provider future has a value, then attaches a touch listener to the preview. run() waits
 * on the future and builds both use cases. It stores the capture use case, the camera control and
 * the camera info on the activity, and attaches the touch listener only when zoom state is
 * available. Binding failures are only logged, while anything thrown earlier is rethrown
 * unchecked. The activity's binding must already be set when run() is called.
 */
package app.camera.handlers;

import android.util.Log;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LiveData;

import app.camera.databinding.ActivityCameraBinding;
import app.camera.gesture.PreviewTouchListener;

import com.google.common.util.concurrent.ListenableFuture;

import pub.hanks.bee.ocr.CameraActivity;

public final class BindCameraRunnable implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public final CameraActivity activity;

    @Override
    public final void run() {
        try {
            // get() blocks until the provider future completes; an ExecutionException or
            // InterruptedException reaches the outer catch and is rethrown unchecked.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

            // Preview use case
            Preview preview = new Preview.Builder().build();
            ActivityCameraBinding binding = activity.binding;
            // The preview draws into the layout's preview view through that view's surface
            // provider.
            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

            // Image capture use case
            // Only flash modes 0, 1 and 2 pass the later check. Any other value throws out of
            // run() rather than being logged, because that check is outside the inner try.
            int flashMode = activity.flashMode;
            ImageCapture imageCapture = new ImageCapture.Builder()
                    .setFlashMode(flashMode)
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build();
            // The bind call below reads the use case back from this field, so it must be assigned
            // before binding.
            activity.imageCapture = imageCapture;

            CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            try {
                // Unbinding first clears use cases from an earlier run, so a second run rebinds
                // instead of stacking another preview and capture.
                cameraProvider.unbindAll();
                Camera camera = cameraProvider.bindToLifecycle(activity, cameraSelector, preview, activity.imageCapture);
                activity.cameraControl = camera.getCameraControl();
                CameraInfo cameraInfo = camera.getCameraInfo();
                activity.cameraInfo = cameraInfo;
                LiveData<ZoomState> zoomState;
                // Without camera info or zoom state, the preview gets no touch listener at all.
                if (cameraInfo == null) {
                    zoomState = null;
                } else {
                    zoomState = cameraInfo.getZoomState();
                }
                if (zoomState != null) {
                    // The gesture callback receives the live zoom state and the activity, and is
                    // set on the listener before the listener is attached.
                    PreviewTouchListener touchListener = new PreviewTouchListener(activity);
                    touchListener.callback = new PreviewGestureCallback(zoomState, activity);
                    ActivityCameraBinding currentBinding = activity.binding;
                    currentBinding.previewView.setOnTouchListener(touchListener);
                }
            } catch (Exception exc) {
                // A binding error leaves imageCapture assigned on the activity, but camera control
                // and camera info may still hold earlier values or stay unset.
                Log.e("CameraXBasic", "Use case binding failed", exc);
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally; writing it as a throw tells the compiler that run()
            // ends here.
            throw rethrow(throwable);
        }
    }

    public BindCameraRunnable(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, CameraActivity activity) {
        this.cameraProviderFuture = cameraProviderFuture;
        this.activity = activity;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original checked exception
        // propagates unwrapped.
        throw (T) thrown;
    }
}
