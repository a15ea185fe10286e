/*
 * On click, copies the result view's output text to the system clipboard as plain text under a
 * fixed label, then shows a short toast.
 */
package app.result.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import pub.hanks.bee.ocr.result.ResultView;

public final class CopyResultListener implements View.OnClickListener {
    public final ResultView resultView;

    @Override
    public final void onClick(View view) {
        // Reads the text as it is shown now, so edits made by the menu actions are what gets
        // copied.
        String text = resultView.binding.tvOutputResult.getText().toString();
        ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Bee OCR", text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }
        // The toast shows even when no clipboard manager was returned and nothing was copied.
        Toast.makeText(view.getContext(), "Success", Toast.LENGTH_SHORT).show();
    }

    public CopyResultListener(ResultView resultView) {
        this.resultView = resultView;
    }
}
