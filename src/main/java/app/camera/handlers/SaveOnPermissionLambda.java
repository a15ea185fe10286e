package app.camera.handlers;

import android.widget.Toast;

import java.io.File;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Callback that shows photoFile when given true and an "Error" toast otherwise.
 */
public final class SaveOnPermissionLambda extends e.l.b.e_2 implements e.l.a.b_2 {
    public final CameraActivity activity;
    public final File photoFile;
    public final CameraActivity ctx;

    @Override
    public Object f(Object isGranted) {
        // The argument is unboxed as Boolean, so null throws.
        if ((Boolean) isGranted) {
            CameraActivity.showCapturedPhoto(activity, photoFile);
        } else {
            Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
        }
        return e.h.a;
    }

    public SaveOnPermissionLambda(CameraActivity activity, File photoFile, CameraActivity ctx) {
        super(1);
        this.activity = activity;
        this.photoFile = photoFile;
        this.ctx = ctx;
    }
}
