package app.camera.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Builds a message segment by segment: set the pending segment's fields, then apply() appends it
 * to builder and clears them.
 */
public final class SpanBuilder {
    /** The pending segment's kind; 0 is plain text, the only kind there is. */
    public int type = 0;
    public CharSequence text;
    public boolean clickable;
    public ClickableSpan clickSpan;
    public final SpannableStringBuilder builder = new SpannableStringBuilder();

    public void apply() {
        if (text != null) {
            int start = builder.length();
            builder.append(text);
            if (clickable && clickSpan != null) {
                builder.setSpan(clickSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        type = 0;
        text = null;
        clickable = false;
        clickSpan = null;
    }
}
