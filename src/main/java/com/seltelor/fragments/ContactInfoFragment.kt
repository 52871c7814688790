/*
 * Shows a profile's contact details (name, emails, phone numbers, mailing addresses and links) by
 * adding rows to sections of one inflated layout, making each section visible only when it gets
 * content. onCreateView sets up the helpers and the country view model, then onViewCreated runs
 * the five loaders, each of which needs the created view. Names, emails, phones and links come
 * from the passed profile model, while addresses are parsed from the raw response string and
 * formatted with the per-country field lists in the bundled countries.json asset. Flags for phone
 * and address rows are looked up by country id through the view model and loaded asynchronously
 * with Glide.
 */
package com.seltelor.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.model.MyProfileDataModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils

import java.io.IOException
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONObject

/**
 * The profile model and the raw JSON response string are both fixed at construction; the address
 * section reads only the string, the other sections only the model.
 */
class ContactInfoFragment(
    private val profileDataModel: MyProfileDataModel,
    private val profileResponse: String
) : Fragment() {
    /**
     * Used by the address rows and phone rows to look up a country, and so its flag image, from a
     * country id.
     */
    private lateinit var countryViewModel: CountryViewModel
    private lateinit var utils: Utils
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var sessionManage: SessionManagement

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Initialisation
        utils = activity?.let { Utils(it) }!!
        dbHelper = activity?.let { DatabaseHelper(it) }!!
        sessionManage = SessionManagement(activity!!, Utils.SHARED_PREF)
        // Must be set here, before onViewCreated, because the address and mobile loaders observe
        // lookups from it; ViewModelProviders.of(this) scopes the view model to this fragment.
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.contact_info_fragment, container, false)
    }

    /**
     * The loaders run here rather than in onCreateView because each one calls requireView(), which
     * throws until onCreateView has returned the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Name
        loadNameLayout()
        // Emails
        loadEmailLayout()
        // Mobile numbers
        loadMobileLayout()
        // Address
        loadAddressLayout()
        // Links
        loadLinksLayout()
    }

    private fun loadNameLayout() {
        // If both names are empty this is a single space, which isNotBlank treats as blank, so the
        // name section is left as the layout defines it.
        val nameInfo = profileDataModel.firstName + " " + profileDataModel.lastName
        if (nameInfo.isNotBlank()) {
            requireView().findViewById<ConstraintLayout>(R.id.name_root_layout).visibility =
                View.VISIBLE
            // Set value to xml text
            requireView().findViewById<ConstraintLayout>(R.id.name_root_layout)
                .findViewById<TextView>(R.id.name_text).text = nameInfo
        }
    }

    private fun loadEmailLayout() {
        /*
         * If the profile email id is present, append it first and inflate its view
         */
        var userProfileSpecificEmailID = ""
        // The profile's own email is added first and remembered, so the same address in the
        // contact list is not shown twice.
        if (profileDataModel.emailId.isNotEmpty()) {
            appendAndCallEmails(
                profileDataModel.emailType,
                profileDataModel.emailId
            )
            userProfileSpecificEmailID = profileDataModel.emailId
        }
        /*
         * Append each email from the contact info and inflate its view
         */
        if (profileDataModel.contactInfo.emails!!.isNotEmpty()) {
            // The skip below is an exact string comparison, so addresses that differ only in
            // letter case both get a row; each contact email must be non-null because of the !! on
            // it.
            for (i in 0 until profileDataModel.contactInfo.emails!!.size) {
                // Skip the email that is already shown as the profile email id
                if (userProfileSpecificEmailID != profileDataModel.contactInfo.emails!![i].email) {
                    appendAndCallEmails(
                        profileDataModel.contactInfo.emails!![i].type,
                        profileDataModel.contactInfo.emails!![i].email!!
                    )
                }
            }
        }
    }

    private fun loadMobileLayout() {
        // Mobile numbers
        if (profileDataModel.contactInfo.phones!!.isNotEmpty()) {
            // The section is shown as soon as the list is non-empty; appendAndCallMobiles sets the
            // same visibility again for each row.
            requireView().findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout).visibility =
                View.VISIBLE
            for (i in 0 until profileDataModel.contactInfo.phones!!.size) {
                // Rows are appended in list order, one per phone, and each phone number must be
                // non-null because of the !!.
                appendAndCallMobiles(
                    profileDataModel.contactInfo.phones!![i].type,
                    profileDataModel.contactInfo.phones!![i].countryCodeRefId.toString(),
                    profileDataModel.contactInfo.phones!![i].phoneNumber!!
                )
            }
        }
    }

    private fun loadAddressLayout() {
        // The countries.json asset must be readable and valid JSON, since a null from
        // loadJSONFromAsset fails the !! and bad text fails the JSONObject parse.
        val obj = JSONObject(loadJSONFromAsset()!!)
        // Gets one object of extra fields per address that has an "address" entry, and the row
        // loop reads it by the same index as addressType.
        val addressObj = JSONArray()
        // Gathers the copied field names from every address in turn, so a name can appear more
        // than once.
        val fields = arrayListOf<String>()
        val country = arrayListOf<String>()
        val countryId = arrayListOf<String>()
        val addressType = arrayListOf<String>()
        val streetAddress = arrayListOf<String>()
        val streetAddressLineTwo = arrayListOf<String>()

        /*
         * Parsing the api response
         */
        val mainObject = JSONObject(profileResponse)
        println("&&&*&^&&&&&&&& mainObject - view &&&&&&&&&$mainObject")
        // Without a "contactInfo" key no address rows are built and the section keeps its layout
        // visibility.
        if (mainObject.has("contactInfo")) {
            val contactInfoStringData: String?
            contactInfoStringData = if (!mainObject.getString("contactInfo")
                    .isNullOrEmpty()
            ) {
                mainObject.getString("contactInfo")
            } else {
                ""
            }
            if (contactInfoStringData.isNotEmpty()) {
                // org.json returns the text "null" from getString when the value is a JSON null,
                // so this check skips a contactInfo that is explicitly null.
                if (mainObject.getString("contactInfo") != "null") {
                    val contactInfoString = mainObject.getString("contactInfo")
                    val contactInfo = JSONObject(contactInfoString)
                    var mailingAddressesStringData = ""
                    if (contactInfo.has("mailingAddresses")) {
                        // getString also returns a nested object or array as its JSON text, so
                        // contactInfo, mailingAddresses and address parse the same way whether
                        // they arrive as nested JSON or as JSON-encoded strings.
                        mailingAddressesStringData = contactInfo.getString("mailingAddresses")

                        mailingAddressesStringData = if (!mailingAddressesStringData.isNullOrEmpty()
                        ) {
                            contactInfo.getString("mailingAddresses")
                        } else {
                            ""
                        }
                    }
                    // A missing or empty mailingAddresses value becomes an empty array, so the
                    // loop below runs zero times.
                    val mailingAddresses = if (mailingAddressesStringData.isEmpty()) {
                        JSONArray()
                    } else {
                        JSONArray(mailingAddressesStringData)
                    }
                    // Keeps the last country name for addresses that have none
                    var countryName = ""
                    for (i in 0 until mailingAddresses.length()) {
                        val addrArrayResponse = mailingAddresses.getJSONObject(i)
                        if (addrArrayResponse.has("type")) {
                            // An address without "type" adds no entry here, and since rows are
                            // counted from addressType it gets no row of its own.
                            addressType.add(addrArrayResponse.getString("type"))
                        }
                        if (addrArrayResponse.has("address")) {
                            val addrArrayObjData = addrArrayResponse.getString("address")
                            val res = JSONObject(addrArrayObjData)
                            if (res.has("country")) {
                                countryName = res.getString("country")
                                // An address with "country" must also have "countryId", because
                                // getString throws JSONException for a missing key.
                                val geTCountryId = res.getString("countryId")
                                // country and countryId always grow together, so they share
                                // indices, but they skip addresses without a country.
                                country.add(countryName)
                                countryId.add(geTCountryId)
                            }
                            if (res.has("Street address")) {
                                streetAddress.add(res.getString("Street address"))
                            }
                            if (res.has("Street address line 2")) {
                                streetAddressLineTwo.add(res.getString("Street address line 2"))
                            }
                            // countries.json is keyed by country name, and each entry's "fields"
                            // object names that country's address fields. A countryName that is
                            // not a key gives no fields.
                            val addrObj = obj.optJSONObject(countryName)
                            // When the country is not in the asset, or has no "fields" object, an
                            // empty object is used, so no keys are copied.
                            val fieldsObj = addrObj?.optJSONObject("fields") ?: JSONObject()
                            val keys: Iterator<*> = fieldsObj.keys()
                            val fieldsResponse = JSONObject()
                            while (keys.hasNext()) {
                                val currentDynamicKey = keys.next() as String
                                // Street lines are kept in their own lists, so only the remaining
                                // fields listed for this country in countries.json are copied. The
                                // copy keeps the asset's field order. A listed field that the
                                // address lacks is copied as an empty value.
                                if (currentDynamicKey != "Street address" && currentDynamicKey != "Street address line 2") {
                                    fields.add(currentDynamicKey)
                                    fieldsResponse.put(currentDynamicKey, res.optString(currentDynamicKey))
                                }
                            }
                            // An entry is added for every address with an "address" value, even
                            // when no fields were copied, which keeps its index in step with the
                            // other lists for that address.
                            addressObj.put(fieldsResponse)
                        }
                    }
                }
            }
            // The section is shown when any address gave a street line or a country, even if no
            // address had a type and so no row is built.
            if (streetAddress.isNotEmpty() || streetAddressLineTwo.isNotEmpty() ||
                country.isNotEmpty()
            ) {
                requireView().findViewById<ConstraintLayout>(R.id.address_root_layout).visibility =
                    View.VISIBLE

                for (itemLoop in addressType.indices) {
                    // Inflating with attachToRoot false lets the container supply layout params
                    // while the row is added exactly once by the addView that follows.
                    val mLayout = layoutInflater.inflate(
                        R.layout.view_contact_info_address_loop_layout,
                        requireView().findViewById<LinearLayout>(R.id.view_contact_info_address_view_layout_id),
                        false
                    )
                    requireView().findViewById<LinearLayout>(R.id.view_contact_info_address_view_layout_id)
                        .addView(mLayout)
                    //To display the Address Type values
                    mLayout.findViewById<TextView>(R.id.address_type_id).text = addressType[itemLoop]
                    //To display the Street address values
                    val streetAddressId = mLayout.findViewById<TextView>(R.id.address_line_one_id)
                    // A list shorter than addressType leaves the later rows' lines hidden.
                    if (!streetAddress.getOrNull(itemLoop).isNullOrEmpty()) {
                        streetAddressId.text = streetAddress[itemLoop]
                    } else {
                        streetAddressId.visibility = View.GONE
                    }
                    //To display the Street Address Line 2 values
                    val streetAddressLineTwoId = mLayout.findViewById<TextView>(R.id.address_line_two_id)
                    if (!streetAddressLineTwo.getOrNull(itemLoop).isNullOrEmpty()) {
                        streetAddressLineTwoId.text = streetAddressLineTwo[itemLoop]
                    } else {
                        streetAddressLineTwoId.visibility = View.GONE
                    }
                    // Throws JSONException if addressObj has fewer entries than addressType has
                    // types.
                    val jsonDataResponse = addressObj.getJSONObject(itemLoop)
                    //To display the city and State values
                    val keys = jsonDataResponse.keys()
                    // Builds one line from the copied fields in the asset's order: the first
                    // non-empty value is followed by ", " and each later value is appended after a
                    // space.
                    var keyAndValues = ""
                    /*
                     * To display the city and state values in the text as a single line
                     */
                    while (keys.hasNext()) {
                        // loop to get the dynamic key
                        val currentDynamicKey = keys.next()
                        val currentDynamicValue =
                            jsonDataResponse.getString(currentDynamicKey)
                        /*
                         * Skip empty field values
                         */
                        if (currentDynamicValue != "") {
                            keyAndValues = if (keyAndValues == "") {
                                "$currentDynamicValue, "
                            } else {
                                "$keyAndValues $currentDynamicValue"
                            }
                        }
                    }
                    val cityStateText =
                        mLayout.findViewById<TextView>(R.id.address_city_state_postal_code_id)
                    // Hidden when the country lists no extra fields or every copied value is
                    // empty.
                    if (keyAndValues == "") {
                        cityStateText.visibility = View.GONE
                    } else {
                        // Only a lone value still ends in ", ", as in "Austin, " becoming
                        // "Austin". Only the trailing ", " is removed.
                        if (keyAndValues.endsWith(", ")) {
                            keyAndValues = keyAndValues.removeSuffix(", ")
                        }
                        cityStateText.text = keyAndValues
                    }
                    // The guard skips the flag when fewer addresses had a country id than a type,
                    // instead of indexing past the end.
                    if (itemLoop < countryId.size) {
                        // The flag loads asynchronously into this row's own image view, because
                        // mLayout is captured per iteration. A null lookup result loads no flag.
                        countryViewModel.getCountryById(countryId[itemLoop])
                            .observe(this, object : Observer<com.seltelor.room.models.Country?> {
                                override fun onChanged(countryData: Country?) {
                                    if (countryData == null) return
                                    Glide.with(this@ContactInfoFragment)
                                        .load(countryData.countryFlagImageUrl)
                                        .into(
                                            mLayout.findViewById<ImageView>(R.id.address_flag_image_id)
                                        )
                                }
                            })
                    }
                    // Country image and name
                    val countryNameID =
                        mLayout.findViewById<TextView>(R.id.address_country_image_country_name_id)
                    // getOrNull turns a missing index into null, so a row beyond the country list
                    // hides its name instead of throwing.
                    if (country.getOrNull(itemLoop).isNullOrEmpty()) {
                        countryNameID.visibility = View.GONE
                    } else {
                        countryNameID.text = country[itemLoop]
                    }
                    /* To hide the country name and flag image if both street address lines and
                       the city and state line are hidden
                     */
                    if (streetAddressId.visibility == View.GONE &&
                        streetAddressLineTwoId.visibility == View.GONE &&
                        cityStateText.visibility == View.GONE
                    ) {
                        mLayout.findViewById<ImageView>(R.id.address_flag_image_id).visibility =
                            View.GONE
                        countryNameID.visibility = View.GONE
                        // continue is needed because the statements after this block would
                        // otherwise make the flag and the country name visible again.
                        continue
                    }
                    // A row with at least one visible address line shows its flag and country name
                    // together.
                    mLayout.findViewById<ImageView>(R.id.address_flag_image_id).visibility =
                        View.VISIBLE
                    countryNameID.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each link with text gets its own row, appended in list order; the links list must be
     * non-null because of the !!.
     */
    private fun loadLinksLayout() {
        // Links
        if (profileDataModel.contactInfo.links!!.isNotEmpty()) {
            for (i in 0 until profileDataModel.contactInfo.links!!.size) {
                // Only an empty string and a single space are skipped; any other whitespace-only
                // link still gets a row.
                if (profileDataModel.contactInfo.links!![i].link != "" &&
                    profileDataModel.contactInfo.links!![i].link != " "
                ) {
                // Set again for every qualifying link, so the section shows only if at least one
                // link passed the check.
                requireView().findViewById<ConstraintLayout>(R.id.links_root_layout).visibility =
                    View.VISIBLE
                val mLayout = layoutInflater.inflate(
                    R.layout.view_contact_info_websites_links_loop_layout,
                    requireView().findViewById<LinearLayout>(R.id.view_contact_info_websites_links_layout_id),
                    false
                )
                requireView().findViewById<LinearLayout>(R.id.view_contact_info_websites_links_layout_id)
                    .addView(mLayout)
                mLayout.findViewById<TextView>(R.id.user_websites_links_type_id).text =
                    profileDataModel.contactInfo.links!![i].type
                mLayout.findViewById<TextView>(R.id.user_websites_links_id).text =
                    profileDataModel.contactInfo.links!![i].link
                }
            }
        }
    }

    /**
     * Returns the whole countries.json asset as text, or null when opening or reading it throws
     * IOException.
     */
    private fun loadJSONFromAsset(): String? {
        val json: String?
        json = try {
            val `is` = activity!!.assets.open("countries.json")
            // available() is taken as the full asset size, and a single read() is relied on to
            // fill the buffer.
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            // The bytes are decoded with the platform's default charset.
            String(buffer, Charset.defaultCharset())
        } catch (ex: IOException) {
            ex.printStackTrace()
            // The return inside catch leaves the function directly, so the final return is reached
            // only when reading succeeded.
            return null
        }
        return json
    }

    /*
     * Common emails display emailType_emailId
     */
    @SuppressLint("SetTextI18n")
    private fun appendAndCallEmails(
        emailType: String,
        emailId: String
    ) {
        //Displaying Emails
        val mLayout = layoutInflater.inflate(
            R.layout.view_contact_info_email_loop_layout,
            requireView().findViewById<LinearLayout>(R.id.view_contact_info_email_layout_id),
            false
        )
        // Each call appends at the end of the container, so the profile email, added first, sits
        // above the contact-list emails.
        requireView().findViewById<LinearLayout>(R.id.view_contact_info_email_layout_id)
            .addView(mLayout)
        mLayout.findViewById<TextView>(R.id.user_mail_type_id).text = emailType
        mLayout.findViewById<TextView>(R.id.user_mail_id).text = emailId

        //Show the emails section
        requireView().findViewById<ConstraintLayout>(R.id.emails_root_layout).visibility = View.VISIBLE
    }

    /*
     * Common Mobiles display mobileType_mobileNumberCombined
     */
    @SuppressLint("SetTextI18n")
    private fun appendAndCallMobiles(mobileType: String, countryCodeRefIdData: String, mobileNumber: String) {
        // Mobile numbers
        requireView().findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout).visibility =
            View.VISIBLE
        //Displaying Mobile Numbers
        val mLayout = layoutInflater.inflate(
            R.layout.view_contact_info_mobile_loop_layout,
            requireView().findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout)
                .findViewById<LinearLayout>(R.id.view_contact_info_mobile_layout_id),
                        false
        )
        // The row goes into the container inside the mobile section, and rows keep the order of
        // the calls.
        requireView().findViewById<ConstraintLayout>(R.id.mobile_numbers_root_layout)
            .findViewById<LinearLayout>(R.id.view_contact_info_mobile_layout_id).addView(mLayout)
        // Mobile Number Type
        mLayout.findViewById<TextView>(R.id.user_mobile_type_id).text = mobileType
        // CountryCode Flag
        mLayout.findViewById<ImageView>(R.id.flag_image_id).visibility = View.VISIBLE
        // The phone's countryCodeRefId, as a string, is the key used to look up the flag. A null
        // lookup result loads no flag.
        countryViewModel.getCountryById(countryCodeRefIdData)
            .observe(viewLifecycleOwner, object : Observer<com.seltelor.room.models.Country?> {
                // onChanged can run again whenever the looked-up country changes, reloading the
                // flag into this row's own image view until the view's lifecycle ends.
                override fun onChanged(countryData: Country?) {
                    if (countryData == null) return
                    Glide.with(this@ContactInfoFragment).load(countryData.countryFlagImageUrl)
                        .into(
                            mLayout.findViewById<ImageView>(R.id.flag_image_id)
                        )
                }
            })
        // Mobile Number
        mLayout.findViewById<TextView>(R.id.user_mobile_number_text)
            .text = mobileNumber

        // Making Intent while clicking on Mobile number
        mLayout.findViewById<TextView>(R.id.user_mobile_number_text).setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            val intent = Intent(Intent.ACTION_DIAL)
            // The number is put after the "tel:" scheme exactly as stored, without encoding.
            intent.data = Uri.parse("tel:" + mobileNumber)
            startActivity(intent)
        }
    }
}
