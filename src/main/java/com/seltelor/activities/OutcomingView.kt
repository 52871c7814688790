/*
 * Shows the outgoing-message settings screen, with a vibration on/off toggle and a list of tone
 * names shown through TonesAdapterOutGoing. Tapping the toggle swaps which of two icons is
 * visible, gives a short vibration or cancels one, stores "1" or "0" under the
 * vibrationOutgoingMessage session key, then runs SettingsTask. SettingsTask builds a settings
 * object from session values and posts it to the update endpoint off the main thread. The back
 * arrow and the system back button both open NotificationView and finish this activity.
 */
package com.seltelor.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.seltelor.R
import com.seltelor.adapter.TonesAdapterOutGoing
import com.seltelor.constants.Constants
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.HeaderView
import org.json.JSONObject

class OutcomingView : AppCompatActivity() {

    private lateinit var mContext:Activity
    private var incomingSoundList: ArrayList<String> = ArrayList()
    private lateinit var adapter: TonesAdapterOutGoing
    private lateinit var mBackArrowTouchLayout:View
    private lateinit var mOnIcon:ImageView
    private lateinit var mOffIcon:ImageView
    private lateinit var v:Vibrator
    private lateinit var mUtils: Utils
    /**
     * Request code passed to SettingsTask; doInBackground and onPostExecute act only when their
     * argument equals it, so the value 1 must match on both sides.
     */
    private val updatesettings: Int? = 1
    private lateinit var mSessionManage:SessionManagement
    /**
     * Last server reply, written on the background thread and read in onPostExecute; null there is
     * treated as a failed update.
     */
    private var json: JSONObject?=null
    private lateinit var mHeaderView:HeaderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outcoming_view)

        /**
         * contex initialise
         */
        mContext = this
        // mUtils and mSessionManage must be set before loadVibrationLayout reads the stored flag
        // and before any click starts SettingsTask.
        mUtils= Utils(this)
        mSessionManage = SessionManagement(mContext, Utils.SHARED_PREF)

        mHeaderView= HeaderView(mContext,mUtils)

        /**
         * vibrator initialise
         */
        v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        loadVibrationLayout()
        loadDynamicButtons()

        /**
         * OnBackPress
         */
        mBackArrowTouchLayout=findViewById(R.id.outGoingView_BackTouchImageAccount_id)
        mBackArrowTouchLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                val intent = Intent(mContext, NotificationView::class.java)
                startActivity(intent)
                // Finishing keeps this screen from staying on the back stack under
                // NotificationView.
                finish()
            }
        })


    }

    /**
     * vibrateSwitch initialise
     */
    private fun loadVibrationLayout() {
        mOnIcon=findViewById(R.id.vibration_on_image_id)
        // Tapping the visible "on" icon switches vibration off, and the "off" icon below does the
        // reverse.
        mOnIcon.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mOnIcon.visibility=View.GONE
                mOffIcon.visibility=View.VISIBLE

                disableVibrate()
                // The flag is written to the session before callAPI, because the request body is
                // built from session values.
                mSessionManage.putString("vibrationOutgoingMessage", "0")
                callAPI()
            }
        })

        mOffIcon=findViewById(R.id.vibrate_off_image_id)
        mOffIcon.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mOffIcon.visibility=View.GONE
                mOnIcon.visibility=View.VISIBLE

                enableVibrate()
                mSessionManage.putString("vibrationOutgoingMessage","1")
                callAPI()
            }
        })

          // Only an exact "0" shows the off state; "1", a missing key or any other value shows the
          // on icon.
          if (mSessionManage.getString("vibrationOutgoingMessage") == "0") {
            mOffIcon.visibility = View.VISIBLE
            mOnIcon.visibility = View.GONE
        } else {
            mOffIcon.visibility = View.GONE
            mOnIcon.visibility = View.VISIBLE
        }

    }


    /**
     * Dynamic check box initialise
     */
    private fun loadDynamicButtons() {

        val listview = findViewById<View>(R.id.listview_id) as ListView
        // A fresh list replaces the field on each call, and its order is the row order the adapter
        // receives.
        incomingSoundList = ArrayList()
        incomingSoundList.add("None")
        incomingSoundList.add("Filling Your Inbox")
        incomingSoundList.add("Intuition")
        incomingSoundList.add("Open-ended")
        incomingSoundList.add("To-the-point")

        adapter = TonesAdapterOutGoing(this, incomingSoundList)
        listview.adapter = adapter
    }

    /**
     * Call API
     */
    fun callAPI(){
            // Each toggle starts a new task, and earlier tasks are not cancelled, so quick taps
            // can send several requests.
            SettingsTask().execute(updatesettings)

    }

    private inner class SettingsTask : AsyncTask<Int, Void?, Int?>() {

        internal var url:String?=null
        private var failed = false

        override fun onPreExecute() {

        }

        override fun doInBackground(vararg params: Int?): Int? {

            try {
                // For any other code no request is made and the code is returned unchanged.
                if(params[0] == updatesettings) {

                    url = Constants.mUpdateSettings

                    try {

                        // The DND and sound settings are sent as JSON text via toString, not as
                        // nested objects.
                        val dound = mUtils.createDndObj(mSessionManage)
                        val musndObj = mUtils.createSoundsObj(mSessionManage)

                        val jsonObject = JSONObject()
                        jsonObject.put("id", mSessionManage.getString("id"))
                        jsonObject.put("userId", mSessionManage.getString("userId"))
                        jsonObject.put("enableNotifications", mSessionManage.getString("enableNotifications"))
                        jsonObject.put("doNotDistrub", dound.toString())
                        jsonObject.put("desktopSounds", musndObj.toString())
                        jsonObject.put("language", mSessionManage.getString("language"))
                        jsonObject.put("keyboardLayout", mSessionManage.getString("keyboardLayout"))
                        jsonObject.put("timeZone", mSessionManage.getString("timeZone"))
                        jsonObject.put("dateFormat", mSessionManage.getString("dateFormat"))
                        jsonObject.put("search", mSessionManage.getString("search"))
                        jsonObject.put("manualStatus", mSessionManage.getString("manualStatus"))
                        jsonObject.put("deviceType", mSessionManage.getString("deviceType"))

                        Log.v("SENDING TO DATA UPDATE:", jsonObject.toString())
                        val parser = JSONParser()

                        // The session accessToken is passed along with the body; a null result
                        // leaves json null and triggers the failure toast.
                        json=parser.makeHttpPostConnection1(url,jsonObject, mSessionManage.getString("accessToken"))

                        Log.v("RESPONCE UPDATE SET::", "" + json);

                    }catch (e:Exception){
                        e.printStackTrace()
                        failed = true
                    }

                }
            }catch (e:Exception){
                e.printStackTrace()
                failed = true
            }

            // Returns the request code so onPostExecute can tell which request finished.
            return params[0]
        }

        override fun onPostExecute(integer: Int?) {
            try {
                if(integer == updatesettings){
                    // A toast is shown only on an exception or an empty reply, and success gives
                    // no feedback.
                    if(failed || json == null){
                        Toast.makeText(mContext, "Could not update settings", Toast.LENGTH_SHORT).show()
                    }
                }
            }catch(e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * EnableVibration
     */
    private fun enableVibrate() {
            // VibrationEffect exists from API 26 on; older devices use the deprecated
            // vibrate(long), with the same 500 ms pulse in both cases.
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }
    }

    /**
     * DisableVibrate
     */
    private fun disableVibrate() {
        // Stops any vibration in progress, such as a 500 ms pulse started by enableVibrate.
        v.cancel()
    }

    /**
     * Same behaviour as the back arrow, so the system back button always returns to
     * NotificationView.
     */
    override fun onBackPressed() {
        val intent = Intent(mContext, NotificationView::class.java)
        startActivity(intent)
        finish()
    }
}
