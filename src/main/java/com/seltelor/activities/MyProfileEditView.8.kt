package com.seltelor.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.fragments.EducationInfoEditFragment
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.squareup.picasso.Picasso
import org.json.JSONObject

class MyProfileEditView : AwareBaseActivity() {

    private var mLayoutParams: RelativeLayout.LayoutParams? = null
    private var mSessionManage: SessionManagement? = null
    private lateinit var mUtils: Utils
    private var fname = ""
    private var lname = ""
    private var fname1 = ""
    private var lname1 = ""


    private fun showCustomValidationAlertWithoutFocusField(context: Activity?, message: String)
    {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_popup)
        // The dialog cannot be cancelled, so the OK button is the only way to close it.
        dialog.setCancelable(false)
        val layout = dialog.findViewById<View>(R.id.CustomPopupLayout) as RelativeLayout
        val relativeLayout = RelativeLayout(context)
        // mLayoutParams is reassigned before each child view. Each view takes whatever was
        // assigned just before it, so reordering these steps gives views the wrong sizes.
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT,270)
        relativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        relativeLayout.layoutParams = mLayoutParams
        val topLine = View(context)
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT,2)
        mUtils.setLayoutMargins(mLayoutParams!!,0,0,0,0)
        topLine.setBackgroundColor(Color.parseColor("#333333"))
        topLine.layoutParams = mLayoutParams
        topLine.id = 1
        relativeLayout.addView(topLine)

        val textviewMessage = Button(context)
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 170)
        // Smaller text on 480x800 and 480x854 screens
        if(mUtils.getPresentDeviceWidth() == 480  && mUtils.getPresentDeviceHeight() == 800) {
            textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
        }
        else if(mUtils.getPresentDeviceWidth() == 480 ){
            if (mUtils.getPresentDeviceHeight() == 854)
                textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
            else
                textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        }
        else
            textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        textviewMessage.text = message
        textviewMessage.setTextColor(Color.parseColor("#000000"))
        // The message is a disabled Button, so it shows centred text but never reacts to taps.
        textviewMessage.isEnabled = false
        textviewMessage.isAllCaps = false
        textviewMessage.gravity = Gravity.CENTER
        textviewMessage.setBackgroundColor(Color.TRANSPARENT)
        textviewMessage.typeface = mUtils.mRobotoRegular
        textviewMessage.layoutParams = mLayoutParams
        mUtils.setViewPadding(textviewMessage,30,0,30,0)
        textviewMessage.id = 2
        relativeLayout.addView(textviewMessage)

        val yesButton = Button(context)
        mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100)
        // The OK button is pinned to the bottom of the 270-high panel.
        mLayoutParams!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mUtils.setLayoutMargins(mLayoutParams!!,0,0,0,0)
        yesButton.text = "OK"
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
        yesButton.gravity = Gravity.CENTER
        yesButton.setBackgroundColor(Color.parseColor("#276eb6"))
        yesButton.setTextColor(Color.parseColor("#FFFFFF"))
        yesButton.typeface = mUtils.mRobotoBold
        yesButton.layoutParams = mLayoutParams
        relativeLayout.addView(yesButton)

        yesButton.setOnClickListener {
            dialog.dismiss()
        }
        layout.addView(relativeLayout)
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, dataValue: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataValue)

        // Results for request code 100 go only to fragments whose arguments carry
        // "profilefragment" set to "true". No other fragment receives them.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val sampleFragment : List<Fragment> = supportFragmentManager.fragments
            for (y in sampleFragment.indices) {
                val argData = sampleFragment[y].arguments

                if (argData != null && argData.getString("profilefragment") == "true") {
                    val fragment = sampleFragment[y]
                    fragment.onActivityResult(requestCode, resultCode, dataValue)
                }
            }
        }
        else if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            val sampleFragment : List<Fragment> = supportFragmentManager.fragments
            for (y in sampleFragment.indices) {
                if (sampleFragment[y] is EducationInfoEditFragment) {
                    val fragment = sampleFragment[y]
                    fragment.onActivityResult(requestCode, resultCode, dataValue)
                }
            }
        }
    }

    // Shows the profile picture if one is set, otherwise the user's initials
    private fun dispalyPicId() {
        // A failure while reading the session is printed, and the views are left as they were.
        try {
            val picId = mSessionManage!!.getString("profilePicId")
            fname = mSessionManage!!.getString("firstName")
            lname = mSessionManage!!.getString("lastName")
            if (fname.isNotEmpty()) {
                // The session can hold the literal text "null" for a name. It is cleared here so
                // the text "null" never appears as a name or initial.
                if (fname != "null") {
                    // Only the first character is kept, upper-cased. For example, "maria" gives
                    // "M".
                    fname1 = fname.substring(0, 1).toUpperCase()
                } else {
                    fname1 = ""
                    fname = ""
                }
            }
            if (lname.isNotEmpty()) {
                if (lname != "null") {
                    lname1 = lname.substring(0, 1).toUpperCase()
                } else {
                    lname1 = ""
                    lname = ""
                }
            }
            // View changes are posted to the UI thread, so this method can be called from a
            // background thread.
            runOnUiThread {
                val profileCard = findViewById<View>(2131361902) as CardView
                val profilePic = findViewById<ImageView>(2131361896)
                val lettersText = findViewById<TextView>(2131361895)
                // A picture is shown only when the stored id is neither the text "null" nor zero.
                // Any other case falls back to the initials.
                if (picId != "null" && picId.toInt() != 0) {
                    profileCard.setCardBackgroundColor(Color.parseColor("#EFEFEF"))
                    profileCard.setBackgroundResource(R.drawable.carview_round_corners_normal)
                    profilePic.visibility = View.VISIBLE
                    lettersText.visibility = View.GONE
                    // For example, with a profile pic id of 42 this gives the base URL followed by
                    // "/500/42".
                    val picUrl = Constants.mDisplayProfilePicUrl + "/" + 500 + "/" + mSessionManage!!.getString("profilePicId")
                    Picasso.get().load(picUrl).into(profilePic)
                } else {
                    profileCard.setCardBackgroundColor(Color.parseColor("#e0ecf9"))
                    profileCard.setBackgroundResource(R.drawable.carview_round_corners)
                    profilePic.visibility = View.GONE
                    lettersText.visibility = View.VISIBLE
                    // Two present names give two letters, for example "M" + "K" = "MK".
                    lettersText.text = fname1 + lname1
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Only the exact value "yes" triggers the global logout update. Any other value does
        // nothing here.
        val isGlobalLogout = mSessionManage!!.getString("isGlobalLogout")
        if(isGlobalLogout == "yes")
        {
             updateGlobalLogoutSettings(JSONObject())
        }
    }
}
