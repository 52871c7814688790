/*
 * Confirms a connection removal: it closes the dialog, shows a progress indicator, and asks the
 * activity's model to remove the connection between the session's user id and the shown contact's
 * id.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View

import com.seltelor.utils.Progress

internal class RemoveConnectionClickListener(private val dialog: Dialog, private val activity: ContactDetailOnNetView) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val userId = activity.sessionManage.getString("userId")
        Progress.showProgress(activity, "Please wait...")
        // Throws if seltelorModel is still null.
        activity.seltelorModel!!.removeConnection(userId, activity.idStr)
    }
}
