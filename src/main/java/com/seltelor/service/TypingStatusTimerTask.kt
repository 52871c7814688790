/*
 * Timer task that clears typing indicators. Each run posts its work to the service's typing
 * handler. If the typing map is empty, the task stops the typing timer. Otherwise it removes each
 * entry, marks that user as not typing in the database and sends a per-entry update and then a
 * final UI refresh on the event bus.
 */
package com.seltelor.service

import java.util.TimerTask

import com.seltelor.getEventBus
import com.seltelor.utils.rxbus.RxBus

import org.json.JSONObject

internal class TypingStatusTimerTask(private val service: SocketServiceLatest) : TimerTask() {

    override fun run() {

        // The work runs on the handler's thread instead of the Timer's thread.
        service.handlerTyping.post(object : Runnable {
            override fun run() {
                if (service.typingStatusMap.size == 0) {
                    service.stopTypingStatusTimer()
                } else {
                    for ((key, value) in service.typingStatusMap) {
                        try {

                            // The entry is parsed before it is removed, so a value that is not
                            // valid JSON stays in the map.
                            val ji = JSONObject(value)
                            service.typingStatusMap.remove(key)
                            service.mDatabaseHelper.updateUsertypingStatus(key, "false", ji.getString("senderName"))
                            getEventBus(service).send(RxBus.UpdateTypingStatusFromService(ji, 0))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // This is sent once after the loop, even if every entry failed.
                    getEventBus(service).send(RxBus.UpdateTypingStatusToUI())
                }
            }
        })

    }
}
