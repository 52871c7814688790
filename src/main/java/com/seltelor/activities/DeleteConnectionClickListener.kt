/*
 * Closes the dialog, shows a wait indicator on the contact screen, then asks that screen's model
 * to delete the connection to its receiver.
 */
package com.seltelor.activities

import android.app.Dialog
import android.content.Context
import android.view.View

import com.seltelor.utils.Progress

internal class DeleteConnectionClickListener(val dialog: Dialog, val contactView: ContactDetailOffNetView) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        Progress.showProgress(contactView as Context, "Please wait...")
        contactView.seltelorModel.deletConnection(contactView.contactReceiverId)
    }
}
