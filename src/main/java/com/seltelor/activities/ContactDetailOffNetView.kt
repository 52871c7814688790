/*
 * Shows the fetched details of one contact, chosen by the "ids" extra, and offers a dialog to
 * remove the connection. onCreate reads the extras and the bundled countries.json, builds the
 * favourite popup, shows a progress dialog and requests the contact. updateContactDetails then
 * receives the parsed OffnetUserDataModel with its raw JSON. It draws the header and passes both
 * to loadBodyLayout, whose loaders each hide their section first and reveal it only when data
 * exists. A RESULT_OK from an activity started with requestCodeVal stores a new model and JSON,
 * and onResume redraws from them. The static Utils.removeConnection flag is set before every
 * finish and tells the caller whether the contact changed.
 */
package com.seltelor.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.constants.Constants
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.utils.ZoomImage

import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.io.use
import kotlin.io.readText

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The two overrides below extend AwareBaseActivity callbacks and call super first. Every view
 * lookup goes through findViewById on the layout set in onCreate, so no drawing method here may
 * run before setContentView.
 */
class ContactDetailOffNetView : AwareBaseActivity() {
    lateinit var seltelorModel: SeltelorModel
    lateinit var customView: View
    /**
     * The popup's content view. displayFavouriteImage writes the favourite icon and label into it,
     * so it must exist before any details are drawn; onCreate builds it before sending the
     * request.
     */
    lateinit var popupWindow: PopupWindow

    /**
     * Id from the "ids" extra; it is the only argument of the details request in onCreate.
     */
    var contactReceiverId = ""
    private var conversationtype = ""

    var isSeltelorType = ""
    private lateinit var utils: Utils
    private lateinit var dbHelper: DatabaseHelper
    lateinit var sessionManage: SessionManagement
    private lateinit var requestFrom: Constants.RequestFrom
    /**
     * Raw JSON of the contact last drawn. loadAddressLayout parses addresses from this text rather
     * than from the model, so it must stay in step with offnetUserDataModel. Both are replaced
     * together, in loadBodyLayout and on a RESULT_OK activity result.
     */
    var offnetUserResponse = ""
    /**
     * First set by loadBodyLayout. onActivityResult and onResume read it, so those paths require
     * the details to have loaded once, or the lateinit access throws.
     */
    lateinit var offnetUserDataModel: OffnetUserDataModel
    /**
     * Set by a RESULT_OK result for requestCodeVal. While it is true, each onResume redraws the
     * screen and a back press reports Utils.removeConnection = true. Only onBackPressed clears it.
     */
    var isDataRefreshed = false
    /**
     * Maps a country name to an object holding a "fields" object, parsed from assets in onCreate.
     * loadAddressLayout uses the keys of a country's "fields" to choose and order the parts of
     * each address.
     */
    private lateinit var countriesJSONObj: JSONObject
    /**
     * Obtained through ViewModelProviders.of(this), so it is scoped to this activity. Its
     * getCountryById LiveData supplies the flag image URLs for phone and address rows.
     */
    private lateinit var countryViewModel: CountryViewModel

    /*SaveFavourite attheTIme of initialization
   */
    override fun updateFavouriteDataFromService(payload: String) {
        super.updateFavouriteDataFromService(payload)
        // The payload must be a JSON object with a "type" string; org.json throws JSONException
        // otherwise, and this method does not catch it. Only SAVEFAVORITE is acted on: the parsed
        // object and this activity go to FavouriteDataUpdateRunnable. runOnUiThread runs that at
        // once when already on the main thread, and otherwise posts it there.
        val jObj = JSONObject(payload)
        if (jObj.getString("type") == "SAVEFAVORITE") {
            runOnUiThread(FavouriteDataUpdateRunnable(jObj, this))
        }
    }

    override fun updateGlobalLogoutSettings(job: JSONObject) {
        super.updateGlobalLogoutSettings(job)
        // Every global logout settings update signs the user out with argument 0, whatever job
        // contains.
        utils.callSignOut(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Helpers and the view model are created before setContentView; nothing in this stretch
        // touches a view until the layout is set.
        utils = Utils(this)
        dbHelper = DatabaseHelper(this)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)
        requestFrom = Constants.RequestFrom.CONTACTS_ONNET
        seltelorModel = SeltelorModel(this, this, requestFrom)
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        setContentView(R.layout.activity_contact_detail_off_net_view)

        // countries.json is read in full on the main thread and parsed once. It has to be ready
        // before any address is drawn, which is why this comes before the details request. A
        // missing asset or malformed JSON throws here and is not caught.
        val inputStream = assets.open("countries.json")
        val countriesJSONStr: String = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        countriesJSONObj = JSONObject(countriesJSONStr)
        val intent: Intent = intent
        // The activity must be started with extras. A missing "ids", "type" or "isSeltelor" becomes
        // the text "null" through toString().
        contactReceiverId = intent.extras!!.getString("ids").toString()

        conversationtype = intent.extras!!.getString("type").toString()
        isSeltelorType = intent.extras!!.getString("isSeltelor").toString()

        // Inflating against the root layout with attachToRoot false gives the popup content layout
        // params from that parent without adding it to the screen.
        customView = layoutInflater.inflate(
            R.layout.pop_up_window,
            findViewById<ConstraintLayout>(R.id.OffNetUserRootLayout),
            false
        )

        popupWindow = PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.elevation = 5.0f
        // On older Android versions an outside touch dismisses a PopupWindow only when it has a
        // background. The transparent drawable meets that without drawing anything.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true

        // The progress dialog stays up until updateContactDetails or updateRemoveConnectionStatus
        // hides it. The request is keyed by contactReceiverId.
        Progress.showProgress(this, (resources?.getString(R.string.loading_message)))
        seltelorModel.getOffNetContactDetails(contactReceiverId)

        val backTempButton = findViewById<View>(R.id.off_net_user_back_temp_view)
        // The header back view reuses onBackPressed, so it follows the same order: close the
        // popup, close the zoom, then finish with a result.
        backTempButton.setOnClickListener {
            onBackPressed()
        }

        val favouriteClickTempButton = findViewById<View>(R.id.off_net_user_favourite_temp_view)
        // Favourite toggling is handled in FavouriteIconClickListener, which receives this
        // activity.
        favouriteClickTempButton.setOnClickListener(FavouriteIconClickListener(this))
    }

    private fun loadBodyLayout(offnetUserDataModelFull: OffnetUserDataModel?, response: String) {
        // Stores the model and its raw JSON for later redraws, then fills each section in screen
        // order. The model must not be null, or the !! throws. updateContactDetails only calls
        // this inside its null check.
        offnetUserResponse = response
        offnetUserDataModel = offnetUserDataModelFull!!
        loadNameLayout(offnetUserDataModelFull)
        loadEmailLayout(offnetUserDataModelFull)
        loadMobileLayout(offnetUserDataModelFull)
        loadAddressLayout(response)
        loadLinksLayout(offnetUserDataModelFull)
        loadCompanyLayout(offnetUserDataModelFull)
        loadJobTitleLayout(offnetUserDataModelFull)
        loadBirthdayLayout(offnetUserDataModelFull)
        loadAnniversayLayout(offnetUserDataModelFull)
        loadNicknameLayout(offnetUserDataModelFull)
        loadNotesLayout(offnetUserDataModelFull)

        // The delete listener is set again on every redraw. setOnClickListener replaces the
        // earlier one, so a tap still opens a single dialog.
        val deleteOffNetContactBtn = findViewById<View>(R.id.delete_off_net_contact_btn) as Button

        deleteOffNetContactBtn.setOnClickListener {
            loadPopUpDeleteConnection()
        }
    }

    private fun loadNameLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val nameRootLayout = findViewById<ConstraintLayout>(R.id.name_root_layout)
        // The name row starts hidden. It appears only for a full name that is not empty or a
        // single space, and whose text, after every "null" substring is removed and the result
        // trimmed, is not a valid email address.
        nameRootLayout.visibility = View.GONE
        val name = offnetUserDataModelFull?.contactInfo?.name?.fullName
        if (!(name.isNullOrEmpty() || name == " " || name == null)) {
            // Example: "Ana null" becomes "Ana ", which is displayed as is; only the email check
            // uses the trimmed copy "Ana".
            var nameStr = name.replace("null", "")
            if (nameStr.endsWith("null")) {
                nameStr = nameStr.replace("null", "")
            }
            var checkStr = nameStr
            checkStr = checkStr.trim()
            // Email Validation for Name
            if (!ValidateData.isValidEmail(checkStr)) {
                nameRootLayout.visibility = View.VISIBLE
                nameRootLayout.findViewById<TextView>(R.id.name_text).text = nameStr
            }
        }
    }

    private fun loadEmailLayout(offnetUserDataModelFull: OffnetUserDataModel) {
        val emailRootLayout = findViewById<LinearLayout>(R.id.off_net_user_dynamic_layout)
            .findViewById<ConstraintLayout>(R.id.emails_root_layout)
        var offNetEmailResponse = ""
        emailRootLayout.visibility = View.GONE
        // Old rows are removed first so that a redraw from onResume does not duplicate them.
        findViewById<LinearLayout>(R.id.view_contact_info_email_layout_id).removeAllViews()
        // Bind emailId in the contact details
        if (!offnetUserDataModelFull.emailId.isNullOrEmpty()) {
            appendAndCallEmails(offnetUserDataModelFull.emailType, offnetUserDataModelFull.emailId)
            offNetEmailResponse = offnetUserDataModelFull.emailId!!
        }

        offnetUserDataModelFull.contactInfo?.let {
            if (it.emails.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.off_net_user_dynamic_layout)
                    .findViewById<ConstraintLayout>(R.id.emails_root_layout).visibility = View.VISIBLE
                val emailCount = it.emails.size
                for (emailsInc in 0 until emailCount) {
                    val email = it.emails[emailsInc]
                    // Only exact, case-sensitive matches with the top-level address are skipped.
                    // Repeats within the list itself each get their own row.
                    if (offNetEmailResponse != email.email) {
                        appendAndCallEmails(email.type, email.email)
                    }
                }
            }
        }
    }

    private fun loadMobileLayout(offnetUserDataModelFull: OffnetUserDataModel) {
        val mobilesRootLayout = findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout)
        mobilesRootLayout.visibility = View.GONE
        // Old rows are cleared so redraws replace rather than append.
        mobilesRootLayout.findViewById<LinearLayout>(R.id.view_contact_info_mobile_layout_id).removeAllViews()
        var offNetMobileResponse = ""
        // Bind mobile number in the contact details
        if (offnetUserDataModelFull.mobile != null && offnetUserDataModelFull.mobile.toString().isNotEmpty()) {
            val mobileStr = offnetUserDataModelFull.mobile
            var finalPhoneNumWithCode = mobileStr.toString()
            // A number without a leading "+" is shown through the two-string format resource, with
            // countryCode as the first argument and the number as the second. A number starting
            // with "+" is shown unchanged.
            if (!offnetUserDataModelFull.mobile.toString().startsWith("+")) {
                finalPhoneNumWithCode = getString(
                    R.string.off_net_user_contact_two_strings_append,
                    offnetUserDataModelFull.countryCode,
                    offnetUserDataModelFull.mobile.toString()
                )
            }

            appendAndCallMobiles(
                offnetUserDataModelFull.mobileType, offnetUserDataModelFull.countryCodeRefId.toString(),
                finalPhoneNumWithCode
            )
            // The raw number, not the formatted one, is kept for de-duplication. Example: mobile
            // "5550100" is shown with its code, a phone entry "5550100" is skipped, and
            // "+15550100" gets its own row.
            offNetMobileResponse = mobileStr.toString()
        }
        offnetUserDataModelFull.contactInfo?.let {
            if (it.phones.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout).visibility = View.VISIBLE

                val mobilesCount = it.phones.size
                for (mobileInc in 0 until mobilesCount) {
                    val phone = it.phones[mobileInc]
                    if (offNetMobileResponse != phone.phoneNumber) {
                        appendAndCallMobiles(phone.type, phone.countryCodeRefId.toString(), phone.phoneNumber)
                    }
                }
            }
        }
    }

    private fun loadAddressLayout(response: String) {
        // Reads addresses from the raw JSON text rather than from the model. Any JSONException
        // ends the method, whether it comes from a malformed response, a missing key or a country
        // absent from countries.json. The exception is only logged, so rows added before it stay
        // and the section may remain hidden.
        try {
            val addressRootLayout = findViewById<ConstraintLayout>(R.id.address_root_layout)
            addressRootLayout.visibility = View.GONE

            //json obj to store format
            val addressJsonArray = JSONArray()
            //for checking count of fields
            val addressFieldsList = ArrayList<String>()
            //for Country Names
            val addressCountriesList = ArrayList<String>()
            // The display loop reads all of these by one shared index. Countries, ref ids, both
            // street lines and addressJsonArray gain one entry for each mailing address that has
            // an "address" key. addressTypesList gains one for each entry with a "type" key. The
            // loop runs over addressTypesList, so entries line up only when every address has both
            // keys.
            val addressCountryRefIdList = ArrayList<String>()
            //for Address Types
            val addressTypesList = ArrayList<String>()
            val addressL1List = ArrayList<String>()
            val addressL2List = ArrayList<String>()
            val offNetUserDetailsObj = JSONObject(response)
            if (offNetUserDetailsObj.has("contactInfo")) {
                //temp object to get values
                var tempObj: JSONObject
                //deciding count
                val contactInfOb = offNetUserDetailsObj.getString("contactInfo")
                if (contactInfOb.isNotEmpty()) {
                    // org.json's getString returns the text "null" for a JSON null, so this check
                    // skips a contactInfo that is explicitly null.
                    if (offNetUserDetailsObj.getString("contactInfo") != "null") {
                        val contactInfoObj = JSONObject(offNetUserDetailsObj.getString("contactInfo"))
                        val addressArrayStr = if (contactInfoObj.has("mailingAddresses")) {
                            val addressesArray = contactInfoObj.getString("mailingAddresses")
                            if (addressesArray.isNotEmpty()) {
                                contactInfoObj.getString("mailingAddresses")
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        // A missing or empty mailingAddresses value leaves addressArrayStr empty.
                        // JSONArray("") then throws, the catch below absorbs it, and no address is
                        // shown.
                        val jArray = JSONArray(addressArrayStr)
                        //Note: having common string used for loop here changes are affected all below in loop.
                        //TemporararyCountry Name
                        var countryName = ""
                        for (jocCount in 0 until jArray.length()) {
                            val mailingAddressObj: JSONObject = jArray.getJSONObject(jocCount)
                            //Temporary Address Type
                            var addrType: String
                            if (mailingAddressObj.has("type")) {
                                addrType = mailingAddressObj.getString("type")
                                addressTypesList.add(addrType)
                            }

                            if (mailingAddressObj.has("address")) {
                                val addressstr = mailingAddressObj.getString("address")
                                val addressObj = JSONObject(addressstr)
                                if (addressObj.has("country")) {
                                    countryName = addressObj.getString("country")
                                    // A country given without a countryId throws here and ends
                                    // address parsing.
                                    val countryRefId = addressObj.getString("countryId")
                                    addressCountriesList.add(countryName)
                                    addressCountryRefIdList.add(countryRefId)
                                } else {
                                    addressCountriesList.add("")
                                    addressCountryRefIdList.add("")
                                }
                                if (addressObj.has("Street address")) {
                                    addressL1List.add((addressObj.getString("Street address")))
                                } else {
                                    addressL1List.add("")
                                }
                                if (addressObj.has("Street address line 2")) {
                                    addressL2List.add((addressObj.getString("Street address line 2")))
                                } else {
                                    addressL2List.add("")
                                }

                                //getting filtered keys from countries
                                tempObj = countriesJSONObj.getJSONObject(countryName).getJSONObject("fields")
                                val keysObjects = tempObj.keys()
                                val keysObject = JSONObject()
                                while (keysObjects.hasNext()) {
                                    val key = keysObjects.next()
                                    if (key != "Street address" && key != "Street address line 2") {
                                        addressFieldsList.add(key)
                                        keysObject.put(key, addressObj.getString(key))
                                    }
                                }
                                // One keysObject per address, kept at the same index as the lists
                                // above.
                                addressJsonArray.put(keysObject)
                            }
                        }
                    }
                }

                // The three lists always grow together, so this holds once any mailing address had
                // an "address" object.
                if (!(addressL1List.isNullOrEmpty() && addressL2List.isNullOrEmpty() && addressCountriesList.isNullOrEmpty())) {
                    val addressViewLayout =
                        findViewById<LinearLayout>(R.id.view_contact_info_address_view_layout_id)
                    // Old address rows are removed only here, when there is something to draw.
                    addressViewLayout.removeAllViews()
                    addressRootLayout.visibility = View.VISIBLE

                    var addressType: String
                    var addressRefId: String
                    var addressCountryName: String
                    var countryRefId: String

                    for (addressInc in addressTypesList.indices) {
                        val addressInflaterLayout: View
                        addressCountryName = ""
                        addressRefId = ""
                        countryRefId = ""
                        addressInflaterLayout = layoutInflater.inflate(
                            R.layout.view_contact_info_address_loop_layout,
                            findViewById<View>(R.id.view_contact_info_address_view_layout_id) as LinearLayout?,
                            false
                        )
                        findViewById<LinearLayout>(R.id.view_contact_info_address_view_layout_id).addView(
                            addressInflaterLayout
                        )
                        addressType = addressTypesList[addressInc]
                        addressInflaterLayout.findViewById<TextView>(R.id.address_type_id).text = addressType
                        if (addressL1List.isNotEmpty()) {
                            // An empty first or second street line hides its TextView instead of
                            // leaving a blank line.
                            if (addressL1List[addressInc].isNotEmpty()) {
                                addressRefId = addressL1List[addressInc]
                                addressInflaterLayout.findViewById<TextView>(R.id.address_line_one_id).text = addressRefId
                            } else {
                                addressInflaterLayout.findViewById<TextView>(R.id.address_line_one_id).visibility =
                                    View.GONE
                            }
                        } else {
                            addressInflaterLayout.findViewById<TextView>(R.id.address_line_one_id).visibility = View.GONE
                        }

                        if (addressL2List.isNotEmpty()) {
                            if (addressL2List[addressInc].isNotEmpty()) {
                                addressRefId = addressL2List[addressInc]
                                addressInflaterLayout.findViewById<TextView>(R.id.address_line_two_id).text = addressRefId
                            } else {
                                addressInflaterLayout.findViewById<TextView>(R.id.address_line_two_id).visibility =
                                    View.GONE
                            }
                        } else {
                            addressInflaterLayout.findViewById<TextView>(R.id.address_line_two_id).visibility = View.GONE
                        }

                        // Joins the non-empty country-field values in key order: the first gets ",
                        // " after it, and each later one is added after a space. Example:
                        // "Austin", "TX" and "78701" give "Austin,  TX 78701".
                        for (fieIn in addressJsonArray.getJSONObject(addressInc).keys()) {
                            val addressValue = addressJsonArray.getJSONObject(addressInc).getString(fieIn)
                            if (addressValue != "") {
                                addressCountryName = if (addressCountryName == "") {
                                    addressValue + ", "
                                } else {
                                    "$addressCountryName $addressValue"
                                }
                            }
                        }

                        if (addressCountryName == "") {
                            addressInflaterLayout.findViewById<TextView>(R.id.address_city_state_postal_code_id)
                                .visibility = View.GONE
                        } else {
                            //Replacing ", " string with empty string, sometimes end strings may have comma in these case we are replacing empty string
                            if (addressCountryName.endsWith(", ")) {
                                // Example: a lone field "Austin" yields "Austin, " and ends up as
                                // "Austin". replaceAll removes every ", " in the text, not only
                                // the trailing one.
                                val str = ", "
                                val pat: Pattern = Pattern.compile(str)
                                val mat: Matcher = pat.matcher(addressCountryName)
                                addressCountryName = mat.replaceAll("")
                            }
                            addressInflaterLayout.findViewById<TextView>(R.id.address_city_state_postal_code_id).text =
                                addressCountryName
                        }

                        //displaying countryImage base on country refid
                        if (addressCountryRefIdList.isNotEmpty() && addressCountryRefIdList[addressInc].isNotEmpty()) {
                            // Each draw adds an observer bound to this activity's lifecycle. When
                            // the country row arrives, Glide loads its flag URL into this address
                            // row's image.
                            countryRefId = addressCountryRefIdList[addressInc]
                            countryViewModel.getCountryById(countryRefId).observe(this,
                                Observer { countryRxData ->
                                    Glide.with(this@ContactDetailOffNetView).load(countryRxData.countryFlagImageUrl)
                                        .into(addressInflaterLayout.findViewById<ImageView>(R.id.address_flag_image_id))
                                })
                        }

                        //displaying countryImage with Name
                        addressCountryName = addressCountriesList[addressInc]
                        // The variable now holds the country name itself, replacing the joined
                        // city text built above.
                        if (addressCountryName == "") {
                            addressInflaterLayout.findViewById<TextView>(R.id.address_country_image_country_name_id).visibility =
                                View.GONE
                        } else {
                            addressInflaterLayout.findViewById<TextView>(R.id.address_country_image_country_name_id).text =
                                addressCountryName
                        }
                        //Base on address layout condition hiding image layout
                        if (addressInflaterLayout.findViewById<TextView>(R.id.address_line_one_id).visibility == View.GONE
                            && addressInflaterLayout.findViewById<TextView>(R.id.address_line_two_id).visibility == View.GONE
                            && addressInflaterLayout.findViewById<TextView>(R.id.address_city_state_postal_code_id).visibility == View.GONE
                        ) {
                            // This runs after the country-name check, so it decides the final
                            // visibility of the flag and the country name. Both are hidden when no
                            // text line is showing and made visible otherwise.
                            addressInflaterLayout.findViewById<ImageView>(R.id.address_flag_image_id).visibility =
                                View.GONE
                            addressInflaterLayout.findViewById<TextView>(R.id.address_country_image_country_name_id).visibility =
                                View.GONE
                        } else {
                            addressInflaterLayout.findViewById<ImageView>(R.id.address_flag_image_id).visibility =
                                View.VISIBLE
                            addressInflaterLayout.findViewById<TextView>(R.id.address_country_image_country_name_id).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun loadLinksLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val linksRootLayout = findViewById<ConstraintLayout>(R.id.links_root_layout)
        // Rows are cleared and the section hidden first. The section becomes visible only when at
        // least one link is neither empty nor a single space. Each such link gets a row with its
        // type and text.
        linksRootLayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.view_contact_info_websites_links_layout_id).removeAllViews()
        offnetUserDataModelFull?.contactInfo?.let {
            //Has Links Item or not checking here
            if (it.links.isNotEmpty()) {
                //Hyper links count display according to above item count
                val linkCount = it.links.size
                for (linksInc in 0 until linkCount) {
                    val link = it.links[linksInc]
                    if (!(link.link == "" || link.link == " ")) {
                        findViewById<ConstraintLayout>(R.id.links_root_layout).visibility = View.VISIBLE
                        val linksInflaterLayout = layoutInflater.inflate(
                            R.layout.view_contact_info_websites_links_loop_layout,
                            findViewById<LinearLayout>(R.id.view_contact_info_websites_links_layout_id),
                            false
                        )
                        findViewById<LinearLayout>(R.id.view_contact_info_websites_links_layout_id).addView(
                            linksInflaterLayout
                        )
                        linksInflaterLayout.findViewById<TextView>(R.id.user_websites_links_type_id).text =
                            link.type
                        linksInflaterLayout.findViewById<TextView>(R.id.user_websites_links_id).text =
                            link.link
                    }
                }
            }
        }
    }

    private fun loadCompanyLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val companyRootLayout = findViewById<ConstraintLayout>(R.id.company_root_layout)
        companyRootLayout.visibility = View.GONE
        offnetUserDataModelFull?.moreFields?.let {
            // Runs only when moreFields exists, and moreFields must carry a company here, or the
            // !! throws. A null value turns into the text "null", so the companyField null check
            // is what hides it. Any other value is shown trimmed unless it is empty or a single
            // space.
            val companyField = it.company!!.value
            val companyFieldStr = companyField.toString()
            if (companyFieldStr.isNotEmpty() && companyField != null && companyField != " ") {
                companyRootLayout.visibility = View.VISIBLE
                companyRootLayout.findViewById<TextView>(R.id.company_name_text).text = companyFieldStr.trim()
            } else {
                companyRootLayout.visibility = View.GONE
            }
        }
    }

    private fun loadJobTitleLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val jobTitleRootLayout = findViewById<ConstraintLayout>(R.id.job_title_root_layout)
        jobTitleRootLayout.visibility = View.GONE
        offnetUserDataModelFull?.moreFields?.let {
            val jobTitleField = it.jobTitle?.value
            val jobTitleFieldStr = jobTitleField?.toString()
            // Hidden when the value is null, its text is empty, or it is exactly one space; any
            // other value is shown trimmed.
            if (!(jobTitleFieldStr.isNullOrEmpty() || jobTitleField == " ")) {
                jobTitleRootLayout.visibility = View.VISIBLE
                jobTitleRootLayout.findViewById<TextView>(R.id.job_title_name_text).text =
                    jobTitleField!!.toString().trim()
            } else {
                jobTitleRootLayout.visibility = View.GONE
            }
        }
    }

    private fun loadBirthdayLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val birthdayRootLayout = findViewById<ConstraintLayout>(R.id.birthday_root_layout)
        birthdayRootLayout.visibility = View.GONE
        offnetUserDataModelFull?.moreFields?.let {
            val birthDayField = it.birthday?.value
            val birthDayFieldStr = birthDayField?.toString()
            // Uses the same visibility rule as the job title. A value starting with " , " is
            // trimmed and then loses every " , " still in it; any other value is only trimmed.
            if (!(birthDayFieldStr.isNullOrEmpty() || birthDayField == " ")) {
                birthdayRootLayout.visibility = View.VISIBLE
                // This redeclaration shadows the outer birthDayFieldStr. After the check above, it
                // always holds the value's text.
                val birthDayFieldStr = birthDayField?.toString() ?: ""
                if (birthDayFieldStr.startsWith(" , ")) {
                    birthdayRootLayout.findViewById<TextView>(R.id.birthday_name_text).text =
                        birthDayFieldStr.trim().replace(" , ", "")
                } else {
                    birthdayRootLayout.findViewById<TextView>(R.id.birthday_name_text).text =
                        birthDayFieldStr.trim()
                }
            } else {
                birthdayRootLayout.visibility = View.GONE
            }
        }
    }

    private fun loadAnniversayLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val anniversaryRootLayout = findViewById<ConstraintLayout>(R.id.anniversary_root_layout)
        anniversaryRootLayout.visibility = View.GONE
        offnetUserDataModelFull?.moreFields?.let {
            val anniversaryField = it.anniversary?.value
            val anniversaryfieldStr = anniversaryField?.toString()
            // Handled exactly like the birthday: same visibility rule and the same " , " handling.
            if (!(anniversaryfieldStr.isNullOrEmpty() || anniversaryField == " ")) {
                anniversaryRootLayout.visibility = View.VISIBLE
                val anniversaryfieldStr = anniversaryField?.toString() ?: ""
                if (anniversaryfieldStr.startsWith(" , ")) {
                    anniversaryRootLayout.findViewById<TextView>(R.id.anniversary_name_text).text =
                        anniversaryfieldStr.trim().replace(" , ", "")
                } else {
                    anniversaryRootLayout.findViewById<TextView>(R.id.anniversary_name_text).text =
                        anniversaryfieldStr.trim()
                }
            } else {
                anniversaryRootLayout.visibility = View.GONE
            }
        }
    }

    private fun loadNicknameLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val nicknameRootLayout = findViewById<ConstraintLayout>(R.id.nickname_root_layout)
        nicknameRootLayout.visibility = View.GONE
        offnetUserDataModelFull?.moreFields?.let {
            val nicknameField = it.nickname?.value
            val nicknamefieldStr = nicknameField?.toString()
            // Hidden for a null, empty or single-space value; shown trimmed otherwise.
            if (!(nicknamefieldStr.isNullOrEmpty() || nicknameField == " ")) {
                nicknameRootLayout.visibility = View.VISIBLE
                nicknameRootLayout.findViewById<TextView>(R.id.nickname_name_text).text =
                    nicknameField!!.toString().trim()
            } else {
                nicknameRootLayout.visibility = View.GONE
            }
        }
    }

    private fun loadNotesLayout(offnetUserDataModelFull: OffnetUserDataModel?) {
        val notesRootLayout = findViewById<ConstraintLayout>(R.id.notes_root_layout)
        notesRootLayout.visibility = View.GONE
        offnetUserDataModelFull?.moreFields?.let {
            val notesField = it.notes?.value
            val notesfieldStr = notesField?.toString()
            // Same rule as the nickname.
            if (!(notesfieldStr.isNullOrEmpty() || notesField == " ")) {
                notesRootLayout.visibility = View.VISIBLE
                notesRootLayout.findViewById<TextView>(R.id.notes_name_text).text =
                    notesField!!.toString().trim()
            } else {
                notesRootLayout.visibility = View.GONE
            }
        }
    }

    private fun loadPopUpDeleteConnection() {
        val dialog = Dialog(this)
        // Builds a confirmation dialog with no title, and setCancelable(true) lets the back key
        // close it. Cancel passes the dialog to DismissDialogClickListener. Confirm passes the
        // dialog and this activity to DeleteConnectionClickListener.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.off_net_user_remove_connection)
        dialog.setCancelable(true)
        val cancel = dialog.findViewById<View>(R.id.cancel_button) as Button
        cancel.setOnClickListener(DismissDialogClickListener(dialog))

        val confirm = dialog.findViewById<View>(R.id.confirm_button) as Button
        confirm.setOnClickListener(DeleteConnectionClickListener(dialog, this))
        dialog.show()
    }

    fun updateContactDetails(offNetDetails: OffnetUserDataModel?, response: String) {
        // A null model skips all drawing but still hides the progress dialog. Otherwise the header
        // is drawn with imageTag -1, then the favourite state, then the body, which also stores
        // the model for later redraws.
        offNetDetails?.let {
            callToCheckAndDisplayPicOrName(it, -1)
            displayFavouriteImage(it.isFavorite.toString())
            loadBodyLayout(offNetDetails, response)
        }
        Progress.hideDialog()
    }

    fun updateRemoveConnectionStatus() {
        // Marks the contact as changed for the caller, returns RESULT_OK and finishes. hideDialog
        // still runs because finish only schedules the close.
        Utils.removeConnection = true
        sendBackResult()
        Progress.hideDialog()
    }

    override fun onBackPressed() {
        // Back closes one layer at a time: first the favourite popup, then an open zoom (detected
        // by the overlay being visible), and only then the screen. super is not called;
        // sendBackResult finishes instead.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            val zoomTransparentLayout = findViewById<Button>(R.id.zoom_transparent_layout)
            if (zoomTransparentLayout.visibility == View.VISIBLE) {
                closeZoomImage()
            } else {
                // The static flag tells the caller whether anything changed during this visit; a
                // pending refresh is consumed here.
                if (isDataRefreshed) {
                    isDataRefreshed = false
                    Utils.removeConnection = true
                } else {
                    Utils.removeConnection = false
                }
                sendBackResult()
            }
        }
    }

    private fun sendBackResult() {
        // The result is always RESULT_OK. The caller tells outcomes apart through
        // Utils.removeConnection, which is set before each call.
        setResult(RESULT_OK)
        finish()
    }

    fun displayFavouriteImage(favouriteStringVal: String) {
        // Only the exact text "1" counts as favourite. The header star's tag records 1 or 0, and
        // the popup icon and label switch between the remove-favourite and add-favourite versions.
        if (favouriteStringVal == "1") {
            val favouriteImage = findViewById<ImageView>(R.id.off_net_user_favourite_image)
            favouriteImage.tag = 1
            customView.findViewById<ImageView>(R.id.favorite_image)
                .setImageResource(R.drawable.icon_seltelor_teal_start_image)
            customView.findViewById<TextView>(R.id.favorite_text).text =
                resources.getString(R.string.dashboard_option_remove_favorite)
        } else {
            val favouriteImage = findViewById<ImageView>(R.id.off_net_user_favourite_image)
            favouriteImage.tag = 0
            customView.findViewById<ImageView>(R.id.favorite_image)
                .setImageResource(R.drawable.icon_seltelor_purple_star_image)
            customView.findViewById<TextView>(R.id.favorite_text).text =
                resources.getString(R.string.dashboard_option_favorite)
        }
    }

    private fun checkAndDisplayProfilePic(profilePictureUrl: Any?, imageTag: Int?): Boolean {
        // The picture is shown only when the value is not null, "null", "0", a single space or the
        // Double 0.0; otherwise this returns false so the caller can draw initials. Both avatar
        // views load the same 200/ URL: the visible thumb, and the invisible copy passed to
        // ZoomImage.
        return if (profilePictureUrl != null && profilePictureUrl != "null" && profilePictureUrl != "0"
            && profilePictureUrl != " " && profilePictureUrl != 0.0
        ) {
            val nameV: View = findViewById(R.id.off_net_user_image_letters_view)
            nameV.setBackgroundResource(R.drawable.carview_round_corners_normal)
            val contactPersonImage = findViewById<ImageView>(R.id.off_net_user_avatar_image)
            contactPersonImage.visibility = View.VISIBLE
            val lettersText = findViewById<TextView>(R.id.off_net_user_letters_text)
            lettersText.visibility = View.GONE
            contactPersonImage.clipToOutline = true
            // A numeric id parsed from JSON arrives as a Double. It is written as a whole number,
            // so 1234.0 becomes "1234" for the URL.
            Glide.with(this@ContactDetailOffNetView).load(
                getString(
                    R.string.off_net_user_profile_ext_function, Constants.mDisplayProfilePicUrl,
                    "200/", profilePicIdText(profilePictureUrl)
                )
            )
                .into(findViewById<ImageView>(R.id.off_net_user_avatar_image))
            Glide.with(this@ContactDetailOffNetView).load(
                getString(
                    R.string.off_net_user_profile_ext_function,
                    Constants.mDisplayProfilePicUrl, "200/", profilePicIdText(profilePictureUrl)
                )
            )
                .into(findViewById<ImageView>(R.id.off_net_user_avatar_image_invisible))

            // Tapping the thumb opens the zoomed view; onBackPressed and closeZoomImage reverse
            // it.
            findViewById<ImageView>(R.id.off_net_user_avatar_image).setOnClickListener(
                    View.OnClickListener { zoomImageFromThumb() })
            true
        } else {
            false
        }
    }

    private fun profilePicIdText(profilePictureUrl: Any?): String =
        if (profilePictureUrl is Double) profilePictureUrl.toLong().toString()
        else profilePictureUrl.toString().replace(".0", "")

    private fun zoomImageFromThumb() {
        // closeZoomImage receives the same overlay, back arrow and cross views. onBackPressed
        // checks the overlay's visibility to know whether a zoom is open.
        val mainLayout: View = findViewById(R.id.OffNetUserRootLayout)
        ZoomImage.zoomImageFromThumb(
            findViewById(R.id.zoom_transparent_layout),
            findViewById(R.id.zoom_back_arrow),
            findViewById(R.id.zoom_cross_image),
            findViewById(R.id.off_net_user_avatar_image),
            mainLayout,
            findViewById(R.id.off_net_user_avatar_image_invisible)
        )
    }

    private fun getAndDisplayLettersText(
        profilePicture: Any?,
        firstNameFirstLetter: String?,
        lastNameFirstLetter: String?,
        imageTag: Int?
    ) {
        // Initials are drawn only when no picture could be shown. The letters get the other
        // rounded background, and both initials go through the name format resource.
        if (!checkAndDisplayProfilePic(profilePicture, imageTag)) {
            val nameV: View = findViewById(R.id.off_net_user_image_letters_view)
            nameV.setBackgroundResource(R.drawable.carview_round_corners)
            val contactPersonImage = findViewById<ImageView>(R.id.off_net_user_avatar_image)
            contactPersonImage.visibility = View.GONE
            val lettersText = findViewById<TextView>(R.id.off_net_user_letters_text)
            lettersText.visibility = View.VISIBLE
            lettersText.text =
                getString(R.string.off_net_user_name_append, firstNameFirstLetter, lastNameFirstLetter)
        }
    }

    private fun appendAndCallMobiles(mobileType: String?, countryCodeRefId: String, mobileNumber: String?) {
        // Each call makes the section visible itself, because the primary number is added before
        // the list loop runs.
        findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout).visibility = View.VISIBLE
        val inflater = layoutInflater
        val mobileInflaterLayout: View = inflater.inflate(
            R.layout.view_contact_info_mobile_loop_layout,
            findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout)
                .findViewById<LinearLayout>(R.id.view_contact_info_mobile_layout_id),
            false
        )
        findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout)
            .findViewById<LinearLayout>(R.id.view_contact_info_mobile_layout_id).addView(
                mobileInflaterLayout
            )
        mobileInflaterLayout.findViewById<TextView>(R.id.user_mobile_type_id).text = mobileType
        // The flag is shown only for a non-empty id that parses to a nonzero int. Its image
        // arrives later from the country LiveData.
        if (countryCodeRefId.isNotEmpty() && Integer.parseInt(countryCodeRefId) != 0) {
            mobileInflaterLayout.findViewById<ImageView>(R.id.flag_image_id).visibility = View.VISIBLE
            countryViewModel.getCountryById(countryCodeRefId).observe(this, Observer { countryRxData ->
                Glide.with(this@ContactDetailOffNetView).load(countryRxData.countryFlagImageUrl)
                    .into(mobileInflaterLayout.findViewById<ImageView>(R.id.flag_image_id))
            })
        }

        val mobileNumberTextView = mobileInflaterLayout.findViewById<TextView>(R.id.user_mobile_number_text)
        mobileNumberTextView.text = mobileNumber

        val mobileNumberTextViewValue = mobileInflaterLayout.findViewById<TextView>(R.id.user_mobile_number_text)
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        // Each row's listener captures its own number.
        mobileNumberTextViewValue.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$mobileNumber")
            startActivity(intent)
        }
    }

    private fun appendAndCallEmails(emailType: String?, emailId: String?) {
        // Like the phone rows, each call makes the section visible and appends one row holding the
        // type and the address.
        findViewById<LinearLayout>(R.id.off_net_user_dynamic_layout)
            .findViewById<ConstraintLayout>(R.id.emails_root_layout).visibility = View.VISIBLE
        val inflater = layoutInflater
        val emailInflaterLayout: View = inflater.inflate(
            R.layout.view_contact_info_email_loop_layout,
            findViewById<View>(R.id.view_contact_info_email_layout_id) as LinearLayout?, false
        )
        findViewById<LinearLayout>(R.id.view_contact_info_email_layout_id).addView(emailInflaterLayout)
        emailInflaterLayout.findViewById<TextView>(R.id.user_mail_type_id).text = emailType
        emailInflaterLayout.findViewById<TextView>(R.id.user_mail_id).text = emailId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results returned for requestCodeVal are handled.
        if (requestCode == requestCodeVal) {
            if (resultCode == RESULT_OK) {
                // A saved edit: the new model and JSON are stored, and onResume, which runs after
                // this callback, redraws from them.
                isDataRefreshed = true
                Utils.removeConnection = true
                if (data != null) {
                    offnetUserDataModel = data.extras?.getSerializable("responseObject") as OffnetUserDataModel
                    offnetUserResponse = data.extras?.getString("responseStr", "")!!
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    // A cancel can still carry a new picture id under "imageTag". getInt gives 0
                    // when the key is missing, and a missing extras bundle gives null;
                    // checkAndDisplayProfilePic rejects both "0" and "null". This path needs
                    // offnetUserDataModel to be loaded already.
                    val imageTag = data.extras?.getInt("imageTag")
                    offnetUserDataModel.profilePicture = imageTag.toString()
                    callToCheckAndDisplayPicOrName(offnetUserDataModel, imageTag)
                }
            }
        }
    }

    private fun closeZoomImage() {
        ZoomImage.closeZoomImage(
            findViewById(R.id.off_net_user_avatar_image_invisible),
            findViewById(R.id.off_net_user_avatar_image),
            findViewById(R.id.zoom_transparent_layout),
            findViewById(R.id.zoom_back_arrow),
            findViewById(R.id.zoom_cross_image)
        )
    }

    override fun onResume() {
        super.onResume()
        // isDataRefreshed stays true until back is pressed, so every resume in the meantime
        // redraws. Each section clears or hides its old content first.
        if (isDataRefreshed) {
            updateContactDetails(offnetUserDataModel, offnetUserResponse)
        }
    }

    private fun callToCheckAndDisplayPicOrName(offnetUserDataModelFull: OffnetUserDataModel?, imageTag: Int?) {
        val firstName = offnetUserDataModelFull?.firstName
        val lastName = offnetUserDataModelFull?.lastName
        // mobile must be a String or null here, or the cast throws.
        val phoneNumber = offnetUserDataModelFull?.mobile as String?
        var firstLetterFirstName: String? = ""
        var firstLetterLastName: String? = ""
        var firstLetterPhoneNumber: String? = ""
        // First Letter of First name
        if (!firstName.isNullOrEmpty()) {
            val checkStringInt = firstName.substring(0, 1)
            firstLetterFirstName = checkStringInt.uppercase(Locale.getDefault())
        }

        // First Letter of Last name
        if (!lastName.isNullOrEmpty()) {
            val checkStringInt = lastName.substring(0, 1)
            firstLetterLastName = checkStringInt.uppercase(Locale.getDefault())
        }

        //If Phone Number is available immediately reading Phone Number Using splitting with Space
        if (!phoneNumber.isNullOrEmpty()) {
            if (phoneNumber.startsWith("+")) {
                // Only numbers starting with "+" give an initial. It is the first character after
                // the first space, so "+1 5550100" gives "5". Without a space it is the first
                // character after the "+".
                val phoneNumberSplit = phoneNumber.split(" ".toRegex(), limit = 2).toTypedArray()
                val checkStringInt = (phoneNumberSplit.getOrNull(1) ?: phoneNumber.substring(1)).take(1)
                firstLetterPhoneNumber = checkStringInt.uppercase(Locale.getDefault())
            }
        } else {
            firstLetterPhoneNumber = ""
        }
        // True whenever at least one name initial exists. The header tries, in order: name
        // initials, the email initial, the phone initial, then the no-name text. Example:
        // firstName "ana" with no last name gives the letters "A" and a title built from "ana" and
        // "".
        if ((firstLetterFirstName != "" && firstLetterLastName != "") ||
            (firstLetterFirstName == "" && firstLetterLastName != "") ||
            (firstLetterFirstName != "" && firstLetterLastName == "")) {
            getAndDisplayLettersText(
                offnetUserDataModelFull?.profilePicture, firstLetterFirstName, firstLetterLastName, imageTag
            )
            findViewById<TextView>(R.id.off_net_user_name_text).text =
                getString(R.string.off_net_user_name_append, firstName.orEmpty(), lastName.orEmpty())
        } else if (!offnetUserDataModelFull?.emailId.isNullOrEmpty()) {
            // The email's first letter, uppercased, is the only initial, and the full email
            // becomes the title.
            getAndDisplayLettersText(
                offnetUserDataModelFull?.profilePicture,
                offnetUserDataModelFull?.emailId?.substring(0, 1)!!.uppercase(Locale.getDefault()),
                "", imageTag
            )
            findViewById<TextView>(R.id.off_net_user_name_text).text = offnetUserDataModelFull?.emailId
        } else if (firstLetterPhoneNumber!!.isNotEmpty()) {
            // The phone initial from the "+" number is the only letter, and the number itself
            // becomes the title.
            getAndDisplayLettersText(
                offnetUserDataModelFull?.profilePicture, firstLetterPhoneNumber, "", imageTag
            )
            findViewById<TextView>(R.id.off_net_user_name_text).text = phoneNumber
        } else {
            // When nothing can name the contact, the picture is still tried. The no-name letters
            // and title appear only when no picture can be shown.
            if (!checkAndDisplayProfilePic(offnetUserDataModelFull?.profilePicture, imageTag)) {
                val nameV: View = findViewById(R.id.off_net_user_image_letters_view)
                nameV.setBackgroundResource(R.drawable.carview_round_corners)
                findViewById<TextView>(R.id.off_net_user_letters_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.off_net_user_letters_text).text =
                    resources.getString(R.string.off_net_user_no_name)
                findViewById<TextView>(R.id.off_net_user_name_text).text =
                    resources.getString(R.string.off_net_user_no_name_title)
                findViewById<ImageView>(R.id.off_net_user_avatar_image).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * onActivityResult handles only results returned with this code.
         */
        const val requestCodeVal = 500
    }
}
