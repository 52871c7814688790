/*
 * Periodically reconnects the STOMP client: when the session is logged in, the device can reach
 * the internet and the shared client is null, it asks the service to connect, and it only prints
 * any exception.
 */
package com.seltelor.service

import android.content.Context
import android.util.Log

import com.seltelor.constants.Constants
import com.seltelor.utils.ConnectionDetector

internal class TimeDisplayRunnable(private val display: SocketServiceLatest.TimeDisplay) : Runnable {
    override fun run() {

        try {
            if (display.service.mSessionManage.getString("isLogin").equals("true") && ConnectionDetector(display.service as Context).isConnectingToInternet && Constants.mStompClient == null) {
                Log.d("SocketService", "client is null")
                display.service.connectStomp()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }
}
