package com.seltelor.activities

import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.i18n.phonenumbers.Phonenumber
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.NewBasicContactValidations
import org.json.JSONArray
import org.json.JSONObject

// Screen for creating a new contact; watches the form's text fields to toggle the save button.
class XMLNewContactView : AppCompatActivity(), TextWatcher {
    private var utils: Utils? = null
    private var dbHelper: DatabaseHelper? = null
    private var sessionManage: SessionManagement? = null
    private var phNumberProto: Phonenumber.PhoneNumber? = null
    private var countryViewModel: CountryViewModel? = null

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
        const val BIRTHDAYTAGVAL: Int = -100
        const val ANNIVERSARYTAGVAL: Int = -200
        const val ID = "id"

        const val DELETEDIMGTAG = "imageTag"
    }

    private var phoneValid: String = ""
    private val phoneIdsArrayValid = ArrayList<String>()
    private val originalphoneIdsArrayValid = ArrayList<String>()
    private var offnetUserResponse:String=""
    private val selectedArray = ArrayList<String>()
    var isImageDeleted: Boolean = false
    lateinit var jsonArrayFields: JSONArray
    private val objMap: MutableMap<Int, String> = mutableMapOf()

    private var mSelectedArrayObj: JSONObject? = null

    private lateinit var basicContactValidations: NewBasicContactValidations
    lateinit var moreOptionsList: List<String>
    lateinit var offnetUserDataModelObject: OffnetUserDataModel
    private var finalHashMapData: HashMap<String, String>? = null
    lateinit var countriesJSONObj:JSONObject

    // The button is switched off only when every watched field is blank.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke. Until offnetUserDataModelObject is assigned, the button is
        // enabled without reading any field. isInitialized only checks the lateinit, so it cannot
        // throw here.
        if (this::offnetUserDataModelObject.isInitialized) {
            // trim { it <= ' ' } strips spaces and control characters at both ends, so a field
            // holding only spaces counts as blank. Characters above the space, such as a no-break
            // space, are kept and make the field count as filled. Each id must resolve to an
            // EditText in the current layout, or reading .text throws.
            val firstNameString = findViewById<EditText>(R.id.first_name_field_id).text.toString().trim { it <= ' ' }
            if (firstNameString == "") {
                // A later field is read only when every earlier one is blank, so the first
                // non-blank field found enables the button and the rest are never looked up.
                val lastNameString =
                    findViewById<EditText>(R.id.last_name_field_id).text.toString().trim { it <= ' ' }
                if (lastNameString == "") {
                    // Hidden fields are checked as well, so text held in them enables the button
                    // even when the visible name and address fields are empty.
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

}
