/*
 * Handles a popup menu item click by closing the menu and deleting line feeds from the result
 * view's text. Only the selected range is changed when one exists, otherwise all text; the rebuilt
 * string replaces the field's content.
 */
package app.result.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import pub.hanks.bee.ocr.result.ResultView

class NewlineRemovingListener(private val popupMenu: PopupMenu, private val resultView: ResultView) :
        MenuItem.OnMenuItemClickListener {


    override fun onMenuItemClick(item: MenuItem): Boolean {
        popupMenu.dismiss()

        val editText = resultView.binding.tvOutputResult
        val sourceText = editText.text.toString()
        val builder = StringBuilder()
        if (editText.hasSelection()) { //有选中，只对选中的做处理
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd
            builder.append(sourceText.substring(0, selectionStart))
            // Only "\n" is removed, so "ab\ncd" becomes "abcd" while "a\r\nb" becomes "a\rb".
            builder.append(sourceText.substring(selectionStart, selectionEnd).replace("\n", ""))
            builder.append(sourceText.subSequence(selectionEnd, sourceText.length))
        } else { //未选中，直接做处理
            builder.append(sourceText.replace("\n", ""))
        }
        editText.text = builder.toString()
        // Returning true marks the click as handled.
        return true
    }

}
