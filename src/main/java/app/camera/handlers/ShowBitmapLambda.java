/*
 * Function object that runs the activity's model on a bitmap fixed at construction, once it
 * receives a Boolean outcome.
 */
package app.camera.handlers;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import pub.hanks.bee.ocr.CameraActivity;

/**
 * Runs activity.runModel on the stored bitmap only when given true; false does nothing.
 */
public final class ShowBitmapLambda extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final CameraActivity activity;
    public final Bitmap bitmap;

    @Override
    public Unit invoke(Boolean modelLoaded) {
        if (modelLoaded) {
            // The bitmap was stored when this callback was made, so the model runs on that image
            // and not on a later one.
            activity.runModel(bitmap);
        }
        return Unit.INSTANCE;
    }

    public ShowBitmapLambda(CameraActivity activity, Bitmap bitmap) {
        // The arity of 1 matches invoke's single argument.
        super(1);
        this.activity = activity;
        this.bitmap = bitmap;
    }
}
