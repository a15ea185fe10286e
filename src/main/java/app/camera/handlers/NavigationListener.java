package app.camera.handlers;

import com.google.android.material.navigation.NavigationView;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Only stores the two activities it is given.
 */
public final class NavigationListener implements NavigationView.a {
    public final CameraActivity activity;
    public final CameraActivity ctx;

    public NavigationListener(CameraActivity activity, CameraActivity ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }
}
