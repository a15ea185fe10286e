/*
 * Menu item listener that starts the donate flow through DonateLauncher for the camera activity,
 * then reports the click as handled.
 */
package app.camera.handlers;

import android.view.MenuItem;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Hands the camera activity to the donate call.
 */
public final class CameraMenuListener implements MenuItem.OnMenuItemClickListener {
    public final CameraActivity cameraActivity;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CameraActivity cameraActivity = this.cameraActivity;
        DonateLauncher.open(cameraActivity);
        // Returning true marks the click as consumed, so no further menu handling runs.
        return true;
    }

    public CameraMenuListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }
}
