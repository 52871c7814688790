package com.seltelor.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.utils.ValidateData
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class XMLNewContactView : AppCompatActivity(), TextWatcher {
    private lateinit var finalHashMapData: HashMap<String, String>
    var offnetUserDataModelObject: OffnetUserDataModel? = null

    /**
     * Each read of this property walks the layout again and builds a new array, and blank rows are
     * passed to checkAndAddManualDeleteCateogry on each pass.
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
            // A link that is only spaces counts as blank, but non-blank links are sent untrimmed.
            if (weblinkuString.trim() != "") {
                // A row tag of 0 marks a row with no id, so "id" is only sent for tagged rows.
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
                // The tag must be an Int here, or the cast throws.
                val web_link_id = weblink.tag as Int;
                checkAndAddManualDeleteCateogry(web_link_id, "links")
            }

        }
        return webLinkArray
    }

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
                // The tag needs at least three parts. Part 0 is countryCodeRefId, part 1
                // phoneCode, part 2 countryShortCode.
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

    private lateinit var phNumberProto: Phonenumber.PhoneNumber
    private var phoneValid: String = ""
    private val phoneIdsArrayValid = ArrayList<String>()
    private val originalphoneIdsArrayValid = ArrayList<String>()
    private fun getValidFormattedPhones(): JSONArray {
        val phoneArray = JSONArray()
        val len = addedPhones.length()
        for (h in 0 until len) {
            // Rows line up by index with the two lists that isValidNumber fills when flag is
            // non-zero, so it must have run once per non-empty phone row, in the same order. A row
            // whose number differs from the recorded original is left out.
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
            // This tag is read in another order: part 0 is country, part 1 countryId, part 2
            // countryFlag.
            val spilttedValues = tagContecnt.split("_-_")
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
            // Field names come from each view's hint. A repeated hint keeps the last value.
            finalHashMapData = HashMap()
            val tablelayout = Addres_lib.findViewById<LinearLayout>(R.id.Address_linear_layout_id)
            val tablelayoutcount = tablelayout.childCount
            for (j in 0 until tablelayoutcount) {
                val subTablelayout =
                    Addres_lib.findViewById<LinearLayout>(R.id.Address_linear_layout_id) as LinearLayout
                val subInnerLibrary = subTablelayout.getChildAt(j)
                // A ConstraintLayout child holds its EditText at index 0. Any other child must be
                // a RelativeLayout whose TextViews carry the value.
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
            // The street lines are put after the hint fields, so they win over any hint with the
            // same name.
            val addressLine1 = Addres_lib.findViewById<EditText>(R.id.address1_editfiled_id)
            addressValues_JsObj.put("Street address", addressLine1.text.toString())
            val addressLine2 = Addres_lib.findViewById<EditText>(R.id.address2_editfiled_id)
            addressValues_JsObj.put("Street address line 2", addressLine2.text.toString())
            addressValues_JsObj.put(
                "countryId",
                spilttedValues[1]
            )
            addrsJsonObj.put("address", addressValues_JsObj)
            addrsJsonObj.put("privacy", "public")
            addrsJsonObj.put("uniqueKey", System.currentTimeMillis())
            // An address is kept only if a street line has text. The other fields alone do not
            // keep it.
            if (addressLine1.getText().toString().length > 0 || addressLine2.getText().toString().length > 0) {
                addrsArrayObj.put(addrsJsonObj)
            } else {
                val mailing_address_id = Addres_lib.tag as Int;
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
                    .startsWith("http://") || addedWebLinks.getJSONObject(k).getString("link")
                    .startsWith("https://")
            ) {
                singleWebLinkJsoObj.put(
                    "link",
                    addedWebLinks.getJSONObject(k).getString("link").lowercase(Locale.getDefault())
                )
            } else {
                singleWebLinkJsoObj.put(
                    "link",
                    "https://" + addedWebLinks.getJSONObject(k).getString("link")
                        .lowercase(Locale.getDefault())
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
     * With flag 0 the formatted number goes to phoneValid. Any other flag adds it to
     * phoneIdsArrayValid and the raw input to originalphoneIdsArrayValid, keeping both lists the
     * same length.
     */
    private fun isValidNumber(
        mobileNumber: String,
        countryIsoCode: String,
        flag: Int
    ): Boolean {
        var isValid = false
        try {
            val pnu = PhoneNumberUtil.getInstance()
            // A parse failure throws and is caught below. The method then returns false and both
            // lists stay as they were.
            phNumberProto = pnu.parse(mobileNumber, countryIsoCode)
            isValid = PhoneNumberUtil.getInstance().isValidNumber(phNumberProto)
            if (isValid) {
                if (flag == 0) {
                    // INTERNATIONAL format starts with "+" and the country code, with spaces
                    // between groups.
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


    fun getResponseAndDoActions(mResponse: String) {

        // Alerts, setResult and finish must run on the main thread.
        runOnUiThread {
            val responseModel = Gson().fromJson(
                mResponse,
                object : TypeToken<OffnetUserDataModel>() {}.type
            ) as OffnetUserDataModel?
            val offnetObject: JSONObject
            // mResponse must be a JSON object, or this throws.
            offnetObject = JSONObject(mResponse)
            // A "failed" key keeps the screen open and shows its message.
            if (offnetObject.has("failed")) {
                 ValidateData.showCustomValidationAlertWithoutFocusField(
                    this@XMLNewContactView,
                    offnetObject.getString("failed")
                )
            } else {
                // When a model object was set, the result goes back to the caller with both the
                // raw string and the parsed model. Otherwise ContactView is opened.
                if (offnetUserDataModelObject != null) {
                    val i = Intent()
                    val bcd = Bundle()
                    i.putExtra("responseStr", mResponse)
                    // The model must implement Serializable, or this cast throws.
                    bcd.putSerializable("responseObject", responseModel as Serializable)
                    i.putExtras(bcd)
                    setResult(RESULT_OK, i)
                    finish()
                } else {
                    val intent = Intent(this@XMLNewContactView, ContactView::class.java)
                    // finish only schedules closing, so the startActivity below still runs.
                    finish()
                    startActivity(intent)
                }
            }
        }
    }

}
