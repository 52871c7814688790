package com.seltelor.activities

import android.content.Intent
import android.os.AsyncTask
import android.widget.RelativeLayout
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.MyProfileDetailsModel
import com.seltelor.utils.JSONParser
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.ValidateData
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Screen that submits the edited profile and returns to MyProfileView once the server confirms the
 * save.
 */
class MyProfileEditView : AwareBaseActivity() {
    /**
     * Saves the edited profile off the main thread. The Int parameter is an action code, and only
     * SAVE_BUTTON does any work; other codes return unchanged and show nothing.
     */
    inner class ContactEditInfoTask : AsyncTask<Int, Void, Int>() {
        // Id returned by the server after a successful save; empty when the save failed
        internal var ResponceID: String = ""

        override fun onPreExecute() {
            // Showing progress dialog
            Progress.showProgress(this@MyProfileEditView, "Please wait..")
        }

        /**
         * Builds one contact JSON from the activity fields and the shared section data, posts it,
         * and keeps the returned id.
         */
        override fun doInBackground(vararg params: Int?): Int {
            try {
                when (params[0]) {
                    SAVE_BUTTON -> {
                        try {
                            val user_id = mSessionManage!!.getString("userId")
                            // The user id from the session fills the placeholder in the save URL.
                            val URL = String.format(Constants.SAVE_EDIT_CONTACTINFO_FRAGMNET_URL,user_id)
                            val contactdataobj = JSONObject()
                            val contact_info_obj = JSONObject()

                            contactdataobj.put("id", user_id)
                            contactdataobj.put("firstName", fname)
                            contactdataobj.put("lastName", lname)
                            contactdataobj.put("middleName", mMiddleName)
                            // Only first and last name are joined, so the middle name is left out.
                            // "Ann" and "Lee" give "Ann Lee", and an empty last name leaves a
                            // trailing space: "Ann ".
                            contactdataobj.put("fullName", "${fname} ${lname}")
                            contactdataobj.put("prefix", mPrefix)
                            contactdataobj.put("suffix", mSuffix)
                            // The name privacy is read from MyProfileView's shared field, which
                            // must hold the current choice before saving.
                            contactdataobj.put("namePrivilegeType", MyProfileView.mNamePrivacyType)
                            contactdataobj.put("emailId", profileDataModel!!.emailId)
                            contactdataobj.put("emailType", profileDataModel!!.emailType)
                            contactdataobj.put("emailPrivilegeType", profileDataModel!!.emailPrivilegeType)
                            contactdataobj.put("countryCode", profileDataModel!!.countryCode)
                            contactdataobj.put("countryCodeRefId", profileDataModel!!.countryCodeRefId)
                            // Only the first hyphen becomes a space; Pattern.quote makes it a
                            // literal match. For example, "91-98765-43210" is sent as "91
                            // 98765-43210".
                            contactdataobj.put("mobile", profileDataModel!!.mobile.replaceFirst(Pattern.quote("-").toRegex(), " "))
                            runOnUiThread { contactdataobj.put("mobilePrivilegeType", myProfileDetailsModeltemp!!.getmMobilePrivilegeType()) }
                            contactdataobj.put("mobilePrivilegeType", myProfileDetailsModeltemp!!.getmMobilePrivilegeType())
                            contactdataobj.put("profilePicture", mSessionManage!!.getString("profilePicId"))
                            // This sends the literal string "null", not a JSON null.
                            contactdataobj.put("createdBy", "null")
                            contactdataobj.put("isSeltelorUser", 1)

                            val contactinfoObject = JSONObject()
                            contactinfoObject.put("fullName", "${fname} ${lname}")
                            contactinfoObject.put("prefix", mPrefix)
                            contactinfoObject.put("suffix", mSuffix)
                            contactinfoObject.put("firstName", fname)
                            contactinfoObject.put("lastName", lname)
                            contactinfoObject.put("middleName", mMiddleName)
                            contactinfoObject.put("privacy", MyProfileView.mNamePrivacyType)

                            contact_info_obj.put("name", contactinfoObject)
                            contact_info_obj.put("emails", emailData)
                            contact_info_obj.put("phones", validFormattedPhones)
                            contact_info_obj.put("mailingAddresses", getAddressData)
                            contact_info_obj.put("links", getValidFormattedLinks)
                            contactdataobj.put("contactInfo", contact_info_obj)


                            val companyJsonObject = JSONObject()
                            companyJsonObject.put("value", "")
                            companyJsonObject.put("privacy", "")

                            val job_json = JSONObject()

                             val title_object = JSONObject()
                              title_object.put("value","")
                              title_object.put("privacy","public")

                            job_json.put("company", title_object)
                            job_json.put("jobTitle", title_object)
                            job_json.put("birthday", title_object)
                            job_json.put("anniversary", title_object)
                            job_json.put("nickname", title_object)
                            job_json.put("notes", title_object)

                            //Basic Details_Object
                            val basic_details_object = JSONObject()
                            basic_details_object.put("birthday", birthdayObject)
                            basic_details_object.put("birthyear", birthYearObject)
                            basic_details_object.put("languages", languagesData)
                            // currentCity is always sent with an empty value and an empty privacy.
                            basic_details_object.put("currentCity", companyJsonObject)
                            basic_details_object.put("homeTown", homeTownObject)
                            basic_details_object.put("placesLived", placesLivedData)
                            basic_details_object.put("religion", religionObject)
                            basic_details_object.put("politics", politicsObject)
                            basic_details_object.put("quotes", quoteData)
                            contactdataobj.put("basicInfo", basic_details_object)

                            //EDUCATION DETAILS
                            val education_details_object = JSONObject()
                            education_details_object.put("college", collegeData)
                            education_details_object.put("highSchool", schoolData)
                            education_details_object.put("volunteerWork", volunteerWorkData)
                            contactdataobj.put("education", education_details_object)

                            //RELATIONS HIP DETAILS
                            val relations_details_object = JSONObject()
                            // The object is attached before it is filled. The parent holds this
                            // same instance, so the later puts still reach the payload.
                            contactdataobj.put("relationships", relations_details_object)
                            relations_details_object.put("relationshipStatus", relationShipStatusData)
                            relations_details_object.put("anniversary", relationAnniversaruObject)
                            relations_details_object.put("family", relationFamilyData)

                            //LIKES DETAILS
                            val likes_details_object = JSONObject()
                            contactdataobj.put("likes", likes_details_object)
                            likes_details_object.put("interests", interestData)
                            likes_details_object.put("hobbies", hobbiesData)
                            likes_details_object.put("fanOf", fanOfData)
                            likes_details_object.put("vacationSpots", vacationSpotData)
                            likes_details_object.put("favoriteFoods", favouriteFoodData)
                            likes_details_object.put("favoriteMovies", favouriteMoviesData)
                            contactdataobj.put("likes", likes_details_object)


                            // The response goes into the activity field so onPostExecute can read
                            // "id" or "failed" from it. The access token is passed with the
                            // request.
                            json = JSONParser()
                                .makeHttpPostConnection1(URL, contactdataobj, mSessionManage!!.getString("accessToken"))
                            mResponse = json!!.toString()
                            // A response without "id" leaves ResponceID empty, and onPostExecute
                            // treats that as a failed save.
                            if (json!!.has("id")) {
                                ResponceID = json!!.getString("id")
                            }
                        } catch (e: Exception) {
                            // Any error while building or sending the request leaves ResponceID
                            // empty, so onPostExecute takes the failure branch.
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The action code passes through unchanged so onPostExecute can dispatch on it. A null
            // code throws here, outside both catch blocks.
            return params[0]!!
        }

        override fun onPostExecute(result: Int?) {
            // Hiding the progress dialog
            Progress.hideDialog()
            try {
                when (result) {
                    SAVE_BUTTON -> {
                        // A non-empty id means the save succeeded. This screen opens the profile
                        // view and finishes, so Back does not return to the editor.
                        if (ResponceID != "") {
                            Progress.hideDialog()
                            val myProfileViewIntent = Intent(this@MyProfileEditView, MyProfileView::class.java)
                            startActivity(myProfileViewIntent)
                            finish()
                        } else if (json != null) {
                            if (json!!.has("failed")) {
                                ValidateData.showCustomValidationAlertWithoutFocusField(this@MyProfileEditView, json!!.getString("failed"))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val SAVE_BUTTON: Int
    private var fname = ""
    private var lname = ""
    private val mMiddleName: String
    private val mPrefix: String
    private val mSuffix: String
    private var json: JSONObject? = null
    private var mSessionManage: SessionManagement? = null
    private var profileDataModel: MyProfileDataModel? = null
    private var myProfileDetailsModeltemp: MyProfileDetailsModel? = null

    companion object {
        var mRootLayout: RelativeLayout? = null
        var lastname: String = ""
        var email: String = ""
        var validationEmails: String =""
        var validationPhoneNumbers: String = ""
        var mResponse: String = ""
        var validationLinks: String = ""
        var mMobileuniqueIdsArray: MutableList<String> = ArrayList<String>()
        var mMobileTypesArray: MutableList<String> = ArrayList<String>()
        var mMobileTypeValues: MutableList<String> = ArrayList<String>()
        var countriesJSONObj: JSONObject? = null
        var mMobileCountryCodeValues: MutableList<String> = ArrayList<String>()
        var mMobileCountryCodeRefIdValues: MutableList<String> = ArrayList<String>()
        var mMobilePrivacyTypeArray: MutableList<String> = ArrayList<String>()
    }
}
