package pub.hanks.bee.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.camera.handlers.OcrResult;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class OcrTest extends AppTest {
    @Test
    public void takenPhotoIsSavedShownAndReadIntoTwoBoxedResults() throws Exception {
        start(true);
        File scene = textImage(activity.getCacheDir(), "scene.png", "HELLO 42", "Second line");
        System.setProperty("camera.scene", scene.getPath());
        activity.binding.btnTakePhoto.performClick();
        idle();
        // The host has no external media directory, so photos go to filesDir
        File[] photos = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, photos.length);
        assertTrue(activity.binding.resultView.isResultVisible());
        List<OcrResult> words = awaitWords();
        assertEquals("HELLO 42", words.get(0).text);
        assertEquals("Second line", words.get(1).text);
        // Each recognised line is followed by a blank line, so two words give each text plus two
        // newlines.
        assertEquals("HELLO 42\n\nSecond line\n\n", activity.binding.resultView.binding.tvOutputResult.getText().toString());
        // The first line's box sits around x 40.., y 50..100 of the 1000 x 260 photo
        Point topLeft = words.get(0).points.get(0);
        // The points are read in the order top-left, top-right, bottom-right, bottom-left, so
        // index 2 is the corner opposite index 0.
        Point bottomRight = words.get(0).points.get(2);
        // These are ranges rather than exact values because the box comes from recognition; y
        // 30..70 brackets a top edge near 50.
        assertTrue(topLeft.x >= 30 && topLeft.x < 60 && topLeft.y > 30 && topLeft.y < 70);
        assertTrue(bottomRight.x > 300 && bottomRight.y > 90 && bottomRight.y < 130);
    }

    @Test
    public void pickedImageIsCopiedShownAndRead() throws Exception {
        start(false);
        File picked = textImage(activity.getCacheDir(), "picked.png", "Picked text", "Line two");
        assertEquals("Picked text", pick(Uri.fromFile(picked)).get(0).text);
        assertEquals("Line two", activity.binding.resultView.wordList.get(1).text);
    }

    @Test
    public void copyingThePickedImageClosesIt() throws Exception {
        start(false);
        File picked = textImage(activity.getCacheDir(), "picked.png", "Picked text");
        // A one-slot array lets the lambda store its outcome, and null means the callback has not
        // run yet.
        Boolean[] open = {null};
        activity.viewModel.getValue().uriToFile(Uri.fromFile(picked), activity.getContentResolver(),
                new File(activity.getCacheDir(), "copy.png"), copied -> {
                    // A failed copy counts as still open, so the assertion then fails instead of
                    // passing without checking the descriptor.
                    open[0] = !copied || isOpen(picked);
                    return Unit.INSTANCE;
                });
        waitFor(() -> open[0] != null);
        assertFalse(open[0]);
    }

    /** Whether this process holds a file descriptor on the file (Linux). */
    private static boolean isOpen(File file) {
        // Each entry here is a symbolic link to the path a descriptor has open, and toRealPath
        // puts the file's path into the same resolved form for the comparison.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath().toRealPath())) {
                    return true;
                }
            } catch (IOException e) {
                // the descriptor closed while listing
            }
        }
        return false;
    }

    @Test
    public void aFailedCopyOfThePickedImageShowsError() throws Exception {
        start(false);
        // No file exists at this Uri, so the copy fails and only the error toast is expected, with
        // the sheet left hidden.
        pickResult(Uri.fromFile(new File(activity.getCacheDir(), "missing.png")));
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.binding.resultView.isResultVisible());
    }

    @Test
    public void aModelSettingThatFailsTheChecksLeavesThePredictorNotReady() throws Exception {
        // commit writes the preference synchronously, so the value is stored before start builds
        // the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("INPUT_MEAN_KEY", "0.5, 0.5").commit();
        start(false);
        waitFor(() -> ShadowToast.showedToast("Load model failed!!"));
        Boolean[] ready = {null};
        // initModel reports through a callback rather than a return value, hence the null slot and
        // the wait.
        activity.initModel(loaded -> {
            ready[0] = loaded;
            return Unit.INSTANCE;
        });
        waitFor(() -> ready[0] != null);
        assertFalse(ready[0]);
    }

    private List<OcrResult> pick(Uri uri) throws Exception {
        pickResult(uri);
        return awaitWords();
    }

    private void pickResult(Uri uri) {
        activity.binding.btnTakePicture.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Delivers the Uri as the chosen content; idle then runs the main-thread work this result
        // queues.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private List<OcrResult> awaitWords() throws Exception {
        List<OcrResult> words = activity.binding.resultView.wordList;
        // The list is the view's live one, so polling sees entries as they are added; two matches
        // the two-line images these tests build.
        waitFor(() -> words.size() == 2);
        return words;
    }
}
