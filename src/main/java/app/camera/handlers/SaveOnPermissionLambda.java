/*
 * Callback given the outcome of copying a picked image: true shows the saved photo file in the
 * activity, and false shows an error toast.
 */
package app.camera.handlers;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import pub.hanks.bee.ocr.CameraActivity;

public final class SaveOnPermissionLambda extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final CameraActivity activity;
    public final File photoFile;
    public final CameraActivity ctx;

    @Override
    public Unit invoke(Boolean copied) {
        if (copied) {
            // The file was fixed when this callback was built, so it is the copy target chosen by
            // the caller.
            CameraActivity.showCapturedPhoto(activity, photoFile);
        } else {
            Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    public SaveOnPermissionLambda(CameraActivity activity, File photoFile, CameraActivity ctx) {
        // The arity of 1 passed to Lambda matches the single Boolean argument of invoke.
        super(1);
        this.activity = activity;
        this.photoFile = photoFile;
        this.ctx = ctx;
    }
}
