package pub.hanks.bee.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CameraActivityTest extends AppTest {
    @Test
    public void grantedPermissionBindsTheCamera() {
        start(true);
        assertNotNull(activity.imageCapture);
        assertNotNull(activity.cameraControl);
        assertNotNull(activity.cameraInfo);
        assertEquals(View.VISIBLE, activity.binding.toolbar.getVisibility());
    }

    @Test
    public void deniedPermissionTellsTheUserAndBindsNothing() {
        start(false);
        assertNull(activity.imageCapture);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera permission denied"));
    }
}
