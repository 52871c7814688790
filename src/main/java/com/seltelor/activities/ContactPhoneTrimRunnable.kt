/*
 * Reads the text of the hidden personal-phone view, strips characters at or below ' ' from both
 * ends and stores the result in inputObj under "mobileType".
 */
package com.seltelor.activities

import android.widget.TextView
import com.seltelor.R
import org.json.JSONObject

internal class ContactPhoneTrimRunnable(
    private val task: MyProfileEditView.ContactEditInfoTask,
    private val inputObj: JSONObject
) :
    Runnable {
    override fun run() {
        val mobileType =
            task.activity.findViewById<TextView>(R.id.phone_personal_hidden_id)
        val str: CharSequence = mobileType.text.toString()
        var startIndex = 0
        var startFlag = false
        var endIndex = str.length - 1

        // Trim leading and trailing characters up to and including ' '
        while (startIndex <= endIndex) {
            // Scans from the front until the first kept character, then from the back; e.g. "  ab
            // " gives startIndex 2 and endIndex 3, so "ab".
            val index = if (startFlag == false) startIndex else endIndex
            val match = str.get(index) <= ' '
            if (startFlag == false) {
                if (!match) startFlag = true
                else startIndex++
            } else {
                if (!match) break else endIndex--
            }
        }
        // An empty or all-blank text leaves startIndex past endIndex, so an empty string is
        // stored.
        inputObj.put("mobileType", str.subSequence(startIndex, endIndex + 1).toString())
    }
}
