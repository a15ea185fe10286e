/*
 * Routes each touch on the preview to a pinch detector and, while no pinch is in progress, to a
 * tap detector. Both report through the shared callback field: zoom gets a per-step scale factor
 * and click gets view coordinates. While callback is null, gestures are still consumed but
 * reported nowhere.
 */
package app.camera.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on the preview into a pinch's scale factor and a tap's point, both handed to
 * callback.
 */
public final class PreviewTouchListener implements View.OnTouchListener {
    public interface Callback {
        void zoom(float scaleFactor);

        void click(float x, float y);
    }

    public Callback callback;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PreviewTouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (callback != null) {
                    callback.zoom(detector.getScaleFactor());
                }
                // Returning true marks this factor as used, so the next step's factor is measured
                // from the current span rather than the pinch's start, and the callback must
                // compound the factors.
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.click(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A pinch is not also a tap
        if (!scaleDetector.isInProgress()) {
            tapDetector.onTouchEvent(event);
        }
        // Consumes every event so the view keeps receiving the rest of each gesture.
        return true;
    }
}
