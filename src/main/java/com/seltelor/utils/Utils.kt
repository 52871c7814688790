/*
 * Gathers helpers used across screens: opening videos, building HTML name lists for recipients,
 * showing a validation dialog and rendering HTML. The Utils class is built from an Activity and
 * reads the display size in init. It scales layout sizes, margins and padding from a 720 by 1184
 * reference screen, formats timestamps and byte counts, clears local data and runs sign-out.
 * Sign-out runs in a fixed order: mark logged out, stop the timer, close the STOMP subscriptions
 * and client, sign out, clear databases and session, then open LoginView. The companion holds
 * shared flags, conversation naming, presence sending over the STOMP client, time helpers and
 * audio checks.
 */
package com.seltelor.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.activities.ConversationDetailActivityNew
import com.seltelor.activities.LoginView
import com.seltelor.aws.AppHelper
import com.seltelor.constants.Constants
import com.seltelor.getDatabase
import com.seltelor.model.ConversationsList
import com.seltelor.room.models.ExternalUsers
import com.seltelor.service.SocketServiceLatest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber

/**
 * Throws ActivityNotFoundException if nothing handles the link, since there is no fallback here.
 */
fun watchVimeoVideo(context: Context, id: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://player.vimeo.com/video/$id")))
}


fun watchYoutubeVideo(context: Context, id: String) {
    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
    val webIntent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("http://www.youtube.com/watch?v=$id")
    )
    // The app scheme is tried first; if no activity handles it, the same video opens as a web
    // page.
    try {
        context.startActivity(appIntent)
    } catch (ex: ActivityNotFoundException) {
        context.startActivity(webIntent)
    }
}

/**
 * Splits a comma-separated address list, trims each entry and joins their display names with
 * commas. With more than three entries only the first three are named and a bold count follows, so
 * five addresses give three names and "(+2 more)". The result is HTML meant for
 * getFormattedHtmlContent.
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
 * Looks the address up in the local external-users table on the calling thread; with no row, the
 * plain address is returned. A row whose external_user_id is "0" shows its stored email in bold.
 * Otherwise the name is shown in bold, in one colour for types "1" and "2" and another for the
 * rest, with '<' escaped so it is not read as markup. Prefixing with an empty string turns a null
 * name into the text null.
 */
fun getNamesFromExternalData(email: String,context: ConversationDetailActivityNew): String {
    var externalUsers: ExternalUsers? =
        context.getDatabase().externalUsersDAO.getExternalUserDetailsByEmailId(email)
    var fromUserName: String = email
    if (externalUsers != null) {
        if (externalUsers.external_user_id == "0") {
            fromUserName = "<b><font color='#2C303E'>" + externalUsers.external_user_email + "</font></b>"
        } else if (externalUsers.external_user_type == "1" || externalUsers.external_user_type == "2") {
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

    // FROM_HTML_MODE_LEGACY on API 24 and up matches what the single-argument form does on older
    // versions.
    return  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(this,Html.FROM_HTML_MODE_LEGACY)
    else
        Html.fromHtml(this)


}

/**
 * Shows a title-less dialog that back presses and outside taps cannot cancel, so the okay button
 * is the only way out. Pressing it then moves focus to the given field, if there is one.
 */
fun displayValidationAlertWithFocusAndOkayButton(
    firstnameField: TextInputEditText?,
    appContext: Activity,
    textMessage: String
) {
    val dialog = Dialog(appContext)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_vallidation_with_okay_btn)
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


class Utils(val activity: Activity) {
    lateinit var mNunitoRegular: Typeface
    lateinit var mNunitoSemiBold: Typeface
    /**
     * Reference screen size that the scaling methods map from.
     */
    private val DefaultWidth = 720
    private val DefaultHeight = 1184
    var presentDeviceWidth: Int = 0
    var presentDeviceHeight: Int = 0
    lateinit var mRobotoRegular: Typeface
    lateinit var mRobotoBold: Typeface
    lateinit var mRobotoMedium: Typeface
    private lateinit var mSessionManagement: SessionManagement
    private lateinit var databaseHelper: DatabaseHelper


    /**
     * Scales a height from the 1184-pixel reference to this screen; for example, 100 on a
     * 1920-high display gives 100 * 1920 / 1184 = 162 after truncation.
     */
    fun setHeight(height: Int): Int {
        return (height.toDouble() * presentDeviceHeight / DefaultHeight).toInt()
    }

    /**
     * Same scaling for widths: 100 on a 1080-wide display gives 150.
     */
    fun setWidth(width: Int): Int {
        return (width.toDouble() * presentDeviceWidth / DefaultWidth).toInt()
    }

    fun setViewParamsWidthHeight(width: Int, height: Int): RelativeLayout.LayoutParams {

        var width = width
        var height = height


        // MATCH_PARENT (-1), WRAP_CONTENT (-2) and any other value not above zero pass through
        // unscaled.
        if (width != -1 && width != -2 && width > 0) {
            width = (width.toDouble() * presentDeviceWidth / DefaultWidth).toInt()
        }

        if (height != -1 && height != -2 && height > 0) {
            height = (height.toDouble() * presentDeviceHeight / DefaultHeight).toInt()
        }

        return RelativeLayout.LayoutParams(width, height)

    }

    fun setLayoutMargins(params: RelativeLayout.LayoutParams, left: Int, top: Int, right: Int, bottom: Int) {
        var left = left
        var top = top
        var right = right
        var bottom = bottom
        // Zero stays zero. Any other value, negative included, is scaled: horizontal ones by the
        // width ratio and vertical ones by the height ratio.
        if (left != 0)
            left = (left.toDouble() * presentDeviceWidth / DefaultWidth).toInt()
        if (top != 0)
            top = (top.toDouble() * presentDeviceHeight / DefaultHeight).toInt()
        if (right != 0)
            right = (right.toDouble() * presentDeviceWidth / DefaultWidth).toInt()
        if (bottom != 0)
            bottom = (bottom.toDouble() * presentDeviceHeight / DefaultHeight).toInt()
        params.setMargins(left, top, right, bottom)
    }

    /**
     * Same scaling rule as setLayoutMargins, applied as view padding.
     */
    fun setViewPadding(v: View, left: Int, top: Int, right: Int, bottom: Int) {

        var left = left
        var top = top
        var right = right
        var bottom = bottom

        if (left != 0)
            left = (left.toDouble() * presentDeviceWidth / DefaultWidth).toInt()

        if (top != 0)
            top = (top.toDouble() * presentDeviceHeight / DefaultHeight).toInt()

        if (right != 0)
            right = (right.toDouble() * presentDeviceWidth / DefaultWidth).toInt()

        if (bottom != 0)
            bottom = (bottom.toDouble() * presentDeviceHeight / DefaultHeight).toInt()

        v.setPadding(left, top, right, bottom)

    }

    fun setViewMatchBoth(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    fun setViewWrapBoth(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT)
    }

    fun checkForInternet(): Boolean {

        val cd = ConnectionDetector(activity)
        return cd.isConnectingToInternet
    }

    fun setSquareImage(width: Int): RelativeLayout.LayoutParams {
        var width = width


        // Both sides scale by the height ratio, so the result stays square: 100 on a 1920-high
        // display gives 162 by 162.
        if (width != -1 && width != -2 && width > 0) {
            width = (width.toDouble() * presentDeviceHeight / DefaultHeight).toInt()
        }

        return RelativeLayout.LayoutParams(width, width)

    }

    constructor(activity: FragmentActivity) : this(activity as Activity)


    /**
     * Runs after the field initializers above, since Kotlin runs them in declaration order, so the
     * sizes set here are not reset to 0. If any step throws, the later lateinit fields stay unset
     * and reading them throws. The finally block still stores this object in instance.
     */
    init {

        try {
            val displaymetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displaymetrics)

            presentDeviceWidth = displaymetrics.widthPixels
            presentDeviceHeight = displaymetrics.heightPixels

            mRobotoRegular = Typeface.createFromAsset(activity.assets, "fonts/roboto_regular.ttf")
            mRobotoBold = Typeface.createFromAsset(activity.assets, "fonts/roboto_bold.ttf")
            mRobotoMedium = Typeface.createFromAsset(activity.assets, "fonts/roboto_medium.ttf")

            mSessionManagement = SessionManagement(activity, SHARED_PREF)

            databaseHelper = DatabaseHelper(activity)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            instance = this
        }

    }


    /**
     * Treats the string as epoch milliseconds and formats it as a short day name, month/day and
     * 12-hour time in the default zone. Text that is not a number gives an empty string.
     */
    fun getTimeStampByString(msgOnDateStr: String): String {
        return try {
            val formatter = SimpleDateFormat("EEE M/d h:mm a")
            formatter.format(Date(java.lang.Long.parseLong(msgOnDateStr)))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }


    /**
     * Copies the three do-not-disturb settings from the session into one JSON object, under the
     * same key names.
     */
    fun createDndObj(mSessionManage: SessionManagement): JSONObject {

        val jsonObjDND = JSONObject()

        try {

            jsonObjDND.put("dnd", mSessionManage.getString("dnd"))
            jsonObjDND.put("dndFrom", mSessionManage.getString("dndFrom"))
            jsonObjDND.put("dndTo", mSessionManage.getString("dndTo"))

            println("DND FINAL OBJ IS:: $jsonObjDND")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObjDND
    }


    /**
     * Same pattern for the sound settings: tones, their on/off switches and vibration switches,
     * each under its session key name.
     */
    fun createSoundsObj(mSessionManage: SessionManagement): JSONObject {

        val jsonObjDND = JSONObject()

        try {

            jsonObjDND.put("incomingMessage", mSessionManage.getString("incomingMessage"))
            jsonObjDND.put("outgoingMessage", mSessionManage.getString("outgoingMessage"))
            jsonObjDND.put("incomingVideoCall", mSessionManage.getString("incomingVideoCall"))
            jsonObjDND.put("incomingAudioCall", mSessionManage.getString("incomingAudioCall"))

            jsonObjDND.put("enableIncomingMessage", mSessionManage.getString("enableIncomingMessage"))
            jsonObjDND.put("enableOutgoingMessage", mSessionManage.getString("enableOutgoingMessage"))
            jsonObjDND.put("enableIncomingVideoCall", mSessionManage.getString("enableIncomingVideoCall"))
            jsonObjDND.put("enableIncomingAudioCall", mSessionManage.getString("enableIncomingAudioCall"))
            jsonObjDND.put("vibrationIncomingMessage", mSessionManage.getString("vibrationIncomingMessage"))
            jsonObjDND.put("vibrationOutgoingMessage", mSessionManage.getString("vibrationOutgoingMessage"))


            println("SOUNDS FINAL OBJ IS:: $jsonObjDND")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObjDND
    }

    /**
     * Same millisecond parsing as getTimeStampByString, formatted as abbreviated month, day and
     * year.
     */
    fun getConnectedDateByTimeStamp(timestampStr: String): String {
        return try {
            val formatter = SimpleDateFormat("MMM dd, yyyy")
            formatter.format(Date(java.lang.Long.parseLong(timestampStr)))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * Empties four local tables, then the session. One try covers every step, so a failure stops
     * the rest, including the session clear, and is only printed.
     */
    fun clearAllData() {
        try {
            val localDatabase = getDatabase(activity)

            localDatabase.ringtoneDAO.delete()
            localDatabase.contactComposeDAO.delete()
            localDatabase.attachmentsDAO.delete()
            localDatabase.externalUsersDAO.delete()

            mSessionManagement.clear()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reads the email from the session, so it must run before clearAllData wipes it, as
     * callSignOut orders it.
     */
    fun signoutUser() {
        val user = mSessionManagement.getString("email")
        val amUser = AppHelper.getPool().getUser(user)
        amUser.signOut()
    }


    /**
     * Picks the largest power of 1024, from 6 down to 1, that the size strictly exceeds, then
     * prints one decimal with the matching suffix. For example, 1536 gives "1.5 KB". 1024 exactly
     * is not above 1024^1, so it comes back as "1024" with no unit.
     */
    fun getAsString(bytes: Long): String {
        for (i in 6 downTo 1)
            if (java.lang.Double.valueOf(bytes.toDouble()) > Math.pow(1024.0, i.toDouble()))
                return String.format("%3.1f %s", bytes / Math.pow(1024.0, i.toDouble()), UNIT_SUFFIXES[i])
        return java.lang.Long.toString(bytes)
    }

    /**
     * Fits a media size into a preview box and returns it as "WxH". A zero in either side gives
     * "0X0", and a size at or under the scaled 100 by 50 estimate is returned as is. Wide images
     * over 360 shrink to width 360, so 1920x1080 gives 360X202. Tall images over 202 high take
     * width min(w, 360) with height scaled in ratio and capped at 405, so 1080x1920 gives 227X405.
     * Squares over 360 become 360X360.
     */
    fun getAspectRatioResolution(naturalWidth: Int, naturalHeight: Int): String {
        var naturalWidth = naturalWidth
        var naturalHeight = naturalHeight
        // These depend on the display size read in init, so the threshold differs per device; on a
        // 1080x1920 screen it is 150 by 81.
        val ESTIMATED_WIDTH = setWidth(100)
        val ESTIMATED_HEIGHT = setHeight(50)
        val V_MIN_LIMIT = 360
        val V_MAX_LIMIT = 1080

        if (naturalWidth == 0 || naturalHeight == 0) {
            naturalWidth = 0
            naturalHeight = 0
        } else if (naturalWidth <= ESTIMATED_WIDTH || naturalHeight <= ESTIMATED_HEIGHT) {
        } else if (naturalHeight < naturalWidth) {  // Landscape
            val wSize = naturalWidth
            if (wSize > V_MIN_LIMIT) {
                if (wSize <= V_MAX_LIMIT && wSize * 2 <= naturalHeight) return java.lang.String.valueOf(naturalWidth).toString() + "X" + java.lang.String.valueOf(naturalHeight).toString()
                val h1 = V_MIN_LIMIT * naturalHeight / wSize
                naturalHeight = h1
                naturalWidth = V_MIN_LIMIT
            }

        } else if (naturalHeight > naturalWidth) {   // Portrait
            val wSize = naturalWidth
            if (naturalHeight > 202) {
                val mIncreaserSize: Int
                if (wSize <= V_MIN_LIMIT) mIncreaserSize = wSize
                else mIncreaserSize = V_MIN_LIMIT

                val h = naturalHeight
                val h2w = mIncreaserSize

                val h_size = h * h2w / wSize

                var h2h: Int
                var h2w2: Int

                // 1.125 times 360 is 405, the tallest height allowed.
                if (h_size > V_MIN_LIMIT * 1.125) {
                    h2h = (V_MIN_LIMIT * 1.125).toInt()
                    h2w2 = naturalWidth * h2h / naturalHeight
                } else {
                    h2w2 = mIncreaserSize
                    h2h = h_size
                }
                naturalWidth = h2w2
                naturalHeight = h2h
            }
        } else if (naturalHeight == naturalWidth) {
            var h: Int
            val wSize = naturalWidth
            if (wSize > 360) {
                naturalWidth = V_MIN_LIMIT
            }
            h = naturalWidth
            if (wSize > 360) {
                h = V_MIN_LIMIT
            }
            naturalHeight = h

        }

        return java.lang.String.valueOf(naturalWidth).toString() + "X" + java.lang.String.valueOf(naturalHeight).toString()

    }


    /**
     * Runs the full sign-out in a set order. signoutUser reads the session email before
     * clearAllData wipes the session, and "fav" is written after the wipe so it survives. A value
     * of 0 asks LoginView to show a message through the displayMessage extra, and the current
     * activity is finished.
     */
    fun callSignOut(value: Int) {

        //remove all dynamic shortcuts.
        ShortcutManagerCompat.removeAllDynamicShortcuts(activity)

        mSessionManagement.putString("isLogin", "false")

        stopAllRunningServices()

        callSocketDisconnectMethod()

        synchronized(this@Utils) {

            signoutUser()
            clearAllData()

            databaseHelper.deleteAllMessages()
            databaseHelper.deleteAllConversations()

        }

        mSessionManagement.putString("fav", "false")

        synchronized(this@Utils) {

            val k = Intent(activity, LoginView::class.java)
            val b = Bundle()

            if (value == 0)
                b.putString("displayMessage", "yes")

            k.putExtras(b)
            activity.startActivity(k)
            activity.finish()

        }

    }

    /**
     * Unsubscribes the STOMP subscriptions, then the finally block empties every subscription list
     * and map, disconnects the client and sets it to null. The loop indexes subscriptionsListCHAT
     * by the positions of subscriptionsList, so it needs at least as many chat entries. Only
     * JSONException is caught; other exceptions propagate after finally runs.
     */
    private fun callSocketDisconnectMethod() {

        synchronized(this@Utils) {

            try {
                if (Constants.mStompClient != null) {
                    val size = Constants.subscriptionsList.size

                    (0 until size).forEach { i ->
                        synchronized(this@Utils) {
                            Constants.subscriptionsList[i].unsubscribe()
                        }

                        synchronized(this@Utils) {
                            Constants.subscriptionsListCHAT[i].unsubscribe()
                        }

                    }
                }

                synchronized(this@Utils) {

                    // Only the first favourites subscription is unsubscribed here; the whole list
                    // is cleared in finally.
                    if (Constants.subscriptionsListFAVOURITE.size > 0)
                        Constants.subscriptionsListFAVOURITE[0].unsubscribe()

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                if (Constants.mStompClient != null) {
                    Constants.subscriptionsList.clear()
                    Constants.subscriptionsListFAVOURITE.clear()
                    Constants.subscriptionsListCHAT.clear()

                    Constants.subscribedMapsList.clear()
                    Constants.subscribedMapsListCHAT.clear()
                    Constants.subscribedMapsListFAVOURITE.clear()

                    Constants.mStompClient.disconnect()
                    Constants.mStompClient = null
                }
            }
        }
    }

    /**
     * The only thing stopped is the timer in SocketServiceLatest.mTimerForNeverEnd, which is
     * cancelled and set to null.
     */
    fun stopAllRunningServices() {
        try {
            if (SocketServiceLatest.mTimerForNeverEnd != null) {
                val stimerDoNotDisturb = SocketServiceLatest.mTimerForNeverEnd
                stimerDoNotDisturb!!.cancel()
                SocketServiceLatest.mTimerForNeverEnd = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Formats an epoch-millisecond string by age. Today gives only the 12-hour time, another day
     * of this year gives the day name and month/day, and other years add a two-digit year. A
     * non-numeric value is not caught and throws NumberFormatException.
     */
    fun dateTimeChecks(messgeOnValue: String): String {
        // messgeOnValue  -> time stamp value
        val sdftt = SimpleDateFormat("h:mm a")
        val sdft = SimpleDateFormat("EEE M/d")
        val sdftyear = SimpleDateFormat("EEE M/d/yy")
        val timeStamptemp = Date(java.lang.Long.parseLong(messgeOnValue))

        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.timeInMillis = timeStamptemp.time
        cal2.timeInMillis = Date().time

        return if (cal1[Calendar.YEAR] == cal2[Calendar.YEAR]) {

            // A date counts as today only when year, month and day of month all match the current
            // time.
            if (cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH]) {
                sdftt.format(timeStamptemp)
                // today
            } else {
                sdft.format(timeStamptemp)
                // same year
            }
        } else {
            sdftyear.format(timeStamptemp)
            // prior year
        }
    }

    fun getConversationName(conversation: ConversationsList): String {
        return findConversationName(conversation)
    }

    /**
     * Chooses between two label-and-icon pairs. When value1 contains "Mark", the first pair shows
     * only for a count of 0. Otherwise it shows only when count is positive and loggedInuserCount
     * is exactly 1. Every other case shows the second pair.
     */
    fun setLikeFlagReadIcons(
            count: Int, loggedInuserCount: Int, textView: TextView,
            imageView: ImageView, value1: String,
            imageVal: Int, value2: String, imageVal2: Int
    ) {
        if (value1.contains("Mark")) {
            if (count == 0) {
                textView.text = value1
                imageView.setImageResource(imageVal)
            } else {
                textView.text = value2
                imageView.setImageResource(imageVal2)
            }
        } else {
            if (count > 0 && loggedInuserCount == 1) {
                textView.text = value1
                imageView.setImageResource(imageVal)
            } else {
                textView.text = value2
                imageView.setImageResource(imageVal2)
            }
        }
    }

    /**
     * Joins the parts with one space even when one is empty, so ("A", "") gives "A ".
     */
    fun getLoggedInUserFullName(_firstName: String, _lastName: String): String {

        val firstName = if (_firstName.isEmpty()) "" else _firstName
        val lastName = if (_lastName.isEmpty()) "" else _lastName

        return "$firstName $lastName"
    }

    /**
     * Takes the first character of each non-empty name, uppercased; an empty part adds nothing.
     */
    fun getLoggedInUserFirstLastLettersInName(_firstName: String, _lastName: String): String {

        val firstNameFaceLetter = if (_firstName.isEmpty()) "" else _firstName.substring(0, 1).toUpperCase(Locale.getDefault())
        val lastNameFaceLetter = if (_lastName.isEmpty()) "" else _lastName.substring(0, 1).toUpperCase()

        return "$firstNameFaceLetter$lastNameFaceLetter"
    }


    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    fun hideSoftKeyboard(activity: AppCompatActivity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isMyServiceRunning(service: Class<*>): Boolean {
        return Utils.isMyServiceRunning(activity, service)
    }


    companion object {


        var emojisMapList = HashMap<String, String>()

        // Tone resources
        var tonesList = intArrayOf(R.raw.filling_your_inbox, R.raw.intuition, R.raw.open_ended, R.raw.to_the_point)


        /**
         * Shared flags that any screen can set and read; this class only declares them.
         */
        var removeConnection = false
        var basicInfoDeleteClick = false
        var contactInfoDeleteClick = false
        var educationInfoDeleteClick = false
        var likesInfoDeleteClick = false

        /**
         * Indexed by power of 1024, so index 0 has no unit and index 6 is EB.
         */
        private val UNIT_SUFFIXES = arrayOf("", "KB", "MB", "GB", "TB", "PB", "EB")

        // result of the last status send
        internal var b = false


        /**
         * Preferences name that init passes to SessionManagement.
         */
        var SHARED_PREF = "appsharedpref"
            private set

        // Session key of the public key that sign-up fetches, and its field in the key response.
        const val PUBLICKEY = "signUpToken"


        /**
         * Set in init's finally block on every construction, so it refers to the most recent
         * Utils.
         */
        private var instance: Utils? = null

        /**
         * Groups use groupName, which must not be null. For other conversations, a first or last
         * name stored as the text "null" counts as empty. With either part left the result is
         * "first last", so "A" and "null" give "A ". With neither it is the email followed by a
         * space.
         */
        fun findConversationName(conversation: ConversationsList): String {
            var conversationFName = conversation.conversationFName
            var conversationLName = conversation.conversationLName
            var conversationEmail = conversation.conversationEmailId

            var conversationName: String
            if (conversation.conversationType == "group") {
                conversationName = conversation.groupName!!
            } else {
                if (conversationFName == "null") {
                    conversationFName = ""
                }
                if (conversationLName == "null") {
                    conversationLName = ""
                }
                if (conversationFName != "" || conversationLName != "") {
                    conversationName = "$conversationFName $conversationLName"
                } else {
                    conversationName = "$conversationEmail "
                }
            }
            return conversationName
        }


        /**
         * Scans the running services for a class name match; since API 26, getRunningServices
         * lists only the caller's own services.
         */
        fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }


        /**
         * Reads userId, firebaseKey and the login access token from the session and forwards them
         * to the full overload.
         */
        @Throws(JSONException::class)
        fun sendStatus(type: String, presence: String, sessionManager: SessionManagement, typeVal: Int = -1, context: Context): Boolean {
            val userId = sessionManager.getString("userId")
            val firebaseKey = sessionManager.getString("firebaseKey")
            val loginAccessKey = sessionManager.getString("accessTokenLogin")

            return sendStatus(type, userId, presence, firebaseKey, loginAccessKey, typeVal, context)
        }


        /**
         * Sends a presence message as JSON to /app/user/<type> over the shared STOMP client; with
         * no client, nothing is sent. The second deviceType put replaces the first, so the message
         * carries "android". A completed send binds the socket service for chat subscriptions and
         * sets b to true, while an error sets b to false.
         */
        @Throws(JSONException::class)
        fun sendStatus(type: String, userId: String, presence:
        String, firebaseKey: String, loginAccessKey: String, typeVal: Int = -1, context: Context): Boolean {

            val mJsonObject = JSONObject()
            mJsonObject.put("type", type)
            mJsonObject.put("userId", userId)
            mJsonObject.put("deviceType", "mobile")
            mJsonObject.put("accessToken", loginAccessKey)
            mJsonObject.put("statusPresence", presence)
            mJsonObject.put("deviceID", firebaseKey)
            mJsonObject.put("deviceType", "android")
            // the access token is left out of the printed copy
            val printedObject = JSONObject(mJsonObject.toString())
            printedObject.remove("accessToken")
            println("INPUT::: $printedObject")
            val DEST_URL = String.format("/app/user/%s", type)
            println("DEST URL:: $DEST_URL")

            if (Constants.mStompClient != null) {
                Constants.mStompClient.send(DEST_URL, mJsonObject.toString())

                        .subscribe(object : Subscriber<Any>() {
                            override fun onCompleted() {

                                callChatSubscriptions(context, typeVal)

                                b = true

                            }

                            override fun onError(e: Throwable) {
                                Log.e("JANE DOE", "Encountered error while sending data!", e)

                                b = false

                            }


                            override fun onNext(`object`: Any) {}
                        })

            }
            // Returns b as it stands after subscribing. It holds this send's outcome only if
            // onCompleted or onError has run by then; otherwise it holds the previous one.
            return b
        }

        /**
         * Binds with flags 0, so without BIND_AUTO_CREATE the connection arrives only once the
         * service is running. On connect it starts chat subscriptions unless typeVal is 0, and the
         * default -1 counts as not 0. It then unbinds itself at once.
         */
        private fun callChatSubscriptions(context: Context, typeVal: Int) {
            context.applicationContext.bindService(Intent(context.applicationContext, SocketServiceLatest::class.java), object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    val socketService = (service as SocketServiceLatest.SocketServiceBinder).service
                    if (typeVal != 0) {
                        socketService.callChatSubscriptions()
                    }
                    context.applicationContext.unbindService(this)
                }

                override fun onServiceDisconnected(name: ComponentName?) {

                }
            }, 0)
        }


        /**
         * Local time in the same pattern that getTimeDifferenceInMinutes parses; a formatting
         * failure gives an empty string.
         */
        fun getCurrentTime(): String {

            var currentTime: String

            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                currentTime = dateFormat.format(Date())
                println("CUR TIME IS:::: $currentTime")
            } catch (e: Exception) {
                e.printStackTrace()
                currentTime = ""
            }

            return currentTime
        }


        // returns 45 once the difference exceeds 45 minutes, else 0
        fun getTimeDifferenceInMinutes(fromTime: String, toTime: String): Long {
            // Example: from 10:00:00 to 10:46:00 is 2,760,000 ms, over 2,700,000, giving 45.
            // Exactly 45 minutes gives 0, as does a later fromTime or any string that fails to
            // parse.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            var hoursDiff: Long = 0
            try {
                val dateCompare = format.parse(fromTime)
                val dateDue = format.parse(toTime)

                val diff = dateDue!!.time - dateCompare!!.time

                val sec = diff / 1000 % 60
                val min = diff / (60 * 1000) % 60
                val hour = diff / (60 * 60 * 1000) % 24
                val day = diff / (24 * 60 * 60 * 1000)

                if (day > 0 || hour > 0 || min > 45 || diff > 45 * 60 * 1000L) {
                    hoursDiff = 45
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return hoursDiff
        }



        /**
         * Returns a new MediaPlayer after trying, through reflection on hidden platform classes,
         * to give it a SubtitleController whose internal handler is a Handler on the calling
         * thread. Any failure along the way returns the player without that step.
         */
        fun getMediaPlayer(context: Context): MediaPlayer {
            val mp = MediaPlayer()
            try {
                val timeProviderClass = Class.forName("android.media.MediaTimeProvider")

                val subtitleControllerClass = Class.forName("android.media.SubtitleController")

                val anchorClass = Class.forName("android.media.SubtitleController\$Anchor")

                val listenerClass = Class.forName("android.media.SubtitleController\$Listener")

                val constructor = subtitleControllerClass.getConstructor(Context::class.java, timeProviderClass, listenerClass)

                val subtitleController = constructor.newInstance(context, null, null)

                val f = subtitleControllerClass.getDeclaredField("mHandler")

                // Access is opened only around the field write and closed again in finally.
                f.isAccessible = true
                try {
                    f.set(subtitleController, Handler())

                } catch (e: IllegalAccessException) {
                    return mp

                } finally {
                    f.isAccessible = false

                }
                val setsubtitleanchor = mp.javaClass.getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass)

                setsubtitleanchor.invoke(mp, subtitleController, null)

            } catch (e: Exception) {
                return mp

            }
            return mp
        }


        /**
         * True when the ringer is in vibrate mode, or when the VIBRATE_WHEN_RINGING setting, read
         * with 0 as its default, equals the RINGER_MODE_VIBRATE constant.
         */
        fun checkVibreationIsOn(context: Context): Boolean {
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            return audio.ringerMode == AudioManager.RINGER_MODE_VIBRATE ||
                    AudioManager.RINGER_MODE_VIBRATE == Settings.System.getInt(context.contentResolver,
                            Settings.System.VIBRATE_WHEN_RINGING, 0)
        }

        /**
         * Only normal ringer mode counts; silent and vibrate give false.
         */
        fun checkRingerIsOn(context: Context): Boolean {
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return audio.ringerMode == AudioManager.RINGER_MODE_NORMAL
        }


        const val TYPE_ZERO = 0
        const val TYPE_ONE = 1
        const val NO = "no"

        const val IG_GLOBAL_LOGOUT = "isGlobalLogout"

    }


}
