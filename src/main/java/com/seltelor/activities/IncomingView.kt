/*
 * Builds an incoming-message settings screen in code: a header, a vibration row with on/off icons,
 * a grey "Tones" bar and a list of tone names. onCreate creates the helpers, then runs the four
 * load methods in order, because each row is placed below the id the previous one got from the
 * shared counter idValue. Tapping an icon swaps which icon shows, stores "0" or "1" under
 * vibrationIncomingMessage, starts SettingsTask to post the stored settings, and then stops or
 * plays a short vibration. The menu button and the back press both open NotificationView and
 * finish this activity.
 */
package com.seltelor.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.seltelor.R
import com.seltelor.adapter.TonesAdapter
import com.seltelor.constants.Constants
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.HeaderView

import org.json.JSONObject

class IncomingView : AppCompatActivity()
{
    private lateinit var mContext: Activity
    private lateinit var mRootLayout: RelativeLayout
    private lateinit var mHeaderLayout: RelativeLayout
    private lateinit var mVibrationLayout: RelativeLayout
    private lateinit var mTonesLayout: RelativeLayout
    private lateinit var mDynamicLayout: RelativeLayout

    private lateinit var mVibratetext: TextView
    private lateinit var mTonesText: TextView
    private lateinit var mOnIcon: ImageView
    private lateinit var mOffIcon: ImageView
    /**
     * Running view-id counter, bumped before each assignment: the header gets 1, the vibration row
     * 2, its label 3, the tones bar 4, its label 5 and the list container 6.
     */
    private var idValue:Int? = 0

    /**
     * Scratch params reassigned before each view is configured, so it only ever holds the params
     * of the view being built at that moment.
     */
    private lateinit var mLayoutParams: RelativeLayout.LayoutParams
    private lateinit var mUtils: Utils
    private lateinit var vibrator: Vibrator
    private lateinit var mSessionManage: SessionManagement
    private var incomingSoundList = ArrayList<String>()
    internal  lateinit var adapter: TonesAdapter
    private lateinit var mHeaderView: HeaderView
    /**
     * Request code handed to SettingsTask; doInBackground and onPostExecute both compare against
     * it to decide whether to act.
     */
    private val updatesettings = 1
    /**
     * Written by SettingsTask on its background thread and read in onPostExecute; null there
     * counts as no response.
     */
    private var json: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        mContext = this
        mUtils = Utils(this)
        mSessionManage = SessionManagement(mContext, Utils.SHARED_PREF)
        mHeaderView = HeaderView(mContext, mUtils)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        mRootLayout = RelativeLayout(mContext)
        mLayoutParams = mUtils.setViewMatchBoth()
        mRootLayout.layoutParams = mLayoutParams

        // The order is required: loadVibrationLayout reads the header id, loadTonesLayout the
        // vibration row id, and loadDynamicButtons the tones bar id, for their BELOW rules.
        loadHeaderLayout()
        loadVibrationLayout()
        loadTonesLayout()
        loadDynamicButtons()

        setContentView(mRootLayout)

        // The menu button and onBackPressed both replace this screen with NotificationView instead
        // of returning to whatever was below it.
        mHeaderView.mMenuButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(mContext,NotificationView::class.java)
                startActivity(intent)
                finish()
            }

        })
    }

    private fun loadHeaderLayout()
    {
        idValue = idValue?.plus(1)
        mHeaderLayout = mHeaderView.getHeaderLayout((resources.getString(R.string.incoming_page)))
        idValue?.let { mHeaderLayout.id = it }
        mRootLayout.addView(mHeaderLayout)
    }

    private fun loadVibrationLayout()
    {
        mVibrationLayout = RelativeLayout(mContext)
        mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT,120)
        // The BELOW rule reads the header id that loadHeaderLayout has already set; this row's own
        // id is assigned a few lines later.
        mLayoutParams.addRule(RelativeLayout.BELOW, mHeaderLayout.id)
        mVibrationLayout.layoutParams = mLayoutParams
        mRootLayout.addView(mVibrationLayout)

        idValue = idValue?.plus(1)
        idValue?.let { mVibrationLayout.id = it }
        mVibrationLayout.setBackgroundColor(Color.TRANSPARENT)

        mVibratetext = TextView(mContext)
        mLayoutParams = mUtils.setViewWrapBoth()
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams, 20, 0, 0, 0)
        // Because && binds tighter than ||, this reads (480 by 800) or (480 by 854); for example,
        // 480x854 gets 15 dip and 720x1280 gets 18 dip.
        if(mUtils.presentDeviceWidth == 480 && mUtils.presentDeviceHeight == 800 || mUtils.presentDeviceWidth == 480 && mUtils.presentDeviceHeight == 854)
        {
            mVibratetext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }
        else
        {
            mVibratetext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        mVibratetext.setTypeface(mUtils.mRobotoRegular)
        mVibratetext.text = "Vibration"
        mVibratetext.setTextColor(Color.parseColor("#000000"))
        mVibratetext.layoutParams = mLayoutParams
        mVibrationLayout.addView(mVibratetext)

        idValue = idValue?.plus(1)
        idValue?.let { mVibratetext.id = it }


        // vibration on/off toggle icons
        mOnIcon = ImageView(mContext)
        // The on and off icons get identical right-aligned params and sit in the same spot, so the
        // code keeps exactly one of them visible.
        mLayoutParams = mUtils.setViewParamsWidthHeight(125,64)
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 20, 0)
        mOnIcon.layoutParams = mLayoutParams
        mOnIcon.setImageResource(R.drawable.on_icon)
        mVibrationLayout.addView(mOnIcon)
        // Tapping the visible "on" icon turns vibration off: it shows the off icon, stores "0",
        // posts the settings and cancels any vibration.
        mOnIcon.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mOnIcon.visibility = View.GONE
                mOffIcon.visibility = View.VISIBLE
                mSessionManage.putString("vibrationIncomingMessage","0")
                callAPI()
                disableVibrate()
            }

        })

        mOffIcon = ImageView(mContext)
        mLayoutParams = mUtils.setViewParamsWidthHeight(125,64)
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 20, 0)
        mOffIcon.layoutParams = mLayoutParams
        mOffIcon.setImageResource(R.drawable.off_icon)
        mVibrationLayout.addView(mOffIcon)
        // Hidden for now; the stored preference check at the end of this method settles which icon
        // finally shows.
        mOffIcon.visibility = View.GONE
        mOffIcon.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mOffIcon.visibility = View.GONE
                mOnIcon.visibility = View.VISIBLE
                mSessionManage.putString("vibrationIncomingMessage","1")
                callAPI()
                enableVibrate()
            }

        })
        // Only the exact string "0" shows the off icon; any other stored value shows the on icon.
        if(mSessionManage.getString("vibrationIncomingMessage").equals("0"))
        {
            mOffIcon.visibility = View.VISIBLE
            mOnIcon.visibility = View.GONE
        }
        else
        {
            mOffIcon.visibility = View.GONE
            mOnIcon.visibility = View.VISIBLE
        }
    }

    private fun loadTonesLayout()
    {
        mTonesLayout = RelativeLayout(mContext)
        // Height of 80 goes to mUtils with the 120 used for the vibration row; this bar is the
        // shorter grey divider.
        mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT,80)
        mLayoutParams.addRule(RelativeLayout.BELOW, mVibrationLayout.id)
        mTonesLayout.layoutParams = mLayoutParams
        mRootLayout.addView(mTonesLayout)

        idValue = idValue?.plus(1)
        idValue?.let { mTonesLayout.id = it }
        mTonesLayout.setBackgroundColor(Color.parseColor("#d3d3d3"))

        mTonesText = TextView(mContext)
        mLayoutParams = mUtils.setViewWrapBoth()
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams, 20, 0, 0, 0)
        // Same exact-resolution test as the vibration label, giving 11 dip on those two screens
        // and 14 dip elsewhere.
        if(mUtils.presentDeviceWidth == 480 && mUtils.presentDeviceHeight == 800 || mUtils.presentDeviceWidth == 480 && mUtils.presentDeviceHeight == 854)
        {
            mTonesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }
        else
        {
            mTonesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        mTonesText.setTypeface(mUtils.mRobotoRegular)
        mTonesText.text = "Tones"
        mTonesText.setTextColor(Color.parseColor("#000000"))
        mTonesText.layoutParams = mLayoutParams
        mTonesLayout.addView(mTonesText)

        idValue = idValue?.plus(1)
        idValue?.let { mTonesText.id = it }
    }

    private fun loadDynamicButtons()
    {
        mDynamicLayout = RelativeLayout(mContext)
        mLayoutParams = mUtils.setViewMatchBoth()
        // Fills the rest of the root below the tones bar, so the list gets the remaining space.
        mLayoutParams.addRule(RelativeLayout.BELOW, mTonesLayout.id)
        mDynamicLayout.layoutParams = mLayoutParams
        mRootLayout.addView(mDynamicLayout)

        idValue = idValue?.plus(1)
        idValue?.let { mDynamicLayout.id = it }

        var list = ListView(mContext)
        mLayoutParams = mUtils.setViewMatchBoth()
        list.layoutParams = mLayoutParams
        mDynamicLayout.addView(list)
        list.dividerHeight = 1

        // Replaced with a fresh five-entry list each time this runs, with "None" first;
        // TonesAdapter receives this activity and the names.
        incomingSoundList = ArrayList()
        incomingSoundList.add("None")
        incomingSoundList.add("Filling Your Inbox")
        incomingSoundList.add("Intuition")
        incomingSoundList.add("Open-ended")
        incomingSoundList.add("To-the-point")

        adapter = TonesAdapter(this, incomingSoundList)
        list.adapter = adapter
    }
    /**
     * Each call starts a new SettingsTask; execute queues it on AsyncTask's default serial
     * executor, so quick repeated toggles post one after another.
     */
    fun callAPI()
    {
        SettingsTask().execute(updatesettings)
    }

    private fun enableVibrate()
    {
        // VibrationEffect exists only from API 26, so older devices fall back to the plain 500 ms
        // vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        }
        else
        {
            vibrator.vibrate(500)
        }
    }

    private fun disableVibrate()
    {
        // Stops any vibration in progress, such as the 500 ms pulse from enableVibrate.
        vibrator.cancel()
    }

    /**
     * Back goes to NotificationView explicitly and finishes, matching the header menu button.
     */
    override fun onBackPressed()
    {
        startActivity(Intent(mContext, NotificationView::class.java))
        finish()
    }

    /**
     * Inner class so it can read mUtils and mSessionManage and write the activity's json field.
     */
    private inner class SettingsTask : AsyncTask<Int, Void, Int>()
    {
        internal  var url:String? = null
        /**
         * Set by either catch block; onPostExecute treats it as a failure even when the result
         * code matches.
         */
        private var failed = false
        override fun doInBackground(vararg param:Int?) : Int?
        {
            try
            {
                // Only the updatesettings code builds and posts a payload; any other code skips
                // the request, and onPostExecute ignores it.
                var i = param[0]
                if(i == updatesettings)
                {
                    url = Constants.mUpdateSettings
                    try
                    {
                        // The do-not-disturb and sounds objects from mUtils are added through
                        // toString, so they go out as JSON strings nested inside the payload, not
                        // as objects.
                        val dnd = mUtils.createDndObj(mSessionManage)
                        val sounds = mUtils.createSoundsObj(mSessionManage)
                        var mainJsonObject = JSONObject()
                        // Every other field is copied from the session under the same key name it
                        // is sent with.
                        mainJsonObject.put("id", mSessionManage.getString("id"))
                        mainJsonObject.put("userId", mSessionManage.getString("userId"))
                        mainJsonObject.put("enableNotifications", mSessionManage.getString("enableNotifications"))
                        mainJsonObject.put("doNotDistrub", dnd.toString())
                        mainJsonObject.put("desktopSounds", sounds.toString())
                        mainJsonObject.put("language", mSessionManage.getString("language"))
                        mainJsonObject.put("keyboardLayout", mSessionManage.getString("keyboardLayout"))
                        mainJsonObject.put("timeZone", mSessionManage.getString("timeZone"))
                        mainJsonObject.put("dateFormat", mSessionManage.getString("dateFormat"))
                        mainJsonObject.put("search", mSessionManage.getString("search"))
                        mainJsonObject.put("manualStatus", mSessionManage.getString("manualStatus"))
                        mainJsonObject.put("deviceType", mSessionManage.getString("deviceType"))
                        var jsonParser = JSONParser()
                        // The response is stored in the activity's json field, and the session's
                        // accessToken is passed with the request.
                        json = jsonParser.makeHttpPostConnection1(url, mainJsonObject, mSessionManage.getString("accessToken"))

                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        failed = true
                    }
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                failed = true
            }
            // This returns the request code even if building or posting the request threw; such
            // failures are flagged separately for onPostExecute.
            return param[0]
        }

        /**
         * Runs on the main thread; success is silent, and only a caught exception or a null
         * response shows the toast.
         */
        override fun onPostExecute(result: Int?)
        {
            try
            {
                if(result == updatesettings)
                {
                    if(failed || json == null)
                    {
                        Toast.makeText(mContext, "Could not update settings", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

        /**
         * Nothing needs preparing before the request starts.
         */
        override fun onPreExecute() {}
    }
}
