// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core.impl;

import androidx.camera.core.ZoomState;

public final class StandInZoomState implements ZoomState {
    public static final float MIN_RATIO = 1.0f;
    public static final float MAX_RATIO = 8.0f;

    private final float ratio;

    StandInZoomState(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public float getZoomRatio() {
        return ratio;
    }

    @Override
    public float getMaxZoomRatio() {
        return MAX_RATIO;
    }

    @Override
    public float getMinZoomRatio() {
        return MIN_RATIO;
    }

    @Override
    public float getLinearZoom() {
        return (ratio - MIN_RATIO) / (MAX_RATIO - MIN_RATIO);
    }
}
