/*
 * Menu action that dismisses the popup and rebuilds the output text from the result view's word
 * list, undoing earlier changes to the shown text.
 */
package app.result.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.camera.handlers.OcrResult;

import java.util.Iterator;

import pub.hanks.bee.ocr.result.ResultView;

public final class ResetTextMenuListener implements MenuItem.OnMenuItemClickListener {
    public final PopupMenu popupMenu;
    public final ResultView resultView;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        popupMenu.dismiss();
        TextView textView = resultView.binding.tvOutputResult;
        StringBuilder sb = new StringBuilder();
        Iterator<OcrResult> it = resultView.wordList.iterator();
        while (it.hasNext()) {
            sb.append(it.next().text);
            // Every word is followed by a blank line, the last included: words "a" and "b" give
            // "a\n\nb\n\n". An empty word list clears the text.
            sb.append("\n\n");
        }
        textView.setText(sb.toString());
        return true;
    }

    public ResetTextMenuListener(PopupMenu popupMenu, ResultView resultView) {
        this.popupMenu = popupMenu;
        this.resultView = resultView;
    }
}
