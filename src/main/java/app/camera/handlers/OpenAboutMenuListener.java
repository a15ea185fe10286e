/*
 * Menu item listener that opens the about screen with an explicit intent started from the camera
 * activity.
 */
package app.camera.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import pub.hanks.bee.ocr.AboutActivity;
import pub.hanks.bee.ocr.CameraActivity;

public final class OpenAboutMenuListener implements MenuItem.OnMenuItemClickListener {
    public final CameraActivity ctx;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Context ctx = this.ctx;
        Intent intent = new Intent(ctx, AboutActivity.class);
        ctx.startActivity(intent);
        // Returning true marks the click as handled, so no further menu handling runs for this
        // item.
        return true;
    }

    public OpenAboutMenuListener(CameraActivity ctx) {
        this.ctx = ctx;
    }
}
