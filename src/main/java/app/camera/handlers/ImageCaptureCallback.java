/*
 * Receives the outcome of saving a captured photo to a given file. On success it asks the activity
 * to show that file; on failure it only logs.
 */
package app.camera.handlers;

import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;

import pub.hanks.bee.ocr.CameraActivity;

public final class ImageCaptureCallback implements ImageCapture.OnImageSavedCallback {
    public final CameraActivity activity;
    public final File file;

    public ImageCaptureCallback(CameraActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onError(ImageCaptureException exc) {
        // The user sees nothing on failure, and showCapturedPhoto is not called.
        Log.e("CameraXBasic", "Photo capture failed: " + exc.getMessage(), exc);
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults output) {
        // The file comes from the constructor, not from the output results, so it must be the same
        // file the capture was told to write.
        CameraActivity.showCapturedPhoto(activity, file);
    }
}
