/*
 * Toggles the conversation's favourite flag between "1" and "0". When online it sends the flag
 * behind a progress dialog; offline it shows a no-internet alert instead.
 */
package com.seltelor.activities

import android.view.View
import com.seltelor.R
import com.seltelor.utils.Progress
import com.seltelor.utils.ValidateData

internal class FavouriteOptionClickListener(private val listener: MoreOptionsClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any value other than "1" becomes "1". The flip happens before the connectivity check, so
        // the local flag changes even when the offline alert is shown.
        listener.activity.conversationFavouriteStatus =
            if (listener.activity.conversationFavouriteStatus == "1") "0" else "1"
        if (listener.activity.utils.checkForInternet()) {
            Progress.showProgress(listener.activity, "Please wait..")
            listener.activity.seltelorModel.sendFavouriteStatus(
                listener.activity.conversationContactId,
                listener.activity.conversationtype
            )
        } else ValidateData.showCustomValidationAlertWithoutFocusField2(
            listener.activity,
            listener.activity.resources.getString(R.string.error_no_internet_title)
        )
    }
}
