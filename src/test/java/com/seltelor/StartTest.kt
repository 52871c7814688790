/*
 * Checks that a launch with no session seeded goes from SplashView to LoginView, and that the
 * sign-in screen has its e-mail field.
 */
package com.seltelor

import android.widget.EditText
import com.seltelor.activities.LoginView
import com.seltelor.activities.SplashView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val app = AppRule()

    @Test
    fun signedOutLaunchShowsSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashView::class.java, launch).setup().get()
        // Waits on the main looper for the splash to start its next screen, and fails on timeout.
        val next = nextStarted(splash)
        assertEquals(LoginView::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginView::class.java, next).setup().get()
        assertNotNull(login.findViewById<EditText>(R.id.email_id_field))
    }
}
