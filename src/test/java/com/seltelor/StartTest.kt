package com.seltelor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.widget.EditText
import backend.Backend
import com.seltelor.activities.LoginView
import com.seltelor.activities.SplashView
import com.seltelor.service.SocketServiceLatest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun startBackend() {
        Backend.start()
        hostSocketService()
    }
    @After fun stopBackend() { Backend.stop() }

    @Test
    fun signedOutLaunchShowsSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashView::class.java, launch).setup().get()
        val next = nextStarted(splash)
        assertEquals(LoginView::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginView::class.java, next).setup().get()
        assertNotNull(login.findViewById<EditText>(R.id.email_id_field))
    }
}

/** The host's part: a bind to the socket service reaches the running service, as in one process on a device. */
fun hostSocketService(): SocketServiceLatest {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(SocketServiceLatest::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SocketServiceLatest::class.java), service.onBind(Intent()))
    return service
}

/** The next activity that [from] starts, waiting for work that the app does off the main thread. */
fun nextStarted(from: Activity): Intent {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        shadowOf(from).nextStartedActivity?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("nothing started from ${from.javaClass.simpleName}")
}
