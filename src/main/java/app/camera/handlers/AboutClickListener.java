package app.camera.handlers;

import android.view.View;

import pub.hanks.bee.ocr.AboutActivity;

/**
 * Handles a click by passing the owning AboutActivity to the donate call.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        AboutActivity activity = this.activity;
        DonateLauncher.open(activity);
    }

    public AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
