package com.seltelor.activities

import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.work.isNullForSeltelor
import org.json.JSONArray
import org.json.JSONObject

class XMLNewContactView : AppCompatActivity(), TextWatcher {
    /**
     * Created by createJSONArrayFields the first time it runs.
     */
    lateinit var jsonArrayFields: JSONArray
    /**
     * Maps a field id to its string form. LinkedHashMap keeps the order in which ids were first
     * added.
     */
    private val objMap: MutableMap<Int, String> = LinkedHashMap()

    private lateinit var countryViewModel: CountryViewModel

    /**
     * Row builders test isInitialized on this before changing delete-icon visibility, so it must
     * not be read before it is set.
     */
    lateinit var offnetUserDataModelObject: OffnetUserDataModel

    // The following functions build the dynamic input rows for emails, phone numbers, web links
    // and postal addresses, and wire up their click and text handlers.
    private fun appendAndCallEmails(
        value: Int,
        tagValue: Int,
        emailId: String,
        emailType: String
    ) {
        val emailsLinearLayoutForm = findViewById<LinearLayout>(R.id.email_dynamic_linearlayout_id)
        val newView = layoutInflater.inflate(R.layout.email_hidden_edittext, emailsLinearLayoutForm, false)
        newView.tag = tagValue
        // These WRAP_CONTENT params replace the ones that inflate made from the parent.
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
        // The email delete icon shows only once offnetUserDataModelObject has been set. Phone,
        // link and address rows show it in every case.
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
                // The deletion is recorded under this category before the view goes away, while
                // its tag is still readable.
                checkAndAddManualDeleteCateogry(newView.tag as Int, "emails")
                emailsLinearLayoutForm.removeView(newView)

                // Always keep at least one empty email row
                if (emailsLinearLayoutForm.childCount == 0) {
                    appendAndCallEmails(value, 0, "", "")
                }
            }
        })
        val hiddenEdittxt: EditText = newView.findViewById(R.id.hidden_edit_text_id)
        // All dynamic fields share this activity as their TextWatcher, so one set of callbacks
        // handles edits in every row.
        hiddenEdittxt.addTextChangedListener(this)
    }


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
        newView.tag = tagValue

        if (mobileType != "") {
            newView.findViewById<TextView>(R.id.phone_hidden_id).text = mobileType
        }
        if (isNullForSeltelor(mobile)) {
            // Parentheses and hyphens are removed but spaces stay, so "(212) 555-0100" is shown as
            // "212 5550100". When splitPhoneNumber gives an empty result, the raw value is cleaned
            // the same way instead.
            if (splitPhoneNumber(mobile).isNotEmpty()) {
                newView.findViewById<EditText>(R.id.phone_hidden_edit_text_id)
                    .setText(splitPhoneNumber(mobile).replace("(", "").replace(")", "").replace("-", ""))
            } else {
                newView.findViewById<EditText>(R.id.phone_hidden_edit_text_id)
                    .setText(mobile.replace("(", "").replace(")", "").replace("-", ""))
            }

        }

        // An empty id or "0" means no country is chosen, and the row falls back to the fixed
        // default tag below.
        if (countryCodeRefId != "" && countryCodeRefId != "0") {
            var countryShortCode: String? = null
            // getCountryById must find a row, because a null Country here throws on the !! below.
            // The flag tag, dial-code text and flag image are filled in only when the observer
            // fires, so they stay at their layout defaults until then.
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
                         // Mode 1 gets the dial-code text and no container. The address picker
                         // uses mode 2 with the field container.
                         loadCountries(newView.findViewById(R.id.flage_hidden_image_id),1,newView.findViewById(R.id.country_id_code_text),null)
                    }
                })
            newView.findViewById<View>(R.id.phone_flage_dummy_layout_new).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                          loadCountries(newView.findViewById(R.id.flage_hidden_image_id),1,newView.findViewById(R.id.country_id_code_text),null)
                    }
                })
        } else {
            // This default uses the same three-field layout as the tag built in the observer.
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
                // The tag always holds the Int given as tagValue, so this round trip gives back
                // the same id.
                checkAndAddManualDeleteCateogry(newView.tag.toString().toInt(), "phones")
                mobilesLinearLayoutForm.removeView(newView)

                // Removing the last row adds a blank one with tag 0, so the list never ends up
                // empty.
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
                // Removing the last link row adds a blank one with tag 0.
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
        val newView = layoutInflater.inflate(
            R.layout.add_basic_contact_dynamic_address_field,
            findViewById<LinearLayout>(R.id.addres_fields_inflate_layout), false
        ) as ConstraintLayout
        newView.tag = tagValue
        // The address flag tag keeps a different three-field layout from the phone flag tag, so
        // code reading one must not be pointed at the other.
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
                checkAndAddManualDeleteCateogry(newView.tag.toString().toInt(), "mailingAddresses")
                findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).removeView(newView)
                // Removing the last address adds a blank one with tag 0, built through the same
                // path.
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
                loadCountries(newView.findViewById(R.id.address_flage_image_id),2,newView.findViewById(R.id.address_contry_name_text_id),newView.findViewById(R.id.Address_linear_layout_id))
                // The keyboard is closed once the country picker has been opened.
                hideKeypad()
            }
        })
        // A parse failure is only logged, so the address row is still added without its
        // country-specific fields.
        try {
            addFieldsBasedonCountry(JSONObject(Constants.CountryString), null, newView.findViewById(R.id.Address_linear_layout_id))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unlike the other rows, the address row is attached only after its fields are built.
        findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).addView(newView)
    }

    // JSON Array objects
    private fun createJSONArrayFields(fieldIds: Int, category: String?) {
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
}
