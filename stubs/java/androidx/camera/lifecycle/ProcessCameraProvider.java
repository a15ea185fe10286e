// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CompletedFuture;
import androidx.camera.core.impl.StandInCamera;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final StandInCamera camera = new StandInCamera();
    private final Set<UseCase> bound = new LinkedHashSet<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return CompletedFuture.of(INSTANCE);
    }

    /** Attaches the use cases to the one camera; each Preview gets the current frame on this thread. */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            bound.add(useCase);
            useCase.attach(camera);
        }
        return camera;
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.detach();
        }
        bound.clear();
        camera.close();
    }
}
