package com.seltelor.activities

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Helpers of the XMLNewContactView activity that fill the phone, address and web-link
// sections of the contact form from loaded contact data.
class XMLNewContactView : AppCompatActivity(), TextWatcher {

    private lateinit var countryViewModel: CountryViewModel


    /**
     * Must be initialized before addresses load. It maps each country name to an object with a
     * "fields" member.
     */
    lateinit var countriesJSONObj:JSONObject
    /**
     * Raw JSON of the loaded contact. The address section parses this string, while the phone and
     * web-link sections read offnetUserDataModelObject.
     */
    private var offnetUserResponse: String=""
    lateinit var offnetUserDataModelObject: OffnetUserDataModel

    // phone field
    private fun loadEmptyPhoneLayout(value:Int){

        if(this::offnetUserDataModelObject.isInitialized){
            // A value of 1 always gives one blank row and ignores any loaded contact data. The
            // same rule applies in the address and web-link loaders.
            if(value==1){
                appendAndCallMobiles(value,0,"","","")
            }
            else{
                var existingMobile=""
                if("${offnetUserDataModelObject.mobile}".length!=0){
                    existingMobile="${offnetUserDataModelObject.mobile}"
                    var countryCodeString=""
                    countryCodeString="${offnetUserDataModelObject.countryCodeRefId}"
                    // The primary mobile is added with id 0, unlike the contactInfo phones, which
                    // keep their own ids.
                    appendAndCallMobiles(value,0,offnetUserDataModelObject.mobileType,countryCodeString,"${offnetUserDataModelObject.mobile}")
                }else{
                    appendAndCallMobiles(value,0,"","","")
                }


                offnetUserDataModelObject?.contactInfo?.let {

                    // phones is dereferenced with !!, so a non-null contactInfo must carry a
                    // non-null phones list.
                    if (offnetUserDataModelObject?.contactInfo?.phones!!.isNotEmpty()) {
                        for (i in 0..offnetUserDataModelObject.contactInfo.phones.size - 1) {
                            // Phones whose number equals the primary mobile are skipped so the
                            // same number is not listed twice.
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
            // Until offnetUserDataModelObject is set, only a blank phone row is added.
            appendAndCallMobiles(value,0,"","","")
        }




    }


    /**
     * JSON errors are caught inside, but layout or parsing failures elsewhere, such as a
     * non-numeric tag, still propagate to the caller.
     */
    @Throws(Exception::class)
    private  fun loadEmptyAddressLayout(value:Int){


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

                    // offnetUserResponse starts as "". Parsing fails with JSONException until a
                    // response is stored, and the catch below handles that.
                    val addressesJsonObject = JSONObject(offnetUserResponse ?: "")
                    if(addressesJsonObject.has("contactInfo")){
                        // getString returns the text "null" for a JSON null, so both an empty
                        // string and "null" mean no contactInfo.
                        if(addressesJsonObject.getString("contactInfo").length!=0){
                            if(addressesJsonObject.getString("contactInfo")!="null"){
                                var contactInfoJSONObject= JSONObject(addressesJsonObject.getString("contactInfo"))


                                var mailingAddressesString=""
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

                                        // countriesJSONObj is keyed by country name and looked up
                                        // with the mailing-address index i. This relies on every
                                        // address up to i having had a "country" key, so that
                                        // countriesList stays aligned with the address order.
                                        var newCountryObj=countriesJSONObj.getJSONObject(countriesList[i]);
                                        var fieldsObj=newCountryObj.getJSONObject("fields");
                                        var memberKeys=fieldsObj.keys();
                                        workAddressObject = JSONObject()
                                        var key: String
                                        while(memberKeys.hasNext()){
                                            key=memberKeys.next();
                                            // The two street keys are excluded from
                                            // workAddressObject because they fill the two
                                            // EditTexts directly (see setText below). Every other
                                            // per-country field goes through
                                            // addFieldsBasedonCountry.
                                            if(key.equals("Street address") || key.equals("Street address line 2")){

                                            }else{
                                                keys.add(key);
                                                // getString throws JSONException when a field listed
                                                // in the country's "fields" is absent from the
                                                // stored address. The catch at the bottom then
                                                // abandons the whole address section, including rows
                                                // not yet inflated.
                                                workAddressObject.put(key,addressJsonObject.getString(key))
                                            }

                                        }

                                        addressArray.put(workAddressObject)

                                    }



                                }
                            }


                            // With no street lines and no countries parsed, a single blank address
                            // row is shown instead.
                            if(streetAddress.size==0 && streetAddressLine2.size==0 && countriesList.size==0){
                                appendAndCallAddress(value,0)
                            }
                            else{
                                // ids, typesList, countriesList, countriesIdList,
                                // countriesFlagList, streetAddress, streetAddressLine2 and
                                // addressArray are parallel lists read at the same typeIndex. Each
                                // address must supply id, type, country, both street lines and an
                                // "address" object, or an index goes out of range.
                                for(typeIndex in 0..typesList.size-1){
                                    var countryObject=countriesJSONObj.getJSONObject(countriesList[typeIndex])

                                    var layoutAddressContact = layoutInflater.inflate(
                                        R.layout.add_basic_contact_dynamic_address_field,
                                        findViewById<LinearLayout>(R.id.addres_fields_inflate_layout),
                                        false
                                    ) as ConstraintLayout
                                    // The tag carries the address id so the close button can
                                    // report it. It is parsed back with Integer.parseInt, so the
                                    // id must be an integer string.
                                    layoutAddressContact.tag=ids[typeIndex]
                                    findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).addView(layoutAddressContact)

                                    var inflatedAddressCloseImg = layoutAddressContact.findViewById<ImageView>(R.id.address_close_id)
                                    inflatedAddressCloseImg.visibility= View.VISIBLE

                                    layoutAddressContact.findViewById<ImageView>(R.id.address_close_id)
                                        .setOnClickListener(object :
                                            View.OnClickListener {
                                            override fun onClick(v: View) {
                                                checkAndAddManualDeleteCateogry(Integer.parseInt(layoutAddressContact.tag.toString()),"mailingAddresses")
                                                findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).removeView(layoutAddressContact)
                                                // Removing the last row adds an empty one, so the
                                                // section never shows zero rows.
                                                if(findViewById<LinearLayout>(R.id.addres_fields_inflate_layout).childCount==0){
                                                    appendAndCallAddress(value, 0)
                                                }

                                            }
                                        })
                                    // Name, id and flag are joined with "_-_" into the flag view's
                                    // tag. For example, name "X", id "7" and flag "f" give
                                    // "X_-_7_-_f". Any reader must split on the same separator.
                                    var allCountryDetails = countriesList[typeIndex]+"_-_"+countriesIdList[typeIndex]+"_-_"+countriesFlagList[typeIndex]
                                    var contryFlagArea = layoutAddressContact.findViewById<ImageView>(R.id.address_flage_image_id)
                                    contryFlagArea.tag=allCountryDetails

                                    var tvAddressTypeField =
                                        layoutAddressContact.findViewById<TextView>(R.id.address_work_id)
                                    tvAddressTypeField.text=typesList[typeIndex]

                                    layoutAddressContact.findViewById<EditText>(R.id.address1_editfiled_id).setText(streetAddress[typeIndex])
                                    layoutAddressContact.findViewById<EditText>(R.id.address2_editfiled_id).setText(streetAddressLine2[typeIndex])


                                    if (countriesIdList.size != 0) {
                                        // The observer is bound to this activity's lifecycle.
                                        // Glide loads the flag only once the Room lookup delivers
                                        // the country, so the image fills in asynchronously after
                                        // the row is shown.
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
                                                loadCountries(
                                                    layoutAddressContact.findViewById(R.id.address_flage_image_id),
                                                    2,
                                                    layoutAddressContact.findViewById(R.id.address_contry_name_text_id),
                                                    layoutAddressContact.findViewById(R.id.Address_linear_layout_id))
                                                hideKeypad()
                                                try {

                                                    // Picking a country rebuilds the field list from
                                                    // Constants.CountryString with no address values, so
                                                    // fields typed for the previous country are not
                                                    // carried over.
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


                                    // Fills the per-country fields with values from the matching
                                    // entry of addressArray, at the same index as the other lists.
                                    addFieldsBasedonCountry(countryObject,addressArray.getJSONObject(typeIndex),layoutAddressContact.findViewById(R.id.Address_linear_layout_id))


                                    // The activity itself is the TextWatcher for both street
                                    // lines, so edits reach its afterTextChanged/onTextChanged.
                                    layoutAddressContact.findViewById<EditText>(R.id.address1_editfiled_id).addTextChangedListener(this)
                                    layoutAddressContact.findViewById<EditText>(R.id.address2_editfiled_id).addTextChangedListener(this)


                                }
                            }
                        }




                    }
                }catch (e: JSONException) {

                    e.printStackTrace()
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
                if (offnetUserDataModelObject?.contactInfo != null) {
                    if (offnetUserDataModelObject?.contactInfo?.links?.isNotEmpty()!!) {
                        for (i in 0..offnetUserDataModelObject?.contactInfo!!.links.size - 1) {
                            val webLinkModelObj = offnetUserDataModelObject?.contactInfo!!.links[i]
                            // Each link row keeps its own id, and link and type are passed in that
                            // order.
                            appendAndCallWebLinks(value,webLinkModelObj.id,webLinkModelObj.link,webLinkModelObj.type)

                        }

                    }else{
                        // An empty link list still yields one blank web-link row.
                        appendAndCallWebLinks(value,0,"","")
                    }

                }
            }

        }else{
            appendAndCallWebLinks(value,0,"","")
        }


    }


}
