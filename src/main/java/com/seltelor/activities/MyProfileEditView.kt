/*
 * Edit screen for the signed-in user's own profile. It shows a tabbed pager of edit fragments
 * built from profile data passed in the launching intent, under a header with Cancel and Save.
 * Save rebuilds the email, phone and link arrays from the on-screen rows to check them, then runs
 * ContactEditInfoTask. The task builds one large JSON request from every section on the UI thread
 * while its background thread waits, posts it, and returns to MyProfileView when the server sends
 * back an id. The row readers share one rule: a row's tag holds its server id, 0 means not saved
 * yet, and an emptied saved row is deleted through seltelorModel instead of being sent.
 */
package com.seltelor.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.constants.Constants
import com.seltelor.fragments.EditPageAdapter
import com.seltelor.fragments.EducationInfoEditFragment
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.MyProfileDetailsModel
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.JSONParser
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// Profile edit activity. Among other things it builds the JSON payloads for the
// address, web link, relationship status, anniversary and family sections by
// reading values from the edit views on screen.
// Profile edit screen. Reads the basic-info fields and the list sections of
// the form and turns their values into JSON objects and arrays.
class MyProfileEditView : AwareBaseActivity() {
    /**
     * Raw profile response string from the intent's "responseObj" extra; it is handed unchanged to
     * EditPageAdapter when the tabs are built.
     */
    private lateinit var profileResponse: String
    private var relationshipFamilyMap: HashMap<String, ArrayList<String>>? = null
    /**
     * Counter for ids given to views created in code. loadEditHeaderLayout increments it before
     * giving the divider its id, so the divider gets 1 on the first call. getEmailData declares a
     * local of the same name that hides this field.
     */
    private var idValue = 0
    private var mSessionManage: SessionManagement? = null
    /**
     * Request code passed to ContactEditInfoTask.execute. doInBackground and onPostExecute both
     * switch on it, and doInBackground returns it, so the post-execute branch matches the request
     * that ran.
     */
    private val SAVE_BUTTON = 0
    private lateinit var mUtils: Utils
    /**
     * Parsed with Gson from the intent's "profileModelObj" extra. It supplies emailId,
     * countryCode, countryCodeRefId and mobile for the save request, plus the id and privacy of
     * the basic-info items. getBirthdayObject and getBirthYearObject overwrite its birthday and
     * birthyear values with what is on screen.
     */
    private var profileDataModel: MyProfileDataModel? = null
    private var mViewPager: ViewPager? = null
    private var mTabsLayout: TabLayout? = null
    private var mHeaderLayoutEdit: RelativeLayout? = null
    private lateinit var cancelBtn: TextView
    private var mLayoutParams: RelativeLayout.LayoutParams? = null
    private var mDBHelper: DatabaseHelper? = null
    private var countryViewModel: CountryViewModel? = null
    /**
     * Deserialized from the "MyProfileBeanObj" extra; the save request reads mobilePrivilegeType
     * from it.
     */
    private var myProfileDetailsModeltemp: MyProfileDetailsModel? = null

    /**
     * First and last name from the session. A stored "null" string is cleared to empty in onCreate
     * and dispalyPicId, and the save request sends these as the name fields.
     */
    private var fname = ""
    private var lname = ""
    /**
     * Upper-cased first letters of fname and lname, shown together as the letters avatar when no
     * profile picture is set. For "anna" and "lee" the avatar reads "AL".
     */
    private var fname1 = ""
    private var lname1 = ""
    /**
     * These three always hold empty strings and are sent as middleName, prefix and suffix in both
     * name objects of the request.
     */
    private val mMiddleName: String = ""
    private val mPrefix: String = ""
    private val mSuffix: String = ""
    /**
     * Overwritten with each email row read by getEmailData and each email checked by the Save
     * handler, so after a pass it holds the last email seen.
     */
    private var mEmailValue = ""
    /**
     * Response of the save POST. doInBackground writes it and onPostExecute reads its "failed"
     * message, so the two phases share it through the activity.
     */
    private var json: JSONObject? = null
    /**
     * Save button in the header. It is created disabled and, once tapped, stays disabled until a
     * check fails or the save does not return an id.
     */
    internal lateinit var doneBtn: TextView
    /**
     * Scratch map of one address row's extra fields, keyed by each field's hint. getGetAddressData
     * replaces it for every row and clears it after copying the values into the row's JSON.
     */
    private lateinit var finalHashMapData: HashMap<String, String>
    /**
     * Tab index from the "currentSelectedTab" extra, 0 when the extra is absent; the pager opens
     * on this page.
     */
    private var currentFragmentVal = 0
    private var phoneUtil: PhoneNumberUtil? = null
    /**
     * Last number parsed by isValidNumber. It is reassigned on every parse, so it only reflects
     * the most recent call.
     */
    private lateinit var phNumberProto: Phonenumber.PhoneNumber
    private var mLineView: View? = null
    /**
     * Text of the countries.json asset; it stays null when the asset cannot be read.
     */
    private var jobStr: String? = null
    /**
     * Root layout of this screen, set in onCreate.
     */
    private var mRootLayout: RelativeLayout? = null


    /**
     * Network helper created in onCreate for the compose-page request source. The row readers call
     * its callDeleteApi with the row id and a section name such as "emails" or "college".
     */
    private lateinit var seltelorModel: SeltelorModel

    /*
    * Updating the global logout settings and logout user
    */
    override fun updateGlobalLogoutSettings(job: JSONObject) {
        // The flag is set to "no" before signing out, so a later onResume that finds "yes" does
        // not start the logout again.
        super.updateGlobalLogoutSettings(job)
        mSessionManage!!.putString("isGlobalLogout", "no")
        mUtils.callSignOut(0)
    }

    /**
     * Values shared by every instance of this activity for the life of the process. Each Save tap
     * clears the three validation strings and the six mobile lists; the other entries keep their
     * values between screens.
     */
    companion object {
        /**
         * Countries data parsed in onCreate. It stays null if the asset cannot be read or parsed,
         * since that failure is only printed.
         */
        private var countriesJSONObj: JSONObject? = null
        /**
         * Text of the most recent save response, written after each POST that returns.
         */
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
            if (i != 0) {
                val emailsObj = JSONObject()
                val email_CurrentRow =
                    (this@MyProfileEditView.findViewById<View>(R.id.edit_contact_info_email_layout_id) as LinearLayout).getChildAt(
                        i
                    ) as ConstraintLayout
                // Each email row's tag must be an Int, otherwise the cast throws and the whole
                // build fails.
                val idValue = email_CurrentRow.tag as Int
                val emailValueEditText =
                    email_CurrentRow.findViewById<View>(R.id.email_hidden_edit_text_id) as EditText
                mEmailValue = emailValueEditText.text.toString()
                val emailStr = (email_CurrentRow.findViewById<EditText>(R.id.email_hidden_edit_text_id)).text.toString()
                // An emptied row never reaches the array. If it was saved (id not 0), it is
                // deleted on the server, except while the form is only being checked.
                if(emailStr.trim { it <= ' ' } == ""){
                    if(idValue!=0 && !validatingOnly){
                        seltelorModel.callDeleteApi(idValue, "emails")
                    }
                }else{
                    if(idValue!= 0){
                        emailsObj.put("id",idValue)
                    }
                    // The email is sent as typed, without trimming. Type and privacy come from the
                    // row's hidden dropdown texts, and privacy is trimmed.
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
        // Phone rows are searched inside the contact-info container. Unlike emails, the loop
        // starts at index 0, so every row is read.
        val phoneIdsCurrentCount = ((this@MyProfileEditView.findViewById<View>(R.id.contact_info_edit_linearlayout_id) as LinearLayout)
            .findViewById<View>(R.id.edit_contact_info_phone_layout_id) as LinearLayout)
        val phoneIdsLayoutCount = phoneIdsCurrentCount.childCount
        for (i in 0 until phoneIdsLayoutCount) {
            val phoneObj = JSONObject()
            val phn_CurrentRow =
                ((this@MyProfileEditView.findViewById<View>(R.id.contact_info_edit_linearlayout_id) as LinearLayout).findViewById<View>(
                    R.id.edit_contact_info_phone_layout_id
                ) as LinearLayout).getChildAt(i)
            val idValue = phn_CurrentRow.tag as Int
            val phoneStr = (phn_CurrentRow.findViewById<EditText>(R.id.phone_hidden_edit_text_id)).text.toString()
            // Blank or whitespace-only numbers are left out of the array. A saved one is deleted
            // on the server instead, except while the form is only being checked.
            if (phoneStr.trim { it <= ' ' } == "") {
                if(idValue!=0 && !validatingOnly){
                    seltelorModel.callDeleteApi(idValue, "phones")
                }
            } else {
                // The flag tag must split into at least three parts, otherwise indexing throws.
                // For "12_-_+1_-_US", countryCodeRefId becomes "12", phoneCode "+1" and
                // countryShortCode "US".
                val selectedCountryValue = (phn_CurrentRow.findViewById<ImageView>(R.id.phone_flag_id)).tag as String
                val selectedCountryValues = selectedCountryValue.split("_-_")
                if(idValue!= 0){
                    phoneObj.put("id",idValue)
                }
                phoneObj.put("type",(phn_CurrentRow.findViewById<TextView>(R.id.phone_personal_hidden_id)).text.toString().trim { it <= ' ' })
                // Only the first hyphen turns into a space. "555-123-4567" is sent as "555
                // 123-4567", and that is the string isValidNumber later receives.
                phoneObj.put("phoneNumber",(phn_CurrentRow.findViewById<EditText>(R.id.phone_hidden_edit_text_id)).text.toString().trim { it <= ' ' }.replaceFirst(Pattern.quote("-").toRegex(), " "))
                phoneObj.put("countryCodeRefId", selectedCountryValues[0])
                phoneObj.put("phoneCode", selectedCountryValues[1])
                phoneObj.put("countryShortCode", selectedCountryValues[2])
                // An empty privacy label is sent as "public".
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

    /**
     * Filled in step by isValidNumber when flag is not 0. Index i of the first list holds the
     * internationally formatted number and index i of the second holds the string that was
     * checked. Save clears both before it checks again.
     */
    private val phoneIdsArrayValid = arrayListOf<String>()
    private val originalphoneIdsArrayValid = arrayListOf<String>()


    /**
     * Formatted result of isValidNumber when it is called with flag 0.
     */
    private var phoneValid = ""
    /**
     * Emptied at the start of each Save when it holds entries.
     */
    private var dynamicAddressFieldsArray: JSONArray = JSONArray()
    // True while Save checks the form; emptied saved rows are then not deleted.
    private var validatingOnly = false

    // Rebuilds the phone rows whose number matches a validated original, using the internationally formatted number
    @Throws(Exception::class)
    private fun getValidFormattedPhones(): JSONArray {
        // Each getPhoneData() call rebuilds the array from the rows, and validatingOnly is already
        // false when the save task runs this. Index i is paired with the lists filled during
        // Save's check. A phone whose current number no longer equals the checked original at that
        // index is left out. The rebuilt object carries id, type, the formatted number, privacy,
        // countryCodeRefId and phoneCode, but not countryShortCode.
        val jsonArrayObject = JSONArray()
        for (i in 0 until getPhoneData().length()) {
            if (getPhoneData().getJSONObject(i).getString("phoneNumber") == originalphoneIdsArrayValid[i]) {
                val newPhoneObject = JSONObject()
                if(getPhoneData().getJSONObject(i).has("id")) {
                    newPhoneObject.put("id",getPhoneData().getJSONObject(i).getString("id"))
                }
                newPhoneObject.put("type",getPhoneData().getJSONObject(i).getString("type"))
                newPhoneObject.put("phoneNumber", phoneIdsArrayValid[i])
                newPhoneObject.put("privacy",getPhoneData().getJSONObject(i).getString("privacy"))
                newPhoneObject.put("countryCodeRefId",getPhoneData().getJSONObject(i).getString("countryCodeRefId"))
                newPhoneObject.put("phoneCode",getPhoneData().getJSONObject(i).getString("phoneCode"))
                // This second privacy put replaces the earlier one and turns an empty privacy into
                // "public".
                if(getPhoneData().getJSONObject(i).getString("privacy")==""){
                    newPhoneObject.put("privacy","public")
                }else{
                    newPhoneObject.put("privacy",getPhoneData().getJSONObject(i).getString("privacy"))
                }
                jsonArrayObject.put(newPhoneObject)
            }
        }

        return jsonArrayObject
    }

    // flag 0 stores the formatted number in phoneValid; otherwise the formatted and original numbers are collected
    private fun isValidNumber(phoneNumber: String, country: String, flag: Int): Boolean {

        var isValid = false
        try {
            // The country short code acts as the default region, so a number without a leading
            // plus is read as local to that country. Any parse failure lands in the catch below,
            // and the method then returns false.
            phNumberProto = PhoneNumberUtil.getInstance().parse(phoneNumber, country)
            isValid = PhoneNumberUtil.getInstance().isValidNumber(phNumberProto)
            if (isValid) {
                if (flag == 0) {
                    phoneValid = PhoneNumberUtil.getInstance()
                        .format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                } else {
                    // Save calls this with flag 1, which stores the international format and the
                    // checked input as a pair for getValidFormattedPhones.
                    val formatedNumber =
                        PhoneNumberUtil.getInstance()
                            .format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                    phoneIdsArrayValid.add(formatedNumber)
                    originalphoneIdsArrayValid.add(phoneNumber)
                }
            }
        } catch (NumberParseException: Exception) {
            NumberParseException.printStackTrace()
        }

        return isValid
    }


    /***********************************************************|
    @ Get Address Data Method for formating Json Array String
    |__________________________________________________________*/
    private fun getGetAddressData(): JSONArray {
        // The flag tag of each address row splits as country name, country id and flag into
        // indices 0, 1 and 2. Dynamic fields are either a ConstraintLayout whose first child is an
        // EditText, or a RelativeLayout whose TextView children (EditTexts included) each count as
        // a field. Each field is keyed by its hint, so every field must have a String hint or the
        // cast throws.
        val addressDataJSONArray = JSONArray()
        for (i in 0 until findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id).childCount) {
            val addressLayoutData = findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id).getChildAt(i)
            val addressCountryData = addressLayoutData.findViewById<ImageView>(R.id.address_image_flag_id).tag as String
            val addressCountryName = addressCountryData.split("_-_")

            val addressJSONData = JSONObject()
            // A tag of 0 marks a row not yet saved, so no id is sent for it.
            if (addressLayoutData.tag != 0) {
                addressJSONData.put("id", addressLayoutData.tag)
            }
            val addressLayoutHiddenDropdown = addressLayoutData.findViewById<TextView>(R.id.address_personal_hidden_id)
            addressJSONData.put("type", addressLayoutHiddenDropdown.text.toString())

            val addressValue = JSONObject()
            addressValue.put("country", addressCountryName[0])
            addressValue.put("countryFlag", addressCountryName[2])

            finalHashMapData = HashMap()

            for (i in 0 until addressLayoutData.findViewById<LinearLayout>(R.id.address_linear_dynamic_layout_id).childCount) {
                val dynamicLinearLayoutData = addressLayoutData.findViewById<LinearLayout>(R.id.address_linear_dynamic_layout_id).getChildAt(i)
                if (dynamicLinearLayoutData is ConstraintLayout) {
                    val dynamicLinearEditTextLayoutData = dynamicLinearLayoutData.getChildAt(0) as EditText
                    val anotherEditTextHintKeyName = dynamicLinearEditTextLayoutData.hint as String
                    finalHashMapData[anotherEditTextHintKeyName] = dynamicLinearEditTextLayoutData.text.toString()
                } else {
                    val relativeLayoutObjectData = dynamicLinearLayoutData as RelativeLayout
                    for (i in 0 until relativeLayoutObjectData.childCount) {
                        when (val relativeLayoutToChaildData = relativeLayoutObjectData.getChildAt(i)) {
                            is TextView -> {
                                val dropdownData = relativeLayoutToChaildData
                                val dynamicDataHintKeyName = dropdownData.hint as String
                                finalHashMapData[dynamicDataHintKeyName] = dropdownData.text.toString()
                            }
                        }
                    }
                }
            }

            for ((key, value) in finalHashMapData) {
                addressValue.put(key, value)
            }

            val streetAddressValueEditText = addressLayoutData.findViewById<EditText>(R.id.address_lineone_id)
            addressValue.put("Street address", streetAddressValueEditText.text.toString())

            val streetAddressLineTwoEditText = addressLayoutData.findViewById<EditText>(R.id.address_linetwo_id)
            addressValue.put("Street address line 2", streetAddressLineTwoEditText.text.toString())

            addressValue.put("countryId", addressCountryName[1])

            addressJSONData.put("address", addressValue)
            val addressPrivacyData = addressLayoutData.findViewById<TextView>(R.id.privacy_adress_text_id)

            if (addressPrivacyData.text.toString() == "") {
                addressJSONData.put("privacy", "public")
            } else {
                addressJSONData.put("privacy", addressPrivacyData.text.toString())
            }
            // Every row built in the same millisecond gets the same uniqueKey, because it is the
            // current clock time.
            addressJSONData.put("uniqueKey", System.currentTimeMillis())

            // A row goes into the array only when at least one street line has text; an untrimmed
            // space counts as text. A row with both lines empty is dropped without any delete
            // call, unlike the other sections.
            val editTextDataOne = addressLayoutData.findViewById<EditText>(R.id.address_lineone_id).text
            if (editTextDataOne.toString().length > 0) {
                addressDataJSONArray.put(addressJSONData)
            } else {
                val editTextData = addressLayoutData.findViewById<EditText>(R.id.address_linetwo_id).text
                if (editTextData.toString().length > 0) {
                    addressDataJSONArray.put(addressJSONData)
                }

            }
            finalHashMapData.clear()
        }
        return addressDataJSONArray
    }

    /***********************************************************|
    @ Get Web Links Data Method for formating Json Array String
    |__________________________________________________________*/
    private fun getWeblinksData(): JSONArray {
        // Same row convention as the other sections: the row tag is the server id, and the link is
        // sent untrimmed while privacy is trimmed, with "public" used when the privacy label is
        // empty.
        val editWebLinksDataJSONArray = JSONArray()
        val linkSize = findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id).childCount
        for (i in 0 until linkSize) {
            val editWebLinksJSONObject = JSONObject()
            val editWebLinksLayoutData = findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id).getChildAt(i)
            val editWebLinksIDData = editWebLinksLayoutData.tag as Int
            val editWebLinksLayoutHiddenEditText = editWebLinksLayoutData.findViewById<EditText>(R.id.weblinks_hidden_edit_text_id)
            // A link that is blank after trimming is left out of the payload. If its row carries a
            // stored id, that link is deleted through seltelorModel instead, so building this array
            // has a network side effect unless the form is only being checked.
            if (editWebLinksLayoutHiddenEditText.text.toString().trim().toString() != "") {
                if (editWebLinksIDData != 0) {
                    editWebLinksJSONObject.put("id", editWebLinksIDData)
                }

                val editWebLinksData = editWebLinksLayoutData.findViewById<EditText>(R.id.weblinks_hidden_edit_text_id)
                editWebLinksJSONObject.put("link", editWebLinksData.text.toString())

                val editWebLinksLayoutHiddenDropdown = editWebLinksLayoutData.findViewById<TextView>(R.id.weblinks_personal_hidden_id)
                editWebLinksJSONObject.put("type", editWebLinksLayoutHiddenDropdown.text.toString())

                val editWebLinksPrivacyDropdown = editWebLinksLayoutData.findViewById<TextView>(R.id.privacy_weblink_text_id)
                if (editWebLinksPrivacyDropdown.text.toString() != "") {
                    val editWebLinksPrivacyText = editWebLinksLayoutData.findViewById<TextView>(R.id.privacy_weblink_text_id).text.toString().trim()
                    editWebLinksJSONObject.put("privacy", editWebLinksPrivacyText)
                } else {
                    editWebLinksJSONObject.put("privacy", "public")
                }
                editWebLinksDataJSONArray.put(editWebLinksJSONObject)
            } else {
                if(editWebLinksIDData != 0 && !validatingOnly){
                    seltelorModel.callDeleteApi(editWebLinksIDData,"links")
                }
            }
        }
        return editWebLinksDataJSONArray
    }

    /****************************************************************************|
    @ Get Valid Web LinksFormatted Data Method for formating Json Array String
    |***************************************************************************/
    private fun getGetValidFormattedLinks(): JSONArray {
        val validLinksJSONObject = JSONArray()
        for (i in 0 until getWeblinksData().length()) {
            val validLinksValue = JSONObject()
            if (getWeblinksData().getJSONObject(i).has("id")) {
                validLinksValue.put("id", getWeblinksData().getJSONObject(i).getString("id"))
            }
            if (getWeblinksData().getJSONObject(i).getString("link").startsWith("http://") ||
                getWeblinksData().getJSONObject(i).getString("link").startsWith("https://")
            ) {
                validLinksValue.put(
                    "link",
                    getWeblinksData().getJSONObject(i).getString("link")
                )
            } else {
                validLinksValue.put(
                    "link",
                    "https://" + getWeblinksData().getJSONObject(i).getString("link")
                )
            }
            validLinksValue.put("type", getWeblinksData().getJSONObject(i).getString("type"))
            validLinksValue.put("privacy", getWeblinksData().getJSONObject(i).getString("privacy"))
            validLinksJSONObject.put(validLinksValue)
        }

        return validLinksJSONObject
    }

    /***********************************************************|
    @ Get RelationShip Status View Data
    |__________________________________________________________*/
    private fun getRelationShipStatusData(): JSONObject {
    	// The status text decides the partner fields. The five statuses listed below send an empty
    	// name, "0" as the picture and an empty relationshipWith. Any other status, an empty one
    	// included, sends the name typed, the picture view's tag, and the name view's tag as
    	// relationshipWith, but only when the name is not blank.
    	val relationShipStatusJSONObject = JSONObject()

        val relationShipStatusChooseTypeValue = findViewById<EditText>(R.id.relationship_status_choose_type_id)
        relationShipStatusJSONObject.put("relationshipStatus", relationShipStatusChooseTypeValue.text)

        val relationShipTypeStatusData = findViewById<EditText>(R.id.relationship_status_choose_type_id).text.toString()
        when (relationShipTypeStatusData) {
            "Single", "It's complicated", "Widowed", "Separated", "Divorced" ->{
                relationShipStatusJSONObject.put("relationFullName", "")
                relationShipStatusJSONObject.put("relationProfilePicture","0")
                relationShipStatusJSONObject.put("relationshipWith","")
            }
            else ->{
                val relationShipStatusSelectNameText = findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id)
                relationShipStatusJSONObject.put("relationFullName", relationShipStatusSelectNameText.text.toString())

                val relationShipStatusProfilePictue = findViewById<ImageView>(R.id.resationship_edit_status_image_id)
                relationShipStatusJSONObject.put("relationProfilePicture", relationShipStatusProfilePictue.tag)

                if (findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).text.trim().toString().length > 0) {
                    val relationShipStatusNameTextView = findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id)
                    relationShipStatusJSONObject.put("relationshipWith", relationShipStatusNameTextView.tag)
                } else {
                    relationShipStatusJSONObject.put("relationshipWith", "")
                }
             }
        }

        // The section's id and privacy are sent whatever status was chosen. The id is the root
        // layout's tag.
        relationShipStatusJSONObject.put("id", findViewById<ConstraintLayout>(R.id.relation_status_root_id).tag)
        val relationShipStatusPrivacyTextView = findViewById<TextView>(R.id.status_privacy_languages_text_id)
        relationShipStatusJSONObject.put("privacy", relationShipStatusPrivacyTextView.text)

        return relationShipStatusJSONObject
    }

    /***********************************************************|
    @ get Relation Anniversary Data Method for formating Json Object
    |__________________________________________________________*/
    private fun getRelationAnniversaruObject(): JSONObject {
    	// Anniversary is one object: id from the section root's tag, value from the hidden date
    	// field and privacy from its label, all sent as they stand.
    	val relationAnniversaruJsonObject = JSONObject()
        relationAnniversaruJsonObject.put("id", findViewById<ConstraintLayout>(R.id.anniversary_root_id).tag)

        val relationAnniversaruDate = findViewById<EditText>(R.id.anniversary_hidden_edit_text_id)
        relationAnniversaruJsonObject.put("value", relationAnniversaruDate.text)

        val relationAnniversaruPrivacy = findViewById<TextView>(R.id.privacy_anniversary_text_id)
        relationAnniversaruJsonObject.put("privacy", relationAnniversaruPrivacy.text)
        return relationAnniversaruJsonObject
    }

    /***********************************************************|
    @ get Relation Family Data Method for formating Json Array String
    |__________________________________________________________*/
    private fun getRelationFamilyData(): JSONArray {
        // A family row is sent only when its name has text and the name view's tag is not "0"; the
        // tag holds the related person's id, sent as relationWith. Rows that fail the test are
        // dropped with no delete call. relationUserType is "1" for every row sent.
        val relationFamilyDataJsonArray = JSONArray()
        val relationFamilyEditStatusSize = findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).childCount
        for (i in 0 until relationFamilyEditStatusSize) {
            val relationFamilyEditStatusEachViewJSONDataObject = JSONObject()
            val relationFamilyEditStatusLayoutDataObject = findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).getChildAt(i) as ConstraintLayout
            val relationFamilyEditStatusEachViewID = relationFamilyEditStatusLayoutDataObject.tag as Int
            val relationFamilyAutoTextNameTextObject = relationFamilyEditStatusLayoutDataObject.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id)
            if (relationFamilyAutoTextNameTextObject.text.toString() != "" && relationFamilyEditStatusLayoutDataObject.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag.toString() != "0") {
                if (relationFamilyEditStatusEachViewID != 0) {
                    relationFamilyEditStatusEachViewJSONDataObject.put("id", relationFamilyEditStatusEachViewID)
                }
                val relationFamilyEditStatusWithID = relationFamilyEditStatusLayoutDataObject.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag
                relationFamilyEditStatusEachViewJSONDataObject.put("relationWith", relationFamilyEditStatusWithID)

                val relationFamilyEditStatusWithNameTextView = relationFamilyEditStatusLayoutDataObject.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id)
                relationFamilyEditStatusEachViewJSONDataObject.put("relationFullName", relationFamilyEditStatusWithNameTextView.text.toString())

                val relationFamilyEditStatusImageView = relationFamilyEditStatusLayoutDataObject.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id)
                relationFamilyEditStatusEachViewJSONDataObject.put("relationProfilePicture", relationFamilyEditStatusImageView.tag)
                relationFamilyEditStatusEachViewJSONDataObject.put("relationUserType", "1")

                val relationFamilyEditStatusTypeEditText = relationFamilyEditStatusLayoutDataObject.findViewById<EditText>(R.id.relationship_family_choose_type_id)
                relationFamilyEditStatusEachViewJSONDataObject.put("relationType", relationFamilyEditStatusTypeEditText.text)

                val relationFamilyEditStatusPrivacyType = relationFamilyEditStatusLayoutDataObject.findViewById<TextView>(R.id.family_privacy_languages_text_id)
                relationFamilyEditStatusEachViewJSONDataObject.put("privacy", relationFamilyEditStatusPrivacyType.text);
                relationFamilyDataJsonArray.put(relationFamilyEditStatusEachViewJSONDataObject)
            }

        }
        return relationFamilyDataJsonArray
    }


    // Collects the college rows of the profile form into a JSON array, trimming each field.
    // Rows left entirely blank are skipped and, if they already exist on the server, deleted there.
    @SuppressLint("WrongThread")
    @Throws(Exception::class)
    private fun getCollegeData(): JSONArray {
        var childView: LinearLayout
        var colleges = 0
        val collegeData = JSONArray()
        val ll_coll = findViewById<View>(R.id.edit_education_college_linear_layout_id) as LinearLayout
        val listChildCount = ll_coll.childCount
        while (colleges < listChildCount) {
            val college = JSONObject()
            // Each child must be a LinearLayout with an Int tag, or the casts throw.
            childView = ll_coll.getChildAt(colleges) as LinearLayout
            val tag = (childView.tag as Int)
            if ((childView.findViewById<View>(R.id.college_name_hidden_edit_text_id) as EditText).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_value2_hidden_edit_text_id) as EditText).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_start_year_text_id) as TextView).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_end_year_text_id) as TextView).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_value5_hidden_edit_text_id) as EditText).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_image_id) as ImageView).tag == null
            ) {
                // This check does not look at validatingOnly. The method is only called while the
                // save request is built, so the delete is made before the POST.
                if (tag != 0) seltelorModel.callDeleteApi(tag, "college")
            } else {
                if (tag != 0) college.put("id", tag)
                college.put(
                    "value1",
                    (childView.findViewById<View>(R.id.college_name_hidden_edit_text_id) as EditText)
                        .text.toString().trim { it <= ' ' })
                college.put(
                    "value2",
                    (childView.findViewById<View>(R.id.college_value2_hidden_edit_text_id) as EditText)
                        .text
                        .toString().trim { it <= ' ' })
                college.put(
                    "value3",
                    (childView.findViewById<View>(R.id.college_start_year_text_id) as TextView)
                        .text.toString().trim { it <= ' ' })
                college.put(
                    "value4",
                    (childView.findViewById<View>(R.id.college_end_year_text_id) as TextView)
                        .text.toString().trim { it <= ' ' })
                college.put(
                    "value5",
                    (childView.findViewById<View>(R.id.college_value5_hidden_edit_text_id) as EditText)
                        .text
                        .toString().trim { it <= ' ' })
                // value7 is the image tag. A null tag sends "", a non-empty tag sends the tag, and
                // a tag that is an empty string leaves value7 out.
                if ((childView.findViewById<View>(R.id.college_image_id) as ImageView).tag != null) {
                    if ((childView.findViewById<View>(R.id.college_image_id) as ImageView).tag
                            .toString() != ""
                    ) college.put(
                        "value7",
                        (childView.findViewById<View>(R.id.college_image_id) as ImageView).tag
                    )
                } else college.put(
                    "value7",
                    ""
                )
                college.put(
                    "privacy",
                    (childView.findViewById<View>(R.id.privacy_college_text_id) as TextView)
                        .text
                        .toString().trim { it <= ' ' })
                college.put("uniqueKey", "")
                collegeData.put(college)
            }
            colleges++
        }
        return collegeData
    }


    /**
     * A row counts as empty only when all six text fields are blank and the image tag is null; the
     * nested checks below are that test written one field at a time. Rows that are not empty send
     * value1 to value4, value7, privacy and an empty uniqueKey. value5 and value6 only take part
     * in the emptiness test.
     */
    private fun getSchoolData() : JSONArray
    {
        val schoolInfoArr = JSONArray();
        var schoolEntryLayout: LinearLayout = findViewById(R.id.edit_education_school_linear_layout_id);
        var childCount: Int = schoolEntryLayout.getChildCount();
        for (i in 0..childCount-1) {
            var schoolInfoObj: JSONObject=JSONObject();
            var schoolInfoLayout: LinearLayout = schoolEntryLayout.getChildAt(i) as LinearLayout;

            var currentTagVar :Int = schoolInfoLayout.getTag() as Int; //id
            val school_name_hidden_edit_text_id: EditText =
                schoolInfoLayout.findViewById(R.id.school_name_hidden_edit_text_id)
            // an entry is dropped only when every field is empty and no image is set
            if(school_name_hidden_edit_text_id!!.getText().toString().trim() == "")
            {
                val school_value2_hidden_edit_text_id: EditText =
                    schoolInfoLayout.findViewById(R.id.school_value2_hidden_edit_text_id)
                if(school_value2_hidden_edit_text_id!!.getText().toString().trim() == "")
                {
                    val start_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.start_year_text_id)
                    if(start_year_text_id!!.getText().toString().trim() == "")
                    {
                        val end_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.end_year_text_id)
                        if(end_year_text_id!!.getText().toString().trim() == "")
                        {
                            val school_value5_hidden_edit_text_id: EditText =
                                schoolInfoLayout.findViewById(R.id.school_value5_hidden_edit_text_id)
                            if(school_value5_hidden_edit_text_id!!.getText().toString().trim() == "")
                            {
                                val school_value6_hidden_edit_text_id: EditText =
                                    schoolInfoLayout.findViewById(R.id.school_value6_hidden_edit_text_id)
                                if(school_value6_hidden_edit_text_id!!.getText().toString().trim() == "")
                                {
                                    val edit_school_image_id: ImageView = schoolInfoLayout.findViewById(R.id.edit_school_image_id)
                                    if(edit_school_image_id!!.getTag() == null)
                                    {
                                        if(currentTagVar!=0){
                                            // delete data via delete API
                                            seltelorModel.callDeleteApi(currentTagVar,"highSchool")
                                        }
                                        // The continue skips the rest of the loop, so an empty row
                                        // adds nothing to the array whether or not it was deleted.
                                        continue
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if(currentTagVar!=0){
                schoolInfoObj.put("id",currentTagVar);
            }
            schoolInfoObj.put("value1",school_name_hidden_edit_text_id!!.getText().toString().trim());
            val school_value2_hidden_edit_text_id: EditText =
                schoolInfoLayout.findViewById(R.id.school_value2_hidden_edit_text_id)
            schoolInfoObj.put("value2",school_value2_hidden_edit_text_id!!.getText().toString().trim());
            val start_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.start_year_text_id)
            schoolInfoObj.put("value3",start_year_text_id!!.getText().toString().trim());
            val end_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.end_year_text_id)
            // findViewById called on a view whose own id matches returns that view, so this is the
            // same end-year TextView.
            val end_year_text_id1:TextView = end_year_text_id.findViewById(R.id.end_year_text_id)
            schoolInfoObj.put("value4",end_year_text_id1!!.getText().toString().trim());
            val edit_school_image_id: ImageView = schoolInfoLayout.findViewById(R.id.edit_school_image_id)
            // Same value7 rule as colleges: a null image tag gives "", a non-empty tag is sent,
            // and an empty-string tag leaves the key out.
            if(edit_school_image_id!!.getTag() != null)
            {
                if(edit_school_image_id!!.getTag().toString()!="")
                {
                    schoolInfoObj.put("value7",edit_school_image_id!!.getTag());
                }
            }else
            {
                schoolInfoObj.put("value7","");
            }
            val privacy_school_text_id: TextView = schoolInfoLayout.findViewById(R.id.privacy_school_text_id)
            schoolInfoObj.put("privacy",privacy_school_text_id!!.getText().toString().trim());

            schoolInfoObj.put("uniqueKey","");

            schoolInfoArr.put(schoolInfoObj);
        }
        return schoolInfoArr;
    }

    /**
     * One text field per row. A blank row that has an id is deleted; otherwise the value is sent
     * untrimmed and the privacy trimmed.
     */
    private fun getVolunteerWorkData() : JSONArray
    {
        val volunteeerWorkArr = JSONArray();
        var volunteerWorkLayout: LinearLayout = findViewById(R.id.education_volunteer_work_inner_linearlayout_id);
        var childCount = volunteerWorkLayout.getChildCount();
        for (i in  0..childCount-1) {
            val volunteerWorkObj: JSONObject=JSONObject();
            var workInfoLayout: LinearLayout =  volunteerWorkLayout.getChildAt(i) as LinearLayout;
            var currentTagVar: Int = workInfoLayout.getTag() as Int //id
            val work_hidden_edit_text_id: EditText = workInfoLayout.findViewById(R.id.work_hidden_edit_text_id)
            if(work_hidden_edit_text_id!!.getText().toString().trim() == "")
            {
                //Delete API
                if(currentTagVar!=0){
                    // delete data via delete API
                    seltelorModel.callDeleteApi(currentTagVar,"volunteerWork")
                }
            }else
            {
                if(currentTagVar!=0){
                    volunteerWorkObj.put("id",currentTagVar);
                }
                volunteerWorkObj.put("value",work_hidden_edit_text_id!!.getText().toString());
                val privacy_work_text_id: TextView = workInfoLayout.findViewById(R.id.privacy_work_text_id)
                volunteerWorkObj.put("privacy",privacy_work_text_id!!.getText().toString().trim());
                volunteeerWorkArr.put(volunteerWorkObj)
            }
        }
        return volunteeerWorkArr;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Its fragments take the screen and its values through their constructors, which a restore
        // can't call; onCreate builds them afresh, so none is restored.
        super.onCreate(null)
        setContentView(R.layout.activity_my_profile_edit)
        // All three extras are required: a missing bean or profile response makes the cast or the
        // !! throw, and the activity fails to start.
        myProfileDetailsModeltemp = intent.getSerializableExtra("MyProfileBeanObj") as MyProfileDetailsModel
        currentFragmentVal = intent.getIntExtra("currentSelectedTab", 0)
        profileResponse = intent.getStringExtra("responseObj")!!
        profileDataModel =
            Gson().fromJson(intent.getStringExtra("profileModelObj"), MyProfileDataModel::class.java)
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        mUtils = Utils(this)
        mDBHelper = DatabaseHelper(this)
        seltelorModel = SeltelorModel(this, this, Constants.RequestFrom.COMPOSE_PAGE)
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        phoneUtil = PhoneNumberUtil.getInstance()
        // A missing or unreadable countries asset only prints a stack trace; countriesJSONObj then
        // keeps whatever value it already had.
        try {
            jobStr = loadJSONFromAsset()
            countriesJSONObj = JSONObject(jobStr!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Utils.contactInfoDeleteClick = false

        // Initials for the avatar: "anna" gives fname1 "A". A stored "null" clears both the name
        // and its initial, and an empty name leaves both empty.
        fname = mSessionManage!!.getString("firstName")
        lname = mSessionManage!!.getString("lastName")
        if (fname.length > 0) {
            if (fname != "null") {
                fname1 = fname.substring(0, 1).toUpperCase()
            } else {
                fname1 = ""; fname = ""
            }
        }
        if (lname.length > 0) {
            if (lname != "null") {
                lname1 = lname.substring(0, 1).toUpperCase()
            } else {
                lname1 = "";lname=""
            }
        }
       // Each instance keeps its own root layout.
       mRootLayout = findViewById(R.id.relativeIDEdit)
        // The header must be built after mRootLayout is set, because it adds the divider line to
        // that layout; the tabs come after it.
        loadEditHeaderLayout()
        loadEditTabLayout()
        relationshipFamilyMap = HashMap()
    }


    /**
     * Builds the title, Save, Cancel, a divider under the header and a transparent left strip in
     * code, using the layout helpers from mUtils. The Save click handler holds the whole
     * validate-then-save flow.
     */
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
                // save path leaves them off unless the save fails.
                cancelBtn.isEnabled = false
                doneBtn.isEnabled = false

                // Validation results from a previous tap are cleared so that messages do not pile
                // up across attempts.
                validationPhoneNumbers = ""
                validationEmails = ""
                validationLinks = ""

                if(dynamicAddressFieldsArray.length() > 0){
                dynamicAddressFieldsArray = JSONArray()
                }

                mMobileuniqueIdsArray.clear()
                mMobileTypesArray.clear()
                mMobileTypeValues.clear()
                mMobileCountryCodeValues.clear()
                mMobileCountryCodeRefIdValues.clear()
                mMobilePrivacyTypeArray.clear()
                phoneIdsArrayValid.clear()
                originalphoneIdsArrayValid.clear()

                val emailList = ArrayList<String>()
                var invalidEmails = ""
                var invalidPhones = ""
                var domainEmails = ""
                var invalidLinks = ""
                var duplicateEmails = ""


                // While this flag is on, getEmailData, getPhoneData and getWeblinksData skip their
                // delete calls, so the checks below may rebuild the arrays as often as they need
                // to. It is switched off again before the save task starts.
                validatingOnly = true
                // Each getEmailData() call reads the rows again. The email row at index 0 is not
                // part of this array, so it is not checked here.
                if (getEmailData().length() > 0) {
                    for (i in 0 until getEmailData().length()) {
                        mEmailValue = getEmailData().getJSONObject(i).getString("email")
                        if (!ValidateData.isValidEmail(mEmailValue)) {
                            invalidEmails =
                                if (invalidEmails.isEmpty()) mEmailValue.toString() else invalidEmails + "," + mEmailValue
                        }
                        if (mEmailValue.toString().contains(Constants.domainConstant)) {
                            domainEmails =
                                if (domainEmails == "") mEmailValue.toString() else domainEmails + "," + mEmailValue
                        }
                        // Example: emails a, b, a, b give duplicateEmails "a" and then "a,b". A
                        // third a adds nothing, since the list is compared as a whole string only
                        // against the current email.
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
                // The check uses each row's country short code as the region and passes flag 1,
                // which fills the paired formatted and original lists that getValidFormattedPhones
                // needs later.
                if (getPhoneData().length() > 0) {
                    for (i in 0 until getPhoneData().length()) {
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
                        // The link is lower-cased only for the check; the list of invalid links
                        // shows each one as typed.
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

                validatingOnly = false
                // Categories are checked in order: emails, then phones, then links. Only the first
                // one with errors is shown. Fixing invalid emails can therefore reveal invalid
                // phones on the next tap.
                when {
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
                        // The placeholder last name equal to noDataText is sent as an empty
                        // string.
                        if (lname == "No Data found") {
                            lname = ""
                        }
                        Utils.contactInfoDeleteClick = false
                        // The task runs in the background; the buttons stay disabled until it
                        // reports a failure or the screen closes.
                        ContactEditInfoTask().execute(SAVE_BUTTON)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Cancel disables itself first, so a second tap cannot open the profile screen twice.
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
            cancelBtn.isEnabled = false
            onBackPressed()
        }

        mLineView = View(this)
        mLayoutParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
        // The divider sits below the header, so the header layout must have an id for the BELOW
        // rule to work.
        mLayoutParams!!.addRule(RelativeLayout.BELOW, mHeaderLayoutEdit!!.id)
        mLineView!!.layoutParams = mLayoutParams
        mLineView!!.setBackgroundColor(Color.parseColor("#d3d3d3"))
        mRootLayout!!.addView(mLineView)
        idValue++
        mLineView!!.id = idValue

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
            val inputStream = assets.open("countries.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    /**
     * Collects the tags of the layout's direct children, leaving out children with no tag. Every
     * tag that is present must be a String, or the cast throws.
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


	@Suppress("PrivatePropertyName")
	private val TAG = "MyProfileEditView"


	/**
	 * A null layout gives an empty list. Each child is cast to LinearLayout, and null children or
	 * children without the requested view are skipped. AutoCompleteTextView is a subclass of
	 * EditText, so the EditText branch also takes it. Any other view type is only logged.
	 */
	private fun dispIdFromLayout(layout: LinearLayout?, dispLayout: Int) : ArrayList<String>
	{
		val ret = arrayListOf<String>()

		if(layout == null)
			return ret

		val max = layout.childCount
		for (i in 0 until max)
		{
			val lCt = layout.getChildAt(i) as LinearLayout? ?: continue
			val view =  lCt.findViewById<View>(dispLayout) ?: continue
			when (view)
			{
				is EditText         -> ret.add(view.text.toString())
				is TextView         -> ret.add(view.text.toString())
				is AutoCompleteTextView    -> ret.add(view.text.toString())
				else                -> Log.e("Unknown type", view::class.java.canonicalName!!)
			}
		}

		return ret
	}

	/**
	 * The month and day are trimmed and joined with one space, for example "March" and "5" give
	 * "March 5". The result is also written back into profileDataModel before the id and privacy
	 * are copied out of it. With both fields empty the value is " ".
	 */
	private fun getBirthdayObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		profileDataModel!!.basicInfo.birthday.value =
			findViewById<TextView>(R.id.birth_month_text_id).text.toString().trim { it <= ' ' } + " " +
			findViewById<TextView>(R.id.birth_day_text_id).text.toString().trim { it <= ' ' }
		profileBasicInfo.put("id", profileDataModel!!.basicInfo.birthday.id)
		profileBasicInfo.put("value", profileDataModel!!.basicInfo.birthday.value)
		profileBasicInfo.put("privacy", profileDataModel!!.basicInfo.birthday.privacy)

		return profileBasicInfo
	}

	/**
	 * Reads the year from screen into profileDataModel and sends it with the stored id and
	 * privacy.
	 */
	private fun getBirthYearObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		profileDataModel!!.basicInfo.birthyear.value = findViewById<TextView>(R.id.birth_year_text_id).text.toString().trim { it <= ' ' }
		profileBasicInfo.put("id", profileDataModel!!.basicInfo.birthyear.id)
		profileBasicInfo.put("value", profileDataModel!!.basicInfo.birthyear.value)
		profileBasicInfo.put("privacy", profileDataModel!!.basicInfo.birthyear.privacy)

		return profileBasicInfo
	}

	/**
	 * Languages follow the common row rule: Int row tag as id, a blank row that has an id is
	 * deleted, the value is sent untrimmed, and an empty privacy label becomes "public".
	 */
	private fun getLanguagesData() : JSONArray
	{
		val languagesDataArray = JSONArray()
		val max = findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id).childCount
		for (count in 0 until max)
		{
			val languageInfo = JSONObject()
			val linearLayout = findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id).getChildAt(count) as ConstraintLayout
			val index = linearLayout.tag as Int

			if (linearLayout.findViewById<EditText>(R.id.languages_hidden_edit_text_id).text.toString().trim { it <= ' ' } != "")
			{
				if (index != 0)
					languageInfo.put("id", index)

				languageInfo.put("value", linearLayout.findViewById<EditText>(R.id.languages_hidden_edit_text_id).text.toString())
				if (linearLayout.findViewById<TextView>(R.id.privacy_languages_text_id).text.toString() != "")
					languageInfo.put("privacy", linearLayout.findViewById<TextView>(R.id.privacy_languages_text_id).text.toString().trim { it <= ' ' })
				else
					languageInfo.put("privacy", "public")
				languagesDataArray.put(languageInfo)
			}
			// An emptied row that already has an id is deleted on the server
			else if (index != 0)
				seltelorModel.callDeleteApi(index, "languages")
		}
		return languagesDataArray
	}

	/**
	 * Home town, religion and politics are sent from profileDataModel as loaded; nothing on screen
	 * is read for them here.
	 */
	private fun getHomeTownObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		val homeTownInfo = profileDataModel!!.basicInfo.homeTown
		profileBasicInfo.put("id", homeTownInfo.id)
		profileBasicInfo.put("value", homeTownInfo.value)
		profileBasicInfo.put("privacy", homeTownInfo.privacy)
		return profileBasicInfo
	}

	/**
	 * Same row rule as languages, with deletes sent under "placesLived".
	 */
	private fun getPlacesLivedData() : JSONArray
	{
		val placesLivedDataArray = JSONArray()
		val max = findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id).childCount
		for (count in 0 until max)
		{
			val placesLivedInfo = JSONObject()
			val linearLayout = findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id).getChildAt(count) as ConstraintLayout
			val index = linearLayout.tag as Int

			if (linearLayout.findViewById<EditText>(R.id.placeslived_hidden_edit_text_id).text.toString().trim { it <= ' ' } != "")
			{
				if (index != 0)
					placesLivedInfo.put("id", index)

				placesLivedInfo.put("value", linearLayout.findViewById<EditText>(R.id.placeslived_hidden_edit_text_id).text.toString())
				if (linearLayout.findViewById<TextView>(R.id.privacy_placeslived_text_id).text.toString() != "")
					placesLivedInfo.put("privacy", linearLayout.findViewById<TextView>(R.id.privacy_placeslived_text_id).text.toString().trim { it <= ' ' })
				else
					placesLivedInfo.put("privacy", "public")
				placesLivedDataArray.put(placesLivedInfo)
			}
			// An emptied row that already has an id is deleted on the server
			else if (index != 0)
				seltelorModel.callDeleteApi(index, "placesLived")
		}
		return placesLivedDataArray
	}

	private fun getReligionObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		val religionInfo = profileDataModel!!.basicInfo.religion
		profileBasicInfo.put("id", religionInfo.id)
		profileBasicInfo.put("value", religionInfo.value)
		profileBasicInfo.put("privacy", religionInfo.privacy)
		return profileBasicInfo
	}

	private fun getPoliticsObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		val politicsInfo = profileDataModel!!.basicInfo.politics
		profileBasicInfo.put("id", politicsInfo.id)
		profileBasicInfo.put("value", politicsInfo.value)
		profileBasicInfo.put("privacy", politicsInfo.privacy)
		return profileBasicInfo
	}

	/**
	 * Same row rule as languages, with deletes sent under "quotes".
	 */
	private fun getQuoteData() : JSONArray
	{
		val quoteDataArray = JSONArray()
		val max = findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id).childCount
		for (count in 0 until max)
		{
			val quoteInfo = JSONObject()
			val linearLayout = findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id).getChildAt(count) as ConstraintLayout
			val index = linearLayout.tag as Int

			if (linearLayout.findViewById<EditText>(R.id.favorite_hidden_edit_text_id).text.toString().trim { it <= ' ' } != "")
			{
				if (index != 0)
					quoteInfo.put("id", index)

				quoteInfo.put("value", linearLayout.findViewById<EditText>(R.id.favorite_hidden_edit_text_id).text.toString())
				if (linearLayout.findViewById<TextView>(R.id.privacy_favorite_text_id).text.toString() != "")
					quoteInfo.put("privacy", linearLayout.findViewById<TextView>(R.id.privacy_favorite_text_id).text.toString().trim { it <= ' ' })
				else
					quoteInfo.put("privacy", "public")
				quoteDataArray.put(quoteInfo)
			}
			// An emptied row that already has an id is deleted on the server
			else if (index != 0)
				seltelorModel.callDeleteApi(index, "quotes")
		}
		return quoteDataArray
	}


    /**
     * Row views are found by literal numeric view ids. The value is sent untrimmed and the privacy
     * trimmed, with no "public" default; a blank row that has an id is deleted under "interests".
     */
    private fun getInterestData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.InterestsLinearLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362780)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363101)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0)
                    jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString().trim { it <= ' ' })
                arr.put(jsonProfileData)
            } else if (id != 0) {
                // An entry that already exists on the server was emptied, so it is deleted there
                seltelorModel.callDeleteApi(id, "interests")
            }
        }
        return arr
    }

    /**
     * Same scheme as interests, using the hobbies layout and deleting under "hobbies".
     */
    private fun getHobbiesData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.HobbiesLinearLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362726)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363098)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0)
                    jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString().trim { it <= ' ' })
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "hobbies")
            }
        }
        return arr
    }

    /**
     * Same scheme as interests, but privacy is sent without trimming. The vacation spot, food and
     * movie readers below work the same way.
     */
    private fun getFanOfData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.FanOfLinearLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362565)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363095)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "fanOf")
            }
        }
        return arr
    }

    /**
     * Blank saved rows are deleted under "vacationSpots"; the rest are sent with untrimmed value
     * and privacy.
     */
    private fun getVacationSpotData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.VacationSpotLinearLayout)
        val count = interestLayout.childCount

        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131363588)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363108)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "vacationSpots")
            }
        }
        return arr
    }

    /**
     * Blank saved rows are deleted under "favoriteFoods".
     */
    private fun getFavouriteFoodData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.FavoriteLinearLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362635)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363097)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "favoriteFoods")
            }
        }
        return arr
    }

    /**
     * Blank saved rows are deleted under "favoriteMovies".
     */
    private fun getFavouriteMoviesData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.FavoriteMoviesLinearLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362936)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363103)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "favoriteMovies")
            }
        }
        return arr
    }



    /**
     * The save helpers find rows through the activity's findViewById, so the rows must be attached
     * under the pager. An offscreen limit of 5 keeps up to five pages on either side of the
     * current one alive, so pages other than the visible one keep their views.
     */
    private fun loadEditTabLayout() {

        mTabsLayout = findViewById<View>(R.id.editsimpleTabLayout) as TabLayout

        mViewPager = findViewById<View>(R.id.editsimpleViewPager) as ViewPager
        mTabsLayout!!.setupWithViewPager(mViewPager)

        mTabsLayout!!.tabCount
        // The old adapter is detached before the new one, which is built from the parsed model and
        // the raw response, is attached.
        mViewPager!!.adapter = null
        val adapter = EditPageAdapter(
            supportFragmentManager,
            profileDataModel!!,
            profileResponse
        )
        mViewPager!!.adapter = adapter

        mViewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabsLayout))
        mViewPager!!.offscreenPageLimit = 5
        mViewPager!!.currentItem = currentFragmentVal
        setCustomFont()

        // GlobalScope.launch uses the default dispatcher, so loadEditTabLayoutAfterDelay starts
        // off the main thread and is not tied to this activity's lifecycle.
        GlobalScope.launch {
            this@MyProfileEditView.loadEditTabLayoutAfterDelay()
        }
    }

    /**
     * The first child of the TabLayout is the strip that holds one view per tab. Each TextView
     * inside a tab gets the bold font. This only works after the pager has set up the tabs.
     */
    fun setCustomFont() {
        val vg = mTabsLayout!!.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = mUtils.mRobotoBold
                }
            }
        }


    }


    /**
     * Back and Cancel both open a fresh MyProfileView and finish this screen, instead of returning
     * to the previous entry in the back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MyProfileView::class.java))
        finish()
    }

    /**
     * After the base class handles a profile update, the avatar is drawn again from the session
     * values.
     */
    override fun userProfileUpdate(job: JSONObject) {
        super.userProfileUpdate(job)
        dispalyPicId()
    }


    /**
     * The dialog is built in code and cannot be cancelled by tapping outside; only OK dismisses
     * it. The message sits in a disabled, transparent Button so it is centered and cannot be
     * pressed. context must be non-null, or the !! throws.
     */
    private fun showCustomValidationAlertWithoutFocusField(context: Activity?, message: String)
    {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_popup)
        dialog.setCancelable(false)
        val layout = dialog.findViewById<View>(R.id.CustomPopupLayout) as RelativeLayout
        val relativeLayout = RelativeLayout(context)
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
        if(mUtils.presentDeviceWidth == 480  && mUtils.presentDeviceHeight == 800) {
            textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
        }
        else if(mUtils.presentDeviceWidth == 480 ){
            if (mUtils.presentDeviceHeight == 854)
                textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
            else
                textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        }
        else
            textviewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
        textviewMessage.text = message
        textviewMessage.setTextColor(Color.parseColor("#000000"))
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

        // Request 100 goes to every fragment whose arguments carry "profilefragment" set to
        // "true", and request 800 goes to every EducationInfoEditFragment. Results that are not
        // RESULT_OK are not forwarded.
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
        try {
            val picId = mSessionManage!!.getString("profilePicId")
            fname = mSessionManage!!.getString("firstName")
            lname = mSessionManage!!.getString("lastName")
            if (fname.isNotEmpty()) {
                if (fname != "null") {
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
            runOnUiThread {
                val profileCard = findViewById<View>(2131361902) as CardView
                val profilePic = findViewById<ImageView>(2131361896)
                val lettersText = findViewById<TextView>(2131361895)
                // A picture id of "null" or "0" shows the initials instead; the picture URL asks
                // for size 500 of the stored picture id.
                if (picId != "null" && picId.toInt() != 0) {
                    profileCard.setCardBackgroundColor(Color.parseColor("#EFEFEF"))
                    profileCard.setBackgroundResource(R.drawable.carview_round_corners_normal)
                    profilePic.visibility = View.VISIBLE
                    lettersText.visibility = View.GONE
                    val picUrl = Constants.mDisplayProfilePicUrl + "/" + 500 + "/" + mSessionManage!!.getString("profilePicId")
                    Picasso.get().load(picUrl).into(profilePic)
                } else {
                    profileCard.setCardBackgroundColor(Color.parseColor("#e0ecf9"))
                    profileCard.setBackgroundResource(R.drawable.carview_round_corners)
                    profilePic.visibility = View.GONE
                    lettersText.visibility = View.VISIBLE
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
        // A "yes" flag stored while the screen was away triggers the logout as soon as it is shown
        // again.
        val isGlobalLogout = mSessionManage!!.getString("isGlobalLogout")
        if(isGlobalLogout == "yes")
        {
             updateGlobalLogoutSettings(JSONObject())
        }
    }


    /**
     * Runs one save: it shows a progress dialog, builds and posts the request in the background,
     * then either leaves the screen or re-enables the header buttons.
     */
    inner class ContactEditInfoTask : AsyncTask<Int, Void, Int>() {
        // Id returned by the server after a successful save; empty when the save failed
        internal var ResponceID: String = ""
        val activity: MyProfileEditView get() = this@MyProfileEditView

        override fun onPreExecute() {
            // Showing progress dialog
            Progress.showProgress(this@MyProfileEditView, "Please wait..")
        }

        override fun doInBackground(vararg params: Int?): Int {
            try {
                when (params[0]) {
                    SAVE_BUTTON -> {
                        try {
                            val user_id = mSessionManage!!.getString("userId")
                            // The save URL template is filled with the session's user id, which is
                            // also sent as the request's id.
                            val URL = String.format(Constants.SAVE_EDIT_CONTACTINFO_FRAGMNET_URL,user_id)
                            val contactdataobj = JSONObject()
                            val contact_info_obj = JSONObject()

                            contactdataobj.put("id", user_id)
                            contactdataobj.put("firstName", fname)
                            contactdataobj.put("lastName", lname)
                            contactdataobj.put("middleName", mMiddleName)
                            contactdataobj.put("fullName", "${fname} ${lname}")
                            contactdataobj.put("prefix", mPrefix)
                            contactdataobj.put("suffix", mSuffix)
                            contactdataobj.put("namePrivilegeType", MyProfileView.mNamePrivacyType)
                            contactdataobj.put("emailId", profileDataModel!!.emailId)
                            // The main email's type and privacy are read from its row, the first one.
                            val mainEmailRow = findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id).getChildAt(0)
                            contactdataobj.put("emailType", mainEmailRow.findViewById<TextView>(R.id.email_personal_hidden_id).text.toString())
                            contactdataobj.put("emailPrivilegeType", mainEmailRow.findViewById<TextView>(R.id.privacy_email_text_id).text.toString().trim { it <= ' ' })
                            contactdataobj.put("countryCode", profileDataModel!!.countryCode)
                            contactdataobj.put("countryCodeRefId", profileDataModel!!.countryCodeRefId)
                            // Only the first hyphen of the stored mobile becomes a space, the same
                            // rule getPhoneData uses.
                            contactdataobj.put("mobile", profileDataModel!!.mobile.replaceFirst(Pattern.quote("-").toRegex(), " "))
                            // The rest of the request is built on the UI thread, which reads the
                            // form views; this thread waits until it is done.
                            var buildError: Exception? = null
                            // The latch starts at 1 and is counted down in finally, so await
                            // returns even when one of the readers throws. That exception is
                            // rethrown below and caught by the outer handler, leaving ResponceID
                            // empty.
                            val buildDone = CountDownLatch(1)
                            runOnUiThread {
                            try {
                            runOnUiThread { contactdataobj.put("mobilePrivilegeType", myProfileDetailsModeltemp!!.getmMobilePrivilegeType()) }
                            contactdataobj.put("mobilePrivilegeType", myProfileDetailsModeltemp!!.getmMobilePrivilegeType())
                            contactdataobj.put("profilePicture", mSessionManage!!.getString("profilePicId"))
                            contactdataobj.put("createdBy", "null")
                            contactdataobj.put("isSeltelorUser", 1)

                            val contactinfoObject = JSONObject()
                            contactinfoObject.put("fullName", "${fname} ${lname}")
                            contactinfoObject.put("prefix", mPrefix)
                            contactinfoObject.put("suffix", mSuffix)
                            contactinfoObject.put("firstName", fname)
                            contactinfoObject.put("lastName", lname)
                            contactinfoObject.put("middleName", mMiddleName)
                            contactinfoObject.put("privacy", MyProfileView.mNamePrivacyType)

                            contact_info_obj.put("name", contactinfoObject)
                            contact_info_obj.put("emails", getEmailData())
                            contact_info_obj.put("phones", getValidFormattedPhones())
                            contact_info_obj.put("mailingAddresses", getGetAddressData())
                            contact_info_obj.put("links", getGetValidFormattedLinks())
                            contactdataobj.put("contactInfo", contact_info_obj)


                            // currentCity is always sent as an object with empty value and
                            // privacy.
                            val companyJsonObject = JSONObject()
                            companyJsonObject.put("value", "")
                            companyJsonObject.put("privacy", "")

                            val job_json = JSONObject()

                             val title_object = JSONObject()
                              title_object.put("value","")
                              title_object.put("privacy","public")

                            job_json.put("company", title_object)
                            job_json.put("jobTitle", title_object)
                            job_json.put("birthday", title_object)
                            job_json.put("anniversary", title_object)
                            job_json.put("nickname", title_object)
                            job_json.put("notes", title_object)

                            //Basic Details_Object
                            val basic_details_object = JSONObject()
                            // From here on, the education and likes readers delete emptied saved
                            // rows as they read them, so those deletes are made before the POST
                            // starts and whatever the POST returns.
                            basic_details_object.put("birthday", getBirthdayObject())
                            basic_details_object.put("birthyear", getBirthYearObject())
                            basic_details_object.put("languages", getLanguagesData())
                            basic_details_object.put("currentCity", companyJsonObject)
                            basic_details_object.put("homeTown", getHomeTownObject())
                            basic_details_object.put("placesLived", getPlacesLivedData())
                            basic_details_object.put("religion", getReligionObject())
                            basic_details_object.put("politics", getPoliticsObject())
                            basic_details_object.put("quotes", getQuoteData())
                            contactdataobj.put("basicInfo", basic_details_object)

                            //EDUCATION DETAILS
                            val education_details_object = JSONObject()
                            education_details_object.put("college", getCollegeData())
                            education_details_object.put("highSchool", getSchoolData())
                            education_details_object.put("volunteerWork", getVolunteerWorkData())
                            contactdataobj.put("education", education_details_object)

                            //RELATIONS HIP DETAILS
                            val relations_details_object = JSONObject()
                            // JSONObject keeps a reference to the child object, so entries added
                            // to it after this put still appear in the request.
                            contactdataobj.put("relationships", relations_details_object)
                            relations_details_object.put("relationshipStatus", getRelationShipStatusData())
                            relations_details_object.put("anniversary", getRelationAnniversaruObject())
                            relations_details_object.put("family", getRelationFamilyData())

                            //LIKES DETAILS
                            val likes_details_object = JSONObject()
                            contactdataobj.put("likes", likes_details_object)
                            likes_details_object.put("interests", getInterestData())
                            likes_details_object.put("hobbies", getHobbiesData())
                            likes_details_object.put("fanOf", getFanOfData())
                            likes_details_object.put("vacationSpots", getVacationSpotData())
                            likes_details_object.put("favoriteFoods", getFavouriteFoodData())
                            likes_details_object.put("favoriteMovies", getFavouriteMoviesData())
                            contactdataobj.put("likes", likes_details_object)
                            } catch (e: Exception) {
                                buildError = e
                            } finally {
                                buildDone.countDown()
                            }
                            }
                            buildDone.await()
                            buildError?.let { throw it }


                            // The POST carries the session access token. A response containing
                            // "id" marks success; anything else leaves ResponceID empty.
                            json = JSONParser()
                                .makeHttpPostConnection1(URL, contactdataobj, mSessionManage!!.getString("accessToken"))
                            mResponse = json!!.toString()
                            if (json!!.has("id")) {
                                ResponceID = json!!.getString("id")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns the request code so onPostExecute takes the same branch.
            return params[0]!!
        }

        /**
         * On success it opens MyProfileView and finishes. Otherwise it re-enables both header
         * buttons and shows the response's "failed" text when there is one.
         */
        override fun onPostExecute(result: Int?) {
            // Hiding the progress dialog
            Progress.hideDialog()
            try {
                when (result) {
                    SAVE_BUTTON -> {
                        if (ResponceID != "") {
                            Progress.hideDialog()
                            val myProfileViewIntent = Intent(this@MyProfileEditView, MyProfileView::class.java)
                            startActivity(myProfileViewIntent)
                            finish()
                        } else {
                            cancelBtn.isEnabled = true
                            doneBtn.isEnabled = true
                            if (json != null && json!!.has("failed")) {
                                ValidateData.showCustomValidationAlertWithoutFocusField(this@MyProfileEditView, json!!.getString("failed"))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
