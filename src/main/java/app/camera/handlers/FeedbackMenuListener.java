/*
 * Shows a feedback dialog whose message is built from three text segments, the middle one tappable
 * to copy the account name. The positive button copies the same name and tries to open an external
 * app. The listener returns true so the menu click counts as handled.
 */
package app.camera.handlers;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.camera.text.SpanBuilder;

import pub.hanks.bee.ocr.CameraActivity;
import pub.hanks.bee.ocr.R;

public final class FeedbackMenuListener implements MenuItem.OnMenuItemClickListener {
    public final CameraActivity activity;
    public final CameraActivity ctx;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CameraActivity activity = this.activity;
        CameraActivity ctx = this.ctx;
        // Each segment's fields are set and then followed by apply(); the finished text is read
        // from the builder field after the last call.
        SpanBuilder spec = new SpanBuilder();
        spec.apply();
        spec.type = 0;
        spec.text = "关注公众号";
        spec.apply();
        spec.type = 0;
        spec.text = "示例工具箱";
        spec.clickable = true;
        spec.clickSpan = new CopyWechatSpan(activity);
        spec.apply();
        spec.type = 0;
        spec.text = "，在聊天界面输入问题描述";
        spec.apply();
        SpannableStringBuilder message = spec.builder;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setTitle(R.string.feedback);
        dialogBuilder.setMessage(message);
        // Both activity references are passed on: the button uses ctx for the clipboard and the
        // launch, and activity for the confirmation toast.
        CopyWechatDialogListener listener = new CopyWechatDialogListener(ctx, activity);
        dialogBuilder.setPositiveButton("去反馈", listener);
        // A null listener on the cancel button just dismisses the dialog.
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = dialogBuilder.create();
        // show() must come before the lookup below, because the dialog's message view exists only
        // once the dialog has been shown.
        dialog.show();
        // The middle segment's span only takes taps through a link movement method.
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    public FeedbackMenuListener(CameraActivity activity, CameraActivity ctx) {
        this.activity = activity;
        this.ctx = ctx;
    }
}
