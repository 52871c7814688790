/*
 * Toggles the contact type popup from the header. A tap while the popup shows closes it. Otherwise
 * the listener redraws the type image from its current tag, opens the popup under the touch view,
 * and wires the friends and acquaintance rows to option listeners. Those listeners get this
 * listener to reach the activity.
 */
package com.seltelor.activities

import android.view.View
import android.widget.ImageView

import com.seltelor.R

internal class HeaderPopupClickListener(val activity: ContactDetailOnNetView) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.popupWindow.isShowing) {
            activity.popupWindow.dismiss()
        } else {
            val typeImage = activity.findViewById<ImageView>(R.id.type_image)
            // A contact that is neither friend nor acquaintance has no tag yet: both options greyed.
            activity.displayTypeImage(typeImage.tag as Int? ?: 0)
            // The popup is offset 20 px right and 10 px down from the anchor's lower-left corner.
            activity.popupWindow.showAsDropDown(activity.findViewById<View>(R.id.type_image_touch_view), 20, 10)
            val friendsView: View = activity.customView.findViewById(R.id.friends_view_bg)
            friendsView.setOnClickListener(FriendsOptionClickListener(this))
            val acquaintanceView: View = activity.customView.findViewById(R.id.acquaintance_view_bg)
            acquaintanceView.setOnClickListener(AcquaintanceOptionClickListener(this))
        }
    }
}
