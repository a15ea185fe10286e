/*
 * Exercises the result bottom sheet without running OCR. fill seeds the view's word list with two
 * boxed words in image coordinates, plus the matching output text. Each test then shows the sheet
 * and acts on its buttons, its edit popup or its image. Toolbar icons are compared by rendering
 * them into 48x48 bitmaps. Taps go through the image matrix and the screen offset, so the view's
 * own mapping from touch to word is what gets checked.
 */
package pub.hanks.bee.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.android.internal.view.menu.MenuItemImpl;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.camera.handlers.OcrResult;
import pub.hanks.bee.ocr.result.ResultView;
import pub.hanks.bee.ocr.result.TouchImageView;

public class ResultViewTest extends AppTest {
    /**
     * Same shape as the OCR output: each word's text followed by a blank line.
     */
    private static final String TEXT = "first line\n\nsecond line\n\n";
    private ResultView view;
    private EditText out;

    @Before
    public void fill() {
        start(false);
        view = activity.binding.resultView;
        out = (EditText) view.binding.tvOutputResult;
        // Boxes in image coordinates, as runModel stores them.
        view.wordList.add(word("first line", 10, 10, 90, 40));
        view.wordList.add(word("second line", 10, 50, 90, 90));
        out.setText(TEXT);
        shadowOf(activity).clearNextStartedActivities(); // the permission request
    }

    private static OcrResult word(String text, int l, int t, int r, int b) {
        OcrResult word = new OcrResult();
        word.text = text;
        // Corners run clockwise from the top-left, so index 2 is the bottom-right.
        word.points.addAll(Arrays.asList(new Point(l, t), new Point(r, t), new Point(r, b), new Point(l, b)));
        return word;
    }

    private void show() {
        view.showResult(false, activity.binding.toolbar);
    }

    private Bitmap pixels(Drawable drawable) {
        // Both drawables are drawn at the same bounds, so sameAs compares what they render, not
        // whether they are the same object.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean toolbarIcon(int res) {
        return pixels(activity.binding.toolbar.getNavigationIcon()).sameAs(pixels(AppCompatResources.getDrawable(activity, res)));
    }

    @Test
    public void showAndHideSwitchTheSheetAndToolbarIcon() {
        assertFalse(view.isResultVisible());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(toolbarIcon(R.drawable.ic_outline_menu_24));
        assertFalse(toolbarIcon(R.drawable.ic_round_close_24));
        show();
        assertTrue(view.isResultVisible());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(toolbarIcon(R.drawable.ic_round_close_24));
        view.hideResult(activity.binding.toolbar);
        assertFalse(view.isResultVisible());
        assertEquals(View.GONE, view.getVisibility());
        // Hiding also moves the behaviour to STATE_HIDDEN, not only the view to GONE.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, view.behavior.getState());
        assertTrue(toolbarIcon(R.drawable.ic_outline_menu_24));
    }

    @Test
    public void copyPutsTheEditedTextOnTheClipboard() {
        show();
        // The text is changed after show, so the test proves copy reads the field's current
        // content rather than the words.
        out.setText(TEXT + "edited");
        view.binding.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT + "edited", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheEditedTextAsPlainText() {
        show();
        out.setText(TEXT + "edited");
        view.binding.btnShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(TEXT + "edited", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Clicks Edit, then the popup's item at index. */
    private void edit(int index) {
        view.binding.btnEdit.performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(3, menu.size());
        ((MenuItemImpl) menu.getItem(index)).invoke();
    }

    @Test
    public void editMenuMergesPunctuatesAndResets() {
        show();
        out.setText("a,b.\nc,d.\n");
        // The selection 0..5 covers "a,b.\n". Only the newline inside it is merged away, giving
        // "a,b.c,d.\n", while the final newline outside the selection stays.
        out.setSelection(0, 5);
        edit(0);
        assertEquals("a,b.c,d.\n", out.getText().toString());
        edit(1);
        // Every ASCII comma becomes U+FF0C and every period becomes U+3002; the newline is
        // untouched.
        assertEquals("a\uff0cb\u3002c\uff0cd\u3002\n", out.getText().toString());
        edit(2);
        // Reset gives back TEXT, the text the two seeded words form, and discards both edits.
        assertEquals(TEXT, out.getText().toString());
    }

    /**
     * Taps the image at a point given in image coordinates, through the view's touch handling,
     * with the screen coordinates as the raw ones.
     */
    private void tap(float x, float y) {
        TouchImageView image = view.binding.captureImage;
        float[] p = {x, y};
        // The image matrix maps image coordinates to view coordinates; adding the view's screen
        // location then gives the raw coordinates.
        image.getImageMatrix().mapPoints(p);
        int[] screen = new int[2];
        image.getLocationOnScreen(screen);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The event time 10 * action puts UP (action 1) after DOWN (action 0). The event is
            // built at raw screen coordinates and then shifted back by the screen offset, so getX
            // is in view coordinates and getRawX is on screen.
            MotionEvent event = MotionEvent.obtain(0, 10 * action, action, p[0] + screen[0], p[1] + screen[1], 0);
            event.offsetLocation(-screen[0], -screen[1]);
            image.onTouchEvent(event);
        }
    }

    private StyleSpan[] bold() {
        return out.getText().getSpans(0, out.length(), StyleSpan.class);
    }

    @Test
    public void tappingAWordBoldsItAndRaisesAHiddenSheet() {
        show();
        TouchImageView image = view.binding.captureImage;
        // fitCenter scales 200x100 by 2 into 400x400, so view and image coordinates differ.
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Laid out 100 px down, as below a toolbar, so screen and view coordinates differ too.
        image.layout(0, 100, 400, 500);

        // fitCenter scales by 2 and centres vertically with a 100 px offset, so image (150,95) is
        // view (300,290) and screen (300,390). In image coordinates it lies right of both boxes,
        // which end at x 90, so nothing becomes bold.
        tap(150, 95);
        assertEquals(0, bold().length);

        view.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, view.behavior.getState());
        // Image (50,70) is inside the second box (x 10..90, y 50..90). In the view it is (100,240)
        // and on screen (100,340), and neither of those would hit a box if read as image
        // coordinates.
        tap(50, 70);
        StyleSpan[] spans = bold();
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        Spanned text = out.getText();
        // The span is expected exactly over "second line" in the output text, located by that
        // word's text.
        assertEquals(TEXT.indexOf("second line"), text.getSpanStart(spans[0]));
        assertEquals(TEXT.indexOf("second line") + "second line".length(), text.getSpanEnd(spans[0]));
        // The tap raises a hidden sheet to half-expanded, not to fully expanded.
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, view.behavior.getState());
    }

    @Test
    public void donateToastsThenOpensTheDonateLinkTwoSecondsLater() {
        show();
        view.binding.btnCoffee.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.donate)));
        // At 1999 ms only the toast has happened; one more millisecond reaches the 2000 ms delay,
        // and the view intent starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.donate_url), intent.getDataString());
    }
}
