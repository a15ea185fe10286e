/*
 * Holds two CameraActivity references, both set once in the constructor and read through public
 * final fields.
 */
package app.camera.handlers;

import pub.hanks.bee.ocr.CameraActivity;

public final class ActivityPair {
    public final CameraActivity activity;
    public final CameraActivity context;

    public ActivityPair(CameraActivity activity, CameraActivity ctx) {
        this.activity = activity;
        this.context = ctx;
    }
}
