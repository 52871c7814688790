/*
 * Shows and edits a do-not-disturb setting: an on/off toggle and a from/to time range picked from
 * entries in the bundled asset dndTimeDetails.json. The asset's keys are what the session stores,
 * and its values, with '-' turned into spaces, are the labels shown. onCreate loads the asset,
 * restores the toggle and labels from the session, fills parallel key and label lists and wires
 * the click handlers. Each change writes the session first and then starts SettingsTask, which
 * builds the whole settings object from the session, posts it in the background and shows a toast
 * on failure. Pushes from the service relabel the views through the same asset object.
 */
package com.seltelor.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.utils.JSONParser
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.HeaderView
import org.json.JSONObject

class DndNotificationView : AwareBaseActivity() {

    lateinit var mSessionManage: SessionManagement
    /**
     * Asset lookup from time key to label, loaded once in onCreate. onCreate, the popup lists and
     * the service update all read it; if the service update runs before it is set, the access
     * throws inside that method's try and the update is dropped.
     */
    private lateinit var json: JSONObject

    /**
     * Key of the row picked last in the popup; it is stored as dndFrom or dndTo once the pick
     * passes the equality check.
     */
    lateinit var timeOnClickKey: String
    private lateinit var fromTimekey: String
    private lateinit var toTimekey: String
    private lateinit var mHeaderView: HeaderView
    /**
     * The from and to ends as Ints for the equality check: one comes from the pick and the other
     * is read from the session.
     */
    var timeFromClickKey = 0
    var timeToClickKey = 0
    /**
     * Parallel to timeValueArray: index i in both lists is the same asset entry, in the order
     * keys() returned them in onCreate.
     */
    var timeKeyArray = ArrayList<String>()
    private val timeValueArray = ArrayList<String>()
    /**
     * Request code for SettingsTask; the task posts, and onPostExecute reports, only when its
     * argument equals this.
     */
    val UPDATE_SETTINGS = 1
    /**
     * Because this is empty, onPreExecute never shows a progress dialog.
     */
    private val mProgressText = ""
    private lateinit var mUtils: Utils
    /**
     * Called from the service. The body runs on the UI thread because it touches views. The three
     * session values are stored before the views are refreshed. A key missing from the content
     * throws, and every step after it is skipped; a stored time with no label leaves its text.
     */
    override fun updateDndNotificationFromService(job: JSONObject) {
        super.updateDndNotificationFromService(job)
        runOnUiThread {
            try {
                val json_object_new = json
                // The payload sits in job as a JSON string under "content", so it is parsed a
                // second time here.
                val json_object = JSONObject(
                    job.getString("content")
                )
                mSessionManage.putString("dnd", json_object.getString("dnd"))
                mSessionManage.putString(
                    "dndFrom",
                    json_object.getString("dndFrom")
                )
                mSessionManage.putString("dndTo", json_object.getString("dndTo"))

                // Only the exact value "0" counts as off; any other stored value shows the on
                // image.
                if (mSessionManage.getString("dnd") == "0") {
                    findViewById<ImageView>(R.id.enable_off_image_id).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.enable_on_image_id).visibility =
                        View.GONE
                } else {
                    findViewById<ImageView>(R.id.enable_off_image_id).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.enable_on_image_id).visibility =
                        View.VISIBLE
                }


                // The just-stored session value is used as a key into the asset, so the label
                // follows the same key-to-label mapping as onCreate and the popup.
                val fTime =
                    json_object_new.optString(mSessionManage.getString("dndFrom")).replace(
                        '-',
                        ' '
                    )
                val tTime =
                    json_object_new.optString(mSessionManage.getString("dndTo")).replace(
                        '-',
                        ' '
                    )

                if (fTime.isNotEmpty()) {
                    findViewById<TextView>(R.id.dnd_from_time_text_id).text = fTime
                }
                if (tTime.isNotEmpty()) {
                    findViewById<TextView>(R.id.dnd_to_time_text_id).text = tTime
                }

            } catch (ee: Exception) {
                ee.printStackTrace()
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_dnd_notification_view)
        mUtils = Utils(this@DndNotificationView)

        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        mHeaderView = HeaderView(this@DndNotificationView, mUtils)

        // The whole asset is read on the main thread; use closes the reader even when readText
        // throws.
        json = JSONObject(assets.open("dndTimeDetails.json").bufferedReader().use { it.readText() })

        // Same toggle rule as the service update: "0" shows the off image, anything else the on
        // image.
        if (mSessionManage.getString("dnd") == "0") {
            findViewById<ImageView>(R.id.enable_off_image_id).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.enable_on_image_id).visibility =
                View.GONE
        } else {
            findViewById<ImageView>(R.id.enable_off_image_id).visibility =
                View.GONE
            findViewById<ImageView>(R.id.enable_on_image_id).visibility =
                View.VISIBLE

        }

        // Tapping the on image turns the setting off. The session is written before the task
        // starts, because the task reads "dnd" from the session when it builds the request.
        findViewById<ImageView>(R.id.enable_on_image_id).setOnClickListener {
            findViewById<ImageView>(R.id.enable_on_image_id).visibility =
                View.GONE
            findViewById<ImageView>(R.id.enable_off_image_id).visibility =
                View.VISIBLE
            mSessionManage.putString("dnd", "0")
            SettingsTask().execute(UPDATE_SETTINGS)
        }

        // Mirror of the handler above: it stores "1" and shows the on image.
        findViewById<ImageView>(R.id.enable_off_image_id).setOnClickListener {
            findViewById<ImageView>(R.id.enable_off_image_id).visibility =
                View.GONE
            findViewById<ImageView>(R.id.enable_on_image_id).visibility =
                View.VISIBLE
            mSessionManage.putString("dnd", "1")
            SettingsTask().execute(UPDATE_SETTINGS)
        }

        // Labels are restored only when "user_settings" is exactly "true"; otherwise the layout's
        // own text stays.
        if (mSessionManage.getString("user_settings") == "true") {
            val dndFrom = mSessionManage.getString("dndFrom")
            val dndTo = mSessionManage.getString("dndTo")

                // Show the saved range only when at least one end has been set
                if ((!dndFrom.isNullOrEmpty() && dndFrom != "0") || (!dndTo.isNullOrEmpty() && dndTo != "0")) {

                    // Unlike the to end, the from end is looked up without a "0" check. A key
                    // missing from the asset gives an empty string, and the label below is then
                    // left as it was.
                    fromTimekey =
                        json.optString(mSessionManage.getString("dndFrom")).replace(
                            '-', ' '
                        )
                    // Reset first so that a to end of "0" leaves its label untouched.
                    toTimekey = ""
                    if (mSessionManage.getString("dndTo") != "0")
                        toTimekey =
                            json.optString(mSessionManage.getString("dndTo")).replace(
                                '-',
                                ' '
                            )
                    if (fromTimekey.isNotEmpty())
                        findViewById<TextView>(R.id.dnd_from_time_text_id).text = fromTimekey
                    if (toTimekey.isNotEmpty())
                        findViewById<TextView>(R.id.dnd_to_time_text_id).text = toTimekey
                } else {
                    // Reached when neither end is set, for example when both are "0" or empty;
                    // both labels are blanked.
                    findViewById<TextView>(R.id.dnd_from_time_text_id).text = ""
                    findViewById<TextView>(R.id.dnd_to_time_text_id).text = ""
                }
        }
        val itr = json.keys()

        while (itr.hasNext()) {
            val key = itr.next()
            // Values go through toString, so non-string asset values are listed as well.
            val value = json[key]
            timeKeyArray.add(key)
            timeValueArray.add((value.toString()).replace('-', ' '))
        }

        // "0" marks the from end and "1" the to end; the popup uses this to choose the session key
        // and which saved end to compare against.
        findViewById<View>(R.id.from_time_click_view).setOnClickListener {
            selectTime("0", findViewById(R.id.dnd_from_time_text_id))
        }

        findViewById<View>(R.id.to_time_click_view).setOnClickListener {
            selectTime("1", findViewById(R.id.dnd_to_time_text_id))
        }


        // Does the same as onBackPressed: it opens SettingsView and finishes this activity.
        findViewById<View>(R.id.dnd_BackTouchImage).setOnClickListener {
            val intent = Intent(this, SettingsView::class.java)

            startActivity(intent)
            finish()

        }

    }

    /**
     * Times can be picked only while the stored "dnd" is not "0"; otherwise an alert asks the user
     * to turn the setting on and no popup opens.
     */
    private fun selectTime(s: String, tv: TextView) {
        if (mSessionManage.getString("dnd") != "0") {
            loadScrollSelectTime(s, tv)
        } else ValidateData.showCustomValidationAlertWithoutFocusField(
            this@DndNotificationView, resources.getString(
                R.string.turn_dnd_on_message
            )
        )


    }

    private fun loadScrollSelectTime(timeType: String, selectTime: TextView) {

        // A new dialog with freshly inflated rows is built each time, so the rows always reflect
        // the current lists.
        val dialogTimeRanges = Dialog(this@DndNotificationView)
        dialogTimeRanges.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogTimeRanges.setContentView(R.layout.add_basic_contacts_states_list)
        dialogTimeRanges.setCancelable(true)

        // One row per asset entry. The lambda captures i, which ties the row's label to the key at
        // the same index.
        for (i in 0 until timeValueArray.size) {
            val vi =
                dialogTimeRanges.layoutInflater.inflate(
                    R.layout.state_privilage_types_layout,
                    dialogTimeRanges.findViewById<LinearLayout>(R.id.scrollable_states_layout),
                    false
                )
            val addContactsStatesHolder = dialogTimeRanges.findViewById<LinearLayout>(
                R.id.scrollable_states_layout
            )
            val stateTextTV = vi.findViewById<TextView>(R.id.state_privilege_text)
            stateTextTV.text = timeValueArray[i]
            vi.findViewById<View>(R.id.state_privilege_bg_view)
                .setOnClickListener {
                    // Set before validation, so it holds the last pick even when that pick is
                    // rejected.
                    timeOnClickKey = timeKeyArray[i]
                    if (timeType == "0") {
                        // The key must parse as an Int or this throws. The pick is compared with
                        // the saved other end, which reads as 0 when unset.
                        timeFromClickKey = timeKeyArray[i].toInt()
                        timeToClickKey = mSessionManage.getInt("dndTo")

                    } else {
                        timeToClickKey = timeKeyArray[i].toInt()
                        timeFromClickKey = mSessionManage.getInt("dndFrom")

                    }
                    // Equal from and to keys are rejected with an alert. The label keeps its old
                    // text, and nothing is stored or sent.
                    if (timeFromClickKey != timeToClickKey) {
                        // Stored before the task starts, because the task builds its request from
                        // the session.
                        mSessionManage.putString(if (timeType == "0") "dndFrom" else "dndTo", timeOnClickKey)
                        // The row's own label is copied, which equals timeValueArray[i].
                        selectTime.text = vi.findViewById<TextView>(R.id.state_privilege_text).text.toString()
                        SettingsTask().execute(UPDATE_SETTINGS)
                    } else {
                        ValidateData.showCustomValidationAlertWithoutFocusField(
                            this@DndNotificationView, vi.resources.getString(
                                R.string.dnd_time_validation
                            )
                        )
                    }
                    // The dialog closes on every pick, whether it was accepted or rejected.
                    dialogTimeRanges.dismiss()

                }
            addContactsStatesHolder.addView(vi)
        }
        dialogTimeRanges.show()
    }


    /**
     * Inner class so it can reach the activity's session and Utils. An AsyncTask instance runs
     * only once, so every change creates a new one.
     */
    inner class SettingsTask : AsyncTask<Int, Void, Int>() {
        internal var url: String? = null
        /**
         * Set in doInBackground and read in onPostExecute to choose whether to show the failure
         * toast.
         */
        private var failed = false

        override fun onPreExecute() {
            if (mProgressText.isNotEmpty()) {
                Progress.showProgress(this@DndNotificationView, mProgressText)
            }
        }

        override fun doInBackground(vararg integers: Int?): Int? {
            try {

                // For any other code no request is made, failed stays false, and the code is
                // passed through unchanged.
                if (integers[0] != null && integers[0] == UPDATE_SETTINGS) {
                    url = Constants.mUpdateSettings
                    try {
                        // Both sub-objects are built from session values by Utils, so every
                        // earlier putString must happen before execute.
                        val dndObj = mUtils.createDndObj(mSessionManage)

                        //create sounds obj
                        val soundsObj = mUtils.createSoundsObj(mSessionManage)

                        val obj = JSONObject()
                        obj.put("id", mSessionManage.getString("id"))
                        obj.put("userId", mSessionManage.getString("userId"))
                        obj.put(
                            "enableNotifications",
                            mSessionManage.getString("enableNotifications")
                        )
                        // Embedded as JSON text via toString, so the server receives a string
                        // field rather than a nested object.
                        obj.put("doNotDistrub", dndObj.toString())
                        obj.put("desktopSounds", soundsObj.toString())
                        obj.put("language", mSessionManage.getString("language"))
                        obj.put(
                            "keyboardLayout",
                            mSessionManage.getString("keyboardLayout")
                        )
                        obj.put("timeZone", mSessionManage.getString("timeZone"))
                        obj.put("dateFormat", mSessionManage.getString("dateFormat"))
                        obj.put("search", mSessionManage.getString("search"))
                        obj.put("manualStatus", mSessionManage.getString("manualStatus"))
                        obj.put("deviceType", mSessionManage.getString("deviceType"))

                        Log.v("SENDING TO DATA UPDATE:", obj.toString())
                        val oi = JSONParser()
                        // The stored access token goes along with the body; a null result counts
                        // as failure.
                        val json = oi.makeHttpPostConnection1(
                            url,
                            obj,
                            mSessionManage.getString("accessToken")
                        )
                        Log.v("RESPONCE UPDATE SET::", json.toString())
                        // Any non-null response counts as success; its content is not checked.
                        failed = json == null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failed = true
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                failed = true
            }
            // Returns the request code so onPostExecute can match it against UPDATE_SETTINGS.
            return integers[0]
        }

        override fun onPostExecute(result: Int?) {
            try {
                // Only failure is reported; success is silent, and the views already show the new
                // values.
                if (result == UPDATE_SETTINGS) {
                    if (failed) {
                        Toast.makeText(this@DndNotificationView, "Could not update settings", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Back opens a new SettingsView and finishes this activity, rather than returning to whatever
     * screen came before.
     */
    override fun onBackPressed() {
        val intent = Intent(this, SettingsView::class.java)
        startActivity(intent)
        finish()
    }


}
