package app.result.listeners;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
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
        float floatValue = ((Number) x).floatValue();
        float floatValue2 = ((Number) y).floatValue();
        Rect rect = new Rect();
        ResultView resultView = this.resultView;
        Iterator<OcrResult> it = resultView.getWordList().iterator();
        Object found;
        // Find the first word whose box contains the tapped point
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            OcrResult ocrResult = (OcrResult) found;
            List<Point> list = ocrResult.points;
            int size = list == null ? 0 : list.size();
            // Words with null points or fewer than four points are skipped.
            if (size >= 4) {
                // Points come in cyclic order, so points 0 and 2 are opposite corners: (10,20) and
                // (50,60) give a box holding (30,40). If point 2 is not below and right of point 0,
                // the rect is empty and never matches.
                rect.set(ocrResult.points.get(0).x, ocrResult.points.get(0).y, ocrResult.points.get(2).x, ocrResult.points.get(2).y);
                Log.i("xxxxx", "x=" + floatValue + " y=" + floatValue2 + " rect " + rect.toShortString() + ": ");
                // The casts truncate, so 49.9 tests as 49. Right and bottom edges are exclusive.
                if (rect.contains((int) floatValue, (int) floatValue2)) {
                    break;
                }
            }
        }
        OcrResult ocrResult2 = (OcrResult) found;
        // This runs whether or not a word was hit.
        if (this.resultView.getBehavior().getState() == 5) {
            this.resultView.getBehavior().setState(6);
        }
        if (!(ocrResult2 == null || ocrResult2.text == null)) {
            // A fresh span string built from plain text drops any earlier bold, so at most one
            // word is bold at a time.
            String text = this.resultView.binding.tvOutputResult.getText().toString();
            SpannableString spannableString = new SpannableString(text);
            String label = ocrResult2.text;
            Intrinsics.checkNotNullExpressionValue(label, "word.label");
            // Bold the first occurrence of the tapped word in the result text
            int index = text.indexOf(label);
            // If the word no longer appears in the text, for example after edits, the text is set
            // back without bold.
            if (index >= 0) {
                spannableString.setSpan(new StyleSpan(1), index, ocrResult2.text.length() + index, 17);
            }
            this.resultView.binding.tvOutputResult.setText(spannableString);
        }
        return Unit.INSTANCE;
    }
}
