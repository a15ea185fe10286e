// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core;

import android.graphics.PointF;

public abstract class MeteringPointFactory {
    public final MeteringPoint createPoint(float x, float y) {
        PointF normalised = convertPoint(x, y);
        return new MeteringPoint(normalised.x, normalised.y);
    }

    /** Maps a point in the factory's own coordinates to normalised 0..1 frame coordinates. */
    protected abstract PointF convertPoint(float x, float y);
}
