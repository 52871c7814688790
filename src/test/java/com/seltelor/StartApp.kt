/*
 * Starts the app as a user would, under Robolectric with AppRule as the host. It builds the
 * launcher activity, follows the first activity that screen starts and builds that one too. It
 * then prints the second screen's visible text depth-first and draws its decor view into a PNG.
 * The rule's before() runs ahead of start(), so the backend replacement and seltelor.server are in
 * place before any screen reads them.
 */
package com.seltelor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start, not a test: the backend replacement on a loopback port, then the app from its launcher with
 * Robolectric playing the host. It prints what the screen shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * before() starts the backend, network, providers and socket service; after() clears the
     * process-wide state the app leaves behind.
     */
    @get:Rule val host = AppRule()

    @Test
    fun start() {
        println("backend replacement at " + System.getProperty("seltelor.server"))
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = launch(intent)
        // nextStarted idles the main looper until the launched activity starts another, up to 400
        // tries 25 ms apart, else it throws AssertionError.
        intent = nextStarted(activity)
        activity = launch(intent)
        val root = activity.window.decorView
        println("screen: " + activity.javaClass.simpleName)
        show(root)
        // The size comes from the layout that setup() ran; a zero width or height would make
        // createBitmap throw.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start.png")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent): Activity {
        // setup() takes the activity through create, start, resume and visible, and the idle then
        // runs what those steps posted.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun show(view: View) {
        // A hidden or gone view is skipped along with all its children.
        if (view.visibility != View.VISIBLE) return
        // EditText is tested first because it is also a TextView; an empty field prints its hint
        // in brackets, or [] without one.
        if (view is EditText) println("  [" + view.text.ifEmpty { view.hint ?: "" } + "]")
        else if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
