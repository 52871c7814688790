package com.seltelor.activities

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.viewmodel.NewBasicContactValidations
import com.seltelor.work.isNullForSeltelor
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class XMLNewContactView : AppCompatActivity(), TextWatcher {
    lateinit var moreOptionsList: List<String>
    private lateinit var basicContactValidations: NewBasicContactValidations

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var sessionManage: SessionManagement
    private lateinit var utils: Utils
    private var offnetUserDataModelObject: OffnetUserDataModel? = null
    private var offnetUserResponse = ""
    lateinit var countriesJSONObj: JSONObject
    var jsonArrayFields: JSONArray ?= null
    private val phoneIdsArrayValid = ArrayList<String>()
    private val originalphoneIdsArrayValid = ArrayList<String>()
    private lateinit var countryViewModel: CountryViewModel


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

        // The whole countries.json asset is read into memory and parsed once; a malformed file
        // makes JSONObject throw here, before any view is wired.
        val countriesFileObj =

            assets.open("countries.json").bufferedReader().use { it.readText() }
        countriesJSONObj = JSONObject(countriesFileObj)

        // Any extras put the screen in edit mode. They must carry "responseObject", because the
        // cast to a non-null OffnetUserDataModel fails on a missing value.
        if (this.intent.extras != null) {
            offnetUserDataModelObject =
                intent.extras!!.getSerializable("responseObject") as OffnetUserDataModel
            offnetUserResponse = intent.extras?.getString("responseStr", "")!!


            findViewById<ImageView>(R.id.camera_id).visibility = View.GONE
            findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)
            findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
                // The profile image tag is 0 while no picture is shown, so a non-zero tag offers
                // delete and 0 offers picking a new image.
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

        moreOptionsList = arrayListOf(*resources.getStringArray(R.array.moreFields_arrays))

        findViewById<TextView>(R.id.cancel_id).setOnClickListener {
            onBackPressed()
        }

        // The tag starts at 0 to mark "no picture yet"; the camera_delete handler in edit mode
        // reads this marker.
        findViewById<ImageView>(R.id.profile_image).tag = 0
        findViewById<ImageView>(R.id.profile_image).setOnClickListener {
            onProfileImageClick()
        }
        findViewById<ImageView>(R.id.camera_id).setOnClickListener {
            onProfileImageClick()
        }

        findViewById<EditText>(R.id.first_name_field_id).addTextChangedListener(this)
        findViewById<EditText>(R.id.last_name_field_id).addTextChangedListener(this)

        loadNameLayout()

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

        // All three birthday fields share tag -100 and all three anniversary fields share -200, so
        // the two date groups carry distinct tags.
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


        // When editing, save is enabled and relabelled as update straight away, unlike a new
        // contact, whose save stays gray.
        if (offnetUserDataModelObject != null) {
            enableDisableButton(true)
            findViewById<TextView>(R.id.save_id).setTextColor(resources.getColor(R.color.colorPrimaryDark, resources.newTheme()))
            findViewById<TextView>(R.id.save_id).text = resources.getString(R.string.add_basic_info_text_update)
            findViewById<TextView>(R.id.contact_id).text = resources.getString(R.string.edit_contact_text)

            if (isNullForSeltelor(offnetUserDataModelObject!!.profilePicture) && (offnetUserDataModelObject!!.profilePicture == null || offnetUserDataModelObject!!.profilePicture!!.toDouble() != 0.0)) {
                loadProfilePic(
                    offnetUserDataModelObject!!.profilePicture.toString().replace(".0", "")
                )
            }
        } else {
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

            // Saving only proceeds with at least a first or last name, email, phone, address or
            // web link; otherwise the tap does nothing.
            if (basicName != "" || basicNameLast != "" || getAddedEmails().length() > 0 || getAddedPhones().length() > 0 || getGetAddressData().length() > 0 || getAddedWebLinks().length() > 0) {
                // These lists are cleared on every attempt so ids from an earlier tap do not carry
                // over.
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

                        // Addresses containing Constants.domainConstant are gathered separately
                        // and handed to the name and email validator.
                        if (emailId.contains(Constants.domainConstant)) {
                            if (publicDomainsEmailsText == "") {
                                publicDomainsEmailsText = emailId
                            } else {
                                publicDomainsEmailsText += "," + emailId
                            }
                        }

                        // Check for duplicate email validation
                        if (emailsArrayList.contains(emailId)) {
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

                if (getAddedPhones().length() > 0) {
                    var phoneObj: JSONObject? = null
                    var phoneNumber = ""
                    var countryCode = ""
                    for (i in 0 until getAddedPhones().length()) {
                        phoneObj = getAddedPhones().getJSONObject(i)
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

                if (getAddedWebLinks().length() > 0) {
                    var webLinkObj: JSONObject? = null
                    var webLink: String
                    for (i in 0 until getAddedWebLinks().length()) {
                        webLinkObj = getAddedWebLinks().getJSONObject(i)
                        // The link is lowercased only for the URL check; the error text reports it
                        // as the user typed it.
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

                // Names and emails are checked first, then phone numbers, then web links. Only one
                // alert is shown per tap, and the contact is sent only when all three pass.
                if (basicContactValidations.isNewBasicContactValid(basicName, basicNameLast, emailFormatInvalidList, emailsDuplicateArrayList, publicDomainsEmailsText)) {
                    if (phoneFormatInvalidList.isNotEmpty()) {
                        ValidateData.showCustomValidationAlertWithoutFocusField(this, String.format(resources.getString(R.string.add_basic_contact_duplicate_mobile), "\n" + phoneFormatInvalidList))
                    } else if (weblinksInvalidURLs.isNotEmpty()) {
                        ValidateData.showCustomValidationAlertWithoutFocusField(this, String.format(resources.getString(R.string.add_basic_contact_invalid_links), "\n" + weblinksInvalidURLs))
                    } else {
                        // The request body is built only after every check has passed.
                        var profileJsonObj = createJSONInputObj()
                        Progress.showProgress(this, resources.getString(R.string.loading_message))
                        // If jsonArrayFields holds entries, the group delete runs first and
                        // receives the profile object. Otherwise the add or edit worker is started
                        // directly. The progress dialog is already showing in both cases.
                        if (jsonArrayFields != null && jsonArrayFields!!.length() > 0) {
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

}
