/*
 * Timer task that posts each tick to handlerTyping, so the typing check runs on that handler's
 * thread instead of the timer thread.
 */
package com.seltelor.activities

import java.util.TimerTask

class TypingTimerTask(val activity: ConversationDetailActivityNew?) : TimerTask() {
    override fun run() {
        activity!!.handlerTyping.post(TypingCheckRunnable(this))
    }

}
