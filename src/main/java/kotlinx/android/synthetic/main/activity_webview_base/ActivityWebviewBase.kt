@file:JvmName("ActivityWebviewBaseKt")

package kotlinx.android.synthetic.main.activity_webview_base

import com.seltelor.R

// The views of layout activity_webview_base that the code reaches by id, as the retired Kotlin Android Extensions gave them.
val android.app.Activity.root: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.root)
val android.app.Activity.web_view: android.webkit.WebView get() = findViewById(R.id.web_view)
