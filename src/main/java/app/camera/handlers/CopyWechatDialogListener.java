/*
 * Dialog button listener that copies a fixed account name to the clipboard and confirms the copy
 * with a toast. It then tries to start an external app's launcher activity in a new task.
 */
package app.camera.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import pub.hanks.bee.ocr.CameraActivity;

public final class CopyWechatDialogListener implements DialogInterface.OnClickListener {
    public final CameraActivity ctx;
    public final CameraActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context ctx = this.ctx;
        CameraActivity activity = this.activity;
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The empty string is only the clip's label; the second argument is the text that gets
        // pasted.
        cm.setPrimaryClip(ClipData.newPlainText("", "示例工具箱"));
        Toast.makeText(activity, "已复制公众号《示例工具箱》", Toast.LENGTH_SHORT).show();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The target activity belongs to another package, and this flag starts it in a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "检查到您手机没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    public CopyWechatDialogListener(CameraActivity ctx, CameraActivity activity) {
        this.ctx = ctx;
        this.activity = activity;
    }
}
