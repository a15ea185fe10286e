package app.result.listeners;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import app.camera.handlers.OcrResult;

import java.util.Iterator;
import java.util.List;

import pub.hanks.bee.ocr.result.ResultView;

/**
 * Given a tap at x and y, bolds the first recognized word whose box holds that point. Both
 * arguments must be Numbers.
 */
public final class WordTapHighlighter extends Lambda implements Function2 {
    public final ResultView resultView;

    public WordTapHighlighter(ResultView resultView) {
        super(2);
        this.resultView = resultView;
    }

    @Override
    public Object invoke(Object x, Object y) {
        float tapX = ((Number) x).floatValue();
        float tapY = ((Number) y).floatValue();
        Rect rect = new Rect();
        Iterator<OcrResult> it = this.resultView.getWordList().iterator();
        OcrResult found;
        // Find the first word whose box contains the tapped point
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            List<Point> list = found.points;
            int size = list == null ? 0 : list.size();
            // Words with null points or fewer than four points are skipped.
            if (size >= 4) {
                // Points come in cyclic order, so points 0 and 2 are opposite corners: (10,20) and
                // (50,60) give a box holding (30,40). If point 2 is not below and right of point 0,
                // the rect is empty and never matches.
                rect.set(found.points.get(0).x, found.points.get(0).y, found.points.get(2).x, found.points.get(2).y);
                Log.i("xxxxx", "x=" + tapX + " y=" + tapY + " rect " + rect.toShortString() + ": ");
                // The casts truncate, so 49.9 tests as 49. Right and bottom edges are exclusive.
                if (rect.contains((int) tapX, (int) tapY)) {
                    break;
                }
            }
        }
        // This runs whether or not a word was hit.
        if (this.resultView.getBehavior().getState() == BottomSheetBehavior.STATE_HIDDEN) {
            this.resultView.getBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
        if (!(found == null || found.text == null)) {
            // A fresh span string built from plain text drops any earlier bold, so at most one
            // word is bold at a time.
            String text = this.resultView.binding.tvOutputResult.getText().toString();
            SpannableString spannableString = new SpannableString(text);
            String label = found.text;
            // Bold the first occurrence of the tapped word in the result text
            int index = text.indexOf(label);
            // If the word no longer appears in the text, for example after edits, the text is set
            // back without bold.
            if (index >= 0) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, found.text.length() + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            this.resultView.binding.tvOutputResult.setText(spannableString);
        }
        return Unit.INSTANCE;
    }
}
