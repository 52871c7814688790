/*
 * Click listener that just dismisses the dialog it was built with whenever the view it is attached
 * to gets clicked.
 */
package com.seltelor.adapter

import android.app.Dialog
import android.view.View
import com.seltelor.activities.ConversationDetailActivityNew

class DisplayToCcUsersClickListener(
    private val dialog: Dialog,
    private val i: Int,
    private val arrayOfUsers: List<*>,
    private val context: ConversationDetailActivityNew
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
