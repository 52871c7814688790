/*
 * Runs the form that adds a contact, or edits one when extras carry it. onCreate parses
 * assets/countries.json, then fills row groups for emails, phones, addresses and links, plus the
 * optional more fields. Each row view's tag holds its stored id, 0 for new rows, and each flag
 * image's tag holds country data joined by "_-_". On save, computed getters read the rows back
 * into JSON and queue cleared stored rows in jsonArrayFields. Validation then runs, and
 * WorkManager jobs perform the optional group delete followed by the add or edit call, whose
 * response closes the screen.
 */
package com.seltelor.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.seltelor.R
import com.seltelor.adapter.CountrysAdapter
import com.seltelor.constants.Constants
import com.seltelor.getWorkerConstraints
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.NewBasicContactValidations
import com.seltelor.work.AddEditBasicContactWorker
import com.seltelor.work.GroupDeleteActionsWorker
import com.seltelor.work.UserPicActionsWorker
import com.seltelor.work.isNotNullForSeltelor
import com.squareup.picasso.Picasso
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// For a number starting with "+", returns the part after the first whitespace; otherwise "".
fun String.splitPhoneNumber(): String {
    // Worked example: "+1 555 0100" splits on its first whitespace character into ["+1", "555
    // 0100"] and returns "555 0100". "+15550100" has no whitespace, so the split gives one element
    // and the result is "". A number without a leading "+" returns "" before any split.
    // appendAndCallMobiles falls back to the whole number when this result is empty.
    val phonen = if (this.trim().startsWith("+"))
        if (this.trim().split("\\s".toRegex(), limit = 2)
                .isNotEmpty() && this.trim().split("\\s".toRegex(), limit = 2).size > 1) this.trim()
            .split("\\s".toRegex(), limit = 2)[1] else ""
    else
        ""
    return phonen
}


// Screen for creating a new contact; watches the form's text fields to toggle the save button.
/**
 * Screen for entering a contact's names, e-mails, phones, addresses, links and extra fields, and
 * building the JSON request from them.
 * Contact form screen. The text watcher callbacks are declared through TextWatcher.
 */
class XMLNewContactView : AppCompatActivity(), TextWatcher {
    private lateinit var utils: Utils
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var sessionManage: SessionManagement
    /**
     * Assigned by each isValidNumber call whose parse succeeds; a failed parse leaves the previous
     * value. Only isValidNumber reads it.
     */
    private lateinit var phNumberProto: Phonenumber.PhoneNumber
    private lateinit var countryViewModel: CountryViewModel

    companion object {
        const val REQUEST_IMAGE = 100

        const val NONE = "None"
        const val US = "US"
        const val UNITEDSTATES = "United States"
        const val USPNG = "United-States.png"

        const val HTTP = "http://"
        const val HTTPS = "https://"
        const val TYPE = "type"
        const val VALUE = "value"
        const val PHONES = "phones"
        const val PHONECODE = "phoneCode"

        const val STREETADDRESSLINE2 = "Street address line 2"
        const val STREETADDRESS = "Street address"
        const val ASPECTWIDTH = 200
        const val ADDRESS = "address"
        const val LINK = "link"
        const val LINKS = "links"
        const val WEBLINKS = "weblinks"

        const val PHONENUMBER = "phoneNumber"
        const val EMAILS = "emails"
        const val EMAIL = "email"
        const val COUNTRY = "country"
        const val USDEFAULTCOUNTRYID = "235"
        const val COUNTRYSHORTCODE = "countryShortCode"
        const val COUNTRYFLAG = "countryFlag"
        const val COUNTRYCODEREFID = "countryCodeRefId"
        const val COUNTRYID = "countryId"
        const val MAILINGADDRESS = "mailingAddresses"
        const val PRIVACY = "privacy"
        const val PUBLIC = "public"
        const val UNIQUEKEY = "uniqueKey"
        /**
         * These match the -100 and -200 tags that onCreate puts on the birthday and anniversary
         * month, day and year fields. loadtypeOptions reads those tags to pick which three fields
         * a day list works on.
         */
        const val BIRTHDAYTAGVAL: Int = -100
        const val ANNIVERSARYTAGVAL: Int = -200
        const val ID = "id"

        /**
         * Same key as the "imageTag" extra that onBackPressed returns with the current picture id.
         */
        const val DELETEDIMGTAG = "imageTag"

        /**
         * Equal to the request code that launchImageCaptureView passes to startActivityForResult.
         * That is why onActivityResult treats this code with RESULT_OK as a finished image pick.
         */
        private const val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 100
        /**
         * Sent as the "image_picker_option" extra: 0 for the camera, 1 for the gallery.
         */
        private const val REQUEST_IMAGE_CAPTURE = 0
        private const val REQUEST_GALLERY_IMAGE = 1
    }

    /**
     * Holds the international format of the last number validated with flag 0. Calls with any
     * other flag leave it unchanged.
     */
    private var phoneValid: String = ""
    /**
     * isValidNumber with flag 1 fills this list in phone-row order with the international format
     * of each valid number. originalphoneIdsArrayValid gets the typed text at the same index. Both
     * lists are cleared at the start of each save, so entries from an earlier attempt cannot shift
     * the indexes that getValidFormattedPhones relies on.
     */
    private val phoneIdsArrayValid = ArrayList<String>()
    private val originalphoneIdsArrayValid = ArrayList<String>()
    /**
     * Raw JSON of the contact from the "responseStr" extra. loadEmptyAddressLayout parses its
     * contactInfo.mailingAddresses instead of reading the model. If the extra is missing this
     * stays empty, and in edit mode the address parse then throws and falls back to one blank
     * address row.
     */
    private var offnetUserResponse:String=""
    private val selectedArray = ArrayList<String>()
    var isImageDeleted: Boolean = false
    /**
     * Queue of stored field ids to delete, created by createJSONArrayFields on first use. The save
     * click checks isInitialized and length before sending it through loadGroupDeleteAPI. With
     * nothing queued, the contact is saved directly.
     */
    lateinit var jsonArrayFields: JSONArray
    /**
     * Records every id already queued, so checkAndAddManualDeleteCateogry adds each id once even
     * though the getters that detect cleared rows run several times per save. It is keyed by id
     * alone, so an id appearing under two categories is queued only the first time.
     */
    private val objMap: MutableMap<Int, String> = LinkedHashMap()

    private var mSelectedArrayObj: JSONObject? = null

    private lateinit var basicContactValidations: NewBasicContactValidations
    /**
     * Labels still offered by the More fields picker. It must be filled before the more-field
     * loaders run, because each loader that shows a stored value removes its label through
     * removeMoreFiledAndDoViewActions.
     */
    lateinit var moreOptionsList: MutableList<String>
    // When set, fields are sent with their stored ids and fields cleared by the user are queued
    // for deletion. When not set, only value and privacy are sent.
    /**
     * Row builders test isInitialized on this before changing delete-icon visibility, so it must
     * not be read before it is set.
     * Every loadEmpty... method does nothing until this is assigned.
     */
    lateinit var offnetUserDataModelObject: OffnetUserDataModel
    /**
     * Scratch map. getGetAddressData replaces it with a new HashMap for each address row and
     * clears it after that row is written.
     */
    private lateinit var finalHashMapData: HashMap<String, String>
    /**
     * Parsed from assets/countries.json in onCreate. Keys are country names. Each value has a
     * "fields" object that maps a field name to "input" or "select". A select field's options sit
     * in an array under that same name on the country object, which is how addFieldsBasedonCountry
     * reads them.
     */
    lateinit var countriesJSONObj:JSONObject

    // The button is switched off only when every watched field is blank.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // With no contact loaded, every edit enables the button; the fields below are checked only
        // in edit mode. findViewById returns the first view with a given id, so for the repeated
        // email, phone, link and address rows only the first row's text is looked at.
        if (this::offnetUserDataModelObject.isInitialized) {
            val firstNameString = findViewById<EditText>(R.id.first_name_field_id).text.toString().trim { it <= ' ' }
            if (firstNameString == "") {
                val lastNameString =
                    findViewById<EditText>(R.id.last_name_field_id).text.toString().trim { it <= ' ' }
                if (lastNameString == "") {
                    val phNumber =
                        findViewById<EditText>(R.id.hidden_edit_text_id).text.toString().trim { it <= ' ' }
                    if (phNumber == "") {
                        val phoneHiddenString =
                            findViewById<EditText>(R.id.phone_hidden_edit_text_id).text.toString()
                                .trim { it <= ' ' }
                        if (phoneHiddenString == "") {
                            val weblinksHiddenString =
                                findViewById<EditText>(R.id.weblinks_hidden_edit_text_id).text.toString()
                                    .trim { it <= ' ' }
                            if (weblinksHiddenString == "") {
                                val add1 =
                                    findViewById<EditText>(R.id.address1_editfiled_id).text.toString()
                                        .trim { it <= ' ' }
                                if (add1 == "") {
                                    val add2 =
                                        findViewById<EditText>(R.id.address2_editfiled_id).text.toString()
                                            .trim { it <= ' ' }
                                    if (add2 == "") {
                                        enableDisableButton(false)
                                    } else {
                                        enableDisableButton(true)
                                    }
                                } else {
                                    enableDisableButton(true)
                                }
                            } else {
                                enableDisableButton(true)
                            }
                        } else {
                            enableDisableButton(true)
                        }
                    } else {
                        enableDisableButton(true)
                    }
                } else {
                    enableDisableButton(true)
                }
            } else {
                enableDisableButton(true)
            }
        } else {
            enableDisableButton(true)
        }
    }


    // Sets up the contact form: reads the countries list and any contact passed in, wires up the
    // profile picture, the add-field and date click handlers, and the save action with its checks.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xmlnew_contact_view)
        utils = Utils(this)
        dbHelper = DatabaseHelper(this)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)
        basicContactValidations = NewBasicContactValidations(this)

        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)

        // The whole file is read into memory on the main thread each time the screen is created.
        // use closes the reader even if reading fails.
        val countriesFileObj =

            assets.open("countries.json").bufferedReader().use { it.readText() }
        // A malformed file makes JSONObject throw here, which ends onCreate.
        countriesJSONObj = JSONObject(countriesFileObj)

        // Any extras at all switch the screen into edit mode. "responseObject" must then hold an
        // OffnetUserDataModel or the cast throws. This assignment is what makes every
        // isInitialized check on the model true.
        if (this.intent.extras != null) {
            offnetUserDataModelObject =
                intent.extras!!.getSerializable("responseObject") as OffnetUserDataModel
            offnetUserResponse = intent.extras?.getString("responseStr", "")!!


            findViewById<ImageView>(R.id.camera_id).visibility = View.GONE
            findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)
            findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
                // A tag other than 0 means a picture id is shown, so the button deletes it; with
                // tag 0 it opens the picker. loadProfilePic later swaps this listener for the one
                // set in displayCameraDeleteOptions.
                if (findViewById<ImageView>(R.id.profile_image).tag != 0) {
                    loadDeleteImage()
                } else {
                    onProfileImageClick()
                }
            }
        } else {
            findViewById<ImageView>(R.id.camera_id).visibility = View.GONE
            findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)
            findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
                onProfileImageClick()
            }
        }

        // Copied into a mutable list so that loaded more fields can remove their labels.
        moreOptionsList = arrayListOf(*resources.getStringArray(R.array.moreFields_arrays))

        findViewById<TextView>(R.id.cancel_id).setOnClickListener {
            onBackPressed()
        }

        // 0 means no picture. createJSONInputObj sends this tag as profilePicture, onBackPressed
        // casts it to Int, and loadProfilePic replaces it with the picture id. It must therefore
        // stay an Int.
        findViewById<ImageView>(R.id.profile_image).tag = 0
        findViewById<ImageView>(R.id.profile_image).setOnClickListener {
            onProfileImageClick()
        }
        findViewById<ImageView>(R.id.camera_id).setOnClickListener {
            onProfileImageClick()
        }

        findViewById<EditText>(R.id.first_name_field_id).addTextChangedListener(this)
        findViewById<EditText>(R.id.last_name_field_id).addTextChangedListener(this)

        // The loaders run after moreOptionsList exists. With a contact loaded they copy its data
        // into the form; otherwise each section gets one blank row and the more fields stay
        // hidden.
        loadNameLayout()

        // Value 0 means an initial fill from the loaded contact, or one blank row for a new
        // contact. The plus handlers below pass 1, which in every loader appends a single blank
        // row.
        loadEmptyEmailLayout(0)
        loadEmptyPhoneLayout(0)
        loadEmptyAddressLayout(0)
        loadEmptyWebLinksLayout(0)

        loadEmptyCompanyLayout()
        loadEmptyJobTitleLayout()
        loadEmptyBirthdayLayout()
        loadEmptyAnniversaryLayout()
        loadEmptyNicktNameLayout()
        loadEmptyNotesLayout()


        findViewById<View>(R.id.email_pluse_touch).setOnClickListener {
            loadEmptyEmailLayout(1)
        }
        findViewById<View>(R.id.phone_pluse_touch).setOnClickListener {
            loadEmptyPhoneLayout(1)
        }
        findViewById<View>(R.id.address_pluse_touch).setOnClickListener {
            loadEmptyAddressLayout(1)
        }
        findViewById<View>(R.id.weblink_pluse_touch).setOnClickListener {
            loadEmptyWebLinksLayout(1)
        }

        // The -100 tag marks these three fields as the birthday trio for loadtypeOptions; the
        // anniversary fields get -200 below. getMaxDaysInAMonth also reads a month field's tag as
        // a month number.
        findViewById<EditText>(R.id.birthday_month_field_id).tag = -100
        findViewById<EditText>(R.id.birthday_day_field_id).tag = -100
        findViewById<EditText>(R.id.birthday_year_field_id).tag = -100

        findViewById<View>(R.id.birthday_month_click_view_id).setOnClickListener {
            loadtypeOptions(findViewById(R.id.birthday_month_field_id), resources.getString(R.string.add_basic_contact_monthdata))
        }

        findViewById<View>(R.id.birthday_day_cick_view_id).setOnClickListener {
            loadtypeOptions(findViewById(R.id.birthday_day_field_id), resources.getString(R.string.add_basic_contact_day))
        }

        findViewById<View>(R.id.birthday_year_click_view_id).setOnClickListener {
            loadtypeOptions(findViewById(R.id.birthday_year_field_id), resources.getString(R.string.add_basic_contact_years))
        }

        findViewById<EditText>(R.id.anniversary_month_field_id).tag = -200

        findViewById<EditText>(R.id.anniversary_day_field_id).tag = -200
        findViewById<EditText>(R.id.anniversary_year_field_id).tag = -200


        findViewById<View>(R.id.anniversary_month_click_view_id).setOnClickListener {
            loadtypeOptions(findViewById(R.id.anniversary_month_field_id), resources.getString(R.string.add_basic_contact_monthdata))
        }

        findViewById<View>(R.id.anniversary_day_click_id).setOnClickListener {
            loadtypeOptions(findViewById(R.id.anniversary_day_field_id), resources.getString(R.string.add_basic_contact_day))
        }

        findViewById<View>(R.id.anniversary_year_click_view_id).setOnClickListener {
            loadtypeOptions(findViewById(R.id.anniversary_year_field_id), resources.getString(R.string.add_basic_contact_years))
        }


        if (this::offnetUserDataModelObject.isInitialized) {
            enableDisableButton(true)
            findViewById<TextView>(R.id.save_id).setTextColor(resources.getColor(R.color.colorPrimaryDark, resources.newTheme()))
            findViewById<TextView>(R.id.save_id).text = resources.getString(R.string.add_basic_info_text_update)
            findViewById<TextView>(R.id.contact_id).text = resources.getString(R.string.edit_contact_text)

            // A stored picture id of zero counts as none. Otherwise every ".0" is stripped from
            // the text form of the id, so 123.0 loads as 123.
            if (isNotNullForSeltelor(offnetUserDataModelObject!!.profilePicture) && (offnetUserDataModelObject!!.profilePicture == null || offnetUserDataModelObject!!.profilePicture!!.toDouble() != 0.0)) {
                loadProfilePic(
                    offnetUserDataModelObject!!.profilePicture.toString().replace(".0", "")
                )
            }
        } else {
            // For a new contact only the colour is set to grey here. The button's enabled state
            // stays as the layout defines it until onTextChanged runs.
            findViewById<TextView>(R.id.save_id).setTextColor(
                resources.getColor(
                    R.color.gray,
                    resources.newTheme()
                )
            )
        }

        findViewById<TextView>(R.id.save_id).setOnClickListener { view: View? ->
            val basicName = findViewById<EditText>(R.id.first_name_field_id).text.toString().trim()
            val basicNameLast = findViewById<EditText>(R.id.last_name_field_id).text.toString().trim()

            // Saving starts only when at least one name, email, phone, address or link is present.
            // Each getter rebuilds its array from the rows on every call. In edit mode the getters
            // also queue rows whose stored values were cleared for deletion, so even this check
            // can add to jsonArrayFields.
            if (basicName != "" || basicNameLast != "" || getAddedEmails().length() > 0 || addedPhones.length() > 0 || getGetAddressData().length() > 0 || addedWebLinks.length() > 0) {
                // Cleared before the phone loop refills them, so their indexes stay in step with
                // addedPhones for this save.
                phoneIdsArrayValid.clear()
                originalphoneIdsArrayValid.clear()

                var emailFormatInvalidList = ""
                var emailsDuplicateArrayList = ""
                var emailsArrayList = ArrayList<String>()
                var publicDomainsEmailsText = ""

                // email validation
                if (getAddedEmails().length() > 0) {

                    var emailObj: JSONObject? = null
                    var emailId = ""
                    // For each email, three comma-joined lists are built: badly formed addresses,
                    // addresses containing Constants.domainConstant, and repeats. getAddedEmails
                    // is rebuilt on every call in this loop, so each index reads a fresh array of
                    // the same rows.
                    for (i in 0 until getAddedEmails().length()) {
                        emailObj = getAddedEmails().getJSONObject(i)

                        emailId = emailObj.getString("email")
                        // Email invalid validation
                        if (!ValidateData.isValidEmail(emailId)) {
                            if (emailFormatInvalidList == "") {
                                emailFormatInvalidList = emailId
                            } else {
                                emailFormatInvalidList += "," + emailId
                            }
                        }

                        if (emailId.contains(Constants.domainConstant)) {
                            if (publicDomainsEmailsText == "") {
                                publicDomainsEmailsText = emailId
                            } else {
                                publicDomainsEmailsText += "," + emailId
                            }
                        }

                        // Check for duplicate email validation
                        if (emailsArrayList.contains(emailId)) {
                            // A repeat is appended only if it differs from the whole list so far.
                            // For the emails a, b, a, a the list becomes "a", because the second
                            // repeat equals "a" and is skipped. For a, b, a, b it becomes "a,b".
                            if (emailsDuplicateArrayList.isEmpty()) {
                                emailsDuplicateArrayList = emailId
                            } else if (emailsDuplicateArrayList != emailId) {
                                emailsDuplicateArrayList += "," + emailId
                            }
                        } else {
                            emailsArrayList.add(emailId)
                        }
                    }
                }

                var phoneFormatInvalidList = ""

                // Each phone is parsed with the third part of its flag tag as the region, so a row
                // with the default tag parses as region US. Flag 1 makes isValidNumber record the
                // formatted and typed numbers that getValidFormattedPhones needs.
                if (addedPhones.length() > 0) {
                    var phoneObj: JSONObject
                    var phoneNumber = ""
                    var countryCode = ""
                    for (i in 0 until addedPhones.length()) {
                        phoneObj = addedPhones.getJSONObject(i)
                        phoneNumber = phoneObj.getString("phoneNumber")
                        countryCode = phoneObj.getString("countryShortCode")

                        // Phone number invalid validation
                        if (!isValidNumber(phoneNumber, countryCode, 1)) {
                            if (phoneFormatInvalidList == "") {
                                phoneFormatInvalidList = phoneNumber
                            } else {
                                phoneFormatInvalidList += "," + phoneNumber
                            }
                        }
                    }
                }

                var weblinksInvalidURLs = ""

                if (addedWebLinks.length() > 0) {
                    var webLinkObj: JSONObject
                    var webLink: String
                    for (i in 0 until addedWebLinks.length()) {
                        webLinkObj = addedWebLinks.getJSONObject(i)
                        // Lowercased only for the URL check; the error list shows the link as
                        // typed.
                        webLink = webLinkObj.getString("link").lowercase(Locale.getDefault())
                        if (!ValidateData.isValidUrl(webLink)) {
                            if (weblinksInvalidURLs == "") {
                                weblinksInvalidURLs = webLinkObj.getString("link")
                            } else {
                                weblinksInvalidURLs += "," + webLinkObj.getString("link")
                            }
                        }
                    }
                }

                // NewBasicContactValidations checks the names and emails. Phones are reported next
                // and links last, and only the first failing group is shown. The JSON is built
                // only when all checks pass, so by then every phone is valid and both phone lists
                // line up with addedPhones.
                if (basicContactValidations.isNewBasicContactValid(basicName, basicNameLast, emailFormatInvalidList, emailsDuplicateArrayList, publicDomainsEmailsText)) {
                    if (phoneFormatInvalidList.isNotEmpty()) {
                        ValidateData.showCustomValidationAlertWithoutFocusField(this, String.format(resources.getString(R.string.add_basic_contact_duplicate_mobile), "\n" + phoneFormatInvalidList))
                    } else if (weblinksInvalidURLs.isNotEmpty()) {
                        ValidateData.showCustomValidationAlertWithoutFocusField(this, String.format(resources.getString(R.string.add_basic_contact_invalid_links), "\n" + weblinksInvalidURLs))
                    } else {
                        var profileJsonObj = createJSONInputObj()
                        Progress.showProgress(this, resources.getString(R.string.loading_message))
                        // If any stored fields were queued for deletion, the delete work runs
                        // first and its success starts the save. This includes fields queued by
                        // the getters during this click. With nothing queued, the save starts at
                        // once.
                        if (this::jsonArrayFields.isInitialized && jsonArrayFields!!.length() > 0) {
                            //delete other contacts data
                            loadGroupDeleteAPI(profileJsonObj)
                        } else {
                            addEditBasicContactWorker(profileJsonObj)
                        }
                    }
                }
            }
        }


        findViewById<View>(R.id.more_field_layout).setOnClickListener {
            loadtypeOptions(findViewById(R.id.more_fields_text1), resources.getString(R.string.add_basic_contact_morefields))
        }

    }


    private fun loadNameLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            // Names that look like e-mail addresses are not copied into the name fields
            if (offnetUserDataModelObject.firstName != null && !offnetUserDataModelObject.firstName.isEmpty()) {
                // replace removes the text "null" wherever it appears in the name, so "nullSmith"
                // shows as "Smith". A stored "null" on its own becomes an empty string before the
                // check.
                if (!ValidateData.isValidEmail(offnetUserDataModelObject.firstName.replace("null", ""))) {
                    findViewById<EditText>(R.id.first_name_field_id).setText(offnetUserDataModelObject.firstName.replace("null", ""))
                }
            }
            if (offnetUserDataModelObject.lastName != null && !offnetUserDataModelObject.lastName.isEmpty()) {
                if (!ValidateData.isValidEmail(offnetUserDataModelObject.lastName.replace("null", ""))) {
                    findViewById<EditText>(R.id.last_name_field_id).setText(offnetUserDataModelObject.lastName.replace("null", ""))
                }
            }
        }
    }

    @Throws(Exception::class)
    private fun createJSONInputObj(): JSONObject {
        // Trimming drops every character at or below a space, which covers control characters as
        // well as spaces.
        val firstNameText = findViewById<EditText>(R.id.first_name_field_id).text.toString().trim({ it <= ' ' })
        val lastNameText = findViewById<EditText>(R.id.last_name_field_id).text.toString().trim({ it <= ' ' })
        // First and last name are joined with one space even if either is empty, so "Ann" and ""
        // give "Ann ".
        val fullNameText = StringBuilder().append(firstNameText).append(" ").append(lastNameText).toString()
        val contactInfoJSONObject = JSONObject()
        val nameJSONObject = JSONObject()
        nameJSONObject.put("fullName", fullNameText)
        nameJSONObject.put("prefix", "")
        nameJSONObject.put("suffix", "")
        nameJSONObject.put("firstName", findViewById<EditText>(R.id.first_name_field_id).text.toString().trim({ it <= ' ' }))
        nameJSONObject.put("lastName", findViewById<EditText>(R.id.last_name_field_id).text.toString().trim({ it <= ' ' }))
        nameJSONObject.put("middleName", "")
        nameJSONObject.put("privacy", "public")

        val moreFieldsJSONObject = JSONObject()
        // Each more field is looked up by its lowercased layout title, the same text
        // getDynamicMoreFieldsObject compares against. In edit mode, a stored field that is now
        // empty is queued for deletion during this call.
        moreFieldsJSONObject.put("company", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_company_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("jobTitle", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_job_title_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("birthday", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_birthday_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("anniversary", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_anniversary_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("nickname", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_nick_name_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("notes", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_notes_layout_title).toLowerCase(Locale.getDefault())))


        val jsonObject = JSONObject()
        if (this::offnetUserDataModelObject.isInitialized)
            // The id is sent only in edit mode; a new contact has no id key.
            jsonObject.put("id", offnetUserDataModelObject.id)
        jsonObject.put("firstName", findViewById<EditText>(R.id.first_name_field_id).text.toString().trim({ it <= ' ' }))
        jsonObject.put("lastName", findViewById<EditText>(R.id.last_name_field_id).text.toString().trim({ it <= ' ' }))
        jsonObject.put("middleName", "")
        jsonObject.put("fullName", fullNameText)
        jsonObject.put("prefix", "")
        jsonObject.put("suffix", "")
        jsonObject.put("namePrivilegeType", "public")

        // The first e-mail and phone go into the top-level fields, the rest into contactInfo
        if (getAddedEmails().length() > 0) {
            jsonObject.put("emailId", getAddedEmails().getJSONObject(0).getString("email"))
            jsonObject.put("emailType", getAddedEmails().getJSONObject(0).getString("type"))
        } else {
            jsonObject.put("emailId", "")
            jsonObject.put("emailType", "")
        }
        jsonObject.put("emailPrivilegeType", "public")

        // Phones come from getValidFormattedPhones, so the numbers sent are the international
        // formats saved during validation, not the typed text. phoneCode is the second part of the
        // flag tag and countryCodeRefId is the first.
        if (getValidFormattedPhones().length() > 0) {
            jsonObject.put("countryCode", getValidFormattedPhones().getJSONObject(0).getString("phoneCode"))
            jsonObject.put("countryCodeRefId", getValidFormattedPhones().getJSONObject(0).getString("countryCodeRefId"))
            jsonObject.put("mobileType", getValidFormattedPhones().getJSONObject(0).getString("type"))
            jsonObject.put("mobile", getValidFormattedPhones().getJSONObject(0).getString("phoneNumber"))
        } else {
            jsonObject.put("countryCode", "")
            jsonObject.put("countryCodeRefId", "")
            jsonObject.put("mobileType", "")
            jsonObject.put("mobile", "")
        }
        jsonObject.put("mobilePrivilegeType", "public")
        // The tag goes through its text form to an Int, so it must be 0 or a whole-number picture
        // id.
        jsonObject.put("profilePicture", findViewById<ImageView>(R.id.profile_image).tag.toString().toInt())
        jsonObject.put("createdBy", sessionManage.getString("userId"))
        jsonObject.put("isSeltelorUser", 0)

        // put keeps the same JSONObject, so the name, emails, phones, addresses and links added to
        // contactInfoJSONObject below still appear in the result.
        jsonObject.put("contactInfo", contactInfoJSONObject)
        contactInfoJSONObject.put("name", nameJSONObject)

        val emailObjectArray = JSONArray()
        val phonesObjectArray = JSONArray()

        if (getAddedEmails().length() > 0) {
            // Index 0 is skipped because the first email and phone already went into the top-level
            // fields.
            for (i in 0 until getAddedEmails().length()) {
                if (i != 0)
                    emailObjectArray.put(getAddedEmails().getJSONObject(i))
            }
        }
        if (getValidFormattedPhones().length() > 0) {
            for (j in 0 until getValidFormattedPhones().length()) {
                if (j != 0)
                    phonesObjectArray.put(getValidFormattedPhones().getJSONObject(j))
            }
        }

        contactInfoJSONObject.put("emails", emailObjectArray)
        contactInfoJSONObject.put("phones", phonesObjectArray)
        contactInfoJSONObject.put("mailingAddresses", getGetAddressData())
        contactInfoJSONObject.put("links", getGetValidFormattedLinks())

        jsonObject.put("moreFields", moreFieldsJSONObject)
        return jsonObject
    }

    /**
     * selectionType 1 is a phone row, which receives a dial code. selectionType 2 is an address
     * row, which receives a country name and rebuilds addressDynamicLinearLayout. Phone callers
     * pass null for the layout.
     */
    private fun loadCountries(flagImage: ImageView, selectionType: Int,
                              countryText: TextView, addressDynamicLinearLayout: LinearLayout?) {
        // setupCountries runs once, with the first country list delivered while this activity is
        // at least started.
        val countriesLiveData = countryViewModel.getAllCountries()
        countriesLiveData.observe(this, object : Observer<List<Country>> {
            override fun onChanged(countriesList: List<Country>) {
                // Removing the observer inside onChanged stops later database updates from opening
                // the dialog again.
                countriesLiveData.removeObserver(this)
                setupCountries(flagImage, selectionType, countriesList, countryText, addressDynamicLinearLayout)
            }
        })
    }


    private fun setupCountries(flagImage: ImageView, selectionType: Int, countriesList: List<Country>, countryText: TextView, addressDynamicLinearLayout: LinearLayout?) {
        var adapter: CountrysAdapter? = null
        val r = Rect()
        // r receives the visible part of the window. The dialog view's minimum size is set to r so
        // the picker fills the visible screen.
        window.decorView.getWindowVisibleDisplayFrame(r)
                val dialog: AlertDialog
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog
        )
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView: View = LayoutInflater.from(this).inflate(
            R.layout.layout_countries_dialog_fragment,
            viewGroup,
            false
        )
        dialogView!!.minimumWidth = (r.width() * 1.0f).toInt()
        dialogView!!.minimumHeight = (r.height() * 1.0f).toInt()
        builder.setView(dialogView)
        dialog = builder.create()!!
        dialog.setCancelable(true)

        dialogView!!.findViewById<View>(R.id.CountryBackTouchView)
            .setOnClickListener { dialog.dismiss() }
        // For the search action the listener hides the keyboard and returns true to consume the
        // action. Other actions return false and get the default handling.
        dialogView.findViewById<EditText>(R.id.CountrysSearchView).setOnEditorActionListener { _, actionId, _ ->
            // hide the keyboard when the search action is pressed
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(dialogView.windowToken, 0)
                true
            } else {
                false
            }
        }
        dialogView.findViewById<EditText>(R.id.CountrysSearchView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The text is passed as typed, without lowercasing. adapter is a captured var: it is
            // still null when this listener is created and is set further down before the dialog
            // shows, so ?. only skips typing that happens before that.
            override fun afterTextChanged(s: Editable?) {
                // filter the country list by the typed text
                adapter?.filter(s.toString())
            }
        })

        val countriesListView = dialogView.findViewById<ListView>(R.id.CountrysListView)
        // ListView shows the EmptyText view whenever the adapter reports no items.
        countriesListView.setEmptyView(dialogView.findViewById(R.id.EmptyText))

        // position indexes countriesList, the same list handed to the adapter.
        dialogView.findViewById<ListView>(R.id.CountrysListView).onItemClickListener = AdapterView.OnItemClickListener {
            _, _, position, _ ->
            dialog.dismiss()
            findViewById<TextView>(R.id.cancel_id).isEnabled = true
            when (selectionType) {
                // Phone rows: the flag tag becomes "countryId_-_dialCode_-_shortCode", the form
                // addedPhones splits, and the text shows the dial code.
                1 -> {
                    getFlagImageAndAssign(countriesList.get(position).countryId, flagImage, countriesList.get(position)!!.countryDialCode, countriesList.get(position).countryShortCode, selectionType,countriesList.get(position).countryFlagImageUrl)
                    countryText.text = countriesList.get(position).countryDialCode
                }
                // Address rows: with origin 2, getFlagImageAndAssign writes
                // "countryName_-_countryId_-_iconName". These are the country, countryId and
                // countryFlag parts that getGetAddressData reads.
                2 -> {
                    getFlagImageAndAssign(countriesList.get(position).countryId, flagImage, countriesList.get(position).countryName, countriesList.get(position).countryIconName, selectionType,countriesList.get(position).countryFlagImageUrl)
                    countryText.text = countriesList.get(position).countryName
                    if(countriesJSONObj!=null) {
                        // The address fields are rebuilt only when countries.json has an entry
                        // under the chosen name. Otherwise the fields from before the pick stay.
                        if (countriesJSONObj!!.has(countriesList.get(position).countryName)) {
                            try{
                                val jsonObject:JSONObject = countriesJSONObj!!.getJSONObject(countriesList.get(position).countryName)
                                addFieldsBasedonCountry(jsonObject,null,addressDynamicLinearLayout)
                            }catch (e:JSONException){
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        if (adapter != null) {
            adapter = null
        }
            adapter = CountrysAdapter(this@XMLNewContactView, countriesList as MutableList<Country>, selectionType)


        countriesListView.adapter = adapter
        dialog!!.show()
    }

    private fun onProfileImageClick() {

        // Camera and storage write permissions are requested together, and the picker opens only
        // when both are granted.
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        // A permanent denial of either permission opens the dialog that leads to
                        // the app's system settings.
                        showImagePickerOptions()
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing the request lets the system prompt show again without an
                    // explanation screen.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    private fun showImagePickerOptions() {
        // The camera choice sends 0 and the gallery choice sends 1 as the picker option.
        ImagePickerActivity.showImagePickerOptions(this,
            object :ImagePickerActivity.PickerOptionListener {
                override fun onTakeCameraSelected() {
                    launchCameraIntent()
                }
                override fun onChooseGallerySelected() {
                    launchGalleryIntent()
                }
            })
    }

    private fun launchCameraIntent() {
        launchImageCaptureView(REQUEST_IMAGE_CAPTURE)
    }

    private fun launchGalleryIntent() {
        launchImageCaptureView(REQUEST_GALLERY_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker returns the cropped image's Uri under the "path" extra. Only its file path
        // goes to the upload worker, together with the session token and user id.
        if (requestCode === REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && resultCode === Activity.RESULT_OK) {
            //Getting the Image Uri from Bundle
            Progress.showProgress(this@XMLNewContactView, resources.getString(R.string.loading_message))

            val inputData: Data =
                workDataOf("token" to sessionManage.getString("accessToken"),
                    "userId" to sessionManage.getString("userId"),
                    "add" to "add",
                    "path" to data?.getParcelableExtra<Uri>("path")?.path)

            val myWorker = UserPicActionsWorker.getRequest(this,inputData)
            WorkManager.getInstance(this).enqueue(myWorker)
            // On success the upload response is a JSON array. The first entry's id becomes the
            // picture id that is shown and stored in the profile image tag.
            WorkManager.getInstance(this).getWorkInfoByIdLiveData(myWorker.id)
                .observe(this, Observer<WorkInfo> { info ->
                    if (info != null && info.state ==  WorkInfo.State.SUCCEEDED) {
                        // The file server answers with the stored files, the picture first.
                        val inData = JSONArray(info.outputData.getString("uploadResponse")).getJSONObject(0).getString("id")
                        // A numeric ID that went through a Double arrives as e.g. "123.0" and
                        // becomes "123". Every ".0" in the string is removed.
                        val userId = inData.toString().replace(".0","")

                        loadProfilePic(userId)
                        Progress.hideProgress()
                    }else{
                        Progress.hideProgress()
                    }
                })
        }
    }


    private fun loadDeleteImage() {
        // This sends the id stored on the loaded contact, not the profile_image tag. It reads
        // offnetUserDataModelObject and so needs edit mode; both callers check for edit mode
        // before calling.
        val inputData: Data =
            workDataOf("token" to sessionManage.getString("accessToken"),
                      "orginType" to "mobile",
                       "contactType" to "offnet",
                       "offnetUserId" to offnetUserDataModelObject.id.toString(),
                       "userId" to sessionManage.getString("userId"),
                       "profilePicture" to offnetUserDataModelObject.profilePicture.toString().replace(".0",""),
                       "add" to "delete")
        Progress.showProgress(this@XMLNewContactView, resources.getString(R.string.loading_message))
        val myWorker = UserPicActionsWorker.getRequest(this,inputData)
        WorkManager.getInstance(this).enqueue(myWorker)
        // Progress is hidden on any finished state, but the image is reset only on success. A
        // failed delete leaves the picture shown.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(myWorker.id)
            .observe(this, Observer<WorkInfo> { info ->
                if (info != null && info.state.isFinished) {
                    Progress.hideProgress()
                    // the deleted picture gives way to the default image
                    if (info.state == WorkInfo.State.SUCCEEDED) displayCameraImageWhenImageDeletes()
                }
            })
    }


    private fun loadGroupDeleteAPI(jsonObject:JSONObject) {
        // keyId carries the whole queue as JSON text, for example
        // [{"id":7,"uniqueKey":"","category":"emails"}].
        val inputData: Data =
            workDataOf("token" to sessionManage.getString("accessToken"),
                "keyId" to jsonArrayFields.toString(),
                "offnetUserId" to offnetUserDataModelObject.id.toString(),
                "userId" to sessionManage.getString("userId"),
                "add" to "groupDeleteApi")

        // Run constraints come from getWorkerConstraints, and the work is tagged with
        // GroupDeleteActionsWorker.tag.
        val myWorker = OneTimeWorkRequestBuilder<GroupDeleteActionsWorker>()
            .addTag(GroupDeleteActionsWorker.tag)
            .setConstraints(getWorkerConstraints(this))
            .setInputData(inputData)
            .build()

        WorkManager.getInstance(this).enqueue(myWorker)
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(myWorker.id)
            .observe(this, object:Observer<WorkInfo> {
                override fun onChanged(info: WorkInfo?) {
                    // Only a successful delete starts the save, using the JSON built before the
                    // delete. Failure or cancellation hides the progress and saves nothing, and
                    // the queue stays for the next attempt.
                    if (info != null && info.state ==  WorkInfo.State.SUCCEEDED) {
                        // Add Basic data
                        addEditBasicContactWorker(jsonObject)
                    } else if (info != null && info.state.isFinished) {
                        Progress.hideProgress()
                    }
                }
            })
    }

    /**
     * Runs on the UI thread, so worker callbacks can call it.
     */
    fun loadProfilePic(currentPicId: String) {
        runOnUiThread {
            // The text "null" and the empty string are ignored, leaving the current picture and
            // tag as they are.
            if (currentPicId != "null" && currentPicId != "") {
                findViewById<CardView>(R.id.card_view_layout).setCardBackgroundColor(
                    resources.getColor(R.color.card_background_color, null))
                findViewById<ImageView>(R.id.profile_image).visibility = View.VISIBLE
                // The URL is the base from Constants, then "/200/", then the id; for id "123" it
                // ends in "/200/123".
                val picUrl = Constants.mDisplayProfilePicUrl+"/200/"+ currentPicId
                Picasso.get().load(picUrl).into(findViewById<ImageView>(R.id.profile_image))
                // The tag is parsed to Int, so an id with a decimal part such as "12.5" throws.
                // Callers strip ".0" before calling.
                findViewById<ImageView>(R.id.profile_image).tag = currentPicId.toInt()
                // Switches the camera button to delete mode now that a picture is shown.
                displayCameraDeleteOptions()
            }
        }

    }


    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.dialog_permission_title))
        builder.setMessage(getString(R.string.dialog_permission_message))
        // Cancel closes the dialog before the settings screen opens.
        builder.setPositiveButton(getString(R.string.go_to_settings)) { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            getString(android.R.string.cancel))
        { dialog, _ -> dialog.cancel() }
        builder.show()
    }
    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Request code 101 is not the picker's 100, so onActivityResult ignores the return from
        // settings.
        startActivityForResult(intent,101)
    }


    /**
     * Rebuilds an address row's country-specific fields from a countries.json entry, removing
     * every view already in the layout first. Each key in "fields" is handled except the two
     * street keys, which have their own fixed inputs. "input" adds a text row and "select" adds a
     * row that opens an option list; a type other than these adds nothing. Values_Object prefills
     * the rows, and null leaves them empty.
     */
    @Throws(JSONException::class)
    private fun addFieldsBasedonCountry(
        Json_Object: JSONObject, Values_Object: JSONObject?,
        dynamic_address_layout: LinearLayout?
    ) {
        val arrayList = ArrayList<String>()
        var selectedArrayObj = JSONObject()
        val jSONObject = Json_Object.getJSONObject("fields")
        // The !! means callers must pass a layout; phone rows never reach this method.
        dynamic_address_layout!!.removeAllViews()
        val keys = jSONObject.keys()
        while (keys.hasNext()) {
            var view: View?
            val keyName = keys.next()
            val s2 = jSONObject.getString(keyName)
            if (keyName != "Street address" && keyName != "Street address line 2") {
                if (s2 == "input") {
                    view = layoutInflater.inflate(
                        R.layout.address_dynamic_input_editfiled,
                        dynamic_address_layout, false
                    )

                    dynamic_address_layout.addView(view)

                    val et_address = view.findViewById<EditText>(R.id.address_input_id)
                    // The hint doubles as the JSON key: getGetAddressData reads each row's hint
                    // back as the property name, so the key text here becomes the saved key.
                    et_address.hint = keyName
                    if (Values_Object != null) {
                        // Values_Object[keyName] is JSONObject.get, which throws JSONException for
                        // a missing key rather than returning null. loadEmptyAddressLayout builds
                        // Values_Object from the same field list, so every key is present there.
                        if (Values_Object[keyName] != null) {
                            val address_input = view.findViewById<EditText>(R.id.address_input_id)
                            address_input.setText(Values_Object[keyName].toString())
                        }
                    }
                } else if (s2 == "select") {
                    val selectLayout = layoutInflater.inflate(
                        R.layout.address_dynamic_select_editfield,
                        dynamic_address_layout, false
                    )


                    dynamic_address_layout.addView(selectLayout)

                    val et_address_select = selectLayout.findViewById<EditText>(R.id.address_select_id)
                    et_address_select.hint = keyName
                    selectLayout.findViewById<EditText>(R.id.address_select_id).tag = keyName
                    if (Values_Object != null) {
                        if (Values_Object[keyName] != null) {
                            // A select field that already has a stored value is disabled.
                            selectLayout.findViewById<EditText>(R.id.address_select_id).isEnabled = false

                            val address_input_select = selectLayout.findViewById<EditText>(R.id.address_select_id)
                            address_input_select.setText(Values_Object[keyName].toString())
                        }
                    }
                    // Options sit on the country object under the field's name. arrayList is
                    // shared across select fields and cleared each time, so a copy is stored. With
                    // two selects, each keeps only its own options.
                    if (Json_Object.has(keyName)) {
                        arrayList.clear()
                        val label: JSONArray = Json_Object.getJSONArray(keyName)
                        var i = 0
                        while (i < label.length()) {
                            arrayList.add(label[i].toString())
                            i++
                        }
                        selectedArrayObj.put(keyName, ArrayList(arrayList))
                    }
                    // The click looks up options by the tag set above, which is the field name, so
                    // each row opens its own list.
                    selectLayout.findViewById<View>(R.id.layout_address_input_editfield_id).setOnClickListener {
                        loadScrollState(
                            selectedArrayObj[selectLayout.findViewById<EditText>(R.id.address_select_id).tag.toString()] as ArrayList<String>,
                            selectLayout.findViewById<EditText>(R.id.address_select_id)
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows one row per option in a cancelable dialog without a title bar. The header text
     * combines the select title string, a space and the field's hint. Each row's click goes to
     * LoadScrollStateClickListener, which receives the row's index, the dialog, the options and
     * the field.
     */
    private fun loadScrollState(statesArray: ArrayList<String>, selectText: EditText?) {
        val addBaseContactsStatesList = Dialog(this)
        addBaseContactsStatesList.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addBaseContactsStatesList.setContentView(R.layout.add_basic_contacts_states_list)
        addBaseContactsStatesList.setCancelable(true)
        val select_state_province_title =
            addBaseContactsStatesList.findViewById<TextView>(R.id.select_state_province_title)
        select_state_province_title.text = getString(
            R.string.add_basic_contact_select_title_string_fun,
            resources
                .getString(R.string.add_basic_contact_select_title),
            " ", selectText?.hint
        )
        for (i in statesArray.indices) {
            val statesView: View
            statesView = addBaseContactsStatesList.getLayoutInflater().inflate(
                R.layout.state_privilage_types_layout, addBaseContactsStatesList
                    .findViewById(R.id.scrollable_states_layout), false
            )
            val statesListLayout =
                addBaseContactsStatesList.findViewById<LinearLayout>(R.id.scrollable_states_layout)
            val state_privileges_text = statesView.findViewById<TextView>(R.id.state_privilege_text)
            state_privileges_text.text = statesArray[i]
            statesView.findViewById<View>(R.id.state_privilege_bg_view)
                .setOnClickListener(LoadScrollStateClickListener(statesView,addBaseContactsStatesList,i,this@XMLNewContactView,selectText,statesArray
                ))
            statesListLayout.addView(statesView)
        }
        addBaseContactsStatesList.show()
    }

    override fun onBackPressed() {
        val currentIntent = this.intent
        val extras = currentIntent.extras
        // With extras, the screen is in edit mode and returns RESULT_CANCELED carrying the picture
        // id. That id reflects any upload or delete done here, even without saving. Without
        // extras, the screen closes and opens ContactView.
        if (extras != null) {
            // the picture that the contact shows now, which the detail screen takes
            setResult(Activity.RESULT_CANCELED, Intent().putExtra("imageTag", findViewById<ImageView>(R.id.profile_image).tag as Int))
            finish()
        } else {
            val handleBackPressedOnToolBarIntent = Intent(this@XMLNewContactView, ContactView::class.java)
            finish()
            startActivity(handleBackPressedOnToolBarIntent)
        }
    }

    private fun hideKeypad() {
        try {
            // currentFocus is null when nothing has focus. The !! then throws, the catch prints
            // the exception, and the keyboard stays as it is.
            val input_method_manager_object =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // to hide onscreen keypad
            if (input_method_manager_object.isAcceptingText) input_method_manager_object.hideSoftInputFromWindow(
                window
                    .currentFocus!!.windowToken, 0
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens a list dialog for textView. email is a label matched against string resources to pick
     * the list: email_privilage_array and its phone, address and link counterparts, the More
     * fields choices, months, days or years. A label matching none leaves dataList null, and the
     * !! below throws.
     */
    private fun loadtypeOptions(textView: TextView, email: String) {
        var birthday_year_id: EditText? = null
        var birthday_month_id: EditText? = null
        var birthday_day_id: EditText? = null
        val moreFieldsCompanyLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_company_layout)
        val moreFieldsJobTitleLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout)
        val moreFieldsBirthDayLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout)
        val moreFieldsAnniversaryDayLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout)
        val moreFieldsNickNameLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout)
        val moreFieldsNoteLayout = findViewById<ConstraintLayout>(R.id.more_fields_note_layout)
        val moreFieldslayout = findViewById<View>(R.id.more_field_layout)
        val pluseId = findViewById<ImageView>(R.id.pluse_image_fieds_id)
        val moreFieldstext = findViewById<TextView>(R.id.more_fields_text)
        if (textView.tag != null) {
            // A tag of -100, or any tag of 0 or more, selects the birthday fields; only -200
            // selects the anniversary fields. Views with no tag leave all three null, which works
            // for every list except days.
            if (textView.tag.toString().toInt() == -100 ||
                textView.tag.toString().toInt() >= 0
            ) {
                birthday_year_id = findViewById(R.id.birthday_year_field_id)
                birthday_month_id = findViewById(R.id.birthday_month_field_id)
                birthday_day_id = findViewById(R.id.birthday_day_field_id)
            } else if (textView.tag.toString().toInt() == -200 ||
                textView.tag.toString().toInt() >= 0
            ) {
                birthday_year_id = findViewById(R.id.anniversary_year_field_id)
                birthday_month_id = findViewById(R.id.anniversary_month_field_id)
                birthday_day_id = findViewById(R.id.anniversary_day_field_id)
            }
        }
        // The year list is "None" followed by every year from 1920 through the current one, oldest
        // first.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val yearLimitCount = 1920
        val years = ArrayList<String>()
        years.add(resources.getString(R.string.default_none_text))
        var i = yearLimitCount
        while (i <= currentYear) {
            years.add(i.toString())
            i++
        }
        var dataList: List<String>? = null
        if (email == resources
                .getString(R.string.add_basic_contact_emails)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.email_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_phones)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.phones_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_address)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.address_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_weblinks)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.weblinks_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_morefields)
        ) {
            dataList = moreOptionsList
        } else if (email == resources
                .getString(R.string.add_basic_contact_monthdata)
        ) {
            dataList = arrayListOf(*resources.getStringArray(R.array.monthData))
        } else if (email == resources
                .getString(R.string.add_basic_contact_day)
        ) {
            // Day lists need the month and year fields chosen above. With a month tag of 2 in a
            // leap year, getMaxDaysInAMonth returns 29, so the list is None followed by 1 to 29.
            val daysInMonth =
                getMaxDaysInAMonth(birthday_month_id!!, birthday_year_id!!)
            val days = ArrayList<String>()
            days.add(resources.getString(R.string.default_none_text))
            i = 1
            while (i <= daysInMonth) {
                days.add(i.toString())
                i++
            }
            dataList = days
        } else if (email == resources
                .getString(R.string.add_basic_contact_years)
        ) {
            dataList = years
        }
        val addBasicContactsPrivilageTypesList = Dialog(this)
        addBasicContactsPrivilageTypesList.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addBasicContactsPrivilageTypesList.setContentView(
            R.layout.add_basic_contacts_privilage_types_list
        )
        // The More fields list uses its own layout. That layout must also contain
        // scrollable_privilage_types_layout, because rows are added to that id below.
        if (email == resources
                .getString(R.string.add_basic_contact_morefields)
        ) {
            addBasicContactsPrivilageTypesList.setContentView(R.layout.more_fields_select_layout)
        }
        addBasicContactsPrivilageTypesList.setCancelable(true)
        for (index in 0 until dataList!!.size) {
            val i1 = index
            // Entries equal to "seltelor" get no row, but the listener still receives the index into
            // dataList rather than the row position. For example, with the list [a, seltelor, b],
            // row b reports index 2.
            if ((dataList[index] != "seltelor")) {
                val statesView: View
                statesView = addBasicContactsPrivilageTypesList.layoutInflater.inflate(
                    R.layout.state_privilage_types_layout, addBasicContactsPrivilageTypesList
                        .findViewById(R.id.scrollable_privilage_types_layout), false
                )
                val statesListLayout =
                    addBasicContactsPrivilageTypesList.findViewById<LinearLayout>(R.id.scrollable_privilage_types_layout)
                val state_privileges_text = statesView.findViewById<TextView>(R.id.state_privilege_text)
                state_privileges_text.text = dataList[index]
                // The listener receives every more-field layout and the date trio so that a choice
                // can act on them. The three date fields are null unless textView carried one of
                // the date tags.
                statesView.findViewById<View>(R.id.state_privilege_bg_view)
                    .setOnClickListener(LoadTypeOptionsClickListener(statesView,addBasicContactsPrivilageTypesList,i1,this@XMLNewContactView,email,dataList,textView,moreFieldsCompanyLayout,moreFieldsJobTitleLayout,moreFieldsBirthDayLayout,moreFieldsAnniversaryDayLayout,moreFieldsNickNameLayout,moreFieldsNoteLayout,moreFieldslayout,pluseId,moreFieldstext,birthday_month_id,birthday_year_id,birthday_day_id
                    ))
                statesListLayout.addView(statesView)
            }
        }
        addBasicContactsPrivilageTypesList.show()
    }

    private fun loadEmptyEmailLayout(value: Int) {
        var emailsIdDefaultValue = ""
        // In edit mode with value 0, the top-level email becomes the first row with tag 0. Each
        // contactInfo email that differs from it follows with its stored id. For emailId a and
        // contactInfo [a id 7, b id 8], the rows are a (tag 0) and b (tag 8). The tag 0 row is
        // never queued for deletion.
        if (this::offnetUserDataModelObject.isInitialized) {
            if (value == 1) {
                appendAndCallEmails(value, 0, "", "");
            } else {
                if (offnetUserDataModelObject.emailId != null && offnetUserDataModelObject.emailId.isNotEmpty()) {
                    emailsIdDefaultValue = offnetUserDataModelObject.emailId
                    appendAndCallEmails(
                        value,
                        0,
                        offnetUserDataModelObject.emailId,
                        offnetUserDataModelObject.emailType
                    )
                } else {
                    appendAndCallEmails(value, 0, "", "")
                }
                if (offnetUserDataModelObject.contactInfo != null && offnetUserDataModelObject.contactInfo.emails != null) {
                    if (!offnetUserDataModelObject.contactInfo.emails.isEmpty()) {
                        for (index in 0 until offnetUserDataModelObject.contactInfo.emails.size) {
                            val emailObj = offnetUserDataModelObject.contactInfo.emails[index]
                            if (emailsIdDefaultValue != emailObj.email) appendAndCallEmails(
                                value,
                                emailObj.id,
                                emailObj.email,
                                emailObj.type
                            )
                        }
                    }
                }
            }
        } else {
            appendAndCallEmails(value, 0, "", "")
        }
    }


    // The following helpers fill the phone, address and web-link
    // sections of the contact form from loaded contact data.
    // phone field
    private fun loadEmptyPhoneLayout(value:Int){

        // Same pattern as emails: the top-level mobile is the first row with tag 0, then
        // contactInfo phones whose number differs follow with their ids.
        if(this::offnetUserDataModelObject.isInitialized){
            if(value==1){
                appendAndCallMobiles(value,0,"","","")
            }
            else{
                var existingMobile=""
                if("${offnetUserDataModelObject.mobile}".length!=0){
                    existingMobile="${offnetUserDataModelObject.mobile}"
                    var countryCodeString=""
                    countryCodeString="${offnetUserDataModelObject.countryCodeRefId}"
                    appendAndCallMobiles(value,0,offnetUserDataModelObject.mobileType,countryCodeString,"${offnetUserDataModelObject.mobile}")
                }else{
                    appendAndCallMobiles(value,0,"","","")
                }


                offnetUserDataModelObject?.contactInfo?.let {

                    // When contactInfo exists, its phones list must not be null, or the !! throws.
                    if (offnetUserDataModelObject?.contactInfo?.phones!!.isNotEmpty()) {
                        for (i in 0..offnetUserDataModelObject.contactInfo.phones.size - 1) {
                            if(existingMobile!=offnetUserDataModelObject.contactInfo.phones[i].phoneNumber){
                                val phoneId = offnetUserDataModelObject.contactInfo.phones[i].id
                                val phoneType = offnetUserDataModelObject.contactInfo.phones[i].type
                                val countryCodeString="${offnetUserDataModelObject.contactInfo.phones[i].countryCodeRefId}"
                                val phoneNumber = offnetUserDataModelObject.contactInfo.phones[i].phoneNumber

                                appendAndCallMobiles(value,phoneId,phoneType,countryCodeString,phoneNumber)
                            }

                        }

                    }
                }

            }

        }else{
            appendAndCallMobiles(value,0,"","","")
        }




    }


    @Throws(Exception::class)
    private  fun loadEmptyAddressLayout(value:Int){


        // Addresses are read from the raw response JSON rather than the model. Each mailing
        // address adds entries to the parallel lists ids, typesList, countriesList,
        // countriesIdList, countriesFlagList, streetAddress and streetAddressLine2. The row loop
        // below reads all of them with one index, so they stay aligned only when every address has
        // an id, a type, a country and both street lines.
        if(this::offnetUserDataModelObject.isInitialized){
            if(value==1){
                appendAndCallAddress(value,0)
            }
            else{
                try{
                    var addressArray=JSONArray()

                    var workAddressObject: JSONObject
                    var keys=ArrayList<String>()
                    var ids=ArrayList<String>()
                    var countriesList=ArrayList<String>()
                    var countriesIdList=ArrayList<String>()
                    var countriesFlagList=ArrayList<String>()
                    var typesList=ArrayList<String>()
                    var streetAddress=ArrayList<String>()
                    var streetAddressLine2=ArrayList<String>()

                    // JSONObject("") throws JSONException, so an edit without "responseStr" falls
                    // to the catch, which adds one blank row when none exist.
                    val addressesJsonObject = JSONObject(offnetUserResponse ?: "")
                    if(addressesJsonObject.has("contactInfo")){
                        if(addressesJsonObject.getString("contactInfo").length!=0){
                            // When contactInfo is the text "null", nothing is read, and the check
                            // further down adds one blank row.
                            if(addressesJsonObject.getString("contactInfo")!="null"){
                                var contactInfoJSONObject= JSONObject(addressesJsonObject.getString("contactInfo"))


                                var mailingAddressesString=""
                                // A missing or empty mailingAddresses leaves the text empty, and
                                // JSONArray("") then throws into the same catch.
                                if(contactInfoJSONObject.has("mailingAddresses") && contactInfoJSONObject.getString("mailingAddresses").length!=0){

                                    mailingAddressesString=contactInfoJSONObject.getString("mailingAddresses")
                                }
                                var mailingAddressesJsonArray =
                                    JSONArray(mailingAddressesString ?: "")
                                for (i in 0..mailingAddressesJsonArray.length() - 1) {
                                    val addressJsonObject = mailingAddressesJsonArray.getJSONObject(i)
                                    if(addressJsonObject.has("id")){
                                        ids.add(addressJsonObject.getString("id"))
                                    }

                                    if(addressJsonObject.has("type")){
                                        typesList.add(addressJsonObject.getString("type"))
                                    }

                                    if(addressJsonObject.has("address")){

                                        // The address is read as text and parsed again as its own
                                        // JSONObject.
                                        var addressString=addressJsonObject.getString("address")
                                        var addressJsonObject= JSONObject(addressString)
                                        if(addressJsonObject.has("country")){
                                            var countryString=addressJsonObject.getString("country")
                                            var countryIdString=addressJsonObject.getString("countryId")
                                            var countryFlagString=addressJsonObject.getString("countryFlag")
                                            countriesList.add(countryString)
                                            countriesIdList.add(countryIdString)
                                            countriesFlagList.add(countryFlagString)
                                        }
                                        if(addressJsonObject.has("Street address")){
                                            streetAddress.add(addressJsonObject.getString("Street address"))
                                        }
                                        if(addressJsonObject.has("Street address line 2")){
                                            streetAddressLine2.add(addressJsonObject.getString("Street address line 2"))
                                        }

                                        // The country name must be a key of countries.json; a name
                                        // not found throws JSONException. Rows are added only
                                        // after this loop, so in that case the catch shows a
                                        // single blank row.
                                        var newCountryObj=countriesJSONObj.getJSONObject(countriesList[i]);
                                        var fieldsObj=newCountryObj.getJSONObject("fields");
                                        var memberKeys=fieldsObj.keys();
                                        workAddressObject = JSONObject()
                                        var key: String
                                        // For each non-street field the country defines, the
                                        // stored value is copied into workAddressObject. The
                                        // stored address must hold every such key, since getString
                                        // throws on a missing one.
                                        while(memberKeys.hasNext()){
                                            key=memberKeys.next();
                                            if(key.equals("Street address") || key.equals("Street address line 2")){

                                            }else{
                                                keys.add(key);
                                                workAddressObject.put(key,addressJsonObject.getString(key))
                                            }

                                        }

                                        // One entry per address that has an "address" key, in the
                                        // same order as the other lists. These entries are later
                                        // passed to addFieldsBasedonCountry as prefill values.
                                        addressArray.put(workAddressObject)

                                    }



                                }
                            }


                            // No street lines and no countries means there is nothing to show, so
                            // a single blank row is added.
                            if(streetAddress.size==0 && streetAddressLine2.size==0 && countriesList.size==0){
                                appendAndCallAddress(value,0)
                            }
                            else{
                                // One row per address type, built like appendAndCallAddress but
                                // filled from the lists above.
                                for(typeIndex in 0..typesList.size-1){
                                    var countryObject=countriesJSONObj.getJSONObject(countriesList[typeIndex])

                                    var layoutAddressContact = layoutInflater.inflate(
                                        R.layout.add_basic_contact_dynamic_address_field,
                                        findViewById<LinearLayout>(R.id.addres_fields_inflate_layout),
                                        false
                                    ) as ConstraintLayout
                                    // The tag holds the stored id as text. The close handler and
                                    // getGetAddressData read it with toString().toInt().
                                    layoutAddressContact.tag=ids[typeIndex]
                                    findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).addView(layoutAddressContact)

                                    var inflatedAddressCloseImg = layoutAddressContact.findViewById<ImageView>(R.id.address_close_id)
                                    inflatedAddressCloseImg.visibility= View.VISIBLE

                                    // Closing a stored row queues its id for deletion and removes
                                    // the row, then adds a blank row if it was the last one.
                                    layoutAddressContact.findViewById<ImageView>(R.id.address_close_id)
                                        .setOnClickListener(object :
                                            View.OnClickListener {
                                            override fun onClick(v: View) {
                                                checkAndAddManualDeleteCateogry(Integer.parseInt(layoutAddressContact.tag.toString()),"mailingAddresses")
                                                findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).removeView(layoutAddressContact)
                                                if(findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).childCount==0){
                                                    appendAndCallAddress(value, 0)
                                                }

                                            }
                                        })
                                    // Same "name_-_id_-_flag" order as the default in
                                    // appendAndCallAddress and the origin 2 tag from
                                    // getFlagImageAndAssign, which getGetAddressData splits.
                                    var allCountryDetails = countriesList[typeIndex]+"_-_"+countriesIdList[typeIndex]+"_-_"+countriesFlagList[typeIndex]
                                    var contryFlagArea = layoutAddressContact.findViewById<ImageView>(R.id.address_flage_image_id)
                                    contryFlagArea.tag=allCountryDetails

                                    var tvAddressTypeField =
                                        layoutAddressContact.findViewById<TextView>(R.id.address_work_id)
                                    tvAddressTypeField.text=typesList[typeIndex]

                                    layoutAddressContact.findViewById<EditText>(R.id.address1_editfiled_id).setText(streetAddress[typeIndex])
                                    layoutAddressContact.findViewById<EditText>(R.id.address2_editfiled_id).setText(streetAddressLine2[typeIndex])


                                    // The flag image is loaded asynchronously by country id, and
                                    // every emission from the LiveData loads it again.
                                    if (countriesIdList.size != 0) {
                                        countryViewModel.getCountryById("${countriesIdList[typeIndex]}")
                                            .observe(this@XMLNewContactView,
                                                Observer<Country> { country ->
                                                    Glide.with(this@XMLNewContactView)
                                                        .load(country.countryFlagImageUrl)
                                                        .into(layoutAddressContact.findViewById<ImageView>(R.id.address_flage_image_id));

                                                })
                                    }

                                    var tvAddressCountryField =
                                        layoutAddressContact.findViewById<TextView>(R.id.address_contry_name_text_id)
                                    tvAddressCountryField.text=countriesList[typeIndex]

                                    layoutAddressContact.findViewById<View>(R.id.address_dummy_layout)
                                        .setOnClickListener(object :
                                            View.OnClickListener {
                                            override fun onClick(v: View) {
                                                loadtypeOptions(
                                                    layoutAddressContact.findViewById<TextView>(R.id.address_work_id),
                                                    "address"
                                                )
                                            }
                                        })


                                    layoutAddressContact.findViewById<View>(R.id.address_layout_id)
                                        .setOnClickListener(object :
                                            View.OnClickListener {
                                            override fun onClick(v: View) {
                                                // loadCountries only starts loading the list. The
                                                // fields are therefore reset to the
                                                // Constants.CountryString layout right away, before
                                                // a country is picked. A pick found in
                                                // countries.json then rebuilds them.
                                                loadCountries(
                                                    layoutAddressContact.findViewById(R.id.address_flage_image_id),
                                                    2,
                                                    layoutAddressContact.findViewById(R.id.address_contry_name_text_id),
                                                    layoutAddressContact.findViewById(R.id.Address_linear_layout_id))
                                                hideKeypad()
                                                try {

                                                    val jsonObject1 = JSONObject(Constants.CountryString)
                                                    addFieldsBasedonCountry(
                                                        jsonObject1,
                                                        null,
                                                        layoutAddressContact.findViewById(R.id.Address_linear_layout_id)
                                                    )


                                                } catch (e: java.lang.Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        })


                                    // Prefills the country fields from addressArray at the same
                                    // index as this row.
                                    addFieldsBasedonCountry(countryObject,addressArray.getJSONObject(typeIndex),layoutAddressContact.findViewById(R.id.Address_linear_layout_id))


                                    layoutAddressContact.findViewById<EditText>(R.id.address1_editfiled_id).addTextChangedListener(this)
                                    layoutAddressContact.findViewById<EditText>(R.id.address2_editfiled_id).addTextChangedListener(this)


                                }
                            }
                        }




                    }
                }catch (e: JSONException) {

                    // Any JSONException while reading keeps whatever rows were already added. A
                    // blank row is added only if there are none.
                    e.printStackTrace()
                    if(findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).childCount==0){
                        appendAndCallAddress(value,0)
                    }
                }



            }
        }else{
            appendAndCallAddress(value, 0)
        }




    }


    private fun loadEmptyWebLinksLayout(value:Int){

        if(this::offnetUserDataModelObject.isInitialized){
            if(value==1){
                appendAndCallWebLinks(value,0,"","")
            }
            else{
                // When contactInfo is null, no link row is added. With links present, each stored
                // link gets a row tagged with its id; an empty list gives one blank row.
                if (offnetUserDataModelObject?.contactInfo != null) {
                    if (offnetUserDataModelObject?.contactInfo?.links?.isNotEmpty()!!) {
                        for (i in 0..offnetUserDataModelObject?.contactInfo!!.links.size - 1) {
                            val webLinkModelObj = offnetUserDataModelObject?.contactInfo!!.links[i]
                            appendAndCallWebLinks(value,webLinkModelObj.id,webLinkModelObj.link,webLinkModelObj.type)

                        }

                    }else{
                        appendAndCallWebLinks(value,0,"","")
                    }

                }
            }

        }else{
            appendAndCallWebLinks(value,0,"","")
        }


    }


    /**
     * This method will check for company layout in off-net and load only if there filed value.
     */
    private fun loadEmptyCompanyLayout() {
        // Shown only in edit mode when a stored company value exists. The layout's tag gets the
        // stored id, which getDynamicMoreFieldsObject later reads with as Double, so a stored
        // field is sent with its id.
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.company.value != null) {

                    // The layout is shown only when isNotNullForSeltelor returns true for the text form
                    // of the value. Otherwise the row stays hidden and no tag is set.
                    if (isNotNullForSeltelor(offnetUserDataModelObject.moreFields.company.value.toString())) {

                        findViewById<ConstraintLayout>(R.id.more_fields_company_layout).tag =
                            offnetUserDataModelObject.moreFields.company.id // Adding Server ID
                        findViewById<ConstraintLayout>(R.id.more_fields_company_layout).visibility =
                            View.VISIBLE
                        val addBasicNickNameLayoutEditText: EditText =
                            findViewById<EditText>(R.id.company_editfiled_id)
                        addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.company.value.toString())
                        // The literal "Company" must equal the entry in moreOptionsList for the
                        // option to be removed. The other loaders use the resource titles instead.
                        removeMoreFiledAndDoViewActions("Company")

                    }
                }
            }

        }
    }

    /**
     * This method will check for job title layout in off-net and load only if there is value.
     */
    private fun loadEmptyJobTitleLayout() {
        // Same flow as the company loader. The More fields entry removed is the job title resource
        // text.
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.jobTitle.value != null) {

                    if (isNotNullForSeltelor(offnetUserDataModelObject.moreFields.jobTitle.value.toString())) {

                        findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).tag =
                            offnetUserDataModelObject.moreFields.jobTitle.id // Adding Server ID
                        findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).visibility =
                            View.VISIBLE
                        val addBasicNickNameLayoutEditText: EditText =
                            findViewById<EditText>(R.id.job_title_editfiled_id)
                        addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.jobTitle.value.toString())
                        removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_job_title_layout_title))

                    }

                }

            }
        }
    }

    /**
     * This method will check for Birthday layout in off-net and load only if there is value.
     */
    private fun loadEmptyBirthdayLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                // Unlike company, job title and nickname, there is no isNotNullForSeltelor check here.
                // Any non-null value shows the layout and runs both parsers.
                if (offnetUserDataModelObject.moreFields.birthday.value != null) {

                    findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).tag =
                        offnetUserDataModelObject.moreFields.birthday.id // Adding Server ID
                    findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).visibility =
                        View.VISIBLE
                    // The text form of the stored value is parsed by two patterns.
                    var anyBirthdayDate: String =
                        offnetUserDataModelObject.moreFields.birthday.value.toString()
                    var birthdayYear: String


                    /**
                     * LOCAL REGEX TO GET THE YEAR
                     * */
                    val pattern = Pattern.compile("((\\d){4})")
                    val matcher = pattern.matcher(anyBirthdayDate)
                    // Every run of four digits is written in turn, so the last one in the value
                    // ends up in the year field.
                    while (matcher.find()) {
                        birthdayYear = matcher.group(1)
                        findViewById<EditText>(R.id.birthday_year_field_id).setText(birthdayYear)
                    }

                    /**
                     * LOCAL REGEX TO GET MOTH , DAY
                     * */
                    val pattern2 = Pattern.compile("([a-zA-Z]*)\\s*((\\d*){0,2})[,]*\\s*(\\d*){1,4}")
                    val matcher2 = pattern2.matcher(anyBirthdayDate)
                    // For a value shaped like "Month D, YYYY", the first match puts the letters
                    // before the digits in the month field and the digits after them in the day
                    // field. Later matches can be empty; empty groups are skipped, so they do not
                    // clear fields already set. Only ASCII letters count as month text. The month
                    // field's tag stays -100.
                    while (matcher2.find()) {
                        if (matcher2.group(1).length > 0) {
                            findViewById<EditText>(R.id.birthday_month_field_id).setText(
                                matcher2.group(
                                    1
                                )
                            )
                        }
                        if (matcher2.group(2).length > 0) {
                            findViewById<EditText>(R.id.birthday_day_field_id).setText(
                                matcher2.group(
                                    2
                                )
                            )
                        }
                    }
                    // Removes the birthday choice from More fields, since its row is now shown.
                    removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_birthday_layout_title))
                }
            }
        }
    }


    /**
     * This method will check for Anniversary layout in off-net and load only if there is value.
     */
    private fun loadEmptyAnniversaryLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.anniversary.value != null) {

                    // Same parsing as the birthday loader, writing into the anniversary month, day
                    // and year fields.
                    findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).tag =
                        offnetUserDataModelObject.moreFields.anniversary.id // Adding Server ID
                    findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).visibility =
                        View.VISIBLE
                    var anyAnniversaryDate: String =
                        offnetUserDataModelObject.moreFields.anniversary.value.toString()
                    var birthdayYear: String


                    /**
                     * LOCAL REGEX TO GET THE YEAR
                     * */
                    val pattern = Pattern.compile("((\\d){4})")
                    val matcher = pattern.matcher(anyAnniversaryDate)
                    while (matcher.find()) {
                        birthdayYear = matcher.group(1)
                        findViewById<EditText>(R.id.anniversary_year_field_id).setText(birthdayYear)
                    }

                    /**
                     * LOCAL REGEX TO GET MOTH , DAY
                     * */
                    val pattern2 = Pattern.compile("([a-zA-Z]*)\\s*((\\d*){0,2})[,]*\\s*(\\d*){1,4}")
                    val matcher2 = pattern2.matcher(anyAnniversaryDate)
                    while (matcher2.find()) {
                        if (matcher2.group(1).length > 0) {
                            findViewById<EditText>(R.id.anniversary_month_field_id).setText(
                                matcher2.group(
                                    1
                                )
                            )
                        }
                        if (matcher2.group(2).length > 0) {
                            findViewById<EditText>(R.id.anniversary_day_field_id).setText(
                                matcher2.group(
                                    2
                                )
                            )
                        }
                    }
                    removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_anniversary_layout_title))
                }
            }
        }
    }


    /**
     * This method will check for NickName layout in off-net and load only if there is value.
     */
    private fun loadEmptyNicktNameLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.nickname.value != null) {

                    // Shown only when isNotNullForSeltelor accepts the text form of the value, as
                    // with company and job title.
                    if (isNotNullForSeltelor(offnetUserDataModelObject.moreFields.nickname.value.toString())) {

                        findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).tag =
                            offnetUserDataModelObject.moreFields.nickname.id // Adding Server ID
                        findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).visibility =
                            View.VISIBLE
                        val addBasicNickNameLayoutEditText: EditText =
                            findViewById<EditText>(R.id.nick_name_title_editfiled_id)
                        addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.nickname.value.toString())
                        removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_nick_name_layout_title))
                    }

                }

            }
        }
    }

    /**
     * This method will check for notes layout in off-net and load only if there is value.
     */
    private fun loadEmptyNotesLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {
                // Any non-null value shows the notes layout, with no isNotNullForSeltelor check.
                if (offnetUserDataModelObject.moreFields.notes.value != null) {
                    // The notes row is shown with the stored text and id. The id is read later
                    // with as Double, like the other more fields.
                    findViewById<ConstraintLayout>(R.id.more_fields_note_layout).tag =
                        offnetUserDataModelObject.moreFields.notes.id // Adding Server ID
                    findViewById<ConstraintLayout>(R.id.more_fields_note_layout).visibility =
                        View.VISIBLE
                    val addBasicNickNameLayoutEditText: EditText =
                        findViewById<EditText>(R.id.notes_title_editfiled_id)
                    addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.notes.value.toString())
                    removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_notes_layout_title))
                }

            }
        }
    }

    /**
     * For selecting the image from gallery
     * @param requestGalleryImage
     */
    private fun launchImageCaptureView(requestGalleryImage: Int) {
        val mContext: AppCompatActivity = this@XMLNewContactView
        val intent = Intent(mContext, ImagePickerActivity::class.java)
        // The picker gets the camera or gallery option, a locked 1:1 aspect ratio and a maximum
        // bitmap size of 200 by 200.
        intent.putExtra("image_picker_option", requestGalleryImage)
        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        intent.putExtra("set_bitmap_max_width_height", true)
        intent.putExtra("max_width", 200)
        intent.putExtra("max_height", 200)
        // Request code 100 equals REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, the code onActivityResult
        // handles.
        startActivityForResult(intent, 100)
    }

    /**
     * Reads each email row into a JSON object with id (stored rows only), email, trimmed type and
     * privacy "public". Rows with empty text are left out and, in edit mode, queued for deletion
     * by their tag. The email text is not trimmed, so a row holding only spaces still counts as an
     * email.
     */
    @Throws(Exception::class)
    private fun getAddedEmails(): JSONArray {
        val addEmailArrayObject = JSONArray()
        val emailArrayContainerLayout: LinearLayout =
            findViewById<LinearLayout>(R.id.email_dynamic_linearlayout_id)
        if (emailArrayContainerLayout.childCount > 0) {
            val totalViewCountInside: Int = emailArrayContainerLayout.childCount
            for (i in 0 until totalViewCountInside) {
                val currentAllView: LinearLayout =
                    emailArrayContainerLayout.getChildAt(i) as LinearLayout
                // Reading the rows also makes every row's close icon visible.
                currentAllView.findViewById<ImageView>(R.id.close_id).visibility = View.VISIBLE
                val addAssetsObject = JSONObject();
                // Tag 0 marks a row that is not stored yet, so no id is sent.
                if (currentAllView.tag != 0) {
                    addAssetsObject.put("id", currentAllView.tag) // Adding Server ID
                }
                if (currentAllView.findViewById<EditText>(R.id.hidden_edit_text_id).text.toString() != "") {
                    addAssetsObject.put(
                        "email",
                        currentAllView.findViewById<EditText>(R.id.hidden_edit_text_id).text.toString()
                    );
                    addAssetsObject.put(
                        "type",
                        currentAllView.findViewById<TextView>(R.id.personal_hidden_id).text.toString()
                            .trim { it <= ' ' }
                    );
                    addAssetsObject.put("privacy", "public");
                    addEmailArrayObject.put(addAssetsObject)
                } else {
                    checkAndAddManualDeleteCateogry(currentAllView.tag as Int, "emails")
                }

            }
        }


        return addEmailArrayObject
    }


    /**
     * A computed property: every read walks the rows again, builds a new array and may queue
     * cleared stored links for deletion. Unlike emails, the emptiness check trims the text, so a
     * row with only spaces counts as empty.
     */
    private val addedWebLinks: JSONArray get() {
        val webLinkArray = JSONArray()
        val linearLayout = findViewById<LinearLayout>(R.id.wedlinks_dynamic_linearlayout_id)
        for (k in 0 until linearLayout.childCount) {
            val weblink = linearLayout.getChildAt(k) as LinearLayout
            val singleWebLinkView: View = weblink
            val singleWebLinkJsoObj = JSONObject()
            val singaleWebLinkString =
                singleWebLinkView.findViewById<View>(R.id.weblinks_hidden_edit_text_id) as EditText

            val weblinkuString = singaleWebLinkString.text.toString()
            if (weblinkuString.trim() != "") {
                if (weblink.tag != 0) {
                    singleWebLinkJsoObj.put("id", weblink.tag)
                }

                singleWebLinkJsoObj.put(
                    "type",
                    (singleWebLinkView.findViewById<View>(R.id.weblinks_hidden_id) as TextView).text.toString()
                        .trim { it <= ' ' })
                singleWebLinkJsoObj.put(
                    "link",
                    (singleWebLinkView.findViewById<View>(R.id.weblinks_hidden_edit_text_id) as EditText).text.toString()
                )
                singleWebLinkJsoObj.put("privacy", "public")
                webLinkArray.put(singleWebLinkJsoObj)
            } else {
                // The row tag must be an Int; appendAndCallWebLinks sets it from its tagValue
                // parameter.
                val web_link_id = weblink.tag as Int;
                checkAndAddManualDeleteCateogry(web_link_id, "links")
            }

        }
        return webLinkArray
    }

    /**
     * Also computed on every read. For each row with text it sends id, type, the number as typed,
     * privacy and the three country parts from the flag tag. In edit mode, empty rows are queued
     * for deletion.
     */
    private val addedPhones: JSONArray get() {
        val phoneArray = JSONArray()
        val telephone_linearLayout =
            findViewById<LinearLayout>(R.id.phone_dynamic_linearlayout_id)
        for (m in 0 until telephone_linearLayout.childCount) {
            val singlePhoneView: View = telephone_linearLayout.getChildAt(m)
            val ph_number = singlePhoneView.findViewById<View>(R.id.phone_hidden_edit_text_id) as EditText
            if (ph_number.text.toString() != "") {
                val singlePhoneJsoObj = JSONObject()
                val phoneImage =
                    singlePhoneView.findViewById<View>(R.id.flage_hidden_image_id) as ImageView
                // The flag tag holds the country values joined by "_-_"
                val tagContecnt = phoneImage.tag as String
                // The tag must have three parts. The default "235_-_+1_-_US" gives
                // countryCodeRefId "235", phoneCode "+1" and countryShortCode "US".
                val spilttedValues = tagContecnt.split("_-_")
                if (singlePhoneView.tag != 0) {
                    singlePhoneJsoObj.put("id", singlePhoneView.tag)
                }

                singlePhoneJsoObj.put(
                    "type",
                    (singlePhoneView.findViewById<View>(R.id.phone_hidden_id) as TextView).text.toString()
                        .trim { it <= ' ' })
                singlePhoneJsoObj.put(
                    "phoneNumber",
                    (singlePhoneView.findViewById<View>(R.id.phone_hidden_edit_text_id) as EditText).text.toString()
                )
                singlePhoneJsoObj.put("privacy", "public")
                singlePhoneJsoObj.put("countryCodeRefId", spilttedValues[0])
                singlePhoneJsoObj.put("phoneCode", spilttedValues[1])
                singlePhoneJsoObj.put("countryShortCode", spilttedValues[2])
                phoneArray.put(singlePhoneJsoObj)
            } else {
                val ph_number_id_tag = singlePhoneView.tag as Int;
                checkAndAddManualDeleteCateogry(ph_number_id_tag, "phones")
            }

        }
        return phoneArray
    }

    /**
     * Pairs addedPhones entry h with entry h of both lists that isValidNumber filled. It must
     * therefore run after the save click's validation has recorded every phone; a shorter list
     * throws IndexOutOfBoundsException. A phone is kept only if its text equals the recorded typed
     * number, and its number is then replaced by the recorded international format.
     * countryShortCode is not copied.
     */
    private fun getValidFormattedPhones(): JSONArray {
        val phoneArray = JSONArray()
        // addedPhones is rebuilt on each read, including every read inside this loop.
        val len = addedPhones.length()
        for (h in 0 until len) {
            if (addedPhones.getJSONObject(h).getString("phoneNumber") == originalphoneIdsArrayValid[h]) {
                val singlePhoneJsoObj = JSONObject()

                if (addedPhones.getJSONObject(h).has("id")) {
                    singlePhoneJsoObj.put(
                        "id", addedPhones.getJSONObject(h).getInt("id")
                    )
                }
                singlePhoneJsoObj.put("type", addedPhones.getJSONObject(h).getString("type"))
                singlePhoneJsoObj.put("phoneNumber", phoneIdsArrayValid[h])
                singlePhoneJsoObj.put("privacy", "public")
                singlePhoneJsoObj.put(
                    "countryCodeRefId",
                    addedPhones.getJSONObject(h).getString("countryCodeRefId")
                )
                singlePhoneJsoObj.put("phoneCode", addedPhones.getJSONObject(h).getString("phoneCode"))
                phoneArray.put(singlePhoneJsoObj)
            }
        }
        return phoneArray;
    }


    // Send all address data
    private fun getGetAddressData(): JSONArray {
        // Each address row becomes {id, type, address, privacy, uniqueKey}. The address object
        // holds country, countryFlag and countryId from the flag tag, one property per dynamic
        // field keyed by its hint, and both street lines.
        val addrsArrayObj = JSONArray()
        val addrsCount = findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).childCount
        var i = 0
        while (i < addrsCount) {
            val Addres_lib: View =
                findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).getChildAt(i) as ConstraintLayout
            val addrsJsonObj = JSONObject()

            val addressImage = Addres_lib.findViewById<ImageView>(R.id.address_flage_image_id)
            // The flag tag holds the country values joined by "_-_"
            val tagContecnt = addressImage.tag as String
            // Tag parts in order are country name, country id and flag file. appendAndCallAddress,
            // loadEmptyAddressLayout or the country picker sets them.
            val spilttedValues = tagContecnt.split("_-_")
            // The tag is an Int 0 for new rows and the stored id text for rows loaded from the
            // contact.
            if ((Addres_lib as ConstraintLayout).getTag() != 0) {
                addrsJsonObj.put("id", Addres_lib.tag)
            }

            addrsJsonObj.put(
                "type",
                (Addres_lib.findViewById<View>(R.id.address_work_id) as TextView).text.toString()
            )
            val addressValues_JsObj = JSONObject()
            addressValues_JsObj.put("country", spilttedValues[0])
            addressValues_JsObj.put("countryFlag", spilttedValues[2])
            finalHashMapData = HashMap()
            val tablelayout = Addres_lib.findViewById<LinearLayout>(R.id.Address_linear_layout_id)
            val tablelayoutcount = tablelayout.childCount
            for (j in 0 until tablelayoutcount) {
                val subTablelayout =
                    Addres_lib.findViewById<LinearLayout>(R.id.Address_linear_layout_id) as LinearLayout
                val subInnerLibrary = subTablelayout.getChildAt(j)
                // Input rows have a ConstraintLayout root whose first child is the EditText. Every
                // other row is taken as a select row with a RelativeLayout root, and its TextView
                // children, EditText included, are read by hint.
                if (subInnerLibrary is ConstraintLayout) {
                    val myEdit = subInnerLibrary.getChildAt(0) as EditText
                    val editableHintValue = myEdit.hint as String
                    finalHashMapData[editableHintValue] = myEdit.text.toString()
                } else {
                    val myDropdown = subInnerLibrary as RelativeLayout
                    for (k in 0 until myDropdown.childCount) {
                        val dropDownTextview = myDropdown.getChildAt(k)
                        if (dropDownTextview is TextView) {
                            val dropDownHintValue = dropDownTextview.hint as String
                            finalHashMapData[dropDownHintValue] =
                                dropDownTextview.text.toString()
                        }
                    }
                }
            }
            for ((key, value) in finalHashMapData) {
                addressValues_JsObj.put(key, value)

            }
            val addressLine1 = Addres_lib.findViewById<EditText>(R.id.address1_editfiled_id)
            // Street lines come from the fixed fields, since addFieldsBasedonCountry skips those
            // two keys.
            addressValues_JsObj.put("Street address", addressLine1.text.toString())
            val addressLine2 = Addres_lib.findViewById<EditText>(R.id.address2_editfiled_id)
            addressValues_JsObj.put("Street address line 2", addressLine2.text.toString())
            addressValues_JsObj.put(
                "countryId",
                spilttedValues[1]
            )
            addrsJsonObj.put("address", addressValues_JsObj)
            addrsJsonObj.put("privacy", "public")
            // uniqueKey is the current time in milliseconds.
            addrsJsonObj.put("uniqueKey", System.currentTimeMillis())
            // A row is kept only if a street line has text. A row with only the country fields
            // filled is dropped and, in edit mode, queued for deletion.
            if (addressLine1.getText().toString().length > 0 || addressLine2.getText().toString().length > 0) {
                addrsArrayObj.put(addrsJsonObj)
            } else {
                val mailing_address_id = Addres_lib.tag.toString().toInt();
                checkAndAddManualDeleteCateogry(mailing_address_id, "mailingAddresses")
            }
            finalHashMapData.clear()
            i++
        }
        return addrsArrayObj
    }



    private fun getGetValidFormattedLinks(): JSONArray {
        val webLinkArray = JSONArray()
        val len = addedWebLinks.length()
        for (k in 0 until len) {
            val singleWebLinkJsoObj = JSONObject()
            if (addedWebLinks.getJSONObject(k).getString("link")
                    .startsWith("http://", ignoreCase = true) || addedWebLinks.getJSONObject(k).getString("link")
                    .startsWith("https://", ignoreCase = true)
            ) {
                singleWebLinkJsoObj.put(
                    "link",
                    addedWebLinks.getJSONObject(k).getString("link")
                )
            } else {
                singleWebLinkJsoObj.put(
                    "link",
                    "https://" + addedWebLinks.getJSONObject(k).getString("link")
                )
            }
            singleWebLinkJsoObj.put("type", addedWebLinks.getJSONObject(k).getString("type"))
            singleWebLinkJsoObj.put("privacy", addedWebLinks.getJSONObject(k).getString("privacy"))
            if (addedWebLinks.getJSONObject(k).has("id")) {
                singleWebLinkJsoObj.put("id", addedWebLinks.getJSONObject(k).getInt("id"))
            }
            webLinkArray.put(singleWebLinkJsoObj)
        }
        return webLinkArray
    }

    /**
     * Parses mobileNumber for the region countryIsoCode with libphonenumber. Flag 0 stores the
     * international format in phoneValid. Any other flag appends the international format to
     * phoneIdsArrayValid and the typed text to originalphoneIdsArrayValid. A parse failure is
     * caught and returns false with nothing recorded, as does an invalid number.
     */
    private fun isValidNumber(
        mobileNumber: String,
        countryIsoCode: String,
        flag: Int
    ): Boolean {
        var isValid = false
        try {
            val pnu = PhoneNumberUtil.getInstance()
            phNumberProto = pnu.parse(mobileNumber, countryIsoCode)
            isValid = PhoneNumberUtil.getInstance().isValidNumber(phNumberProto)
            if (isValid) {
                if (flag == 0) {
                    phoneValid =
                        PhoneNumberUtil.getInstance().format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                } else {
                    phoneIdsArrayValid.add(
                        PhoneNumberUtil.getInstance().format(
                            phNumberProto,
                            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
                        )
                    )
                    originalphoneIdsArrayValid.add(mobileNumber)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isValid
    }


    /**
     * Handles the add or edit response on the UI thread. The text is parsed twice: by Gson into
     * the model and as a JSONObject. A "failed" key shows its message and keeps the screen open.
     * In edit mode the raw text and model go back with RESULT_OK; for a new contact, ContactView
     * opens and this screen closes.
     */
    fun getResponseAndDoActions(mResponse: String) {

        runOnUiThread {
            // Gson parses before the "failed" check, so even a failure payload goes through the
            // model parse first.
            val responseModel = Gson().fromJson(
                mResponse,
                object : TypeToken<OffnetUserDataModel>() {}.type
            ) as OffnetUserDataModel?
            val offnetObject: JSONObject
            offnetObject = JSONObject(mResponse)
            if (offnetObject.has("failed")) {
                 ValidateData.showCustomValidationAlertWithoutFocusField(
                    this@XMLNewContactView,
                    offnetObject.getString("failed")
                )
            } else {
                if (this::offnetUserDataModelObject.isInitialized) {
                    val i = Intent()
                    val bcd = Bundle()
                    i.putExtra("responseStr", mResponse)
                    bcd.putSerializable("responseObject", responseModel as Serializable)
                    i.putExtras(bcd)
                    setResult(RESULT_OK, i)
                    finish()
                } else {
                    val intent = Intent(this@XMLNewContactView, ContactView::class.java)
                    finish()
                    startActivity(intent)
                }
            }
        }
    }


    private fun getFlagImageAndAssign(currentValue: String, imageViewObj: ImageView, countryId: String, countryShortCode: String, origin: Int, countryImage: String)
    {
        // Clearing the image first keeps the previous flag from showing while Glide loads the new
        // one.
        imageViewObj.setImageResource(android.R.color.transparent)
        // Origin 1 (phone) writes "countryId_-_dialCode_-_shortCode". Origin 2 (address) swaps the
        // first two parts, giving "countryName_-_countryId_-_iconName", because its caller passes
        // the country name as countryId and the country id as currentValue.
        if (origin == 1) {
            imageViewObj.tag = "${currentValue}_-_${countryId}_-_$countryShortCode"
        }
        else {
            imageViewObj.tag = "${countryId}_-_${currentValue}_-_$countryShortCode"
        }
        Glide.with(this).load(countryImage).into(imageViewObj)
    }

    /**
     * Sets the enabled state and the matching colour together: primary dark when enabled, gray
     * when not.
     */
    private fun enableDisableButton(enable: Boolean)
    {
        findViewById<TextView>(R.id.save_id).isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.save_id).setTextColor(resources.getColor(R.color.colorPrimaryDark, resources.newTheme()))
        }
        else {
            findViewById<TextView>(R.id.save_id).setTextColor(resources.getColor(R.color.gray, resources.newTheme()))
        }
        return
    }

    /**
     * Builds {id, value, privacy} for one more field chosen by its lowercased title; id is present
     * only for stored fields in edit mode. Text fields send their text, and date fields send
     * "month day, year" with "None" parts left blank. The layout tag, which the loaders set to the
     * stored id, is read with as Double. A null tag leaves 0.0, meaning the field is not stored.
     */
    private fun getDynamicMoreFieldsObject(currentValue: String): JSONObject
    {
        val elementJsonObject = JSONObject()
        var keyValueStr = ""
        var valueStr = ""
        var idDouble: Double = 0.0
        if (currentValue == resources.getString(R.string.add_basic_company_layout_title).lowercase(Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.company_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_company_layout_title).lowercase(Locale.getDefault())

            if (findViewById<ConstraintLayout>(R.id.more_fields_company_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_company_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_job_title_layout_title).lowercase(Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.job_title_editfiled_id).text.toString()
            // The job title key comes from a separate _small resource rather than from the
            // lowercased title.
            keyValueStr = resources.getString(R.string.add_basic_job_title_layout_title_small)
            if (findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_birthday_layout_title).lowercase(
                Locale.getDefault())) {
            val selectedMonth = getMonthValue(findViewById(R.id.birthday_month_field_id))
            val selectedDay = getMonthValue(findViewById(R.id.birthday_day_field_id))
            val selectedYear: String = getMonthValue(findViewById(R.id.birthday_year_field_id))

            valueStr = "$selectedMonth $selectedDay, $selectedYear"
            keyValueStr = resources.getString(R.string.add_basic_birthday_layout_title).lowercase(
                Locale.getDefault())

            if (findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_anniversary_layout_title).lowercase(
                Locale.getDefault())) {
            val selectedMonth = getMonthValue(findViewById(R.id.anniversary_month_field_id))
            val selectedDay = getMonthValue(findViewById(R.id.anniversary_day_field_id))
            val selectedYear: String = getMonthValue(findViewById(R.id.anniversary_year_field_id))

            valueStr = "$selectedMonth $selectedDay, $selectedYear"
            keyValueStr = resources.getString(R.string.add_basic_anniversary_layout_title).lowercase(
                Locale.getDefault())
            if (findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_nick_name_layout_title).lowercase(
                Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.nick_name_title_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_nick_name_layout_title).lowercase(
                Locale.getDefault())
            if (findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_notes_layout_title).lowercase(
                Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.notes_title_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_notes_layout_title).lowercase(
                Locale.getDefault())
            if (findViewById<ConstraintLayout>(R.id.more_fields_note_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_note_layout).tag as Double
            }
        }
        // A date with no month and day selected counts as empty
        if(valueStr.startsWith(" , ")){
            // Example: a month and day of "None" give " , " plus the year, which is cleared here
            // even if a year was chosen.
            valueStr = ""
        }
        if (this::offnetUserDataModelObject.isInitialized) {
            // In edit mode a stored field (id other than 0.0) keeps its id. If its value is now
            // empty, it is also queued for deletion under keyValueStr. Both branches add the same
            // value and privacy.
            if(idDouble != 0.0){
                elementJsonObject.put("id", idDouble)
                if (valueStr.isEmpty()){
                    checkAndAddManualDeleteCateogry(idDouble.toInt(), keyValueStr)
                }
            }
            elementJsonObject.put("value", valueStr)
            elementJsonObject.put("privacy", resources.getString(R.string.likes_privacy_option_public).lowercase(
                Locale.getDefault()))
        }
        else {
            elementJsonObject.put("value", valueStr)
            elementJsonObject.put("privacy", resources.getString(R.string.likes_privacy_option_public).lowercase(
                Locale.getDefault()))
        }
        return elementJsonObject
    }


    // The following functions build the dynamic input rows for emails, phone numbers, web links
    // and postal addresses, and wire up their click and text handlers.
    private fun appendAndCallEmails(
        value: Int,
        tagValue: Int,
        emailId: String,
        emailType: String
    ) {
        // Adds one email row. The tag holds the stored id, 0 for a new row, and getAddedEmails and
        // the close handler read it with as Int. The type picker opens with the "email" label, and
        // the text field reports edits to this activity's onTextChanged.
        val emailsLinearLayoutForm = findViewById<LinearLayout>(R.id.email_dynamic_linearlayout_id)
        val newView = layoutInflater.inflate(R.layout.email_hidden_edittext, emailsLinearLayoutForm, false)
        newView.tag = tagValue
        newView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        emailsLinearLayoutForm.addView(newView)
        if (emailId != "") {
            newView.findViewById<EditText>(R.id.hidden_edit_text_id).setText(emailId)
        }
        if (emailType != "") {
            newView.findViewById<TextView>(R.id.personal_hidden_id).text = emailType
        }
        val delete_Icon: ImageView = newView.findViewById(R.id.close_id)
        // In edit mode the close icon is visible from the start; getAddedEmails makes it visible
        // on every row anyway.
        if (this::offnetUserDataModelObject.isInitialized) {
            delete_Icon.visibility = View.VISIBLE
        }
        val emailDummyLayoutNew: RelativeLayout = newView.findViewById(R.id.email_dummy_layout_new)
        emailDummyLayoutNew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadtypeOptions(newView.findViewById(R.id.personal_hidden_id), "email")
            }
        })
        delete_Icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The id is queued before the row is removed, so a stored email that is closed is
                // deleted on the next save.
                checkAndAddManualDeleteCateogry(newView.tag as Int, "emails")
                emailsLinearLayoutForm.removeView(newView)

                // Always keep at least one empty email row
                if (emailsLinearLayoutForm.childCount == 0) {
                    appendAndCallEmails(value, 0, "", "")
                }
            }
        })
        val hiddenEdittxt: EditText = newView.findViewById(R.id.hidden_edit_text_id)
        hiddenEdittxt.addTextChangedListener(this)
    }


    /**
     * Adds one phone row with the stored id as its tag. With a countryCodeRefId other than "" or
     * "0", the country is looked up to build the flag tag, dial code and flag. Otherwise the
     * default tag is used.
     */
    private fun appendAndCallMobiles(
        value: Int,
        tagValue: Int,
        mobileType: String,
        countryCodeRefId: String,
        mobile: String,
    ) {
        val mobilesLinearLayoutForm = findViewById<View>(R.id.phone_dynamic_linearlayout_id) as LinearLayout
        val newView = layoutInflater.inflate(R.layout.phone_row_details, mobilesLinearLayoutForm, false)
        mobilesLinearLayoutForm.addView(newView)
        // The row is added before its tag is set; nothing reads the tag in between.
        newView.tag = tagValue

        if (mobileType != "") {
            newView.findViewById<TextView>(R.id.phone_hidden_id).text = mobileType
        }
        // The number shown is the part after the first space when it starts with "+", otherwise
        // the whole number, with brackets and dashes removed. For example, "+1 (555) 123-4567"
        // shows as "555 1234567".
        if (isNotNullForSeltelor(mobile)) {
            if (mobile.splitPhoneNumber().isNotEmpty()) {
                newView.findViewById<EditText>(R.id.phone_hidden_edit_text_id)
                    .setText(mobile.splitPhoneNumber().replace("(", "").replace(")", "").replace("-", ""))
            } else {
                newView.findViewById<EditText>(R.id.phone_hidden_edit_text_id)
                    .setText(mobile.replace("(", "").replace(")", "").replace("-", ""))
            }

        }

        if (countryCodeRefId != "" && countryCodeRefId != "0") {
            var countryShortCode: String? = null
            // The flag tag is written only when the country arrives from the database.
            countryViewModel.getCountryById(countryCodeRefId).observe(this, object : Observer<Country?> {
                    override fun onChanged(country: Country?) {
                        countryShortCode = country!!.countryShortCode
                        val country_id_code = country.countryDialCode
                        // Flag tag format: countryId_-_dialCode_-_shortCode
                        val image_tag_Arr =
                            countryCodeRefId + "_-_" + country_id_code + "_-_" + countryShortCode
                        newView.findViewById<ImageView>(R.id.flage_hidden_image_id).tag = image_tag_Arr
                        newView.findViewById<TextView>(R.id.country_id_code_text).text = country_id_code // code
                        Glide.with(this@XMLNewContactView).load(country.countryFlagImageUrl) // image_url
                            .into(newView.findViewById(R.id.flage_hidden_image_id))
                    }
                })
            val flagImageId: ImageView = newView.findViewById(R.id.flage_hidden_image_id)
            flagImageId.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                         loadCountries(newView.findViewById(R.id.flage_hidden_image_id),1,newView.findViewById(R.id.country_id_code_text),null)
                    }
                })
            newView.findViewById<View>(R.id.phone_flage_dummy_layout_new).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                          loadCountries(newView.findViewById(R.id.flage_hidden_image_id),1,newView.findViewById(R.id.country_id_code_text),null)
                    }
                })
        } else {
            // Rows without a country reference get a fixed default flag tag with the three parts
            // that addedPhones splits.
            newView.findViewById<ImageView>(R.id.flage_hidden_image_id).tag = "235_-_+1_-_US"
        }
        val delete_Icon: ImageView = newView.findViewById(R.id.close_id)
        delete_Icon.visibility = View.VISIBLE
        if (this::offnetUserDataModelObject.isInitialized) {
            delete_Icon.visibility = View.VISIBLE
        }
        newView.findViewById<View>(R.id.phone_dummy_layout_new).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadtypeOptions(newView.findViewById(R.id.phone_hidden_id), "phones")
            }
        })
        // These replace the two flag listeners set in the branch above, so every row opens the
        // country picker with selectionType 1 whichever branch ran.
        newView.findViewById<ImageView>(R.id.flage_hidden_image_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadCountries(newView.findViewById(R.id.flage_hidden_image_id),1,newView.findViewById(R.id.country_id_code_text),null)
            }
        })
        newView.findViewById<View>(R.id.phone_flage_dummy_layout_new).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadCountries(newView.findViewById(R.id.flage_hidden_image_id),1,newView.findViewById(R.id.country_id_code_text),null)
            }
        })
        delete_Icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // toString().toInt() accepts the Int tag set by this method.
                checkAndAddManualDeleteCateogry(newView.tag.toString().toInt(), "phones")
                mobilesLinearLayoutForm.removeView(newView)

                if (mobilesLinearLayoutForm.childCount == 0) {
                    appendAndCallMobiles(value, 0, "", "", "")
                }
            }
        })
        val hiddenEdittxt: EditText = newView.findViewById(R.id.phone_hidden_edit_text_id)
        hiddenEdittxt.addTextChangedListener(this)
    }


    private fun appendAndCallWebLinks(
        value: Int,
        tagValue: Int, webLinksValue: String, webLinksType: String,
    ) {
        val weblinksLinearLayoutForm = findViewById<View>(R.id.wedlinks_dynamic_linearlayout_id) as LinearLayout
        val newView =
            layoutInflater.inflate(R.layout.weblinks_row_details, weblinksLinearLayoutForm, false) as LinearLayout
        weblinksLinearLayoutForm.addView(newView)
        // Web link rows follow the same tag, close and edit rules as email rows. Their close icon
        // is visible whether or not a contact is loaded.
        newView.tag = tagValue
        newView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (webLinksValue != "") {
            newView.findViewById<EditText>(R.id.weblinks_hidden_edit_text_id).setText(webLinksValue)
        }
        if (webLinksType != "") {
            newView.findViewById<TextView>(R.id.weblinks_hidden_id).text = webLinksType
        }
        val delete_Icon: ImageView = newView.findViewById(R.id.close_id)
        delete_Icon.visibility = View.VISIBLE
        newView.findViewById<RelativeLayout>(R.id.links_dummy_layout_new).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               loadtypeOptions(newView.findViewById(R.id.weblinks_hidden_id), "weblinks")
            }
        })
        delete_Icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                checkAndAddManualDeleteCateogry(newView.tag.toString().toInt(), "links")
                weblinksLinearLayoutForm.removeView(newView)
                if (weblinksLinearLayoutForm.childCount == 0) {
                    appendAndCallWebLinks(value, 0, "", "")
                }
            }
        })
        val hiddenEdittxt: EditText = newView.findViewById(R.id.weblinks_hidden_edit_text_id)
        hiddenEdittxt.addTextChangedListener(this)
    }

    // Address
    private fun appendAndCallAddress(
        value: Int,
        tagValue: Int
    ) {
        // Adds one address row with default country data. The flag tag is the fixed "United
        // States_-_235_-_United-States.png" in the name, id and flag order that getGetAddressData
        // splits. The dynamic fields come from Constants.CountryString. The row is attached only
        // at the end, after its fields are built.
        val newView = layoutInflater.inflate(
            R.layout.add_basic_contact_dynamic_address_field,
            findViewById<LinearLayout>(R.id.addres_fields_inflate_layout), false
        ) as ConstraintLayout
        newView.tag = tagValue
        newView.findViewById<ImageView>(R.id.address_flage_image_id).tag = "United States_-_235_-_United-States.png"

        val delete_Icon_layout: ImageView = newView.findViewById(R.id.address_close_id)
        delete_Icon_layout.visibility = View.VISIBLE

        if (this::offnetUserDataModelObject.isInitialized) {
            delete_Icon_layout.visibility = View.VISIBLE
        }
        val addressLayoutId: View = newView.findViewById(R.id.address_dummy_layout)
        addressLayoutId.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadtypeOptions(newView.findViewById(R.id.address_work_id), "address")
            }
        })
        delete_Icon_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Closing queues the stored id, if any, and removes the row, keeping at least one
                // row in the section.
                checkAndAddManualDeleteCateogry(newView.tag.toString().toInt(), "mailingAddresses")
                findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).removeView(newView)
                if (findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).childCount == 0) {
                    appendAndCallAddress(value, 0)
                }
            }
        })
        val addEditTxt: EditText = newView.findViewById(R.id.address1_editfiled_id)
        addEditTxt.addTextChangedListener(this)
        val addEditTxt_second: EditText = newView.findViewById(R.id.address2_editfiled_id)
        addEditTxt_second.addTextChangedListener(this)
        newView.findViewById<View>(R.id.address_layout_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Choosing a country rewrites the flag tag and rebuilds this row's dynamic fields.
                loadCountries(newView.findViewById(R.id.address_flage_image_id),2,newView.findViewById(R.id.address_contry_name_text_id),newView.findViewById(R.id.Address_linear_layout_id))
                hideKeypad()
            }
        })
        // A parse or build failure is printed, and the row is still added with whatever fields
        // were built before the failure.
        try {
            addFieldsBasedonCountry(JSONObject(Constants.CountryString), null, newView.findViewById(R.id.Address_linear_layout_id))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).addView(newView)
    }

    // JSON Array objects
    private fun createJSONArrayFields(fieldIds: Int, category: String?) {
        // Each entry is {id, uniqueKey "", category}, appended in the order the rows are found.
        // objMap records the id so that checkAndAddManualDeleteCateogry skips it next time.
        if (!this::jsonArrayFields.isInitialized) {
            jsonArrayFields = JSONArray()
        }
        val jsonObject = JSONObject()
        jsonObject.put("id", fieldIds)
        jsonObject.put("uniqueKey", "")
        jsonObject.put("category", category)
        jsonArrayFields.put(jsonObject)
        objMap[fieldIds] = fieldIds.toString()
    }


    /**
     * Only onTextChanged does work; the other two watcher callbacks are empty.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(editedValue: Editable?) {

    }

    private fun removeMoreFiledAndDoViewActions(cateogryVal: String) {
        // remove drops the first equal entry. When none are left, the More fields row, its plus
        // icon and its label are hidden.
        moreOptionsList.remove(cateogryVal)
        if (moreOptionsList.size == 0) {
            findViewById<View>(R.id.more_field_layout).visibility = View.GONE
            findViewById<ImageView>(R.id.pluse_image_fieds_id).visibility = View.GONE
            findViewById<TextView>(R.id.more_fields_text).visibility = View.GONE
        }
    }




    /**
     * Returns the number of days in the month chosen in the given month and year fields. A blank
     * or "None" year uses the current year; a number is parsed with toInt, which throws on other
     * text. A month field with text other than "None" uses its tag minus one as Calendar's
     * zero-based month; otherwise the current month is used. Example: month tag 2 in a leap year
     * gives 29.
     */
    internal fun getMaxDaysInAMonth(birthdayMonthFieldId:EditText, birthdayYearFieldId:EditText):Int{
        val mCalendar = Calendar.getInstance()
        var getmyear: Int
        val getMyYear = birthdayYearFieldId.text.trim()
        if(getMyYear.isNotEmpty()){
            getmyear = if(birthdayYearFieldId.text.trim().toString() != "None"){
                birthdayYearFieldId.text.trim().toString().toInt()
            }else{
                mCalendar.get(Calendar.YEAR)
            }
        }else{
            getmyear = mCalendar.get(Calendar.YEAR)
        }
        val getMyMonth = birthdayMonthFieldId.text.trim()
        val getmymonth = if(getMyMonth.isNotEmpty()){
            if(birthdayMonthFieldId.text.trim().toString() != "None"){
                birthdayMonthFieldId.tag.toString().toInt() - 1
            }else{
                mCalendar.get(Calendar.MONTH)
            }
        }else{
            mCalendar.get(Calendar.MONTH)
        }
        // Day 1 is set first so that getActualMaximum measures the chosen month. Otherwise a
        // current day past that month's end could roll the date into the next month.
        mCalendar.set(getmyear,getmymonth,1)
       return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    }


    /**
     * Clears the day field when its number exceeds maxDaysInAMonth, so day 31 in a 30-day month
     * becomes empty. Blank and "None" days are kept; other non-numeric text makes toInt throw.
     */
    internal fun checkDaysInMonthAndClear(dayField: EditText, maxDaysInAMonth: Int){
        if(dayField.text.trim().toString().isNotEmpty()){
            if(dayField.text.trim().toString() != "None"){
                if((dayField.text.trim().toString().toInt()) > maxDaysInAMonth){
                    dayField.setText("")
                }
            }
        }
    }

    /**
     * Used for month, day and year fields alike: "None" becomes "" and any other text is returned
     * trimmed.
     */
    private fun getMonthValue(birthdayMonthFieldId: EditText):String{
        return if(birthdayMonthFieldId.text.trim().toString() == "None"){
            ""
        }else{
            birthdayMonthFieldId.text.trim().toString()
        }
    }


    private fun checkAndAddDeleteCategory(tagValue: Int,categoryValue:String) {
        createJSONArrayFields(tagValue, categoryValue)
    }

    /**
     * Queues a deletion only in edit mode, only for a stored row (tag not 0), and only the first
     * time an id is seen.
     */
    private fun checkAndAddManualDeleteCateogry( tagValue: Int,categoryValue: String){
        if(this::offnetUserDataModelObject.isInitialized){
            if(tagValue != 0){
                if(objMap[tagValue] == null){
                    checkAndAddDeleteCategory(tagValue, categoryValue)
                }
            }

        }
    }


    /**
     * Sends the contact JSON with the session token and user id to AddEditBasicContactWorker. On
     * success, the worker's basicContactResponse output goes to getResponseAndDoActions, and the
     * !! requires that output to exist. Any other finished state just hides the dialog and leaves
     * the form as it is.
     */
    private  fun addEditBasicContactWorker(jsonObject: JSONObject) {
        //crating or adding contact worker
        var data = workDataOf("token" to sessionManage.getString("accessToken"), "userId" to sessionManage.getString("userId"),
            "add" to "add","jsonData" to jsonObject.toString()
        )
        val request = AddEditBasicContactWorker.getRequest(this@XMLNewContactView,data)
        WorkManager.getInstance(this@XMLNewContactView).enqueue(request)
        WorkManager.getInstance(this@XMLNewContactView).getWorkInfoByIdLiveData(request.id).observe(this@XMLNewContactView, Observer { workInfo ->
            // the saved contact goes back to the caller, or the list opens
            if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                Progress.hideDialog()
                getResponseAndDoActions(workInfo.outputData.getString(AddEditBasicContactWorker.basicContactResponse)!!)
            } else if (workInfo != null && workInfo.state.isFinished) {
                Progress.hideDialog()
            }
        })
    }


    /**
     * Puts the camera buttons into delete mode after a picture loads. The delete button asks the
     * server to remove the picture only in edit mode with a picture id in the tag; otherwise it
     * only resets the view. camera_id reopens the picker to replace the picture.
     */
    private fun displayCameraDeleteOptions() {
        findViewById<ImageView>(R.id.camera_delete_id).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_camera_delete_image)
        findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
            val imageView = findViewById<ImageView>(R.id.profile_image)
            if(imageView.tag != 0){
                if(this::offnetUserDataModelObject.isInitialized){
                    loadDeleteImage()
                }else{
                    displayCameraImageWhenImageDeletes()
                }
            }else{
                displayCameraImageWhenImageDeletes()
            }

        }

        findViewById<ImageView>(R.id.camera_id).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.camera_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)

         findViewById<ImageView>(R.id.camera_id).setOnClickListener {
            onProfileImageClick()
        }
    }



    internal fun displayCameraImageWhenImageDeletes() {
        // Tag 0 makes the next save send profilePicture 0 and onBackPressed return 0. The delete
        // button turns back into an upload button.
        findViewById<ImageView>(R.id.profile_image).tag = 0
        findViewById<ImageView>(R.id.profile_image).setImageResource(R.drawable.user_default)

        findViewById<ImageView>(R.id.camera_id).visibility = View.GONE
        findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)
        findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
            onProfileImageClick()
        }
    }
}
