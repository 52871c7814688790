package com.seltelor.activities

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.constants.Constants
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.MyProfileDetailsModel
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import org.json.JSONArray
import org.json.JSONObject

class MyProfileEditView : AwareBaseActivity() {
    private var mUtils: Utils? = null
    private lateinit var countryViewModel: CountryViewModel
    private lateinit var seltelorModel: SeltelorModel
    private lateinit var profileResponse: String
    private var relationshipFamilyMap: HashMap<String, ArrayList<String>>? = null
    private var currentFragmentVal: Int = 0
    private var profileDataModel: MyProfileDataModel? = null
    private var fname: String = ""
    private var lname: String = ""
    private var fname1: String = "";
    private var lname1: String = "";
    private var myProfileDetailsModeltemp: MyProfileDetailsModel? = null
    private var mSessionManage: SessionManagement? = null
    private var jobStr: String? = null
    companion object {
        private var countriesJSONObj: JSONObject? = null
        private var mRootLayout: RelativeLayout? = null
    }
    
    private var mDBHelper: DatabaseHelper? = null
    private var phoneUtil: PhoneNumberUtil? = null

    private fun getSchoolData() : JSONArray
    {
        val schoolInfoArr = JSONArray();
        var schoolEntryLayout: LinearLayout = findViewById(R.id.school_entry_layout_id);
        var childCount: Int = schoolEntryLayout.getChildCount();
        // The array keeps the on-screen order of the rows. With no children, the result is an
        // empty array.
        for (i in 0..childCount-1) {
            var schoolInfoObj: JSONObject=JSONObject();
            var schoolInfoLayout: LinearLayout = schoolEntryLayout.getChildAt(i) as LinearLayout;

            // The row's tag holds its server id, and 0 means the row has not been saved yet. A tag
            // that is not an Int throws here.
            var currentTagVar :Int = schoolInfoLayout.getTag() as Int; //id
            val school_name_hidden_edit_text_id: EditText =
                schoolInfoLayout.findViewById(R.id.school_name_hidden_edit_text_id)
            // an entry is dropped only when every field is empty and no image is set
            if(school_name_hidden_edit_text_id!!.getText().toString().trim() == "")
            {
                val school_value2_hidden_edit_text_id: EditText =
                    schoolInfoLayout.findViewById(R.id.school_value2_hidden_edit_text_id)
                if(school_value2_hidden_edit_text_id!!.getText().toString().trim() == "")
                {
                    val start_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.start_year_text_id)
                    if(start_year_text_id!!.getText().toString().trim() == "")
                    {
                        val end_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.end_year_text_id)
                        if(end_year_text_id!!.getText().toString().trim() == "")
                        {
                            val school_value5_hidden_edit_text_id: EditText =
                                schoolInfoLayout.findViewById(R.id.school_value5_hidden_edit_text_id)
                            if(school_value5_hidden_edit_text_id!!.getText().toString().trim() == "")
                            {
                                val school_value6_hidden_edit_text_id: EditText =
                                    schoolInfoLayout.findViewById(R.id.school_value6_hidden_edit_text_id)
                                if(school_value6_hidden_edit_text_id!!.getText().toString().trim() == "")
                                {
                                    val edit_school_image_id: ImageView = schoolInfoLayout.findViewById(R.id.edit_school_image_id)
                                    if(edit_school_image_id!!.getTag() == null)
                                    {
                                        // Only a row that already has an id calls the delete API.
                                        // A blank row that was never saved is skipped without a
                                        // request.
                                        if(currentTagVar!=0){
                                            // delete data via delete API
                                            seltelorModel.callDeleteApi(currentTagVar,"highSchool")
                                        }
                                        continue
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // New rows go out with no "id" key. Saved rows carry their id, e.g. a tag of 42 gives
            // "id": 42.
            if(currentTagVar!=0){
                schoolInfoObj.put("id",currentTagVar);
            }
            schoolInfoObj.put("value1",school_name_hidden_edit_text_id!!.getText().toString().trim());
            val school_value2_hidden_edit_text_id: EditText =
                schoolInfoLayout.findViewById(R.id.school_value2_hidden_edit_text_id)
            schoolInfoObj.put("value2",school_value2_hidden_edit_text_id!!.getText().toString().trim());
            val start_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.start_year_text_id)
            schoolInfoObj.put("value3",start_year_text_id!!.getText().toString().trim());
            val end_year_text_id: TextView = schoolInfoLayout.findViewById(R.id.end_year_text_id)
            val end_year_text_id1:TextView = end_year_text_id.findViewById(R.id.end_year_text_id)
            schoolInfoObj.put("value4",end_year_text_id1!!.getText().toString().trim());
            val edit_school_image_id: ImageView = schoolInfoLayout.findViewById(R.id.edit_school_image_id)
            // A missing image tag sends value7 as "". A tag that is set but prints as blank leaves
            // value7 out of the object entirely.
            if(edit_school_image_id!!.getTag() != null)
            {
                if(edit_school_image_id!!.getTag().toString()!="")
                {
                    schoolInfoObj.put("value7",edit_school_image_id!!.getTag());
                }
            }else
            {
                schoolInfoObj.put("value7","");
            }
            val privacy_school_text_id: TextView = schoolInfoLayout.findViewById(R.id.privacy_school_text_id)
            schoolInfoObj.put("privacy",privacy_school_text_id!!.getText().toString().trim());

            schoolInfoObj.put("uniqueKey","");

            schoolInfoArr.put(schoolInfoObj);
        }
        return schoolInfoArr;
    }

    private fun getVolunteerWorkData() : JSONArray
    {
        val volunteeerWorkArr = JSONArray();
        var volunteerWorkLayout: LinearLayout = findViewById(R.id.volunteer_work_layout_id);
        var childCount = volunteerWorkLayout.getChildCount();
        for (i in  0..childCount-1) {
            val volunteerWorkObj: JSONObject=JSONObject();
            var workInfoLayout: LinearLayout =  volunteerWorkLayout.getChildAt(i) as LinearLayout;
            var currentTagVar: Int = workInfoLayout.getTag() as Int //id
            val work_hidden_edit_text_id: EditText = workInfoLayout.findViewById(R.id.work_hidden_edit_text_id)
            // An empty or whitespace-only entry is never added to the result. If it has an id, it
            // is deleted instead.
            if(work_hidden_edit_text_id!!.getText().toString().trim() == "")
            {
                //Delete API
                if(currentTagVar!=0){
                    // delete data via delete API
                    seltelorModel.callDeleteApi(currentTagVar,"volunteerWork")
                }
            }else
            {
                if(currentTagVar!=0){
                    volunteerWorkObj.put("id",currentTagVar);
                }
                // The check above is trimmed, but this value is sent as typed, so leading and
                // trailing spaces are kept.
                volunteerWorkObj.put("value",work_hidden_edit_text_id!!.getText().toString());
                val privacy_work_text_id: TextView = workInfoLayout.findViewById(R.id.privacy_work_text_id)
                volunteerWorkObj.put("privacy",privacy_work_text_id!!.getText().toString().trim());
                volunteeerWorkArr.put(volunteerWorkObj)
            }
        }
        return volunteeerWorkArr;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile_edit)
        // This cast throws if the extra is missing, because a null cannot be cast to the non-null
        // type.
        myProfileDetailsModeltemp = intent.getSerializableExtra("MyProfileBeanObj") as MyProfileDetailsModel
        currentFragmentVal = intent.getIntExtra("currentSelectedTab", 0)
        // Throws if the intent has no "responseObj" extra.
        profileResponse = intent.getStringExtra("responseObj")!!
        profileDataModel =
            Gson().fromJson(intent.getStringExtra("profileModelObj"), MyProfileDataModel::class.java)
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        mUtils = Utils(this)
        mDBHelper = DatabaseHelper(this)
        seltelorModel = SeltelorModel(this, this, Constants.RequestFrom.COMPOSE_PAGE)
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        phoneUtil = PhoneNumberUtil.getInstance()
        // If the asset cannot be read or parsed, the error is only printed. countriesJSONObj then
        // keeps whatever value it already had, since it lives in the companion and is shared by
        // all instances.
        try {
            jobStr = loadJSONFromAsset()
            countriesJSONObj = JSONObject(jobStr!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The flag is cleared each time this screen is created, so a value left from an earlier
        // screen does not carry over.
        Utils.contactInfoDeleteClick = false

        fname = mSessionManage!!.getString("firstName")
        lname = mSessionManage!!.getString("lastName")
        // The literal text "null" is treated as no name, and both the name and its initial are
        // cleared. Otherwise the initial is the first character in upper case, e.g. "anna" gives
        // "A".
        if (fname.length > 0) {
            if (fname != "null") {
                fname1 = fname.substring(0, 1).toUpperCase()
            } else {
                fname1 = ""; fname = ""
            }
        }
        if (lname.length > 0) {
            if (lname != "null") {
                lname1 = lname.substring(0, 1).toUpperCase()
            } else {
                lname1 = "";lname=""
            }
        }
       // This is stored in the companion, so every instance shares it, and each onCreate replaces
       // it.
       mRootLayout = findViewById(R.id.relativeIDEdit)
        loadEditHeaderLayout()
        loadEditTabLayout()
        relationshipFamilyMap = HashMap()
    }

}
