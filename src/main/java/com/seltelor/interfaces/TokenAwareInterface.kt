package com.seltelor.interfaces

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.work.TokenUpdaterWorker

interface TokenAwareInterface {
    val session: SessionManagement

    fun handleTokenRefreshed()

    fun // Ensure we have a valid token
            /**
             * Returns true only when logged in and the token is at most 45 minutes old (the
             * difference reads 0); otherwise it may enqueue a refresh and return false.
             */
            checkForToken(context: Context): Boolean {
        if (session.getString("isLogin") == "true") {
            val diff = Utils.getTimeDifferenceInMinutes(
                session.getString("tokenStartTime"),
                Utils.getCurrentTime()
            )
            // The difference is 45 once the token is over 45 minutes old, which triggers a refresh.
            if (diff != 0L) {
                val tokenRefreshRequest = TokenUpdaterWorker.getOneTimeRequest(context)

                WorkManager.getInstance(context).enqueue(tokenRefreshRequest)
                val status = WorkManager.getInstance(context).getWorkInfoByIdLiveData(
                    tokenRefreshRequest.id
                )
                // handleTokenRefreshed runs on the main thread once the refresh work has finished.
                Handler(Looper.getMainLooper()).post {
                    status.observeForever(object : Observer<WorkInfo?> {
                        override fun onChanged(value: WorkInfo?) {
                            if (value != null && value.state.isFinished) {
                                status.removeObserver(this)
                                handleTokenRefreshed()
                            }
                        }
                    })
                }
                return false
            }
            return true
        }
        return false
    }

    fun getUserName(): String {
        // "null" or empty parts become empty; the space is always kept, so "Ann" and "null" give
        // "Ann ".
        return (session.getString("firstName")
            .takeIf { it != "null" && it != "" }.orEmpty()
                + " "
                + session.getString("lastName").takeIf { it != "null" && it != "" }.orEmpty())

    }
}
