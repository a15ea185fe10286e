package pub.hanks.bee.ocr.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import pub.hanks.bee.ocr.R;

/**
 * The focus frame over the preview: shown centred on the tapped point while focusing, then as
 * focused or failed, and hidden a moment later.
 */
public final class FocusImageView extends AppCompatImageView {
    public static final long HIDE_DELAY_MS = 1000;
    private final Runnable hide = () -> setVisibility(INVISIBLE);

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFocus(Point point) {
        removeCallbacks(hide);
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        setImageResource(R.drawable.ic_focus_focusing);
        setVisibility(VISIBLE);
    }

    public void onFocusSuccess() {
        setImageResource(R.drawable.ic_focus_focused);
        postDelayed(hide, HIDE_DELAY_MS);
    }

    public void onFocusFailed() {
        setImageResource(R.drawable.ic_focus_failed);
        postDelayed(hide, HIDE_DELAY_MS);
    }
}
