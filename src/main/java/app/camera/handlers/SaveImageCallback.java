/*
 * Handles the picked-image result. It copies the chosen content URI, through the view model, into
 * a new JPEG file under the app's external pictures folder. SaveOnPermissionLambda then either
 * shows the photo or shows an error toast.
 */
package app.camera.handlers;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import app.camera.viewmodel.CameraViewModel;

import androidx.activity.result.ActivityResultCallback;

import java.io.File;

import pub.hanks.bee.ocr.CameraActivity;

public final class SaveImageCallback implements ActivityResultCallback<Object> {
    public final CameraActivity activity;
    public final CameraActivity ctx;

    @Override
    public final void onActivityResult(Object result) {
        CameraActivity activity = this.activity;
        CameraActivity ctx = this.ctx;
        Uri uri = (Uri) result;
        // A null uri, as returned when the picker is cancelled, leads to no work at all.
        if (uri != null) {
            File outputDirectory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The file name is the current time in milliseconds followed by .jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            File photoFile = new File(outputDirectory, fileName);
            CameraViewModel viewModel = activity.viewModel.getValue();
            ContentResolver contentResolver = activity.getContentResolver();
            // The callback receives the same photoFile that the copy writes into, so on success it
            // shows exactly that file.
            SaveOnPermissionLambda callback = new SaveOnPermissionLambda(activity, photoFile, ctx);
            // Reuse the view model's coroutine scope, creating it on first use
            viewModel.uriToFile(uri, contentResolver, photoFile, callback);
        }
    }

    public SaveImageCallback(CameraActivity activity, CameraActivity ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }
}
