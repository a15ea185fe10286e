/*
 * Applies preview gestures to the activity's camera: a pinch multiplies the current zoom ratio,
 * and a tap starts focus and metering at the tapped point while the focus view shows progress.
 * Both paths use activity.cameraControl, so click, and zoom once a zoom state exists, need the
 * camera bound and that field set. The focus outcome comes back on a future whose listener runs on
 * the main thread.
 */
package app.camera.handlers;

import android.graphics.Point;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.ZoomState;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import app.camera.gesture.PreviewTouchListener;

import com.google.common.util.concurrent.ListenableFuture;

import pub.hanks.bee.ocr.CameraActivity;
import pub.hanks.bee.ocr.camera.FocusImageView;

/**
 * A pinch scales the zoom ratio within the zoom state's bounds; a tap focuses there and shows the
 * focus view at that point with the outcome.
 */
public final class PreviewGestureCallback implements PreviewTouchListener.Callback {
    public final LiveData<ZoomState> zoomState;
    public final CameraActivity activity;

    public PreviewGestureCallback(LiveData<ZoomState> zoomState, CameraActivity activity) {
        this.zoomState = zoomState;
        this.activity = activity;
    }

    @Override
    public void zoom(float scaleFactor) {
        ZoomState state = zoomState.getValue();
        // No zoom state yet means no camera info to scale from, so the pinch step is dropped.
        if (state == null) {
            return;
        }
        // Example: ratio 2 with factor 1.5 gives 3, and the clamp to [min, max] turns a result of
        // 24 into 8 when the maximum is 8.
        float ratio = state.getZoomRatio() * scaleFactor;
        activity.cameraControl.setZoomRatio(Math.max(state.getMinZoomRatio(), Math.min(ratio, state.getMaxZoomRatio())));
    }

    @Override
    public void click(float x, float y) {
        MeteringPoint point = activity.binding.previewView.getMeteringPointFactory().createPoint(x, y);
        FocusImageView focusView = activity.binding.focusView;
        focusView.startFocus(new Point((int) x, (int) y));
        ListenableFuture<FocusMeteringResult> future =
                activity.cameraControl.startFocusAndMetering(new FocusMeteringAction.Builder(point).build());
        // The listener runs on the main executor because it changes the focus view; a failed or
        // cancelled future is shown as a failed focus.
        future.addListener(() -> {
            try {
                if (future.get().isFocusSuccessful()) {
                    focusView.onFocusSuccess();
                } else {
                    focusView.onFocusFailed();
                }
            } catch (Exception e) {
                focusView.onFocusFailed();
            }
        }, ContextCompat.getMainExecutor(activity));
    }
}
