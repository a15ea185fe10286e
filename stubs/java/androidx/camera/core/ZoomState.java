// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
