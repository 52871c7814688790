/*
 * Shows the favourite state carried in a JSON message's content, but only when its sender matches
 * the stored user id.
 */
package com.seltelor.activities

import org.json.JSONObject

internal class FavouriteDataUpdateRunnable(val json: JSONObject, val contactView: ContactDetailOffNetView) : Runnable {

    override fun run() {
        if (contactView.sessionManage.getString("userId") == json.getString("sender")) {
            contactView.displayFavouriteImage(json.getString("content"))
        }
    }
}
