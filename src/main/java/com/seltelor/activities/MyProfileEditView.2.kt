package com.seltelor.activities

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

// Profile edit activity. Among other things it builds the JSON payloads for the
// address, web link, relationship status, anniversary and family sections by
// reading values from the edit views on screen.
class MyProfileEditView : AwareBaseActivity() {

    private lateinit var seltelorModel: SeltelorModel
    /**
     * This field is reused across address rows and cleared at the end of each one. It is only
     * meaningful inside getGetAddressData.
     */
    private lateinit var finalHashMapData: HashMap<String, String>

    /***********************************************************|
    @ Get Address Data Method for formating Json Array String
    |__________________________________________________________*/
    private fun getGetAddressData(): JSONArray {
        val addressDataJSONArray = JSONArray()
        for (i in 0 until findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id).childCount) {
            val addressLayoutData = findViewById<LinearLayout>(R.id.edit_contact_info_address_layout_id).getChildAt(i)
            val addressCountryData = addressLayoutData.findViewById<ImageView>(R.id.address_image_flag_id).tag as String
            // The flag tag must split on "_-_" into at least three parts, read as [country,
            // countryId, countryFlag]. For example, "A_-_B_-_C" gives country A, countryId B and
            // countryFlag C. Fewer parts throw an IndexOutOfBoundsException.
            val addressCountryName = addressCountryData.split("_-_")

            val addressJSONData = JSONObject()
            // A row tag of 0 marks a row with no stored id, so "id" is left out of its object.
            if (addressLayoutData.tag != 0) {
                addressJSONData.put("id", addressLayoutData.tag)
            }
            val addressLayoutHiddenDropdown = addressLayoutData.findViewById<TextView>(R.id.address_personal_hidden_id)
            addressJSONData.put("type", addressLayoutHiddenDropdown.text.toString())

            val addressValue = JSONObject()
            addressValue.put("country", addressCountryName[0])
            addressValue.put("countryFlag", addressCountryName[2])

            // The map is recreated for every address row. It collects hint-to-text pairs from the
            // row's dynamic fields.
            finalHashMapData = HashMap()

            for (i in 0 until addressLayoutData.findViewById<LinearLayout>(R.id.address_linear_dynamic_layout_id).childCount) {
                val dynamicLinearLayoutData = addressLayoutData.findViewById<LinearLayout>(R.id.address_linear_dynamic_layout_id).getChildAt(i)
                // A ConstraintLayout child must hold an EditText at index 0. Any other child must
                // be a RelativeLayout, or the cast throws ClassCastException.
                if (dynamicLinearLayoutData is ConstraintLayout) {
                    val dynamicLinearEditTextLayoutData = dynamicLinearLayoutData.getChildAt(0) as EditText
                    // The hint becomes the JSON key and must be a String. A null hint, or a
                    // non-String one, makes the cast throw.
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

            // An empty privacy label defaults to "public".
            if (addressPrivacyData.text.toString() == "") {
                addressJSONData.put("privacy", "public")
            } else {
                addressJSONData.put("privacy", addressPrivacyData.text.toString())
            }
            // This is the wall-clock time in milliseconds. Rows built within the same millisecond
            // share the value.
            addressJSONData.put("uniqueKey", System.currentTimeMillis())

            // The row is kept only if line one or line two is non-empty. There is no trim, so a
            // field holding only spaces still counts. Rows with both lines empty are dropped, even
            // when they carry an id.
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
        val editWebLinksDataJSONArray = JSONArray()
        val linkSize = findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id).childCount
        for (i in 0 until linkSize) {
            val editWebLinksJSONObject = JSONObject()
            val editWebLinksLayoutData = findViewById<LinearLayout>(R.id.edit_contact_info_web_links_layout_id).getChildAt(i)
            // Each web link row's tag must be an Int. Zero means the row has no stored id.
            val editWebLinksIDData = editWebLinksLayoutData.tag as Int
            val editWebLinksLayoutHiddenEditText = editWebLinksLayoutData.findViewById<EditText>(R.id.weblinks_hidden_edit_text_id)
            // A link that is blank after trimming is left out of the payload. If its row carries a
            // stored id, that link is deleted through seltelorModel instead, so building this array
            // has a network side effect.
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
                if(editWebLinksIDData != 0){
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
        // Each call to getWeblinksData() rebuilds the array from the views. It also issues
        // callDeleteApi again for every blank row that has a non-zero id, and this loop makes that
        // call many times per link.
        for (i in 0 until getWeblinksData().length()) {
            val validLinksValue = JSONObject()
            if (getWeblinksData().getJSONObject(i).has("id")) {
                // The id goes into the array as an Int, but getString returns it as text. For
                // example, 42 is sent as "42".
                validLinksValue.put("id", getWeblinksData().getJSONObject(i).getString("id"))
            }
            if (getWeblinksData().getJSONObject(i).getString("link").startsWith("http://") ||
                getWeblinksData().getJSONObject(i).getString("link").startsWith("https://")
            ) {
                validLinksValue.put(
                    "link",
                    getWeblinksData().getJSONObject(i).getString("link").toLowerCase(Locale.getDefault())
                )
            } else {
                validLinksValue.put(
                    "link",
                    "https://" + getWeblinksData().getJSONObject(i).getString("link").toLowerCase(Locale.getDefault())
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
    	val relationShipStatusJSONObject = JSONObject()

        val relationShipStatusChooseTypeValue = findViewById<EditText>(R.id.relationship_status_choose_type_id)
        relationShipStatusJSONObject.put("relationshipStatus", relationShipStatusChooseTypeValue.text)

        val relationShipTypeStatusData = findViewById<EditText>(R.id.relationship_status_choose_type_id).text.toString()
        // The match is exact and case-sensitive against the displayed status. These statuses carry
        // no partner, so the partner fields are blanked and the picture is sent as "0".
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

                // The partner id comes from the name field's tag, and only when the trimmed name
                // is non-empty. Otherwise an empty string is sent.
                if (findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).text.trim().toString().length > 0) {
                    val relationShipStatusNameTextView = findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id)
                    relationShipStatusJSONObject.put("relationshipWith", relationShipStatusNameTextView.tag)
                } else {
                    relationShipStatusJSONObject.put("relationshipWith", "")
                }
             }
        }

        // The root tag is sent as the id without the zero check that the list sections apply.
        relationShipStatusJSONObject.put("id", findViewById<ConstraintLayout>(R.id.relation_status_root_id).tag)
        val relationShipStatusPrivacyTextView = findViewById<TextView>(R.id.status_privacy_languages_text_id)
        relationShipStatusJSONObject.put("privacy", relationShipStatusPrivacyTextView.text)

        return relationShipStatusJSONObject
    }

    /***********************************************************|
    @ get Relation Anniversary Data Method for formating Json Object
    |__________________________________________________________*/
    private fun getRelationAnniversaruObject(): JSONObject {
    	val relationAnniversaruJsonObject = JSONObject()
        // As in the relationship status section, the root tag is sent as the id unchecked,
        // whatever its value.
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
        val relationFamilyDataJsonArray = JSONArray()
        val relationFamilyEditStatusSize = findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).childCount
        for (i in 0 until relationFamilyEditStatusSize) {
            val relationFamilyEditStatusEachViewJSONDataObject = JSONObject()
            // Every child of the family container must be a ConstraintLayout, and its tag must be
            // an Int.
            val relationFamilyEditStatusLayoutDataObject = findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).getChildAt(i) as ConstraintLayout
            val relationFamilyEditStatusEachViewID = relationFamilyEditStatusLayoutDataObject.tag as Int
            val relationFamilyAutoTextNameTextObject = relationFamilyEditStatusLayoutDataObject.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id)
            // A family row is sent only when its name text is non-empty and the name field's tag
            // is not "0". The tag holds the related person's id.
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
                // Every family entry is sent with relationUserType "1".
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

}
