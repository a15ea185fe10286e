package app.camera.handlers;

import android.view.View;

public final class PickImageClickListener implements View.OnClickListener {
    public final c.a.e.c_2 takePicture;

    @Override
    public final void onClick(View view) {
        c.a.e.c_2 takePicture = this.takePicture;
        takePicture.a("image/*", null);
    }

    public PickImageClickListener(c.a.e.c_2 takePicture) {
        this.takePicture = takePicture;
    }
}
