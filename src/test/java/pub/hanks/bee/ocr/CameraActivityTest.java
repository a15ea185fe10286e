/*
 * Drives CameraActivity under Robolectric with AppTest's helpers: each test starts the screen with
 * the permission granted or denied, then clicks, touches or presses back and checks the bindings,
 * views and started activities. The touch helper builds the pointer events, settle runs the
 * drawer's animation to its end, and icons are compared by drawable constant state.
 */
package pub.hanks.bee.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.StandInCameraControl;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class CameraActivityTest extends AppTest {
    @Test
    public void grantedPermissionBindsTheCamera() {
        start(true);
        assertNotNull(activity.imageCapture);
        assertNotNull(activity.cameraControl);
        assertNotNull(activity.cameraInfo);
        // The drawer header shows the same name line as the about screen: the app name with a
        // fixed version suffix.
        assertEquals("Bee OCR v1.0.0", ((android.widget.TextView) activity.binding.navigationView.getHeaderView(0)
                .findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void deniedPermissionTellsTheUserAndBindsNothing() {
        start(false);
        assertNull(activity.imageCapture);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera permission denied"));
    }

    @Test
    public void flashTogglesTorchIconAndCaptureFlashMode() {
        start(true);
        // Cast so the torch state each click sets can be read back.
        StandInCameraControl control = (StandInCameraControl) activity.cameraControl;
        activity.binding.btnFlash.performClick();
        assertTrue(control.isTorchOn());
        assertEquals(ImageCapture.FLASH_MODE_ON, activity.imageCapture.getFlashMode());
        assertIcon(R.drawable.ic_outline_flash_on_24, activity.binding.btnFlash);
        // A repeat click inside the block interval is ignored
        activity.binding.btnFlash.performClick();
        assertTrue(control.isTorchOn());
        // Passes 600 ms of looper time, beyond the repeat interval, so the next click toggles the
        // torch back off.
        later();
        activity.binding.btnFlash.performClick();
        assertFalse(control.isTorchOn());
        assertEquals(ImageCapture.FLASH_MODE_OFF, activity.imageCapture.getFlashMode());
        assertIcon(R.drawable.ic_outline_flash_off_24, activity.binding.btnFlash);
    }

    @Test
    public void pinchZoomsWithinBoundsAndTapFocusesThere() {
        start(true);
        View preview = activity.binding.previewView;
        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 400));
        // The second finger goes down at x 300, on the same row as the first; the mask puts
        // pointer index 1 into the action.
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400, 300, 400));
        // The first move starts the pinch at a span of 400, the next triples it
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 0, 400, 400, 400));
        // The span goes from 400 to 1200, a factor of 3; the asserted ratio of 3 shows the zoom
        // started at 1.
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, -400, 400, 800, 400));
        assertEquals(3f, activity.cameraInfo.getZoomState().getValue().getZoomRatio(), 0.01f);
        // A span of 12000 is a factor of 10, which would give 30, but zoom clamps it to the
        // maximum ratio, here 8.
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, -5800, 400, 6200, 400));
        assertEquals(8f, activity.cameraInfo.getZoomState().getValue().getZoomRatio(), 0.01f);
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -5800, 400, 6200, 400));
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, -5800, 400));

        // A new down time starts a fresh gesture: a down and up at one point, with no pinch, reach
        // the tap detector as a single tap at (150, 200).
        down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 150, 200));
        preview.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 150, 200));
        // Idling runs the focus future's listener on the main looper, which sets the focused icon.
        idle();
        View focus = activity.binding.focusView;
        assertEquals(View.VISIBLE, focus.getVisibility());
        // The focus view is centred on the tap: its x plus half its width is 150, within one
        // pixel.
        assertEquals(150, focus.getX() + focus.getWidth() / 2f, 1);
        assertEquals(200, focus.getY() + focus.getHeight() / 2f, 1);
        assertIcon(R.drawable.ic_focus_focused, activity.binding.focusView);
        // One second is the focus view's hide delay, after which it turns invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, focus.getVisibility());
    }

    @Test
    public void toolbarButtonTogglesTheDrawer() {
        start(true);
        DrawerLayout drawer = activity.binding.drawerLayout;
        navigationButton().performClick();
        settle(drawer::isOpen);
        navigationButton().performClick();
        settle(() -> !drawer.isOpen());
    }

    @Test
    public void backClosesTheResultThenTheDrawerThenFinishes() {
        start(true);
        // The result is shown and the drawer opened without animation, so each back press below
        // closes one layer, the result first.
        activity.binding.resultView.showResult(false, activity.binding.toolbar);
        activity.binding.drawerLayout.openDrawer(activity.binding.navigationView, false);
        activity.onBackPressed();
        assertFalse(activity.binding.resultView.isResultVisible());
        assertTrue(activity.binding.drawerLayout.isOpen());
        activity.onBackPressed();
        // The drawer closes with an animation, so it is settled before the last press, which
        // finishes the activity once nothing is left open.
        settle(() -> !activity.binding.drawerLayout.isOpen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutInTheDrawerMenuOpensTheAboutScreen() {
        start(true);
        activity.binding.navigationView.getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Takes the toolbar's first ImageButton child as its navigation button; if there is none, the
     * test fails.
     */
    private ImageButton navigationButton() {
        for (int i = 0; i < activity.binding.toolbar.getChildCount(); i++) {
            if (activity.binding.toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) activity.binding.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Draws the window while idling, so the drawer's animation runs to its end. */
    private void settle(BooleanSupplier done) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 steps of 20 ms, two seconds of looper time, before the condition must hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertIcon(int id, ImageView view) {
        // Drawables loaded from one resource share a constant state, so comparing states checks
        // which icon is shown rather than which instance.
        assertSame(activity.getDrawable(id).getConstantState(), view.getDrawable().getConstantState());
    }

    /**
     * xy holds one x, y pair per pointer, and pointer ids follow their index. All events of a
     * gesture share its down time, while the event time is the current time.
     */
    private static MotionEvent touch(long down, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
