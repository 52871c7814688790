/*
 * Opens or closes a popup menu anchored under the favourite placeholder view. Each time it opens,
 * its two rows get new listeners that replace any set earlier. One row flips the favourite icon
 * locally, sends the status with an on-net or off-net flag and closes the popup. The other closes
 * it, clears the refreshed flag and starts the contact editor for result with code 500, passing
 * the raw response and the data model.
 */
package com.seltelor.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.seltelor.R

import java.io.Serializable

internal class FavouriteIconClickListener(val contactView: ContactDetailOffNetView) : View.OnClickListener {

    override fun onClick(v: View) {

        if (contactView.popupWindow.isShowing) {
            contactView.popupWindow.dismiss()
        } else {

            contactView.popupWindow.showAsDropDown(contactView.findViewById(R.id.off_net_user_favourite_temp_view), 20, 10)
            contactView.customView.findViewById<View>(R.id.favorite_view_bg).setOnClickListener {
                var isOnnet = "off-net"
                // Any isSeltelorType other than "1" sends "off-net".
                if (contactView.isSeltelorType == "1") {
                    isOnnet = "on-net"
                }

                // A tag equal to the Int 1 switches the icon to "0"; any other tag, null included,
                // switches it to "1".
                if (contactView.findViewById<ImageView>(R.id.off_net_user_favourite_image).tag == 1) {
                    contactView.displayFavouriteImage("0")
                } else {
                    contactView.displayFavouriteImage("1")
                }
                contactView.seltelorModel.sendFavouriteStatus(contactView.contactReceiverId, isOnnet)
                contactView.popupWindow.dismiss()
            }
            contactView.customView.findViewById<View>(R.id.edit_contact_view_bg).setOnClickListener {
                contactView.popupWindow.dismiss()
                contactView.isDataRefreshed = false
                val intent = Intent(contactView, XMLNewContactView::class.java)
                val bundle = Bundle()
                intent.putExtra("responseStr", contactView.offnetUserResponse)
                bundle.putSerializable("responseObject", contactView.offnetUserDataModel as Serializable)
                intent.putExtras(bundle)
                contactView.startActivityForResult(intent, 500)
            }
        }
    }
}
