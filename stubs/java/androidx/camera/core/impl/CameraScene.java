// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.core.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/** What the camera sees: the image file named by the system property camera.scene, else a grey frame. */
public final class CameraScene {
    public static final String PROPERTY = "camera.scene";

    private CameraScene() {
    }

    /** Reads the property anew on each call. */
    public static Bitmap currentFrame() {
        String path = System.getProperty(PROPERTY);
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        return frame;
    }
}
