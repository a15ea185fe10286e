package app.result.listeners;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import java.util.Objects;

import pub.hanks.bee.ocr.result.ResultView;

/**
 * Shares the text as currently displayed, edits included, as plain text through the system
 * chooser.
 */
public final class ShareResultListener implements View.OnClickListener {
    public final ResultView resultView;

    @Override
    public final void onClick(View view) {
        String text = resultView.binding.tvOutputResult.getText().toString();
        Context context = view.getContext();
        Objects.requireNonNull(context);
        Intent action = new Intent().setAction("android.intent.action.SEND");
        // The calling package goes under both the androidx and support keys, so a receiver reading
        // either finds it.
        action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Activity activity = null;
        Context context2 = context;
        // Unwrap the context chain to find the hosting activity
        while (true) {
            if (!(context2 instanceof ContextWrapper)) {
                break;
            } else if (context2 instanceof Activity) {
                activity = (Activity) context2;
                break;
            } else {
                context2 = ((ContextWrapper) context2).getBaseContext();
            }
        }
        if (activity != null) {
            ComponentName componentName = activity.getComponentName();
            action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        action.putExtra("android.intent.extra.SUBJECT", "ORC result");
        action.putExtra("android.intent.extra.TEXT", (CharSequence) text);
        action.setType("text/plain");
        action.setAction("android.intent.action.SEND");
        // Drops any stream and clip data so that only the text extra is shared.
        action.removeExtra("android.intent.extra.STREAM");
        action.setClipData(null);
        action.setFlags(action.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(action, null));
    }

    public ShareResultListener(ResultView resultView) {
        this.resultView = resultView;
    }
}
