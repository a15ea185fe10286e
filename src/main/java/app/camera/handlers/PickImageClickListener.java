/*
 * Click listener that launches the stored picker, asking for content of any image MIME type.
 */
package app.camera.handlers;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

public final class PickImageClickListener implements View.OnClickListener {
    public final ActivityResultLauncher<String> pickImage;

    @Override
    public final void onClick(View view) {
        // The null options argument means the launch uses default options.
        pickImage.launch("image/*", null);
    }

    public PickImageClickListener(ActivityResultLauncher<String> pickImage) {
        this.pickImage = pickImage;
    }
}
