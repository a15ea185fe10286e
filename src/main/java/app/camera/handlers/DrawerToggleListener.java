/*
 * Toggles the camera screen's navigation drawer on click. It also gives the activity a back-press
 * step that closes an open drawer before finishing.
 */
package app.camera.handlers;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.camera.databinding.ActivityCameraBinding;

import pub.hanks.bee.ocr.CameraActivity;

public final class DrawerToggleListener implements View.OnClickListener {
    public final CameraActivity activity;

    @Override
    public final void onClick(View view) {
        ActivityCameraBinding binding = activity.binding;
        // The open state is read at click time, so repeated clicks alternate between closing and
        // opening.
        boolean isOpen = binding.drawerLayout.isOpen();
        if (isOpen) {
            binding.drawerLayout.closeDrawer(binding.navigationView);
        } else {
            DrawerLayout drawerLayout = binding.drawerLayout;
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Back on the camera screen once the result is hidden: an open drawer closes, else the
     * activity finishes.
     */
    public void handleBackPressed() {
        DrawerLayout drawerLayout = activity.binding.drawerLayout;
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(activity.binding.navigationView);
        } else {
            // The activity finishes only when the drawer is already closed, so the first back
            // press with the drawer open just closes it.
            activity.finish();
        }
    }

    public DrawerToggleListener(CameraActivity activity) {
        this.activity = activity;
    }
}
