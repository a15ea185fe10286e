// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core.impl;

import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import com.google.common.util.concurrent.ListenableFuture;

public final class StandInCameraControl implements CameraControl {
    private final StandInCameraInfo info;
    private boolean torchOn;

    StandInCameraControl(StandInCameraInfo info) {
        this.info = info;
    }

    /** For tests: whether the last enableTorch call turned the torch on. */
    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    public ListenableFuture<Void> enableTorch(boolean torch) {
        torchOn = torch;
        return CompletedFuture.of(null);
    }

    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        float clamped = Math.max(StandInZoomState.MIN_RATIO, Math.min(StandInZoomState.MAX_RATIO, ratio));
        info.publishZoom(new StandInZoomState(clamped));
        return CompletedFuture.of(null);
    }

    /** Focus succeeds when every metering point lies inside the frame (0..1 on both axes). */
    @Override
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        boolean inside = true;
        for (MeteringPoint p : action.getMeteringPointsAf()) {
            inside &= p.getX() >= 0f && p.getX() <= 1f && p.getY() >= 0f && p.getY() <= 1f;
        }
        return CompletedFuture.of(FocusMeteringResult.create(inside));
    }
}
