// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core.impl;

import android.os.Looper;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class StandInCameraInfo implements CameraInfo {
    private final MutableLiveData<ZoomState> zoomState =
            new MutableLiveData<>(new StandInZoomState(StandInZoomState.MIN_RATIO));

    StandInCameraInfo() {
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    void publishZoom(ZoomState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(state);
        } else {
            zoomState.postValue(state);
        }
    }
}
