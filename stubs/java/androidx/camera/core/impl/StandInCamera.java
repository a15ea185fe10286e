// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core.impl;

import androidx.camera.core.Camera;

/** The one back camera of the stand-in device. */
public final class StandInCamera implements Camera {
    private final StandInCameraInfo info = new StandInCameraInfo();
    private final StandInCameraControl control = new StandInCameraControl(info);

    @Override
    public StandInCameraControl getCameraControl() {
        return control;
    }

    @Override
    public StandInCameraInfo getCameraInfo() {
        return info;
    }

    /** Called when nothing is bound any more: the torch goes off and zoom returns to 1.0. */
    public void close() {
        control.enableTorch(false);
        control.setZoomRatio(StandInZoomState.MIN_RATIO);
    }
}
