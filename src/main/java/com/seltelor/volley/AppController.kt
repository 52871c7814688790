/*
 * Creates the Volley queue on the first getInstance call and keeps it for the process; requests
 * are tagged when added, so cancelPendingRequests can drop them as a group.
 */
package com.seltelor.volley

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The app's one Volley queue; a screen cancels the requests it tagged when it stops.
 */
class AppController private constructor(context: Context) {

    /**
     * Built from the application context, so the queue does not hold on to the screen that created
     * it.
     */
    val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>, tag: Any) {
        request.tag = tag
        requestQueue.add(request)
    }

    fun cancelPendingRequests(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    companion object {
        private var instance: AppController? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppController =
            instance ?: AppController(context).also { instance = it }
    }
}
