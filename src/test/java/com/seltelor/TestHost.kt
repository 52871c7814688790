package com.seltelor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.Backend
import com.seltelor.constants.Constants
import com.seltelor.service.SocketServiceLatest
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What every job test needs: the backend replacement on its loopback port and the host's part, and afterwards a
 * clean slate for the process-wide state that outlives one test in the sandbox.
 */
class AppRule : ExternalResource() {
    lateinit var socketService: SocketServiceLatest

    override fun before() {
        Backend.start()
        hostNetwork()
        hostProviders()
        // androidx.startup initialises WorkManager once in the sandbox, for the first test's application: each
        // test gets its own, as each start of the app does
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
            WorkManagerTaskExecutor(configuration.taskExecutor)))
        socketService = hostSocketService()
    }

    override fun after() {
        SocketServiceLatest.mTimerForNeverEnd?.cancel()
        SocketServiceLatest.mTimerForNeverEnd = null
        Constants.mStompClient?.disconnect()
        Constants.mStompClient = null
        for (list in listOf(Constants.subscriptionsList, Constants.subscriptionsListCHAT, Constants.subscriptionsListFAVOURITE)) {
            list.toTypedArray().forEach { it.unsubscribe() } // socket threads may still add to it
            list.clear()
        }
        Constants.subscribedMapsList.clear()
        Constants.subscribedMapsListCHAT.clear()
        Constants.subscribedMapsListFAVOURITE.clear()
        WorkManagerImpl.setDelegate(null)
        Backend.stop()
    }
}

/** The host's part: a bind to the socket service reaches the running service, as in one process on a device. */
fun hostSocketService(): SocketServiceLatest {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(SocketServiceLatest::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SocketServiceLatest::class.java), service.onBind(Intent()))
    return service
}

/** The host's part: the manifest's content providers are made at the start, as on a device (Robolectric waits for a first use). */
fun hostProviders() {
    val app = RuntimeEnvironment.getApplication()
    for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
        app.contentResolver.acquireContentProviderClient(provider.authority)?.close()
    }
}

/** The host's part: the device is online on a validated network, which WorkManager's network constraint asks for. */
fun hostNetwork() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** The session that sign-in leaves for a user of the backend replacement. */
fun signedIn(userId: Int, email: String, password: String, firstName: String, lastName: String): SessionManagement {
    val session = SessionManagement(RuntimeEnvironment.getApplication(), Utils.SHARED_PREF)
    val token = Backend.token(userId)
    mapOf("isLogin" to "true", "userId" to "$userId", "email" to email, "emailId" to email, "pwd" to password,
        "firstName" to firstName, "lastName" to lastName, "accessToken" to token, "accessTokenLogin" to token,
        "tokenStartTime" to Utils.getCurrentTime())
        .forEach { (key, value) -> session.putString(key, value) }
    return session
}

/** Runs the main looper until [done] holds, giving work off the main thread time to finish. */
fun waitFor(what: String, done: () -> Boolean) {
    repeat(400) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The next activity that [from] starts. */
fun nextStarted(from: Activity): Intent {
    var next: Intent? = null
    waitFor("an activity started from ${from.javaClass.simpleName}") { next = shadowOf(from).nextStartedActivity; next != null }
    return next!!
}
