package com.seltelor.activities

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import java.io.IOException
import java.util.Locale
import org.json.JSONArray

class MyProfileEditView : AwareBaseActivity() {

    private lateinit var cancelBtn: TextView
    internal lateinit var doneBtn: TextView
    private var idValue = 0
    private var mHeaderLayoutEdit: RelativeLayout? = null
    private var mLineView: View? = null
    private var lname = ""
    private var mEmailValue: String? = null
    private val SAVE_BUTTON = 0
    private var dynamicAddressFieldsArray = JSONArray()
    private var mLayoutParams: RelativeLayout.LayoutParams? = null
    private lateinit var mUtils: Utils
    private val phoneIdsArrayValid= ArrayList<String>()
    private val originalphoneIdsArrayValid= ArrayList<String>()

    private fun loadEditHeaderLayout() {

        mHeaderLayoutEdit = findViewById<View>(R.id.editheaderID) as RelativeLayout

        var mTitleTextView = TextView(this)
        mLayoutParams = mUtils.setViewWrapBoth()
        mLayoutParams!!.addRule(RelativeLayout.CENTER_IN_PARENT)
        mTitleTextView.layoutParams = mLayoutParams
        mTitleTextView.setTextColor(resources.getColor(R.color.black_color))
        mTitleTextView.text = "My Profile"
        mTitleTextView.typeface = mUtils.mRobotoBold
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        mHeaderLayoutEdit!!.addView(mTitleTextView)

        doneBtn = TextView(this)
        mLayoutParams = mUtils.setViewWrapBoth()
        mLayoutParams!!.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        mLayoutParams!!.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams!!, 0, 0, 20, 0)
        doneBtn.layoutParams = mLayoutParams
        doneBtn.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        doneBtn.text = "Save"
        doneBtn.typeface = mUtils.mRobotoRegular
        doneBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        mHeaderLayoutEdit!!.addView(doneBtn)
        doneBtn.isEnabled = false
        doneBtn.setOnClickListener {
            try {

                // Both header buttons are disabled while input is checked so repeated taps cannot
                // start a second save. Each failing branch below turns them back on, while the
                // save path leaves them off.
                cancelBtn.isEnabled = false
                doneBtn.isEnabled = false

                // These are cleared on every tap so results from an earlier attempt do not carry
                // into this one.
                validationPhoneNumbers = ""
                validationEmails = ""
                validationLinks = ""

                // A fresh array replaces any address fields collected by a previous tap.
                if(dynamicAddressFieldsArray.length() > 0){
                dynamicAddressFieldsArray = JSONArray()
                }

                // The phone collections are emptied so that this save builds them again from the
                // current fields.
                mMobileuniqueIdsArray.clear()
                mMobileTypesArray.clear()
                mMobileTypeValues.clear()
                mMobileCountryCodeValues.clear()
                mMobileCountryCodeRefIdValues.clear()
                mMobilePrivacyTypeArray.clear()
                phoneIdsArrayValid.clear()
                originalphoneIdsArrayValid.clear()

                // Each problem list is a comma-joined string, empty when nothing failed, so
                // "a@x,b@y" names two bad emails.
                val emailList = ArrayList<String>()
                var invalidEmails = ""
                var invalidPhones = ""
                var domainEmails = ""
                var invalidLinks = ""
                var duplicateEmails = ""


                if (getEmailData().length() > 0) {
                    for (i in 0 until getEmailData().length()) {
                        if (!ValidateData.isValidEmail(mEmailValue)) {
                            invalidEmails =
                                if (invalidEmails.isEmpty()) mEmailValue.toString() else invalidEmails + "," + mEmailValue
                        }
                        if (mEmailValue.toString().contains(Constants.domainConstant)) {
                            domainEmails =
                                if (domainEmails == "") mEmailValue.toString() else domainEmails + "," + mEmailValue
                        }
                        // emailList holds each value seen once, and a value already in it is
                        // recorded in duplicateEmails instead.
                        if (emailList.contains(mEmailValue)) {
                            if (duplicateEmails.isEmpty()) {
                                duplicateEmails = mEmailValue.toString()
                            } else if (duplicateEmails != mEmailValue) {
                                duplicateEmails = duplicateEmails + "," + mEmailValue
                            }
                        } else {
                            emailList.add(mEmailValue.toString())
                        }
                    }
                }
                if (getPhoneData().length() > 0) {
                    for (i in 0 until getPhoneData().length()) {
                        // Each phone is checked against the short code of its own row.
                        if (!isValidNumber(
                                getPhoneData().getJSONObject(i).getString("phoneNumber"),
                                getPhoneData().getJSONObject(i).getString("countryShortCode"),
                                1
                            )
                        ) {
                            invalidPhones =
                                if (invalidPhones.isEmpty()) getPhoneData().getJSONObject(i)
                                    .getString("phoneNumber") else invalidPhones + "," +
                                        getPhoneData().getJSONObject(i).getString("phoneNumber")
                        }
                    }
                }
                if (getWeblinksData().length() > 0) {
                    for (i in 0 until getWeblinksData().length()) {
                        // The link is lowercased only for the URL check, and the alert shows it as
                        // entered.
                        if (!ValidateData.isValidUrl(
                                getWeblinksData().getJSONObject(i)
                                    .getString("link").toLowerCase(Locale.getDefault())
                            )
                        ) {
                            invalidLinks =
                                if (invalidLinks == "") getWeblinksData().getJSONObject(i)
                                    .getString("link") else invalidLinks + "," +
                                        getWeblinksData().getJSONObject(i).getString("link")
                        }
                    }
                }

                when {
                    // Only the first failing category, checked as emails, then phones, then links,
                    // is shown to the user, and the save stops there.
                    invalidEmails.isNotEmpty() -> {
                        cancelBtn.isEnabled = true
                        doneBtn.isEnabled = true

                        ValidateData.showCustomValidationAlertWithoutFocusField(
                            this,
                            String.format("The given email ids are invalid. %s", "\n" + invalidEmails)
                        )
                        return@setOnClickListener

                    }
                    invalidPhones.isNotEmpty() -> {
                        cancelBtn.isEnabled = true
                        doneBtn.isEnabled = true

                        ValidateData.showCustomValidationAlertWithoutFocusField(
                            this,
                            String.format("The given phone number(s) are invalid. %s", "\n" + invalidPhones)
                        )
                        return@setOnClickListener

                    }
                    invalidLinks.isNotEmpty() -> {
                        cancelBtn.isEnabled = true
                        doneBtn.isEnabled = true

                        ValidateData.showCustomValidationAlertWithoutFocusField(
                            this,
                            String.format("The given websites&links are invalid. %s", "\n" + invalidLinks)
                        )
                        return@setOnClickListener

                    }

                    else -> {
                        // The "No Data found" placeholder is cleared so it is not saved as the
                        // last name.
                        if (lname == "No Data found") {
                            lname = ""
                        }
                        Utils.setContactInfoDeleteClick(false)
                        // The save runs only when all three checks pass, with SAVE_BUTTON (0) as
                        // its argument.
                        ContactEditInfoTask().execute(SAVE_BUTTON)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        cancelBtn = TextView(this)
        mLayoutParams = mUtils.setViewWrapBoth()
        mLayoutParams!!.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        mLayoutParams!!.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams!!, 20, 0, 0, 0)
        cancelBtn.layoutParams = mLayoutParams
        cancelBtn.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        cancelBtn.text = "Cancel"
        cancelBtn.typeface = mUtils.mRobotoRegular
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        mHeaderLayoutEdit!!.addView(cancelBtn)

        cancelBtn.setOnClickListener {
            // Cancel is disabled before going back so that a double tap triggers onBackPressed
            // once.
            cancelBtn.isEnabled = false
            onBackPressed()
        }

        // This is a one-pixel, full-width divider placed below the header, so the header must
        // already have an id.
        mLineView = View(this)
        mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
        mLayoutParams!!.addRule(RelativeLayout.BELOW, mHeaderLayoutEdit!!.id)
        mLineView!!.layoutParams = mLayoutParams
        mLineView!!.setBackgroundColor(Color.parseColor("#d3d3d3"))
        mRootLayout!!.addView(mLineView)
        // idValue starts at 0, so the divider gets id 1, and later views can be placed relative to
        // it.
        idValue++
        mLineView!!.id = idValue

        // This transparent strip is 100 wide and added last, so it is drawn above the left side of
        // the header, where Cancel sits.
        val leftSideView = View(this)
        mLayoutParams = mUtils.setViewParamsWidthHeight(100, RelativeLayout.LayoutParams.MATCH_PARENT)
        mLayoutParams!!.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        leftSideView.layoutParams = mLayoutParams
        leftSideView.setBackgroundColor(Color.TRANSPARENT)
        mHeaderLayoutEdit!!.addView(leftSideView)

    }

    // This below function is used to get the data from the country code json
    fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            // The buffer is sized from available() and filled by one read, and the bytes are
            // decoded as UTF-8.
            val inputStream = assets.open("countries.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            // An unreadable asset gives null rather than an empty string.
            return null
        }

        return json
    }

    /**
     * This collects the tags of direct children in child order and skips children without a tag.
     * Any tag that is set must be a String, or the cast throws.
     */
    private fun dispID(mEditLayout: LinearLayout): ArrayList<String> {
        val listId = ArrayList<String>()
        for (i in 0 until mEditLayout.childCount) {
            val mNestedLayout = mEditLayout.getChildAt(i)
            val mIdValue = mNestedLayout.tag
            if (mIdValue != null) {
                listId.add(mIdValue as String)
            }
        }
        return listId
    }

    /**
     * Kept in the companion, so every instance of this activity shares one root layout reference.
     */
    companion object {
        private var mRootLayout: RelativeLayout? = null
    }
}
