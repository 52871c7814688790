package com.seltelor.utils

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context

object NotificationUtils {

    /**
     * True unless one of this app's processes runs in the foreground with one of its packages.
     */
    fun isAppIsInBackground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses ?: return true
        return processes.none {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                it.pkgList?.contains(context.packageName) == true
        }
    }

    /** Removes every notification the app has posted. */
    fun clearNotifications(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
