package com.seltelor.activities

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.MyProfileDetailsModel
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

class MyProfileEditView : AwareBaseActivity() {
    private var profileResponse: String? = null
    private var relationshipFamilyMap: HashMap<String, ArrayList<String>>? = null
    private var idValue = 0
    private var mSessionManage: SessionManagement? = null
    private val SAVE_BUTTON = 1
    private lateinit var mUtils: Utils
    private var profileDataModel: MyProfileDataModel? = null
    private var mViewPager: ViewPager? = null
    private var mTabsLayout: TabLayout? = null
    private var mHeaderLayoutEdit: RelativeLayout? = null
    private lateinit var cancelBtn: TextView
    private var mLayoutParams: RelativeLayout.LayoutParams? = null
    private var mDBHelper: DatabaseHelper? = null
    private var countryViewModel: CountryViewModel? = null
    private var myProfileDetailsModeltemp: MyProfileDetailsModel? = null

    private var fname = ""
    private var lname = ""
    private var fname1 = ""
    private var lname1 = ""
    private val mMiddleName: String = ""
    private val mPrefix: String = ""
    private val mSuffix: String = ""
    private var mEmailValue = ""
    private var json: JSONObject? = null
    private lateinit var doneBtn: TextView
    private var finalHashMapData: HashMap<String, String>? = null
    private var currentFragmentVal = 0
    private var phoneUtil: PhoneNumberUtil? = null
    private lateinit var phNumberProto: Phonenumber.PhoneNumber
    private var mLineView: View? = null
    private var jobStr = ""


    private lateinit var seltelorModel: SeltelorModel

    /*
    * Updating the global logout settings and logout user
    */
    override fun updateGlobalLogoutSettings(job: JSONObject) {
        super.updateGlobalLogoutSettings(job)
        mSessionManage!!.putString("isGlobalLogout", "no")
        mUtils.callSignOut(0)
    }

    companion object {
        private var countriesJSONObj: JSONObject? = null
        private var mRootLayout: RelativeLayout? = null
        private var mResponse = ""
        private var validationLinks = ""

        private var lastname = ""
        private var email = ""
        private var validationEmails = ""
        private var validationPhoneNumbers = ""

        private var mMobileuniqueIdsArray: MutableList<String> = ArrayList()
        private var mMobileTypesArray: MutableList<String> = ArrayList()

        private var mMobileTypeValues: MutableList<String> = ArrayList()
        private var mMobileCountryCodeValues: MutableList<String> = ArrayList()
        private var mMobileCountryCodeRefIdValues: MutableList<String> = ArrayList()
        private var mMobilePrivacyTypeArray: MutableList<String> = ArrayList()
        const val noDataText = "No Data found"
    }

    /*
   * Collects the edited email rows (skipping the first child) into JSON;
   * saved rows that were emptied are deleted on the server
   */
    @Throws(Exception::class)
    private fun getEmailData(): JSONArray {
        val emailsDataArray = JSONArray()
        val emailIdsCurrentCount =
            this@MyProfileEditView.findViewById<View>(R.id.edit_contact_info_email_layout_id) as LinearLayout
        val emailIdsSize = emailIdsCurrentCount.childCount
        for (i in 0 until emailIdsSize) {
            // Child 0 is never read as an email row, while getPhoneData reads every child from
            // index 0.
            if (i != 0) {
                val emailsObj = JSONObject()
                val email_CurrentRow =
                    (this@MyProfileEditView.findViewById<View>(R.id.edit_contact_info_email_layout_id) as LinearLayout).getChildAt(
                        i
                    ) as ConstraintLayout
                // A row whose tag is not an Int throws ClassCastException.
                val idValue = email_CurrentRow.tag as Int
                val emailValueEditText =
                    email_CurrentRow.findViewById<View>(R.id.email_hidden_edit_text_id) as EditText
                // After the loop this holds the text of the last row read, blank or not.
                mEmailValue = emailValueEditText.text.toString()
                val emailStr = (email_CurrentRow.findViewById<EditText>(R.id.email_hidden_edit_text_id)).text.toString()
                // An emptied row never reaches the array. If it was saved (id not 0), it is
                // deleted on the server.
                if(emailStr.trim { it <= ' ' } == ""){
                    if(idValue!=0){
                        seltelorModel.callDeleteApi(idValue, "emails")
                    }
                }else{
                    if(idValue!= 0){
                        emailsObj.put("id",idValue)
                    }
                    emailsObj.put("email", (email_CurrentRow.findViewById<EditText>(R.id.email_hidden_edit_text_id)).text.toString())
                    emailsObj.put("type", (email_CurrentRow.findViewById<TextView>(R.id.email_personal_hidden_id)).text.toString())
                    emailsObj.put("privacy", (email_CurrentRow.findViewById<TextView>(R.id.privacy_email_text_id)).text.toString().trim { it <= ' ' })
                    emailsDataArray.put(emailsObj)
                }
            }
        }
        return emailsDataArray
    }

    /*
   * Collects the edited phone rows into JSON; the flag tag holds
   * "countryCodeRefId_-_phoneCode_-_countryShortCode". Saved rows that
   * were emptied are deleted on the server
   */

    @Throws(Exception::class)
    private fun getPhoneData(): JSONArray {
        val phoneDataArray = JSONArray()
        val phoneIdsCurrentCount = ((this@MyProfileEditView.findViewById<View>(R.id.contact_info_edit_linearlayout_id) as LinearLayout)
            .findViewById<View>(R.id.edit_contact_info_phone_layout_id) as LinearLayout)
        val phoneIdsLayoutCount = phoneIdsCurrentCount.childCount
        for (i in 0 until phoneIdsLayoutCount) {
            val phoneObj = JSONObject()
            val phn_CurrentRow =
                ((this@MyProfileEditView.findViewById<View>(R.id.contact_info_edit_linearlayout_id) as LinearLayout).findViewById<View>(
                    R.id.edit_contact_info_phone_layout_id
                ) as LinearLayout).getChildAt(i)
            // The tag must be an Int. A value of 0 marks a row not yet saved, so no id is sent and
            // there is nothing to delete.
            val idValue = phn_CurrentRow.tag as Int
            val phoneStr = (phn_CurrentRow.findViewById<EditText>(R.id.phone_hidden_edit_text_id)).text.toString()
            // Blank or whitespace-only numbers are left out of the array. A saved one is deleted
            // on the server instead.
            if (phoneStr.trim { it <= ' ' } == "") {
                if(idValue!=0){
                    seltelorModel.callDeleteApi(idValue, "phones")
                }
            } else {
                val selectedCountryValue = (phn_CurrentRow.findViewById<ImageView>(R.id.phone_flag_id)).tag as String
                // The tag must split into at least three parts, in the order refId, phone code,
                // short code. Fewer parts throws an index exception.
                val selectedCountryValues = selectedCountryValue.split("_-_")
                if(idValue!= 0){
                    phoneObj.put("id",idValue)
                }
                phoneObj.put("type",(phn_CurrentRow.findViewById<TextView>(R.id.phone_personal_hidden_id)).text.toString().trim { it <= ' ' })
                // Only the first "-" becomes a space, so "555-123-4567" is sent as "555 123-4567".
                phoneObj.put("phoneNumber",(phn_CurrentRow.findViewById<EditText>(R.id.phone_hidden_edit_text_id)).text.toString().trim { it <= ' ' }.replaceFirst(Pattern.quote("-").toRegex(), " "))
                phoneObj.put("countryCodeRefId", selectedCountryValues[0])
                phoneObj.put("phoneCode", selectedCountryValues[1])
                phoneObj.put("countryShortCode", selectedCountryValues[2])
                // A blank privacy value defaults to "public".
                if ((phn_CurrentRow.findViewById<TextView>(R.id.privacy_phone_text_id)).text.toString().trim { it <= ' ' }.length == 0) {
                    phoneObj.put("privacy", "public")
                } else {
                    phoneObj.put("privacy",(phn_CurrentRow.findViewById<TextView>(R.id.privacy_phone_text_id)).text.toString().trim { it <= ' ' })
                }
                phoneDataArray.put(phoneObj)
            }
        }
        return phoneDataArray
    }

    private val phoneIdsArrayValid = arrayListOf<String>()
    private val originalphoneIdsArrayValid = arrayListOf<String>()


    private var phoneValid = ""
    private var dynamicAddressFieldsArray: JSONArray = JSONArray()

    // Rebuilds the phone rows whose number matches a validated original, using the internationally formatted number
    @Throws(Exception::class)
    private fun getValidFormattedPhones(): JSONArray {
        val jsonArrayObject = JSONArray()
        // Every getPhoneData() call here reads all rows again and repeats the delete calls for
        // saved rows that were emptied.
        for (i in 0 until getPhoneData().length()) {
            // Rows pair with the validated lists by index, so originalphoneIdsArrayValid must have
            // at least as many entries as getPhoneData() returns. A row is kept only if its number
            // equals the original exactly as passed to isValidNumber. Rows that don't match are
            // dropped.
            if (getPhoneData().getJSONObject(i).getString("phoneNumber") == originalphoneIdsArrayValid[i]) {
                val newPhoneObject = JSONObject()
                if(getPhoneData().getJSONObject(i).has("id")) {
                    // The id is copied as a string even though getPhoneData stores it as an Int.
                    newPhoneObject.put("id",getPhoneData().getJSONObject(i).getString("id"))
                }
                newPhoneObject.put("type",getPhoneData().getJSONObject(i).getString("type"))
                newPhoneObject.put("phoneNumber", phoneIdsArrayValid[i])
                newPhoneObject.put("privacy",getPhoneData().getJSONObject(i).getString("privacy"))
                newPhoneObject.put("countryCodeRefId",getPhoneData().getJSONObject(i).getString("countryCodeRefId"))
                newPhoneObject.put("phoneCode",getPhoneData().getJSONObject(i).getString("phoneCode"))
                // This replaces the privacy put above with "public" when that value is empty.
                if(getPhoneData().getJSONObject(i).getString("privacy")==""){
                    newPhoneObject.put("privacy","public")
                }else{
                    newPhoneObject.put("privacy",getPhoneData().getJSONObject(i).getString("privacy"))
                }
                // countryShortCode is not copied into the rebuilt object.
                jsonArrayObject.put(newPhoneObject)
            }
        }

        return jsonArrayObject
    }

    // flag 0 stores the formatted number in phoneValid; otherwise the formatted and original numbers are collected
    private fun isValidNumber(phoneNumber: String, country: String, flag: Int): Boolean {

        var isValid = false
        try {
            // The country is the default region and is used only when the number has no leading
            // "+". A parse failure is caught below and returns false.
            phNumberProto = PhoneNumberUtil.getInstance().parse(phoneNumber, country)
            isValid = PhoneNumberUtil.getInstance().isValidNumber(phNumberProto)
            if (isValid) {
                // Only a valid number changes phoneValid or the lists. An invalid one leaves them
                // as they were.
                if (flag == 0) {
                    phoneValid = PhoneNumberUtil.getInstance()
                        .format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                } else {
                    val formatedNumber =
                        PhoneNumberUtil.getInstance()
                            .format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                    // Both lists grow together, so the same index gives the formatted number and
                    // the input it came from.
                    phoneIdsArrayValid.add(formatedNumber)
                    originalphoneIdsArrayValid.add(phoneNumber)
                }
            }
        } catch (NumberParseException: Exception) {
            NumberParseException.printStackTrace()
        }

        return isValid
    }

}
