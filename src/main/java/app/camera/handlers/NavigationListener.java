/*
 * Routes navigation drawer selections into the camera activity's options-menu handling, so drawer
 * items and toolbar items go through one code path.
 */
package app.camera.handlers;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Hands a drawer item to the activity's options-item handling.
 */
public final class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final CameraActivity activity;
    public final CameraActivity ctx;

    public NavigationListener(CameraActivity activity, CameraActivity ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Whatever onOptionsItemSelected returns is passed on; true marks the item as selected in
        // the drawer.
        return activity.onOptionsItemSelected(item);
    }
}
