package app.camera.handlers;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

public final class PickImageClickListener implements View.OnClickListener {
    public final ActivityResultLauncher<String> takePicture;

    @Override
    public final void onClick(View view) {
        ActivityResultLauncher<String> takePicture = this.takePicture;
        takePicture.launch("image/*", null);
    }

    public PickImageClickListener(ActivityResultLauncher<String> takePicture) {
        this.takePicture = takePicture;
    }
}
