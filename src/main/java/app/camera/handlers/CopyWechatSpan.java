/*
 * Clickable text span that copies the fixed account name to the clipboard of the tapped view's
 * context and, when it holds an activity, confirms the copy with a toast.
 */
package app.camera.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import pub.hanks.bee.ocr.CameraActivity;

public final class CopyWechatSpan extends ClickableSpan {
    public final CameraActivity activity;

    @Override
    public void onClick(View widget) {
        // The clipboard comes from the widget's context, so the copy still happens when activity
        // is null.
        ClipboardManager cm = (ClipboardManager) widget.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "示例工具箱"));
        CameraActivity activity = this.activity;
        // A null activity skips only the toast.
        if (activity != null) {
            Toast.makeText(activity, "已复制公众号《示例工具箱》", Toast.LENGTH_SHORT).show();
        }
    }

    public CopyWechatSpan(CameraActivity activity) {
        super();
        this.activity = activity;
    }
}
