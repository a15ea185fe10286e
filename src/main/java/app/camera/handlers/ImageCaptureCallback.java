package app.camera.handlers;

import android.util.Log;

import c.d.b.d2;
import c.d.b.j2;

import java.io.File;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Capture callback that shows the file passed at construction, so it must be the file the capture
 * writes to.
 */
public final class ImageCaptureCallback implements d2.m {
    public final CameraActivity activity;
    public final File file;

    public ImageCaptureCallback(CameraActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void a(j2 exc) {
        // A failed capture is only logged; nothing is shown to the user.
        Log.e("CameraXBasic", "Photo capture failed: " + exc.getMessage(), exc);
    }

    @Override
    public void b(d2.o output) {
        CameraActivity.showCapturedPhoto(activity, file);
    }
}
