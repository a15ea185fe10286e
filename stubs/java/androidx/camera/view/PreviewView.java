// Part of a stand-in for CameraX: the camera is a device; this stand-in lets the app run on a host.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

/** Shows the frame it receives through its surface provider, centre-cropped. */
public class PreviewView extends FrameLayout {
    private final ImageView frameView;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return request -> show(request.getFrame());
    }

    /** Maps view pixels to normalised 0..1 frame coordinates by the view's width and height. */
    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory() {
            @Override
            protected PointF convertPoint(float x, float y) {
                return new PointF(x / getWidth(), y / getHeight());
            }
        };
    }

    private void show(Bitmap frame) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            frameView.setImageBitmap(frame);
        } else {
            post(() -> frameView.setImageBitmap(frame));
        }
    }
}
