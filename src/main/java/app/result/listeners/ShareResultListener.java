/*
 * On click, builds a plain-text SEND intent holding the result view's output text and starts it
 * through the system chooser. It records the calling package and, when the view's context chain
 * reaches an Activity, the calling activity, each under both the androidx and support-library
 * extra keys.
 */
package app.result.listeners;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import java.util.Objects;

import pub.hanks.bee.ocr.result.ResultView;

public final class ShareResultListener implements View.OnClickListener {
    public final ResultView resultView;

    @Override
    public final void onClick(View view) {
        String text = resultView.binding.tvOutputResult.getText().toString();
        Context context = view.getContext();
        // A view with no context throws NullPointerException here, before any intent is built.
        Objects.requireNonNull(context);
        Intent intent = new Intent().setAction("android.intent.action.SEND");
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Activity activity = null;
        Context wrapped = context;
        // Unwrap the context chain to find the hosting activity
        while (true) {
            // A context that is not a ContextWrapper ends the search with no activity, so the
            // calling-activity extras are left out.
            if (!(wrapped instanceof ContextWrapper)) {
                break;
            } else if (wrapped instanceof Activity) {
                activity = (Activity) wrapped;
                break;
            } else {
                wrapped = ((ContextWrapper) wrapped).getBaseContext();
            }
        }
        if (activity != null) {
            ComponentName componentName = activity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        intent.putExtra("android.intent.extra.SUBJECT", "ORC result");
        intent.putExtra("android.intent.extra.TEXT", (CharSequence) text);
        intent.setType("text/plain");
        intent.setAction("android.intent.action.SEND");
        // Removing any stream extra, clip data and the read-URI grant flag leaves the text as the
        // only payload.
        intent.removeExtra("android.intent.extra.STREAM");
        intent.setClipData(null);
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title gives the chooser its default title.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public ShareResultListener(ResultView resultView) {
        this.resultView = resultView;
    }
}
