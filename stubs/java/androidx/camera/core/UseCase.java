// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core;

/** Base of Preview and ImageCapture. attach/detach are the stand-in's glue for ProcessCameraProvider. */
public abstract class UseCase {
    private Camera camera;

    UseCase() {
    }

    public final void attach(Camera camera) {
        this.camera = camera;
        onAttached();
    }

    public final void detach() {
        camera = null;
    }

    final Camera attachedCamera() {
        return camera;
    }

    void onAttached() {
    }
}
