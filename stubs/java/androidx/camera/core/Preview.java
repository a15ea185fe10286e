// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core;

import androidx.camera.core.impl.CameraScene;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
        if (attachedCamera() != null) {
            onAttached();
        }
    }

    @Override
    void onAttached() {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(new SurfaceRequest(CameraScene.currentFrame()));
        }
    }

    public static final class Builder {
        public Builder() {
        }

        public Preview build() {
            return new Preview();
        }
    }
}
