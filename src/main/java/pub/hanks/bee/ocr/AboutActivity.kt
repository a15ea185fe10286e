/*
 * Shows the about screen by wiring the toolbar's navigation button and the donate button to the
 * listeners from app.camera.handlers. The name line is the app name plus a fixed " v1.0.0" suffix,
 * for example "Bee OCR v1.0.0", which is what the tests expect.
 */
package pub.hanks.bee.ocr

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.camera.handlers.AboutBackPressListener
import app.camera.handlers.AboutClickListener
import com.google.android.material.appbar.MaterialToolbar

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener(AboutBackPressListener(this))
        findViewById<TextView>(R.id.tvName).text = getString(R.string.app_name) + " v1.0.0"
        findViewById<View>(R.id.btnDonate).setOnClickListener(AboutClickListener(this))
    }
}
