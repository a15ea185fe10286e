package app.camera.handlers;

import android.util.Log;
import android.util.Rational;
import android.util.Size;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.lifecycle.LiveData;

import app.camera.databinding.ActivityCameraBinding;
import app.camera.gesture.PreviewTouchListener;

import c.d.b.d2;
import c.d.b.e3;
import c.d.b.f3.j1;
import c.d.b.f3.n1;
import c.d.b.f3.q0;
import c.d.b.f3.t0;
import c.d.b.f3.w0;
import c.d.b.f3.y0;
import c.d.b.m1;
import c.d.b.r1;
import c.d.b.s1;
import c.d.b.u2;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Runs once the provider future completes: builds the preview and capture use cases, then binds
 * them with the activity as owner.
 */
public final class BindCameraRunnable implements Runnable {
    public final d.b.b.a.a.a cameraProviderFuture;
    public final CameraActivity activity;

    @Override
    public final void run() {
        try {
            Future cameraProviderFuture = this.cameraProviderFuture;
            CameraActivity activity = this.activity;
            // get() blocks until the future finishes; its checked exceptions reach the outer catch
            // and are rethrown unchecked.
            c.d.c.c_2 cameraProvider = (c.d.c.c_2) cameraProviderFuture.get();

            // Preview use case
            j1 previewConfig;
            u2.b_2 previewBuilder = new u2.b_2(previewConfig = j1.A());
            q0.a aspectRatioOption = y0.b;
            // The preview builder starts from an empty config; the capture config below repeats
            // the same conflict check.
            if (previewConfig.b(aspectRatioOption, null) != null && previewConfig.b(y0.d, null) != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            u2 preview = new u2(previewBuilder.b());
            ActivityCameraBinding binding = activity.binding;
            u2.d_2 surfaceProvider = binding.previewView.getSurfaceProvider();
            Executor executor = u2.m;
            c.b.a.d();
            // A null surface provider clears the provider; otherwise the provider and the u2.m
            // executor are installed together.
            if (surfaceProvider == null) {
                preview.n = null;
                preview.c_4 = 2;
                preview.j();
            } else {
                preview.n = surfaceProvider;
                preview.o = executor;
                preview.c_4 = 1;
                preview.j();
                if (preview.r) {
                    if (preview.u()) {
                        preview.v();
                        preview.r = false;
                    }
                } else if (preview.g_3 != null) {
                    preview.k = preview.t(preview.c(), (n1) preview.f, preview.g_3).d();
                    preview.i();
                }
            }

            // Image capture use case
            j1 captureConfig;
            d2.e_2 captureBuilder = new d2.e_2(captureConfig = j1.A());
            // Only flash modes 0, 1 and 2 pass the later check. Any other value throws out of
            // run() rather than being logged, because that check is outside the inner try.
            int flashMode = activity.flashMode;
            q0.a flashModeOption = t0.s;
            Integer flashModeValue = flashMode;
            q0.c_2 optional = q0.c_2.OPTIONAL;
            captureConfig.C(flashModeOption, optional, flashModeValue);
            captureConfig.C(aspectRatioOption, optional, 1);
            captureConfig.C(t0.r, optional, 1);
            if (captureConfig.b(aspectRatioOption, null) != null && captureConfig.b(y0.d, null) != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            Integer bufferFormat = captureConfig.b(t0.v, null);
            if (bufferFormat != null) {
                // An explicit buffer format is copied into w0.a, but it is rejected when option
                // t0.u is also set.
                c.j.b.f_2.f(captureConfig.b(t0.u, null) == null, "Cannot set buffer format with CaptureProcessor defined.");
                captureConfig.C(w0.a, optional, bufferFormat);
            } else {
                q0.a formatOption;
                int format;
                // With no explicit buffer format, the format depends on option t0.u: 35 when it is
                // present, 256 otherwise.
                if (captureConfig.b(t0.u, null) != null) {
                    formatOption = w0.a;
                    format = 35;
                } else {
                    formatOption = w0.a;
                    format = 256;
                }
                captureConfig.C(formatOption, optional, format);
            }
            d2 imageCapture = new d2(captureBuilder.b());
            Size size = captureConfig.b(y0.d, null);
            if (size != null) {
                imageCapture.t = new Rational(size.getWidth(), size.getHeight());
            }
            // The maximum number of outstanding images defaults to 2 when unset; a value below 1
            // fails here.
            c.j.b.f_2.f(captureConfig.b(t0.w, 2).intValue() >= 1, "Maximum outstanding image count must be at least 1");
            c.j.b.f_2.i(captureConfig.b(c.d.b.g3.e_2.n, c.b.a.m()), "The IO executor can't be null");
            if (captureConfig.e(flashModeOption)) {
                int intValue = (Integer) captureConfig.c(flashModeOption);
                if (intValue != 0 && intValue != 1 && intValue != 2) {
                    throw new IllegalArgumentException("The flash mode is not allowed to set: " + intValue);
                }
            }
            // Stored before binding because the bind call reads activity.imageCapture; it stays
            // set even if binding then fails.
            activity.imageCapture = imageCapture;

            s1 cameraSelector = s1.b;
            try {
                cameraProvider.b();
                m1 camera = cameraProvider.a(activity, cameraSelector, preview, activity.imageCapture);
                activity.cameraControl = ((LifecycleCamera) camera).c_4.a_3.h();
                r1 cameraInfo = ((LifecycleCamera) camera).c_4.a_3.d();
                activity.cameraInfo = cameraInfo;
                LiveData<e3> zoomState;
                if (cameraInfo == null) {
                    zoomState = null;
                } else {
                    zoomState = cameraInfo.g();
                }
                // The touch listener is attached only when zoom state exists; otherwise the
                // preview view keeps whatever listener it had before.
                if (zoomState != null) {
                    PreviewTouchListener touchListener = new PreviewTouchListener(activity);
                    touchListener.callback = new PreviewGestureCallback(zoomState, activity);
                    ActivityCameraBinding currentBinding = activity.binding;
                    currentBinding.previewView.setOnTouchListener(touchListener);
                }
            } catch (Exception exc) {
                // Binding failures are only logged, so cameraControl and cameraInfo are not
                // assigned when the bind throws.
                Log.e("CameraXBasic", "Use case binding failed", exc);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public BindCameraRunnable(d.b.b.a.a.a cameraProviderFuture, CameraActivity activity) {
        this.cameraProviderFuture = cameraProviderFuture;
        this.activity = activity;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
