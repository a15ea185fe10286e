package app.camera.handlers;

import android.view.View;

import androidx.activity.ComponentActivity;

import pub.hanks.bee.ocr.AboutActivity;

public final class AboutBackPressListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        // Read through the ComponentActivity type, which owns the back-press dispatcher.
        ComponentActivity activity = this.activity;
        // Forwards the click to the activity's back-press dispatcher
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public AboutBackPressListener(AboutActivity activity) {
        this.activity = activity;
    }
}
