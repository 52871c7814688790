/*
 * Handles the send button. Offline it shows a no-internet alert. Online with a STOMP client it
 * dims and disables the send arrow, then sends at once if connected or tries once more after two
 * seconds if not.
 */
package com.seltelor.activities

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.utils.ValidateData

internal class SendButtonClickListener(val activity: ConversationDetailActivityNew) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.utils.checkForInternet()) {
            // With no client nothing happens and the button stays enabled.
            if (Constants.mStompClient != null) {
                activity.findViewById<ImageView>(R.id.task_list_right_nav_arrow).alpha = 0.6f
                activity.findViewById<ImageView>(R.id.task_list_right_nav_arrow).isEnabled =
                    false
                // Only this branch sets the send image. Neither branch restores alpha or isEnabled
                // here.
                if (Constants.mStompClient!!.isConnected) {
                    activity.sendMessageFun()
                    activity.findViewById<ImageView>(R.id.task_list_right_nav_arrow)
                        .setImageResource(R.drawable.icon_seltelor_message_send_image)
                } else {
                    // Not connected yet: try sending again after a short delay
                    Handler().postDelayed({ activity.sendMessageFun() }, 2000)
                }
            }
        } else ValidateData.showCustomValidationAlertWithoutFocusField(
            activity,
            activity.resources.getString(
                R.string.no_internet_connection
            )
        )
    }
}
