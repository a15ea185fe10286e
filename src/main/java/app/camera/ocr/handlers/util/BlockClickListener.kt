package app.camera.ocr.handlers.util

import android.os.SystemClock
import android.view.View

/**
 * Runs [block] on a click, and ignores a click that comes less than [INTERVAL_MS] after the last
 * one that ran it.
 */
class BlockClickListener(private val block: () -> Unit) : View.OnClickListener {
    private var lastClick = -INTERVAL_MS

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < INTERVAL_MS) return
        lastClick = now
        block()
    }

    companion object {
        const val INTERVAL_MS = 500L
    }
}
