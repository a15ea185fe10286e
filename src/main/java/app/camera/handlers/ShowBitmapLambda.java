package app.camera.handlers;

import android.graphics.Bitmap;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Runs activity.runMode on the stored bitmap only when given true; false does nothing.
 */
public final class ShowBitmapLambda extends e.l.b.e_2 implements e.l.a.b_2 {
    public final CameraActivity activity;
    public final Bitmap bitmap;

    @Override
    public Object f(Object isGranted) {
        if ((Boolean) isGranted) {
            CameraActivity activity = this.activity;
            Bitmap bitmap = this.bitmap;
            activity.runMode(bitmap);
        }
        return e.h.a;
    }

    public ShowBitmapLambda(CameraActivity activity, Bitmap bitmap) {
        super(1);
        this.activity = activity;
        this.bitmap = bitmap;
    }
}
