/*
 * Opens a popup menu anchored below the clicked view with three actions on the result text. Each
 * item listener gets the popup and the result view, so it can dismiss the menu itself and change
 * the output text.
 */
package app.result.listeners;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

import pub.hanks.bee.ocr.R;
import pub.hanks.bee.ocr.result.ResultView;

public final class MenuOnClickListener implements View.OnClickListener {
    public final Context context;
    public final ResultView resultView;

    @Override
    public final void onClick(View view) {
        // A fresh menu and fresh listeners are built on every click, so nothing carries over from
        // one opening to the next.
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view, Gravity.BOTTOM);
        popupMenu.getMenu().add(context.getString(R.string.merge_lines)).setOnMenuItemClickListener(new NewlineRemovingListener(popupMenu, resultView));
        popupMenu.getMenu().add(context.getString(R.string.replace_symbol)).setOnMenuItemClickListener(new FullWidthPunctuationListener(popupMenu, resultView));
        popupMenu.getMenu().add(context.getString(R.string.reset_text)).setOnMenuItemClickListener(new ResetTextMenuListener(popupMenu, resultView));
        popupMenu.show();
    }

    public MenuOnClickListener(Context context, ResultView resultView) {
        this.context = context;
        this.resultView = resultView;
    }
}
