package app.camera.handlers;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.camera.databinding.ActivityCameraBinding;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Toggles the side drawer, checking whether it is open before choosing the branch.
 */
public final class DrawerToggleListener implements View.OnClickListener {
    public final CameraActivity activity;

    @Override
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        ActivityCameraBinding binding = activity.binding;
        boolean isOpen = binding.sideMenu.A();
        ActivityCameraBinding currentBinding = activity.binding;
        if (isOpen) {
            // Closing goes through sideMenu, while opening goes through drawerLayout.
            currentBinding.sideMenu.z(currentBinding.navigationView);
        } else {
            // 8388611 is Gravity.START
            DrawerLayout drawerLayout = currentBinding.drawerLayout;
            View drawerView = drawerLayout.d(8388611);
            // The layout must contain a drawer with start gravity; otherwise every open attempt
            // throws.
            if (drawerView == null) {
                throw new IllegalArgumentException(new StringBuilder("No drawer view found with gravity ")
                        .append(DrawerLayout.i(8388611)).toString());
            }
            drawerLayout.n(drawerView, true);
        }
    }

    public DrawerToggleListener(CameraActivity activity) {
        this.activity = activity;
    }
}
