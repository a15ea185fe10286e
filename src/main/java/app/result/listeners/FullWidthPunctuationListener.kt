/*
 * Handles a popup menu item click by closing the menu, reading the result view's text field,
 * rebuilding its content and writing the whole string back. When a selection exists, only that
 * range changes and text before and after it is copied unchanged.
 */
package app.result.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import pub.hanks.bee.ocr.result.ResultView

/**
 * 将选中文本（无选中时为全部文本）中的半角 ","、"." 替换为全角 "，"、"。"
 */
class FullWidthPunctuationListener(private val popupMenu: PopupMenu, private val resultView: ResultView) :
    MenuItem.OnMenuItemClickListener {


    override fun onMenuItemClick(item: MenuItem): Boolean {

        popupMenu.dismiss()
        val editText = resultView.binding.tvOutputResult
        val sourceText = editText.text.toString()
        val builder = StringBuilder()
        if (editText.hasSelection()) { //有选中，只对选中的做半全角标点符号处理
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd
            // The text is split at the selection bounds, so for "a,b.c" with selection 1..4 only
            // ",b." is converted, giving "a，b。c".
            builder.append(sourceText.substring(0, selectionStart))
            builder.append(sourceText.substring(selectionStart, selectionEnd).replace(',', '，').replace('.', '。'))
            builder.append(sourceText.subSequence(selectionEnd, sourceText.length))
        } else { //未选中，直接做处理
            builder.append(sourceText.replace(',', '，').replace('.', '。'))
        }
        editText.text = builder.toString()

        // Returning true marks the click as handled.
        return true
    }

}
