/*
 * Toggles the conversation's more-options popup under the more icon, and a tap while it is showing
 * just dismisses it. Opening it sets the favourite row's icon and label from the current flag and
 * reveals the contact row for on-net and off-net conversations. It also wires the favourite and
 * contact rows to FavouriteOptionClickListener and ContactOptionClickListener, each of which holds
 * this listener to reach the activity.
 */
package com.seltelor.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seltelor.R

internal class MoreOptionsClickListener(val activity: ConversationDetailActivityNew) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.popupWindow.isShowing) {
            activity.popupWindow.dismiss()
        } else {
            // The popup is anchored below the more icon, offset 20 px right and 10 px down.
            activity.popupWindow.showAsDropDown(
                activity.findViewById<View>(R.id.more_icon),
                20,
                10
            )
            // Only "1" counts as favourite and shows the filled star with the remove label. Any
            // other value shows the outline star with the add label.
            if (activity.conversationFavouriteStatus == "1") {
                activity.displayFavoriteImage(
                    R.drawable.icon_seltelor_teal_start_image,
                    activity.resources.getString(R.string.dashboard_option_remove_favorite)
                )
            } else {
                activity.displayFavoriteImage(
                    R.drawable.icon_seltelor_star_purple_line_image,
                    activity.resources.getString(R.string.dashboard_option_favorite)
                )
            }
            // Each opening creates new listener objects, replacing the previous ones.
            activity.customViewMoreOptions.findViewById<View>(R.id.favorite_view_bg_thread_options)
                .setOnClickListener(
                    FavouriteOptionClickListener(
                        this
                    )
                )
            // This code only makes the contact rows visible and never hides them. For other types
            // they keep whatever visibility they already had.
            if (activity.conversationtype == "on-net" || activity.conversationtype == "off-net") {
                activity.customViewMoreOptions.findViewById<View>(R.id.center_view_line3).visibility = View.VISIBLE
                activity.customViewMoreOptions.findViewById<View>(R.id.contact_view_bg_thread_options).visibility =
                    View.VISIBLE
                activity.customViewMoreOptions.findViewById<ImageView>(R.id.contact_image_thread_options).visibility =
                    View.VISIBLE
                activity.customViewMoreOptions.findViewById<TextView>(R.id.contact_text_thread_options).visibility =
                    View.VISIBLE
            }
            // The listener is set for every type, but a row that is not visible cannot be tapped.
            activity.customViewMoreOptions.findViewById<View>(R.id.contact_view_bg_thread_options)
                .setOnClickListener(
                    ContactOptionClickListener(
                        this
                    )
                )
        }
    }
}
