package com.seltelor.activities

import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.ValidateData
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen for entering a contact's names, e-mails, phones, addresses, links and extra fields, and
 * building the JSON request from them.
 */
class XMLNewContactView : AppCompatActivity(), TextWatcher {

    private lateinit var countryViewModel: CountryViewModel
    lateinit var offnetUserDataModelObject: OffnetUserDataModel
    private lateinit var sessionManage: SessionManagement

    private fun loadNameLayout() {
        // The model is optional; when it is unset the name fields keep whatever they already hold.
        if (this::offnetUserDataModelObject.isInitialized) {
            // Names that look like e-mail addresses are not copied into the name fields
            if (offnetUserDataModelObject.firstName != null && !offnetUserDataModelObject.firstName.isEmpty()) {
                // Every occurrence of "null" is removed before checking and copying, e.g. "Ann
                // null" becomes "Ann ".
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
        // The predicate strips spaces and all control characters below U+0020 from both ends, e.g.
        // "\tAnn\n" gives "Ann".
        val firstNameText = findViewById<EditText>(R.id.first_name_field_id).text.toString().trim({ it <= ' ' })
        val lastNameText = findViewById<EditText>(R.id.last_name_field_id).text.toString().trim({ it <= ' ' })
        // With an empty last name the result keeps a trailing space, e.g. "Ann" gives "Ann ".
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
        // Each lookup takes the localized layout title lowercased with the device locale, so the
        // title string depends on the current language.
        moreFieldsJSONObject.put("company", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_company_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("jobTitle", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_job_title_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("birthday", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_birthday_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("anniversary", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_anniversary_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("nickname", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_nick_name_layout_title).toLowerCase(Locale.getDefault())))
        moreFieldsJSONObject.put("notes", getDynamicMoreFieldsObject(resources.getString(R.string.add_basic_notes_layout_title).toLowerCase(Locale.getDefault())))


        val jsonObject = JSONObject()
        // The id is only sent when a contact model was supplied; otherwise the key is absent.
        if (this::offnetUserDataModelObject.isInitialized)
            jsonObject.put("id", offnetUserDataModelObject.id)
        jsonObject.put("firstName", findViewById<EditText>(R.id.first_name_field_id).text.toString().trim({ it <= ' ' }))
        jsonObject.put("lastName", findViewById<EditText>(R.id.last_name_field_id).text.toString().trim({ it <= ' ' }))
        jsonObject.put("middleName", "")
        jsonObject.put("fullName", "fullName")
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
        // The image tag must hold a whole number. A missing or non-numeric tag makes toInt throw
        // NumberFormatException, which propagates out of this method.
        jsonObject.put("profilePicture", findViewById<ImageView>(R.id.profile_image).tag.toString().toInt())
        jsonObject.put("createdBy", sessionManage.getString("userId"))
        jsonObject.put("isSeltelorUser", 0)

        // contactInfoJSONObject is attached before it is filled. This works because org.json put
        // keeps a reference to the same object, so the later puts still appear in the result.
        jsonObject.put("contactInfo", contactInfoJSONObject)
        contactInfoJSONObject.put("name", nameJSONObject)

        val emailObjectArray = JSONArray()
        val phonesObjectArray = JSONArray()

        // Index 0 is skipped because it already went into emailId and emailType. With a single
        // e-mail, the emails array stays empty.
        if (getAddedEmails().length() > 0) {
            for (i in 0 until getAddedEmails().length()) {
                if (i != 0)
                    emailObjectArray.put(getAddedEmails().getJSONObject(i))
            }
        }
        // Index 0 is skipped because it already went into the top-level mobile fields. With a
        // single phone, the phones array stays empty.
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

    private fun loadCountries(flagImage: ImageView, selectionType: Int,
                              countryText: TextView, addressDynamicLinearLayout: LinearLayout) {
        // setupCountries runs again each time the country list changes while this activity is at
        // least started.
        countryViewModel.allCountries.observe(this, Observer<List<Country>> { countriesList -> setupCountries(flagImage, selectionType, countriesList, countryText, addressDynamicLinearLayout) })
    }
}
