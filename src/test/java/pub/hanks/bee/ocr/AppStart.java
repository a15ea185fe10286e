package pub.hanks.bee.ocr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches CameraActivity on the host, grants the camera permission as
 * a user would, and writes a screenshot of the window to target/camera-screen.png. Left out of the
 * test run; run it with -Dtest=AppStart.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        start(true);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/camera-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
