package com.seltelor.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.Window
import android.widget.Button

import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.getDatabase
import com.seltelor.room.models.ExternalUsers

fun watchVimeoVideo(context: Context, id: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://player.vimeo.com/video/$id")))
}


/**
 * Tries the YouTube app scheme first and opens the web page only when no activity handles it.
 */
fun watchYoutubeVideo(context: Context, id: String) {
    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
    val webIntent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("http://www.youtube.com/watch?v=$id")
    )
    try {
        context.startActivity(appIntent)
    } catch (ex: ActivityNotFoundException) {
        context.startActivity(webIntent)
    }
}

/**
 * Comma-separated addresses become HTML. Example: five addresses give three names plus "(+2
 * more)"; three or fewer are all listed.
 */
fun String.getNamesForToCcUsers(context: ConversationDetailActivityNew):String{
    val toCcUsers = this.split(",").map { it.trim()}
    var fromUser = ""
    if(toCcUsers.size > 3){
        for(i in 0..2) {
            fromUser = if (fromUser.length == 0)
                getNamesFromExternalData(toCcUsers[i], context)
            else
                fromUser + ", " + getNamesFromExternalData(toCcUsers[i], context)
        }
        fromUser = fromUser + " (+<b><font color='#2C303E'>" + "${toCcUsers.size - 3} more" + "</font></b>)"
    }else{
        for(i in 0 until toCcUsers.size) {
            fromUser = if (fromUser.length == 0)
                getNamesFromExternalData(toCcUsers[i], context)
            else
                fromUser + ", " + getNamesFromExternalData(toCcUsers[i], context)
        }
    }
    return fromUser
}

/**
 * Runs a database lookup on the calling thread for each address and returns the bare address when
 * nothing is found.
 */
fun getNamesFromExternalData(email: String,context: ConversationDetailActivityNew): String {
    var externalUsers: ExternalUsers? =
        context.getDatabase().externalUsersDAO.getExternalUserDetailsByEmailId(email)
    var fromUserName: String = email
    if (externalUsers != null) {
        // An id of "0" shows the stored email. Types "1" and "2" get a different colour.
        if (externalUsers.external_user_id == "0") {
            fromUserName = "<b><font color='#2C303E'>" + externalUsers.external_user_email + "</font></b>"
        } else if (externalUsers.external_user_type == "1" || externalUsers.external_user_type == "2") {
            // The "" prefix turns a null name into "null". Escaping "<" keeps names from forming
            // tags.
            fromUserName =
                "<b><font color='#2e008b'>" + ("" + externalUsers.external_user_name).replace(
                    "<",
                    "&lt;"
                ) + "</font></b>"
        } else {
            fromUserName =
                "<b><font color='#2C303E'>" + ("" + externalUsers.external_user_name).replace(
                    "<",
                    "&lt;"
                ) + "</font></b>"
        }
    }
    return fromUserName
}

fun String.getFormattedHtmlContent(): Spanned {

    // Legacy mode on API 24+ matches the single-argument call used below.
    return  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(this,Html.FROM_HTML_MODE_LEGACY)
    else
        Html.fromHtml(this)


}

fun displayValidationAlertWithFocusAndOkayButton(
    firstnameField: TextInputEditText?,
    appContext: Activity,
    textMessage: String
) {
    val dialog = Dialog(appContext)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_vallidation_with_okay_btn)
    // Not cancelable, so only the okay button closes it; focus then moves to the given field, if
    // any.
    dialog.setCancelable(false)
    val okayButton = dialog.findViewById<Button>(R.id.okay_button)
    okayButton.setOnClickListener { v ->
        dialog.dismiss()
        firstnameField?.requestFocus()
    }
    val alertTitle = dialog.findViewById<Button>(R.id.validation_alert_title)
    alertTitle.text = textMessage
    dialog.show()


}
