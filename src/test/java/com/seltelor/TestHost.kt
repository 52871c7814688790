package com.seltelor

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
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
import org.robolectric.shadows.ShadowNetworkInfo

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
        socketService = hostSocketService()
    }

    override fun after() {
        // Screens a test left open keep their handlers on the application's bus, which outlives the test
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).forEach { InstrumentationRegistry.getInstrumentation().callActivityOnPause(it) }
        SocketServiceLatest.mTimerForNeverEnd?.cancel()
        SocketServiceLatest.mTimerForNeverEnd = null
        Constants.mStompClient?.disconnect()
        Constants.mStompClient = null
        for (list in listOf(Constants.subscriptionsList, Constants.subscriptionsListCHAT, Constants.subscriptionsListFAVOURITE)) {
            list.toList().forEach { it.unsubscribe() }
            list.clear()
        }
        Constants.subscribedMapsList.clear()
        Constants.subscribedMapsListCHAT.clear()
        Constants.subscribedMapsListFAVOURITE.clear()
        // WorkManager, its start-up and its constraint trackers are process-wide singletons, which the next
        // test's start-up provider makes anew for its own application; so is the view-model factory, which holds
        // the first test's application
        WorkManagerImpl.setDelegate(null)
        for ((owner, field) in listOf(WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance",
                Trackers::class.java to "sInstance", ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // so does the file provider, whose folders are those of the application it first served
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        Backend.stop()
    }
}

/** The host's part: a working network, as the device reports it to the app's network callbacks and to WorkManager. */
fun hostNetwork() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
}

/** The host's part: the manifest's content providers (Picasso's, WorkManager's start-up), which Android creates at start. */
@Suppress("UNCHECKED_CAST")
fun hostProviders() {
    val app = RuntimeEnvironment.getApplication()
    for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
        Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
    }
}

/** The host's part: a bind to the socket service reaches the running service, as in one process on a device. */
fun hostSocketService(): SocketServiceLatest {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(SocketServiceLatest::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SocketServiceLatest::class.java), service.onBind(Intent()))
    return service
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
