/*
 * Runs on the typing handler on each timer tick. It trims the message box text, sends a typing
 * status while the text keeps changing, and stops the typing timer once the text stays the same.
 */
package com.seltelor.activities

import com.seltelor.R
import com.seltelor.utils.CommitEditText

class TypingCheckRunnable(private val timerTask: TypingTimerTask) : Runnable {


    override fun run() {
        val edittext = timerTask.activity!!.findViewById(R.id.messageSend) as CommitEditText
        val s = edittext.text.toString()
        // Trim leading and trailing characters up to and including ' '
        var start = 0
        var end = s.length - 1
        var startFound = false
        // Any char at or below ' ' counts as blank, so tabs and newlines are trimmed too; for
        // example, "  hi " gives start 2 and end 3, which yields "hi".
        while (start <= end) {
            val index = if (!startFound) start else end
            val match = s[index] <= ' '
            if (!startFound) {
                if (!match) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!match) {
                    break
                } else {
                    end--
                }
            }
        }
        // Empty or all-blank text leaves start past end, which gives an empty string.
        val strTrimmed = s.subSequence(start, end + 1).toString()
        // Because the value is compared with the last seen text, a tick with unchanged text calls
        // stopTypingStatusTimer instead of sending a status.
        if (timerTask.activity!!.mTypingValue != strTrimmed) {
            timerTask.activity!!.mTypingValue = strTrimmed
            timerTask.activity!!.sendTypingStatus("true")
        } else {
            timerTask.activity!!.stopTypingStatusTimer()
        }
    }
}
