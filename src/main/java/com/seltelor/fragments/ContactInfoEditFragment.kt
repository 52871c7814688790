/*
 * Builds an editing screen for a user's contact information. It fills one editable row per name,
 * email, phone, mailing address and web link, taking addresses from the raw profile JSON and
 * everything else from the profile model. Each dynamic row is an inflated layout whose tag holds
 * the stored entry's id, or 0 for a row added on screen. Removing a row with a non-zero tag sends
 * a request to the contact-info endpoint through OkHttp. Type, privacy and country pickers are
 * dialogs that write the chosen value back into the row's views, and picking an address country
 * rebuilds that row's fields from countries.json. That file is read twice: synchronously while
 * saved addresses are built, and in a background task whose result serves later country changes.
 */
package com.seltelor.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.activities.splitPhoneNumber
import com.seltelor.adapter.CountrysAdapter
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.ConnectionDetector
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import java.io.IOException
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Takes the parsed profile model and the raw profile response string; only the address section
 * reads the raw string, every other section reads the model.
 */
public class ContactInfoEditFragment(private val profileDataModel: MyProfileDataModel, private val profileResponse: String): Fragment() {

    /**
     * Session store read for "userId" in onCreate and callDeleteApi, and for "accessToken" when
     * building the delete request.
     */
    private var mSessionManage: SessionManagement? = null
    /**
     * Helper that supplies pixel sizes, layout params and the typeface used when loadtypeOptions
     * builds its popup in code.
     */
    private var mUtils: Utils? = null

    /**
     * Scratch params object reassigned for every view built in loadtypeOptions, so it only ever
     * holds the most recently built params.
     */
    private var mLayoutParams: RelativeLayout.LayoutParams? = null
    private var loginUserId = 0
    private lateinit var mDBHelper: DatabaseHelper

    private lateinit var countryViewModel: CountryViewModel
    /**
     * Country table parsed by CountriesTask; it stays null until that task's onPostExecute runs,
     * so setupCountries checks for null before using it.
     */
    private var countriesJSONObj: JSONObject? = null
    /**
     * Holds the last value picked in the type popup.
     */
    private var mEmailPrivilege: String = ""
    private var mScrollView: ScrollView? = null
    /**
     * Counter that gives every type-popup row a new view id; it keeps growing across popups and is
     * never reset.
     */
    private var mIdValue = 0
    /**
     * Type popup built by the most recent loadtypeOptions call; each call replaces it with a new
     * Dialog.
     */
    private var mlistDialog: Dialog? = null

    /**
     * Creates the helpers before any view exists; the session must hold a numeric "userId", since
     * Integer.parseInt throws NumberFormatException for anything else.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUtils = Utils(requireActivity())
        mDBHelper = DatabaseHelper(requireActivity())

        mSessionManage = SessionManagement(requireActivity(), Utils.SHARED_PREF)

        // ViewModel scoped to this fragment, so the flag lookups and the country list observed
        // later share one instance and one lifecycle owner.
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        loginUserId = Integer.parseInt(mSessionManage!!.getString("userId"))
    }
    /**
     * Starts the background read of countries.json and returns at once, so countriesJSONObj may
     * still be null while the user first works with the screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: ConstraintLayout = inflater.inflate(R.layout.contact_info_edit_fragment, container, false) as ConstraintLayout
        CountriesTask().execute("countries.json")
        return view
    }

    /**
     * Builds the sections in a fixed order once the view exists, which they need because each one
     * calls requireView to find its container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadNameLayout()
        loadEmailLayout()
        loadPhoneLayout()
        loadAddressLayout()
        loadWeblinksLayout()
    }


    /**
     * Shows first and last name joined by one space, for example "Ann" and "Lee" become "Ann Lee".
     */
    private fun loadNameLayout() {
        var mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
        var mNameEditText = mLinearLayout.findViewById<EditText>(R.id.edit_contact_info_name_edit_text_id)
        mNameEditText.setText(profileDataModel.contactInfo.name.firstName + " " + profileDataModel.contactInfo.name.lastName)
    }

    /**
     * The primary email from the model goes first with tag 0, then each contactInfo email that
     * differs from it is added with its own id. For example, a primary "a@x" plus list entries
     * "a@x" and "b@x" yields two rows, because the duplicate list entry is skipped.
     */
    private fun loadEmailLayout() {

        var mEmailID = ""
        // As the first row added, the primary email reaches the else branch in appendAndCallEmails
        // and is shown locked, without a working remove action.
        if (profileDataModel.emailId.isNotEmpty() && profileDataModel.emailId.length > 0){
            appendAndCallEmails(profileDataModel.emailType,
                profileDataModel.emailId, profileDataModel.emailPrivilegeType, 0)
            mEmailID = profileDataModel.emailId
        }

        // loading multiple email data
        if (profileDataModel.contactInfo != null) {

            if (!profileDataModel.contactInfo.emails.isEmpty()) {

                for (mData in profileDataModel.contactInfo.emails){


                    // mEmailID stays empty when there is no primary email, so then only a list
                    // entry whose address is empty would be skipped.
                    if (mEmailID != mData.email){
                        appendAndCallEmails(mData.type,
                            mData.email, mData.privacy, mData.id)
                    }

                }
            }
        }

        // Each tap appends one more blank email row.
        var mAddEmailLinearLayout = requireView().findViewById<View>(R.id.mAddEmailLinearLayout)
        mAddEmailLinearLayout.setOnClickListener {
            loadEmptyEmailLayout()
        }
    }

    /**
     * Appends a blank email row tagged 0, so removing it never reaches the delete request. If the
     * removal leaves the section empty, a new blank row is added, so the section keeps at least
     * one row.
     */
    @SuppressLint("InflateParams")
    private fun loadEmptyEmailLayout() {
        var mLayout = layoutInflater.inflate(R.layout.email_dynamic_hidden_edittext, null)
        mLayout.tag = 0

        mLayout.findViewById<View>(R.id.email_type_dummy_id).setOnClickListener {
            val mTypeTextView = mLayout.findViewById<TextView>(R.id.email_personal_hidden_id)
            loadtypeOptions(mTypeTextView, "email")
        }

        mLayout.findViewById<View>(R.id.email_privacy_click_view_id).setOnClickListener {
            val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.privacy_id)
            val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_email_text_id)
            loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "email")
        }

        mLayout.findViewById<ImageView>(R.id.remove_image).setOnClickListener {
            val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mEmailContentLinearlayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
            mEmailContentLinearlayout.removeView(mLayout)


            val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mEmailLayout = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
            if (mEmailLayout.childCount == 0) {
                loadEmptyEmailLayout()
            }
        }

        // A new row starts with the profile's primary email privacy rather than a fixed default.
        val mEmailPrivacy = profileDataModel.emailPrivilegeType
        val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.privacy_id)
        val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_email_text_id)
        setPrivacyImages(mEmailPrivacy, mPrivatePrivacy, mPrivateText)

        val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
        val mEmailContentLinearlayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
        mEmailContentLinearlayout.addView(mLayout)

    }

    @SuppressLint("InflateParams")
    private fun appendAndCallEmails(mEmailType: String, mEmailID : String, mPrivacyType: String, mDataTag: Int) {
        var mLayout = layoutInflater.inflate(
            R.layout.email_dynamic_hidden_edittext,
            requireView().findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id), false
        )
        mLayout.tag = mDataTag


        val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
        mMainLinearLayout.addView(mLayout)

        mLayout.findViewById<View>(R.id.email_type_dummy_id).setOnClickListener {
            val mTypeTextView = mLayout.findViewById<TextView>(R.id.email_personal_hidden_id)
            loadtypeOptions(mTypeTextView, "email")
        }

        mLayout.findViewById<View>(R.id.email_privacy_click_view_id).setOnClickListener {
            val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.privacy_id)
            val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_email_text_id)
            loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "email")
        }

        val mCountEmail = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
        val mEmailLayout = mCountEmail.findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
        // Only rows after the first can be removed; for those, removal also asks the server to
        // delete the entry.
        if (mEmailLayout.childCount > 1) {

            mLayout.findViewById<ImageView>(R.id.remove_image).visibility = View.VISIBLE

            mLayout.findViewById<ImageView>(R.id.remove_image).setOnClickListener {

                val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                val mEmailContentLinearlayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
                mEmailContentLinearlayout.removeView(mLayout)

                // Sets the shared Utils flag before the delete request; a tag of 0 means nothing
                // is sent.
                Utils.contactInfoDeleteClick = true
                checkTagValueAndCallDeleteAPI(mLayout as ConstraintLayout, "emails")

                val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                val mEmailLayout = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_email_layout_id)
                // Removing the last row brings back a blank one, keeping the section non-empty.
                if (mEmailLayout.childCount == 0) {
                    loadEmptyEmailLayout()
                }
            }
        } else {

            // The first email is shown as fixed: a do-not-disturb icon and a disabled field.
            mLayout.findViewById<ImageView>(R.id.remove_image).setImageResource(R.drawable.ic_do_not_disturb_black_24dp)

            mLayout.findViewById<EditText>(R.id.email_hidden_edit_text_id).isEnabled = false
        }
        val mTypeTextView = mLayout.findViewById<TextView>(R.id.email_personal_hidden_id)
        mTypeTextView.text = mEmailType
        mLayout.findViewById<EditText>(R.id.email_hidden_edit_text_id).setText(mEmailID)

        val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.privacy_id)
        val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_email_text_id)
        setPrivacyImages(mPrivacyType, mPrivatePrivacy, mPrivateText)
        // setOnClickListener replaces the privacy listener set earlier on the same view, so only
        // this one stays active.
        mLayout.findViewById<View>(R.id.email_privacy_click_view_id).setOnClickListener {
            val mPrivatePrivacyNew = mLayout.findViewById<ImageView>(R.id.privacy_id)
            val mPrivateTextNew = mLayout.findViewById<TextView>(R.id.privacy_email_text_id)
            loadPrivacyOptions(mPrivatePrivacyNew, mPrivateTextNew, "email")
        }
    }

    /**
     * Builds one phone row per stored phone, each tagged with its id, or a single blank row when
     * there are none. The add button is wired in both cases.
     */
    private fun loadPhoneLayout() {

        if (!profileDataModel.contactInfo.phones.isEmpty()) {

            for (i in profileDataModel.contactInfo.phones.indices) {

                @SuppressLint("InflateParams") val mLayout = layoutInflater.inflate(
                    R.layout.phone_dynamic_hidden_layout,
                    null
                )
                mLayout.tag = profileDataModel.contactInfo.phones[i].id

                // The text from the splitPhoneNumber extension is shown when it is non-empty;
                // otherwise the stored number is shown as it is.
                if (profileDataModel.contactInfo.phones[i].phoneNumber.splitPhoneNumber().isNotEmpty() && profileDataModel.contactInfo.phones[i].phoneNumber.splitPhoneNumber().isNotEmpty()){
                    mLayout.findViewById<EditText>(R.id.phone_hidden_edit_text_id).setText(profileDataModel.contactInfo.phones[i].phoneNumber.splitPhoneNumber())
                }else{
                    mLayout.findViewById<EditText>(R.id.phone_hidden_edit_text_id).setText(profileDataModel.contactInfo.phones[i].phoneNumber)
                }

                mLayout.findViewById<TextView>(R.id.phone_personal_hidden_id).text = profileDataModel.contactInfo.phones[i].type
                mLayout.findViewById<View>(R.id.phone_type_dummy_id).setOnClickListener {
                    val mTypeTextView = mLayout.findViewById<TextView>(R.id.phone_personal_hidden_id)
                    loadtypeOptions(mTypeTextView, "phones")
                }

                mLayout.findViewById<TextView>(R.id.edit_profile_country_code_text).text = profileDataModel.contactInfo.phones[i].phoneCode

                // The flag is fetched asynchronously by country reference id. The observer loads
                // the image and sets the tag as refId_-_dialCode_-_shortCode, the same order
                // getFlagImageAndAssign writes for selection type 1. Rows with no reference id get
                // neither a flag nor a tag.
                if (!profileDataModel.contactInfo.phones[i].countryCodeRefId.isNullOrEmpty()){
                    countryViewModel.getCountryById(profileDataModel.contactInfo.phones[i].countryCodeRefId).observe(this, Observer { country ->
                        Glide.with(this@ContactInfoEditFragment).load(country.countryFlagImageUrl).into(mLayout.findViewById<ImageView>(R.id.phone_flag_id))
                        mLayout.findViewById<ImageView>(R.id.phone_flag_id).tag = profileDataModel.contactInfo.phones[i].countryCodeRefId +"_-_"+country.countryDialCode + "_-_" + country.countryShortCode
                    })
                }

                // The phone code is kept as the country view's tag, separate from the code shown
                // in the text field.
                mLayout.findViewById<TextView>(R.id.phone_country_id).tag = profileDataModel.contactInfo.phones[i].phoneCode
                // Selection type 1 makes the picker update the dial-code text and the flag only;
                // no address container is passed, so no fields are rebuilt.
                mLayout.findViewById<View>(R.id.flag_type_dummy_id).setOnClickListener {
                    loadCountries(mLayout.findViewById<ImageView>(R.id.phone_flag_id),1, mLayout.findViewById<TextView>(R.id.phone_country_id),null, mLayout.findViewById<TextView>(R.id.edit_profile_country_code_text))
                }

                // The delete request goes out before the row is removed; a section emptied by the
                // removal gets a new blank row.
                mLayout.findViewById<ImageView>(R.id.phone_remove_image).setOnClickListener {
                    Utils.contactInfoDeleteClick = true
                    checkTagValueAndCallDeleteAPI(mLayout as ConstraintLayout, "phones")

                    val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                    val mEmailLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_phone_layout_id)
                    mEmailLinearLayout.removeView(mLayout)

                    val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                    val mPhoneLayout = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_phone_layout_id)
                    if (mPhoneLayout.childCount == 0) {
                        loadEmptyPhonesLayout()
                    }
                }
                val mPhonePrivacy = profileDataModel.contactInfo.phones[i].privacy
                val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.phone_privacy_id)
                val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_phone_text_id)

                setPrivacyImages(mPhonePrivacy, mPrivatePrivacy, mPrivateText)
                // An empty category string keeps the "only me" option visible for phones.
                mLayout.findViewById<View>(R.id.phone_privacy_click_view_id).setOnClickListener {
                    val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.phone_privacy_id)
                    val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_phone_text_id)
                    loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "")
                }

                val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                val mPhoneLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_phone_layout_id)
                mPhoneLinearLayout.addView(mLayout)


            }


        } else {
            loadEmptyPhonesLayout()
        }

        var mAddPhoneLinearLayout = requireView().findViewById<View>(R.id.mAddPhoneLinearLayout)
        mAddPhoneLinearLayout.setOnClickListener {
            loadEmptyPhonesLayout()
        }

    }

    /**
     * Appends a blank phone row tagged 0, wired the same way as a stored phone except that
     * removing it sends no delete request.
     */
    @SuppressLint("InflateParams")
    private fun loadEmptyPhonesLayout() {
        val mLayout = layoutInflater.inflate(
            R.layout.phone_dynamic_hidden_layout,
            null
        )
        mLayout.tag = 0

        mLayout.findViewById<View>(R.id.flag_type_dummy_id).setOnClickListener {
            loadCountries(mLayout.findViewById<ImageView>(R.id.phone_flag_id),1, mLayout.findViewById<TextView>(R.id.phone_country_id),null, mLayout.findViewById<TextView>(R.id.edit_profile_country_code_text))
        }
        // Presets the flag tag to a fixed default in the same three-part order that selection type
        // 1 uses, so the row has a country tag before any pick.
        mLayout.findViewById<ImageView>(R.id.phone_flag_id).tag = "235" +"_-_"+"+1" + "_-_" + "US"

        mLayout.findViewById<View>(R.id.phone_type_dummy_id).setOnClickListener {
            val mTypeTextView = mLayout.findViewById<TextView>(R.id.phone_personal_hidden_id)
            loadtypeOptions(mTypeTextView, "phones")
        }

        mLayout.findViewById<View>(R.id.phone_privacy_click_view_id).setOnClickListener {
            val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.phone_privacy_id)
            val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_phone_text_id)
            loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "")
        }

        mLayout.findViewById<ImageView>(R.id.phone_remove_image).setOnClickListener {
            val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mEmailLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_phone_layout_id)
            mEmailLinearLayout.removeView(mLayout)

            val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mPhoneLayout = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_phone_layout_id)
            if (mPhoneLayout.childCount == 0) {
                loadEmptyPhonesLayout()
            }
        }

        val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
        val mPhoneLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_phone_layout_id)
        mPhoneLinearLayout.addView(mLayout)
    }

    /**
     * Builds saved address rows from the raw profile JSON rather than the model. Each mailing
     * address is split into parallel lists plus one JSON object of its country-specific values,
     * and the rows are then built by reading all of these at the same index.
     */
    private fun loadAddressLayout() {

        // Reads countries.json synchronously; the non-null assertion throws if the asset could not
        // be read.
        val jobStr = loadJSONFromAsset()
        val objCountries = JSONObject(jobStr!!)
        val mAddressAllStringArray = JSONArray()
        val mContentJsonObj = JSONObject()

        val mStringKeyList = ArrayList<String>()
        val mCountryKeyList = ArrayList<String>()
        val mCountryIdKeyList = ArrayList<String>()
        val mAddressIdList = ArrayList<String>()
        val mAddressTypeList = ArrayList<String>()
        val mAddressPrivacyList = ArrayList<String>()
        val mStreetAddress = ArrayList<String>()
        val mStreetAddressLine2 = ArrayList<String>()
        val mCountryFlagTypeList = ArrayList<String>()


        val mProfileJsonObject = JSONObject(profileResponse)
        if (mProfileJsonObject.has("contactInfo")) {
            // contactInfo is read as text and parsed again as its own object.
            val contactInfoData = mProfileJsonObject.getString("contactInfo")
            if (!contactInfoData.isNullOrEmpty()) {
                // A JSON null read through getString comes back as the text "null", so that case
                // is excluded here.
                if (mProfileJsonObject.getString("contactInfo") != "null") {
                    val contactInfoJsonObject = JSONObject(mProfileJsonObject.getString("contactInfo"))
                    // Keeps the last seen country for addresses that carry none
                    var mCountryKey = ""
                    var mailingAddress = ""
                    // Falls back to an empty string when mailingAddresses is missing or empty.
                    if (contactInfoJsonObject.has("mailingAddresses") && !contactInfoJsonObject.getString("mailingAddresses").isNullOrEmpty()){
                        mailingAddress = contactInfoJsonObject.getString("mailingAddresses")
                    }
                    val mailingAddressJsonArray = JSONArray(mailingAddress)
                    // Each list gets at most one entry per address. Because the lists are later
                    // read by one shared index, each address is expected to carry type, id,
                    // privacy, address and both street lines.
                    for (i in 0 until mailingAddressJsonArray.length()) {

                        val mailsObject = mailingAddressJsonArray.getJSONObject(i)

                        if (mailsObject.has("type")) {
                            mAddressTypeList.add(mailsObject.getString("type"))
                        }
                        if (mailsObject.has("id")) {
                            mAddressIdList.add(mailsObject.getString("id"))
                        }
                        if (mailsObject.has("privacy")) {
                            mAddressPrivacyList.add(mailsObject.getString("privacy"))
                        }
                        if (mailsObject.has("address")) {
                            val contentString = mailsObject.getString("address")
                            val objMailing = JSONObject(contentString)
                            if (objMailing.has("country")) {
                                // country, countryId and countryFlag are all read with getString,
                                // so an address that has a country must also have the other two
                                // keys.
                                mCountryKey = objMailing.getString("country")

                                val mCountryIdKey = objMailing.getString("countryId")
                                val mCountryFlag = objMailing.getString("countryFlag")

                                mCountryKeyList.add(mCountryKey)
                                mCountryIdKeyList.add(mCountryIdKey)
                                mCountryFlagTypeList.add(mCountryFlag)
                            }

                            // adding street address
                            if (objMailing.has("Street address")) {
                                mStreetAddress.add(objMailing.getString("Street address"))
                            }

                            if (objMailing.has("Street address line 2")) {
                                mStreetAddressLine2.add(objMailing.getString("Street address line 2"))
                            }


                            //adding states based on the countries
                            val objCountries1 = objCountries.getJSONObject(mCountryKey)

                            val fieldsArray = objCountries1.getJSONObject("fields")

                            val countryName = fieldsArray.keys()

                            val mContentJson = JSONObject()
                            while (countryName.hasNext()) {
                                val string = countryName.next()

                                // The two street lines are excluded because the row has fixed
                                // fields for them. Every other field key is copied from the stored
                                // address, so the address must contain each key the country
                                // declares.
                                if (string != "Street address" && string != "Street address line 2") {

                                    mStringKeyList.add(string)

                                    mContentJson.put(string, objMailing.getString(string))
                                }
                            }
                            // Appended once per address that has an address object, keeping the
                            // same index as the lists used to build the rows.
                            mAddressAllStringArray.put(mContentJson)
                        }
                    }
                }

                // Rows are built only if some address had a street line or a country; otherwise a
                // single blank address row is shown.
                if (mStreetAddress.isNotEmpty() || mStreetAddressLine2.isNotEmpty() || mCountryKeyList.isNotEmpty()){
                    for (i in mAddressTypeList.indices) {

                        val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                        val mLayout = layoutInflater.inflate(
                            R.layout.address_dynamic_hidden_edittext,
                            mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id), false
                        )
                        // The tag is the id as a string from the JSON, which is why
                        // checkTagValueAndCallDeleteAPI parses it for "mailingAddresses".
                        mLayout.tag = mAddressIdList[i]

                        val mLinearLayouts = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                        val mAddressLinearLayout = mLinearLayouts.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id)
                        mAddressLinearLayout.addView(mLayout)

                        val mTypeTextView = mLayout.findViewById<TextView>(R.id.address_personal_hidden_id)
                        mTypeTextView.text = mAddressTypeList[i]

                        mLayout.findViewById<EditText>(R.id.address_lineone_id).setText(mStreetAddress[i])
                        mLayout.findViewById<EditText>(R.id.address_linetwo_id).setText(mStreetAddressLine2[i])

                        // Tag order is countryName_-_countryId_-_flag, matching what
                        // getFlagImageAndAssign writes for selection type 2.
                        val mCountryTag = mCountryKeyList[i] + "_-_" + mCountryIdKeyList[i] + "_-_" + mCountryFlagTypeList[i]

                        mLayout.findViewById<ImageView>(R.id.address_image_flag_id).tag = mCountryTag

                        // Selection type 2 passes both the country text field and the dynamic
                        // field container, so a new pick renames the country and rebuilds the
                        // fields.
                        mLayout.findViewById<View>(R.id.address_flag_type_dummy_id).setOnClickListener {
                            loadCountries(mLayout.findViewById<ImageView>(R.id.address_image_flag_id), 2, mLayout.findViewById(R.id.address_country_hidden_edit_text_id),mLayout.findViewById<LinearLayout>(
                                R.id.address_linear_dynamic_layout_id), mLayout.findViewById(R.id.address_country_hidden_edit_text_id))
                        }

                        // Loads the flag asynchronously by countryId; the tag was already set
                        // above, so it does not depend on this callback.
                        countryViewModel.getCountryById(mCountryIdKeyList[i]).observe(this, Observer { country ->
                            Glide.with(this@ContactInfoEditFragment).load(country.countryFlagImageUrl).into(mLayout.findViewById<ImageView>(R.id.address_image_flag_id))
                        })

                        val mPrivacyTag = mAddressPrivacyList[i]

                        val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.address_privacy_id)
                        val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_adress_text_id)
                        setPrivacyImages(mPrivacyTag, mPrivatePrivacy, mPrivateText)

                        val mCountryName = mCountryKeyList[i]

                        mLayout.findViewById<EditText>(R.id.address_country_hidden_edit_text_id).setText(mCountryName)

                        // Sends the delete request, then removes the row, and adds a blank row if
                        // the section is now empty.
                        mLayout.findViewById<ImageView>(R.id.address_remove_image).setOnClickListener {
                            Utils.contactInfoDeleteClick = true
                            checkTagValueAndCallDeleteAPI(mLayout as ConstraintLayout, "mailingAddresses")
                            val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                            val mAddressLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id)
                            mAddressLayout.removeView(mLayout)

                            val mAddressLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                            val mPhoneLayout = mAddressLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id)
                            if (mPhoneLayout.childCount == 0) {
                                loadEmptyAddressLayout()
                            }
                        }
                        // Fills the row's dynamic fields from the country's field list, using the
                        // values stored for this address. A failure here is printed and leaves the
                        // row without those fields.
                        try {
                            val dataJsonobject: JSONObject = mAddressAllStringArray.getJSONObject(i)

                            val keyJsonObject1: JSONObject = objCountries.getJSONObject(mCountryKeyList[i])
                            val contentObj = dataJsonobject
                            addFieldsBasedonCountry(keyJsonObject1, contentObj,mLayout.findViewById<LinearLayout>(R.id.address_linear_dynamic_layout_id))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }else loadEmptyAddressLayout()

                var mAddAddressLinearLayout = requireView().findViewById<View>(R.id.mAddAddressLinearLayout)
                mAddAddressLinearLayout.setOnClickListener {
                    loadEmptyAddressLayout()
                }
            }
        }
    }

    /**
     * Appends a blank address row tagged 0, with a preset country tag and fields from the default
     * country description, left unfilled.
     */
    private fun loadEmptyAddressLayout() {
        val mLayout = layoutInflater.inflate(
            R.layout.address_dynamic_hidden_edittext,
            null
        )
        mLayout.tag = 0

        mLayout.findViewById<View>(R.id.address_flag_type_dummy_id).setOnClickListener {
            loadCountries(mLayout.findViewById<ImageView>(R.id.address_image_flag_id), 2, mLayout.findViewById(R.id.address_country_hidden_edit_text_id),mLayout.findViewById<LinearLayout>(
                R.id.address_linear_dynamic_layout_id), mLayout.findViewById(R.id.address_country_hidden_edit_text_id))
        }
        // Default tag in the name_-_id_-_flag order that address rows use.
        mLayout.findViewById<ImageView>(R.id.address_image_flag_id).tag = "United States" +"_-_"+"235" + "_-_" + "United-States.png"

        mLayout.findViewById<View>(R.id.address_type_dummy_id).setOnClickListener {
            val mTypeTextView = mLayout.findViewById<TextView>(R.id.address_personal_hidden_id)
            loadtypeOptions(mTypeTextView, "address")
        }

        mLayout.findViewById<ImageView>(R.id.address_remove_image).setOnClickListener {

            val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mAddressLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id)
            mAddressLayout.removeView(mLayout)

            val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mPhoneLayout = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id)
            if (mPhoneLayout.childCount == 0) {
                loadEmptyAddressLayout()
            }
        }

        mLayout.findViewById<View>(R.id.address_privacy_click_view_id).setOnClickListener {
            val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.address_privacy_id)
            val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_adress_text_id)
            loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "")
        }

        try {
            // Constants.CountryString is parsed as one country's description and must contain
            // "fields". A null content object makes the fields show only their hints.
            val keyJsonObject1: JSONObject = JSONObject(Constants.CountryString)
            val contentObj = null

            addFieldsBasedonCountry(keyJsonObject1, contentObj,mLayout.findViewById<LinearLayout>(R.id.address_linear_dynamic_layout_id))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
        val mAddressLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id)
        mAddressLinearLayout.addView(mLayout)
    }

    /**
     * Mirrors the phone section: one row per stored link tagged with its id, or one blank row,
     * plus the add button.
     */
    private fun loadWeblinksLayout() {

        if (!profileDataModel.contactInfo.links.isEmpty()) {

            for (i in profileDataModel.contactInfo.links.indices) {

                @SuppressLint("InflateParams") val mLayout = layoutInflater.inflate(
                    R.layout.links_dynamic_hidden_edittext,
                    null
                )
                mLayout.tag = profileDataModel.contactInfo.links[i].id

                mLayout.findViewById<EditText>(R.id.weblinks_hidden_edit_text_id).setText(profileDataModel.contactInfo.links[i].link)

                mLayout.findViewById<TextView>(R.id.weblinks_personal_hidden_id).text = profileDataModel.contactInfo.links[i].type
                mLayout.findViewById<View>(R.id.weblinks_type_dummy_id).setOnClickListener {
                    val mTypeTextView = mLayout.findViewById<TextView>(R.id.weblinks_personal_hidden_id)
                    loadtypeOptions(mTypeTextView, "weblinks")
                }

                // Delete request first, then removal; a blank row replaces the last removed one.
                mLayout.findViewById<ImageView>(R.id.weblinks_remove_image).setOnClickListener {
                    Utils.contactInfoDeleteClick = true
                    checkTagValueAndCallDeleteAPI(mLayout as ConstraintLayout, "links")

                    val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                    val mWebLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id)
                    mWebLinearLayout.removeView(mLayout)

                    val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                    val mWebLinearLayout1 = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id)
                    if (mWebLinearLayout1.childCount == 0) {
                        loadEmptyLinksLayout()
                    }
                }

                val mEmail = profileDataModel.contactInfo.links[i].privacy
                val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.weblinks_privacy_id)
                val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_weblink_text_id)
                setPrivacyImages(mEmail, mPrivatePrivacy, mPrivateText)

                // An empty category string keeps "only me" visible for links.
                mLayout.findViewById<View>(R.id.weblinks_privacy_click_view_id).setOnClickListener {
                    val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.weblinks_privacy_id)
                    val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_weblink_text_id)
                    loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "")
                }

                val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
                val mWebLinearLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id)
                mWebLinearLayout.addView(mLayout)
            }
        } else {
            loadEmptyLinksLayout()
        }

        var mAddWebLinksLinearLayout = requireView().findViewById<View>(R.id.mAddWebLinksLinearLayout)
        mAddWebLinksLinearLayout.setOnClickListener {
            loadEmptyLinksLayout()
        }
    }

    /**
     * Appends a blank link row tagged 0, whose remove action deletes nothing on the server.
     */
    @SuppressLint("InflateParams")
    private fun loadEmptyLinksLayout() {
        val mLayout = layoutInflater.inflate(
            R.layout.links_dynamic_hidden_edittext,
            null
        )
        mLayout.tag = 0

        mLayout.findViewById<View>(R.id.weblinks_type_dummy_id).setOnClickListener {
            val mTypeTextView = mLayout.findViewById<TextView>(R.id.weblinks_personal_hidden_id)
            loadtypeOptions(mTypeTextView, "weblinks")
        }

        mLayout.findViewById<ImageView>(R.id.weblinks_remove_image).setOnClickListener {
            val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mWebLinksLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id)
            mWebLinksLayout.removeView(mLayout)

            val mLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
            val mWebLayout = mLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id)
            if (mWebLayout.childCount == 0) {
                loadEmptyLinksLayout()
            }
        }

        mLayout.findViewById<View>(R.id.weblinks_privacy_click_view_id).setOnClickListener {
            val mPrivatePrivacy = mLayout.findViewById<ImageView>(R.id.weblinks_privacy_id)
            val mPrivateText = mLayout.findViewById<TextView>(R.id.privacy_weblink_text_id)
            loadPrivacyOptions(mPrivatePrivacy, mPrivateText, "")
        }

        val mMainLinearLayout = requireView().findViewById<LinearLayout>(R.id.contact_info_edit_linearlayout_id)
        val mWebLinksLayout = mMainLinearLayout.findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id)
        mWebLinksLayout.addView(mLayout)
    }


    /**
     * A tag of 0 marks a row that was never saved, so nothing is sent. Address rows hold their id
     * as a String, for example "57" becomes 57; the other categories store the id directly as an
     * Int.
     */
    private fun checkTagValueAndCallDeleteAPI(tagValueLayout: ConstraintLayout, categoryValue: String) {
        if (tagValueLayout.tag != 0) {
            if (categoryValue == "mailingAddresses") {
                callDeleteApi((tagValueLayout.tag as String).toInt(), categoryValue)
            } else {
                callDeleteApi(tagValueLayout.tag as Int, categoryValue)
            }
        }
    }

    /**
     * Builds the path
     * "/user/<userId>/contact-info/<entryId>?category=<category>&uniqueKey=undefined". For
     * example, user 8, phone 12 gives
     * "/user/8/contact-info/12?category=phones&uniqueKey=undefined". The request is sent only when
     * ConnectionDetector reports a connection, and exceptions are printed.
     */
    private fun callDeleteApi(tagValint: Int, categoryVal: String) {

        var contactInfoUrl = "/user/" + Integer.parseInt(mSessionManage!!.getString("userId")) + "/contact-info/" + tagValint + "?category=" + categoryVal + "&" + "uniqueKey=undefined"

        try {
            val cd = ConnectionDetector(requireActivity())
            val isInternetPresent: Boolean = cd.isConnectingToInternet
            if (isInternetPresent) {
                run(contactInfoUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Prefixes the path with Constants.mServerUrl_Users and sends it with the session access token
     * as the Authorization header. It uses a new client with 60-second connect, write and read
     * timeouts, and enqueue returns at once, so the screen does not wait for the reply.
     */
    @Throws(IOException::class)
    internal fun run(constructedUrl: String) {
        val urls = StringBuilder()

        urls.append(Constants.mServerUrl_Users).append(constructedUrl)
        val mAuthorString = mSessionManage!!.getString("accessToken")
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        client.retryOnConnectionFailure

        val request = Request.Builder().url(urls.toString()).get().addHeader("Content-Type","application/json").addHeader("Authorization", mAuthorString!!).build()
        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {

                // The body is read to completion and then discarded; OkHttp's string() also closes
                // it.
                if (response.body != null) {
                    response.body!!.string()
                }
            }

        })

    }

    /**
     * Rebuilds an address row's country-specific fields from a country description whose "fields"
     * object maps each field name to "input" or "select". Each field name becomes the hint of a
     * new EditText, and each value is prefilled from contentJsonObj when one is given.
     */
    private fun addFieldsBasedonCountry(keyJsonObject1: JSONObject, contentJsonObj: JSONObject?, mAddressDynamicLinearLayout: LinearLayout?) {
        try {
            val workAdressList = ArrayList<String>()
            val selecteData = JSONObject()
            val fieldsObject = keyJsonObject1.getJSONObject("fields")
            // Clearing first means a country change replaces the old fields instead of adding to
            // them; the container must not be null.
            mAddressDynamicLinearLayout!!.removeAllViews()

            val keyValueData = HashMap<String, String>()
            val countryName = fieldsObject.keys()
            while (countryName.hasNext()) {
                var string = countryName.next()
                var tempString = fieldsObject.getString(string)

                keyValueData[string] = tempString

                // Street lines are skipped because the row has fixed EditTexts for them.
                if (string != "Street address" && string != "Street address line 2") {

                    if (tempString == "input") {
                        val addEditTextFields = layoutInflater.inflate(R.layout.address_dynamic_input_editfiled, null)
                        mAddressDynamicLinearLayout?.addView(addEditTextFields)
                        val dynamicText = addEditTextFields.findViewById<EditText>(R.id.address_input_id)
                        dynamicText.hint = string

                        // JSONObject.get throws when the key is missing, so a non-null content
                        // object must hold every non-street field. A throw is caught below, and
                        // the fields already added stay.
                        if (contentJsonObj != null && contentJsonObj.get(string) != null) {
                            dynamicText.setText(contentJsonObj.get(string).toString())
                        }

                    } else if (tempString == "select") {

                        val addEditTextFields = layoutInflater.inflate(R.layout.address_dynamic_select_editfield, null)
                        mAddressDynamicLinearLayout?.addView(addEditTextFields)
                        val dynamicText = addEditTextFields.findViewById<EditText>(R.id.address_select_id)
                        dynamicText.hint = string
                        // The field name is stored as the tag so the click handler can look up its
                        // options later.
                        dynamicText.tag = string

                        val pointingDownView = addEditTextFields.findViewById<View>(R.id.layout_address_input_editfield_id)

                        if (contentJsonObj != null && contentJsonObj.get(string) != null) {
                            dynamicText.setText(contentJsonObj.get(string).toString())
                        }

                        // A select field's options come from an array stored under the same name
                        // in the country description.
                        if (keyJsonObject1.has(string)) {
                            workAdressList.clear()
                            val jArray = keyJsonObject1.getJSONArray(string)

                            for (i in 0 until jArray.length()) {
                                workAdressList.add(jArray.get(i).toString())
                            }

                            selecteData.put(string, workAdressList)
                        }
                        // On click, the options are looked up by the field's tag and shown in a
                        // list dialog that writes the chosen entry into this field.
                        pointingDownView.setOnClickListener {

                            val mPrivatePrivacy = selecteData.get(dynamicText.tag.toString())
                            var ppsr = mPrivatePrivacy as ArrayList<String>
                            loadScrollState(ppsr, dynamicText)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows a title-less dialog listing the given strings; tapping one writes it into the target
     * EditText and closes the dialog.
     */
    private fun loadScrollState(statesArray: ArrayList<String>, countryDynamic: EditText?) {

        val mListDialog = Dialog(context!!)
        mListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mListDialog.setContentView(R.layout.add_basic_contacts_states_list)
        mListDialog.setCancelable(true)

        val mTextTitle = mListDialog.findViewById<TextView>(R.id.select_state_province_title)
        // The title joins the select-title string, a space and the field's hint, which is the
        // field name.
        mTextTitle.text = getString(
            R.string.add_basic_contact_select_title_string_fun,
            resources.getString(R.string.add_basic_contact_select_title), " ", countryDynamic?.hint
        )

        for (i in statesArray.indices) {
            @SuppressLint("InflateParams") val mLayout = mListDialog.layoutInflater.inflate(
                R.layout.state_privilage_types_layout,
                mListDialog.findViewById<LinearLayout>(R.id.scrollable_states_layout), false
            )
            val mStateLayout = mListDialog.findViewById<LinearLayout>(R.id.scrollable_states_layout)

            val mText = mLayout.findViewById<TextView>(R.id.state_privilege_text)
            mText.text = statesArray[i]

            mLayout.findViewById<View>(R.id.state_privilege_bg_view).setOnClickListener {
                countryDynamic?.setText(statesArray[i])
                mListDialog.dismiss()
            }

            mStateLayout.addView(mLayout)
        }
        mListDialog.show()
    }

    /**
     * Observes the full country list with this fragment as owner; setupCountries runs for each
     * list the LiveData emits, and each run builds a new dialog.
     */
    private fun loadCountries(mFlagImage : ImageView, selectionType: Int, inflaterText: TextView,addressDynamicLinearLayout : LinearLayout?,countryCodetext : TextView) {
        countryViewModel.getAllCountries().observe(this, Observer { countriesList ->
            setupCountries(mFlagImage, selectionType, countriesList,inflaterText,addressDynamicLinearLayout,countryCodetext)
        })
    }

    /**
     * Shows a searchable country list dialog. selectionType 1 serves phone rows: it sets the dial
     * code and the flag. selectionType 2 serves address rows: it sets the flag and the country
     * name, and rebuilds the address fields.
     */
    private fun setupCountries(mflagImage: ImageView, selectionType: Int, countriesList: List<Country>, countryText: TextView,addressDynamicLinearLayout : LinearLayout?,countryCodetext : TextView) {
        var mCountrysAdapter: CountrysAdapter? = null


        val r = Rect()
        val activityRootView = requireActivity().window.decorView
        activityRootView.getWindowVisibleDisplayFrame(r)
        val builder = AlertDialog.Builder(requireActivity(), R.style.CustomAlertDialog)
        val vg = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        val mView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_countries_dialog_fragment, vg, false)
        // Multiplying by 1f keeps the full size, so the dialog's minimum size equals the visible
        // window frame measured just above.
        mView.minimumWidth = (r.width() * 1f).toInt()
        mView.minimumHeight = (r.height() * 1f).toInt()
        builder.setView(mView)
        val mDialog = builder.create()
        mDialog.setCancelable(true)

        // Set on click events and all actions on dialog data
        mView.findViewById<View>(R.id.CountryBackTouchView).setOnClickListener {
            mDialog.dismiss()
        }
        mView.findViewById<EditText>(R.id.CountrysSearchView).setOnEditorActionListener { _, _, _ ->
            val imm = mView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mView.windowToken, 0)
            true
        }
        mView.findViewById<EditText>(R.id.CountrysSearchView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The listener captures the local adapter variable, which is assigned before the
            // dialog is shown, so filtering works once typing starts.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mCountrysAdapter?.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val mListView = mView.findViewById<ListView>(R.id.CountrysListView)
        mListView.emptyView = mView.findViewById(R.id.EmptyText)
        // The clicked position is used as an index into countriesList itself.
        mView.findViewById<ListView>(R.id.CountrysListView).setOnItemClickListener { _, _, i, _ ->
            mDialog.dismiss()

            // Phone rows get the dial code shown and a flag tag of
            // countryId_-_dialCode_-_shortCode.
            if (selectionType == 1) {
                countryCodetext.text = countriesList[i].countryDialCode
                getFlagImageAndAssign(countriesList[i].countryId,mflagImage,countriesList[i].countryDialCode, countriesList[i].countryShortCode, selectionType,  countriesList[i].countryFlagImageUrl)
            } else if (selectionType == 2) {
                // Address rows pass the country name and icon name, so the tag becomes
                // name_-_id_-_icon.
                getFlagImageAndAssign(countriesList[i].countryId,mflagImage,countriesList[i].countryName, countriesList[i].countryIconName, selectionType,  countriesList[i].countryFlagImageUrl)
                countryText.text = countriesList[i].countryName

                // Fields are rebuilt only after CountriesTask has loaded the table and the table
                // has the chosen country's name; otherwise the current fields stay.
                if (countriesJSONObj != null) {
                    if (countriesJSONObj!!.has(countriesList[i].countryName)) {
                        val keyJsonObject1: JSONObject
                        try {
                            keyJsonObject1 = countriesJSONObj!!.getJSONObject(countriesList[i].countryName)
                            val contentObj = null
                            addFieldsBasedonCountry(keyJsonObject1, contentObj,addressDynamicLinearLayout)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        if (mCountrysAdapter != null) {
            mCountrysAdapter = null
        }
        // A new adapter wraps the list for every dialog; the cast requires the observed list to be
        // mutable at runtime.
        mCountrysAdapter = CountrysAdapter(requireActivity(), countriesList as MutableList<Country>, selectionType)
        mView.findViewById<ListView>(R.id.CountrysListView).adapter = mCountrysAdapter
        mDialog.show()
    }

    /**
     * Clears the image to transparent, writes the three-part tag and loads the flag from its URL
     * with Glide. Despite the parameter names, type 2 callers pass the country name and icon name
     * in the dial-code and short-code slots.
     */
    private fun getFlagImageAndAssign(countryId: String,
        mFlagImage: ImageView, mCountryDialCode: String, mCountryShortCode : String,
        selectionType: Int,countryFlagImageUrl: String) {
        mFlagImage.setImageResource(android.R.color.transparent)

        // For example, type 1 with id "12", dial "+44", short "GB" gives "12_-_+44_-_GB"; type 2
        // puts the second argument first: "<name>_-_12_-_<icon>".
        mFlagImage.tag = if (selectionType == 1) {
            countryId +"_-_"+mCountryDialCode + "_-_" + mCountryShortCode
        } else{
            mCountryDialCode + "_-_" + countryId + "_-_" + mCountryShortCode
        }

        Glide.with(this)
            .load(countryFlagImageUrl)
            .into(mFlagImage)
    }

    /**
     * Reads countries.json in a single read of available() bytes and decodes it as UTF-8. It
     * returns null when opening or reading throws IOException.
     */
    fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val `is` = requireActivity().assets.open("countries.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    /**
     * Loads countries.json off the main thread and publishes the parsed object to countriesJSONObj
     * for setupCountries.
     */
    inner class CountriesTask : AsyncTask<Any, Int, String>() {

        internal var jobStr : String? = ""

        /**
         * The result is kept in jobStr, and the return value is always the empty string.
         */
        override fun doInBackground(vararg params: Any): String {
            try {
                jobStr = loadJSONFromAsset()
                return ""
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Runs on the main thread, so assigning the shared field here needs no further
         * synchronisation; a parse error leaves the field null.
         */
        override fun onPostExecute(result: String) {
            try {
                countriesJSONObj = JSONObject(jobStr!!)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Maps a privacy value, compared in lowercase, to its icon: "only me", "friends" and
     * "acquaintance" have their own icons, and any other value gets the global icon. The label
     * always shows the lowercased value.
     */
    private fun setPrivacyImages(mEmailPrivacy: String, mNamePrivacyImage: ImageView, mEmailPrivacyText: TextView) {

        when (mEmailPrivacy.toLowerCase(Locale.getDefault())) {
            "only me" -> {
                mNamePrivacyImage.setImageResource(R.drawable.lock_icon)
            }
            "friends" -> {
                mNamePrivacyImage.setImageResource(R.drawable.friends_gray)
            }
            "acquaintance" -> {
                mNamePrivacyImage.setImageResource(R.drawable.shake_hand_gray)
            }
            else -> {
                mNamePrivacyImage.setImageResource(R.drawable.global)
            }
        }
        mEmailPrivacyText.text = mEmailPrivacy.toLowerCase(Locale.getDefault())
    }

    /**
     * Shows the privacy choices; each one lowercases its resource string, passes it through
     * setPrivacyImages and closes the dialog. Passing "email" hides the "only me" entry.
     */
    private fun loadPrivacyOptions(finalImage: ImageView, textView: TextView, email: String) {

        val mScrollListDialog = Dialog(requireActivity())
        mScrollListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mScrollListDialog.setContentView(R.layout.likes_options_list)
        mScrollListDialog.setCancelable(true)

        mScrollListDialog.findViewById<LinearLayout>(R.id.like_option_public).setOnClickListener {
            val textPrivacy = resources.getString(R.string.likes_privacy_option_public).toLowerCase(Locale.getDefault())
            setPrivacyImages(textPrivacy, finalImage, textView)
            mScrollListDialog.dismiss()
        }
        mScrollListDialog.findViewById<LinearLayout>(R.id.like_option_acquaintance).setOnClickListener {
            val textPrivacy =
                resources.getString(R.string.likes_privacy_option_acquaintance).toLowerCase(Locale.getDefault())
            setPrivacyImages(textPrivacy, finalImage, textView)
            mScrollListDialog.dismiss()
        }
        mScrollListDialog.findViewById<LinearLayout>(R.id.like_option_friends).setOnClickListener {
            val textPrivacy = resources.getString(R.string.likes_privacy_option_friends).toLowerCase(Locale.getDefault())
            setPrivacyImages(textPrivacy, finalImage, textView)
            mScrollListDialog.dismiss()
        }

        // "Only me" privacy is not offered for emails
        val mOnlyMeText = mScrollListDialog.findViewById<LinearLayout>(R.id.like_option_onlyme_layout)
        if (email == "email") {
            mOnlyMeText.visibility = View.GONE
        } else
            mOnlyMeText.visibility = View.VISIBLE

        mScrollListDialog.findViewById<LinearLayout>(R.id.like_option_onlyme_layout).setOnClickListener {
            val textPrivacy = resources.getString(R.string.likes_privacy_option_only_me).toLowerCase(Locale.getDefault())
            setPrivacyImages(textPrivacy, finalImage, textView)
            mScrollListDialog.dismiss()
        }

        mScrollListDialog.show()
    }


    /**
     * Builds a list popup in code for choosing an entry's type. It expects one of "email",
     * "phones", "address" or "weblinks", which picks both the popup size and the string array; the
     * chosen string is written into the given TextView.
     */
    private fun loadtypeOptions(textView: TextView, email: String) {
        if (mlistDialog != null) {
            mlistDialog = null
        }

        mlistDialog = Dialog(requireActivity())
        mlistDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mlistDialog!!.setContentView(R.layout.custom_popup_list)
        mlistDialog!!.setCancelable(true)

        val mListLayout = mlistDialog!!.findViewById<RelativeLayout>(R.id.CustomPopupLayoutList)

        val mList = RelativeLayout(requireActivity())

        // Web links get a taller popup, 500 high, while the other categories use 325, each 400
        // wide in the units used by Utils.
        when(email){
            "email"->mLayoutParams = mUtils!!.setViewParamsWidthHeight(400, 325)
            "phones"->mLayoutParams = mUtils!!.setViewParamsWidthHeight(400, 325)
            "address"->mLayoutParams = mUtils!!.setViewParamsWidthHeight(400, 325)
            "weblinks"->mLayoutParams = mUtils!!.setViewParamsWidthHeight(400, 500)
        }

        mList.layoutParams = mLayoutParams
        mList.setBackgroundColor(Color.parseColor("#ffffff"))

        mScrollView = ScrollView(requireActivity())
        mLayoutParams = mUtils!!.setViewMatchBoth()
        mScrollView!!.layoutParams = mLayoutParams
        mList.addView(mScrollView)


        val mLayout = LinearLayout(requireActivity())

        val mLayoutWidth = mUtils!!.setWidth(400)
        val mLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT
        mLayout.layoutParams = LinearLayout.LayoutParams(mLayoutWidth, mLayoutHeight)
        mLayout.orientation = LinearLayout.VERTICAL
        mScrollView!!.addView(mLayout)

        var mValue : List<String>? = null

         // Any other category leaves mValue null, and the non-null assertion below then throws.
         when(email){
            "email"->mValue = Arrays.asList(*resources.getStringArray(
                R.array.email_privilage_array));
             "phones"->mValue = Arrays.asList(*resources.getStringArray(
                 R.array.phones_privilage_array));
             "address"->mValue = Arrays.asList(*resources.getStringArray(
                 R.array.address_privilage_array));
             "weblinks"->mValue = Arrays.asList(*resources.getStringArray(
                 R.array.weblinks_privilage_array));
        }


        val nValue = mValue!!.size
        for (i in 0 until nValue) {
            val layoutList = RelativeLayout(requireActivity())

            mLayoutParams = mUtils!!.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            mLayoutParams!!.addRule(RelativeLayout.CENTER_HORIZONTAL)
            mUtils!!.setLayoutMargins(mLayoutParams!!, 0, 0, 0, 0)
            layoutList.layoutParams = mLayoutParams
            mLayout.addView(layoutList)
            // The row's index is stored as its tag and parsed back in the click handler to pick
            // the matching string.
            layoutList.tag = i
            // The pre-increment gives each row an id not used before, which the divider's BELOW
            // rule refers to.
            layoutList.id = ++mIdValue

            val mFinalValue = mValue
            // Records the choice in mEmailPrivilege, shows it in the target view and closes the
            // current popup.
            layoutList.setOnClickListener { view ->
                mEmailPrivilege = mFinalValue[Integer.parseInt(view.tag.toString())]
                textView.text = mEmailPrivilege
                mlistDialog!!.dismiss()
            }

            val dividerView = View(requireActivity())
            mLayoutParams = mUtils!!.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            mLayoutParams!!.addRule(RelativeLayout.BELOW, layoutList.id)
            dividerView.layoutParams = mLayoutParams
            mLayout.addView(dividerView)
            dividerView.setBackgroundColor(Color.parseColor("#d3d3d3"))


            val mTextView = TextView(requireActivity())
            mLayoutParams = mUtils!!.setViewWrapBoth()
            mLayoutParams!!.addRule(RelativeLayout.CENTER_IN_PARENT)
            mTextView.layoutParams = mLayoutParams
            mTextView.text = mValue[i]
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mTextView.typeface = mUtils!!.mRobotoRegular
            mTextView.setTextColor(Color.parseColor("#000000"))
            mTextView.alpha = 0.8f
            layoutList.addView(mTextView)
        }

        // Add the list built above to the popup layout
        mListLayout.addView(mList)
        // The popup is shown only after every row has been added.
        mlistDialog!!.show()
    }
}
