package com.seltelor.activities

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import org.json.JSONArray
import org.json.JSONObject

class MyProfileEditView : AwareBaseActivity() {
    private lateinit var seltelorModel: SeltelorModel

    // Collects the college rows of the profile form into a JSON array, trimming each field.
    // Rows left entirely blank are skipped and, if they already exist on the server, deleted there.
    @SuppressLint("WrongThread")
    @Throws(Exception::class)
    private fun getCollegeData(): JSONArray {
        var childView: LinearLayout
        var colleges = 0
        val collegeData = JSONArray()
        val ll_coll = findViewById<View>(R.id.collegeLayoutId) as LinearLayout
        val listChildCount = ll_coll.childCount
        while (colleges < listChildCount) {
            val college = JSONObject()
            childView = ll_coll.getChildAt(colleges) as LinearLayout
            // Every row must carry an Int tag, or the cast throws. 0 marks a row with no server id
            // yet; any other value is the id of a stored college.
            val tag = (childView.tag as Int)
            // Only the five text fields and the image tag decide blankness. A row with just a
            // privacy setting still counts as blank.
            if ((childView.findViewById<View>(R.id.college_name_hidden_edit_text_id) as EditText).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_value2_hidden_edit_text_id) as EditText).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_start_year_text_id) as TextView).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_end_year_text_id) as TextView).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_value5_hidden_edit_text_id) as EditText).text.toString().trim { it <= ' ' } == ""
                && (childView.findViewById<View>(R.id.college_image_id) as ImageView).tag == null
            ) {
                // A blank row is sent to the delete API as soon as it is found, before the array
                // is returned. Calling this twice on the same form repeats the delete.
                if (tag != 0) seltelorModel.callDeleteApi(tag, "college")
            } else {
                // A row without "id" is new. Stored rows keep their id so the server can match
                // them.
                if (tag != 0) college.put("id", tag)
                college.put(
                    "value1",
                    (childView.findViewById<View>(R.id.college_name_hidden_edit_text_id) as EditText)
                        .text.toString().trim { it <= ' ' })
                college.put(
                    "value2",
                    (childView.findViewById<View>(R.id.college_value2_hidden_edit_text_id) as EditText)
                        .text
                        .toString().trim { it <= ' ' })
                college.put(
                    "value3",
                    (childView.findViewById<View>(R.id.college_start_year_text_id) as TextView)
                        .text.toString().trim { it <= ' ' })
                college.put(
                    "value4",
                    (childView.findViewById<View>(R.id.college_end_year_text_id) as TextView)
                        .text.toString().trim { it <= ' ' })
                college.put(
                    "value5",
                    (childView.findViewById<View>(R.id.college_value5_hidden_edit_text_id) as EditText)
                        .text
                        .toString().trim { it <= ' ' })
                // A null image tag sends an empty "value7". A non-null tag whose text is empty
                // leaves "value7" out of the object.
                if ((childView.findViewById<View>(R.id.college_image_id) as ImageView).tag != null) {
                    if ((childView.findViewById<View>(R.id.college_image_id) as ImageView).tag
                            .toString() != ""
                    ) college.put(
                        "value7",
                        (childView.findViewById<View>(R.id.college_image_id) as ImageView).tag
                    )
                } else college.put(
                    "value7",
                    ""
                )
                college.put(
                    "privacy",
                    (childView.findViewById<View>(R.id.privacy_college_text_id) as TextView)
                        .text
                        .toString().trim { it <= ' ' })
                college.put("uniqueKey", "")
                // Rows keep their on-screen order. Skipped blank rows leave no gap.
                collegeData.put(college)
            }
            colleges++
        }
        return collegeData
    }
}
