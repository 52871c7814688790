/*
 * Reacts to each STOMP client lifecycle event for SocketServiceLatest and broadcasts the new
 * connection state on the event bus. When the connection opens with a logged-in session, it renews
 * the favourite subscriptions and then reports an active status. On error or close, it clears the
 * shared client in Constants so the periodic check in TimeDisplayRunnable can reconnect. An error
 * also empties every subscription list and map, stops the service and cancels the service's static
 * timer.
 */
package com.seltelor.service

import android.content.Intent
import android.util.Log

import com.seltelor.constants.Constants
import com.seltelor.getEventBus
import com.seltelor.utils.Utils
import com.seltelor.utils.rxbus.RxBus

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import rx.functions.Action1

import ua.naiksoftware.stomp.LifecycleEvent

internal class ConnectStompLifecycleAction<T>(private val service: SocketServiceLatest) : Action1<LifecycleEvent> {

    override fun call(lifecycleEvent: LifecycleEvent?) {
        // The event is unwrapped with !!, so a null event throws before any branch runs.
        when (lifecycleEvent!!.type) {
            LifecycleEvent.Type.OPENED -> {
                Log.d("SocketService", "client is started")
                getEventBus(service).send(RxBus.StompClientConnectionChange(true))
                Log.d("SELTELOR", "Stomp connection opened")
                try {
                    // Only the exact string "true" counts as logged in.
                    if (service.mSessionManage.getString("isLogin").equals("true")) {
                        service.callFavouriteSubscription()

                        // Report the active status shortly after the connection opens
                        GlobalScope.launch {
                            // GlobalScope keeps this coroutine independent of the service, so the
                            // status is still sent after 500 ms if the service stops in the
                            // meantime.
                            delay(500)

                            Utils.sendStatus("login", "Active", service.mSessionManage, 1, service)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            LifecycleEvent.Type.ERROR -> {
                getEventBus(service).send(RxBus.StompClientConnectionChange(false))

                Log.e("SELTELOR", "Stomp connection error", lifecycleEvent.exception)
                // With the client null, TimeDisplayRunnable calls connectStomp again on its next
                // run, if the user is logged in and online.
                Constants.mStompClient = null
                try {
                    Constants.subscriptionsList.clear()
                    Constants.subscriptionsListFAVOURITE.clear()
                    Constants.subscriptionsListCHAT.clear()
                    Constants.subscribedMapsList.clear()
                    Constants.subscribedMapsListCHAT.clear()
                    Constants.subscribedMapsListFAVOURITE.clear()


                    service.stopService(Intent(service, SocketServiceLatest::class.java))
                    // The timer is cancelled and then nulled, so a repeated error finds null and
                    // skips the cancel.
                    if (SocketServiceLatest.mTimerForNeverEnd != null) {
                        SocketServiceLatest.mTimerForNeverEnd!!.cancel()
                        SocketServiceLatest.mTimerForNeverEnd = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            LifecycleEvent.Type.CLOSED -> {
                getEventBus(service).send(RxBus.StompClientConnectionChange(false))
                Log.d("SELTELOR", "Stomp connection closed")
                Constants.mStompClient = null
            }

        }
    }
}
