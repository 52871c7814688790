package com.seltelor.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.utils.SessionManagement
import com.seltelor.work.AddEditBasicContactWorker
import java.util.Calendar
import org.json.JSONObject

class XMLNewContactView : AppCompatActivity(), TextWatcher {

    lateinit var moreOptionsList: MutableList<String>
    private lateinit var sessionManage : SessionManagement


    companion object

    var offnetUserDataModelObject: OffnetUserDataModel? = null

    private val objMap = mutableMapOf<Int, String?>()

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(editedValue: Editable?) {

    }

    /**
     * Removes only the first matching entry; the extra-field controls are hidden once no options
     * remain.
     */
    private fun removeMoreFiledAndDoViewActions(cateogryVal: String) {
        moreOptionsList.remove(cateogryVal)
        if (moreOptionsList.size == 0) {
            findViewById<View>(R.id.more_field_layout).visibility = View.GONE
            findViewById<ImageView>(R.id.pluse_image_fieds_id).visibility = View.GONE
            findViewById<TextView>(R.id.more_fields_text).visibility = View.GONE
        }
    }




    /**
     * Returns the day count of the chosen month, using the current year or month when a field is
     * empty or "None".
     */
    internal fun getMaxDaysInAMonth(birthdayMonthFieldId:EditText, birthdayYearFieldId:EditText):Int{
        val mCalendar = Calendar.getInstance()
        var getmyear: Int
        val getMyYear = birthdayYearFieldId.text.trim()
        if(getMyYear.isNotEmpty()){
            getmyear = if(birthdayYearFieldId.text.trim().toString() != "None"){
                birthdayYearFieldId.text.trim().toString().toInt()
            }else{
                mCalendar.get(Calendar.YEAR)
            }
        }else{
            getmyear = mCalendar.get(Calendar.YEAR)
        }
        val getMyMonth = birthdayMonthFieldId.text.trim()
        val getmymonth = if(getMyMonth.isNotEmpty()){
            if(birthdayMonthFieldId.text.trim().toString() != "None"){
                // The month comes from the tag, not the shown text; the tag is 1-based and
                // Calendar months are 0-based, so tag 2 gives 1.
                birthdayMonthFieldId.tag.toString().toInt() - 1
            }else{
                mCalendar.get(Calendar.MONTH)
            }
        }else{
            mCalendar.get(Calendar.MONTH)
        }
        // Day 1 keeps the set date valid, so a current day of 31 cannot roll over into the next
        // month.
        mCalendar.set(getmyear,getmymonth,1)
       return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    }


    /**
     * Clears a day that no longer fits, such as 31 when the max is 30; empty and "None" are left
     * as they are.
     */
    internal fun checkDaysInMonthAndClear(dayField: EditText, maxDaysInAMonth: Int){
        if(dayField.text.trim().toString().isNotEmpty()){
            if(dayField.text.trim().toString() != "None"){
                if((dayField.text.trim().toString().toInt()) > maxDaysInAMonth){
                    dayField.setText("")
                }
            }
        }
    }

    private fun getMonthValue(birthdayMonthFieldId: EditText):String{
        // "None" is a placeholder and maps to an empty value.
        return if(birthdayMonthFieldId.text.trim().toString() == "None"){
            ""
        }else{
            birthdayMonthFieldId.text.trim().toString()
        }
    }


    private fun checkAndAddDeleteCategory(tagValue: Int,categoryValue:String) {
        createJSONArrayFields(tagValue, categoryValue)
    }

    /**
     * Only for an existing contact, a non-zero tag, and a tag with no entry in objMap yet.
     */
    private fun checkAndAddManualDeleteCateogry( tagValue: Int,categoryValue: String){
        if(offnetUserDataModelObject != null){
            if(tagValue != 0){
                if(objMap[tagValue] == null){
                    checkAndAddDeleteCategory(tagValue, categoryValue)
                }
            }

        }
    }


    private  fun addEditBasicContactWorker(jsonObject: JSONObject) {
        //crating or adding contact worker
        var data = workDataOf("token" to sessionManage.getString("accessToken"), "userId" to sessionManage.getString("userId"),
            "add" to "add","jsonData" to jsonObject.toString()
        )
        val request = AddEditBasicContactWorker.getRequest(this@XMLNewContactView,data)
        WorkManager.getInstance(this@XMLNewContactView).enqueue(request)
        // The observer follows this activity's lifecycle; any state other than SUCCEEDED leaves
        // the screen open.
        WorkManager.getInstance(this@XMLNewContactView).getWorkInfoByIdLiveData(request.id).observe(this@XMLNewContactView, Observer { workInfo ->
            // close the screen once the contact has been saved
            if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                finish()
            }
        })
    }


    private fun displayCameraDeleteOptions() {
        findViewById<ImageView>(R.id.camera_delete_id).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_camera_delete_image)
        findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
            val imageView = findViewById<ImageView>(R.id.profile_image)
            // Tag 0 marks the default image, which only needs a local reset.
            if(imageView.tag != 0){
                if(offnetUserDataModelObject != null){
                    loadDeleteImage()
                }else{
                    displayCameraImageWhenImageDeletes()
                }
            }else{
                displayCameraImageWhenImageDeletes()
            }

        }

        findViewById<ImageView>(R.id.camera_id).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.camera_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)

         findViewById<ImageView>(R.id.camera_id).setOnClickListener {
            onProfileImageClick()
        }
    }



    internal fun displayCameraImageWhenImageDeletes() {
        // Tag 0 marks the default image for later delete clicks.
        findViewById<ImageView>(R.id.profile_image).tag = 0
        findViewById<ImageView>(R.id.profile_image).setImageResource(R.drawable.user_default)

        findViewById<ImageView>(R.id.camera_id).visibility = View.GONE
        // The delete button becomes an upload button with the camera icon.
        findViewById<ImageView>(R.id.camera_delete_id).setImageResource(R.drawable.icon_seltelor_my_profile_upload_camera_image)
        findViewById<ImageView>(R.id.camera_delete_id).setOnClickListener {
            onProfileImageClick()
        }
    }


}
