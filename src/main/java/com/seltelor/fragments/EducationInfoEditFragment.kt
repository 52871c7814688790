/*
 * Builds an editable education screen from a profile model, with one row per college, high school
 * and volunteer-work entry. Each row is inflated from its own layout and appended to its section's
 * inner container, and a blank row is added whenever a section would otherwise be empty. A row's
 * tag holds the entry's server id, or 0 for a row added here, and a picture view's tag holds its
 * picture id. A picture change runs from the permission check to the picker activity, the activity
 * result, a background upload, and finally storing the returned id, steered by educationSessionPic
 * and the temp image fields. Removing a loaded row also sends a server delete request.
 */
package com.seltelor.fragments

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.seltelor.R
import com.seltelor.activities.ImagePickerActivity
import com.seltelor.constants.Constants
import com.seltelor.getClient
import com.seltelor.model.MyProfileDataModel
import com.seltelor.utils.ConnectionDetector
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException

/**
 * The profile model is kept from construction. Every loader reads its education lists through !!,
 * so the model and its education part must be non-null by the time the view is created.
 */
class EducationInfoEditFragment(profileDataModel: MyProfileDataModel
): Fragment() {
    /**
     * startYear and endYear are scratch values shared by every year picker on the screen. Each
     * pick first reloads them from that row's labels when those hold a year, so otherwise they
     * keep whatever an earlier pick left.
     */
    private var endYear: Int = 0
    private var startYear: Int = 0
    private var mEndYear: Int = 0
    private var mStartYear: Int = 0
    /**
     * Created in onCreate. The year dialog takes its sizes, margins and font from it.
     */
    private lateinit var mUtils: Utils
    /**
     * Holds the year dialog most recently opened. A year row's click handler dismisses whichever
     * dialog this field holds.
     */
    private var dialog: Dialog? = null
    /**
     * Reused for every view built in the year dialog and reassigned before each view takes it.
     */
    private lateinit var mLayoutParams: RelativeLayout.LayoutParams
    /**
     * Session store read for userId and accessToken in the upload and delete requests.
     */
    private lateinit var mSessionManage: SessionManagement
    private var profileDataModel: MyProfileDataModel? = null
    /**
     * The picture view that a pending upload will retag. It is set when a picture is clicked and
     * cleared once the new id is stored on it. tempSchoolImage plays the same role for school
     * rows.
     */
    private var tempCollegeImage: ImageView? = null
    private var tempSchoolImage: ImageView? = null
    /**
     * File path of the chosen image, taken from the picker result and read by the background
     * upload.
     */
    private var mCurrentPhotoPath: String? = ""
    /**
     * 1 means the pending picture belongs to a college row and 2 to a school row. onActivityResult
     * and loadCollegePic both branch on it, so it must be set before the picker opens.
     */
    private var educationSessionPic: Int = 1
    init {
        this.profileDataModel = profileDataModel
    }

    companion object {
        /**
         * Request code for the picker activity. onActivityResult acts only on this code.
         */
        const val REQUEST_IMAGE = 800
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers must exist before any loader, dialog or request method runs. activity!!
        // assumes the fragment is already attached.
        mUtils = Utils(activity!!)
        mSessionManage = SessionManagement(activity!!, Utils.SHARED_PREF)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, since the fragment host adds the returned view itself.
        val view = inflater.inflate(R.layout.education_info_edit_fragment, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run here rather than in onCreateView because each one finds its section container
        // through requireView(). The order only decides which section is filled first.
        loadCollegeLayout()
        loadSchoolLayout()
        loadWorkLayout()
    }
    /**
     * load college layout
     */
    private fun loadCollegeLayout() {
        // Rows go into the inner container nested in the college section. That is the same
        // container the blank rows and the remove handlers use.
        val mInnerLinearLayout: LinearLayout = requireView().findViewById<LinearLayout>(R.id.edit_education_college_layout_id)
            .findViewById(R.id.edit_education_college_linear_layout_id)

        // An empty college list skips straight to one blank row, so the section always shows at
        // least one row.
        if (profileDataModel!!.education!!.college.isNotEmpty()) {
            val size = profileDataModel!!.education!!.college.size
            for (i in 0 until size) {
                // Inflated without a parent. The row gets its layout params when it is added to
                // mInnerLinearLayout at the end of the loop.
                val educationSuperVIew = layoutInflater.inflate(R.layout.college_dynamic_hidden_edittext, null) as LinearLayout
                // The server id on the row tag marks the row as saved.
                // checkTagValueAndCallDeleteAPI sends a delete only for tags other than 0.
                educationSuperVIew.tag =profileDataModel!!.education!!.college[i].id
                val educationView: View = educationSuperVIew

                val collegeImage = educationView.findViewById<ImageView>(R.id.college_image_id)
                // The picture id is carried on the image view's tag so a later upload can
                // overwrite it through loadCollegePic.
                collegeImage.tag =  profileDataModel!!.education!!.college[i].value7

                // "", "null" and "0" all mean there is no picture, and the default college icon is
                // shown. Any other value7 is fetched at size 200. For example, value7 "55" loads
                // mDisplayProfilePicUrl + "/200/55".
                if (profileDataModel!!.education!!.college[i].value7 != ""
                    && profileDataModel!!.education!!.college[i].value7 != "null"
                    && profileDataModel!!.education!!.college[i].value7 != "0") {
                    val url =  Constants.mDisplayProfilePicUrl + "/200/" +
                            profileDataModel!!.education!!.college[i].value7
                    Picasso.get().load(url).into(educationView.findViewById(R.id.college_image_id) as ImageView)
                } else {
                    educationView.findViewById<ImageView>(R.id.college_image_id).setImageResource(R.drawable.college_icon)
                }

                // The picture and its camera badge start the same flow. Setting the flag and temp
                // view here, and again inside onProfileImageClick, points the coming result at
                // this row.
                educationView.findViewById<ImageView>(R.id.college_image_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        educationSessionPic = 1
                        tempCollegeImage = educationSuperVIew.findViewById<ImageView>(R.id.college_image_id)
                        onProfileImageClick(educationSuperVIew.findViewById<ImageView>(R.id.college_image_id),0)
                    }
                })

                educationView.findViewById<ImageView>(R.id.college_upload_camera_pic_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        educationSessionPic = 1
                        tempCollegeImage = educationSuperVIew.findViewById<ImageView>(R.id.college_image_id)
                        onProfileImageClick(educationSuperVIew.findViewById<ImageView>(R.id.college_image_id),0)
                    }
                })

                // value1 and value2 fill the two text fields, value3 and value4 the start and end
                // year labels, and value5 a further hidden field.
                educationView.findViewById<EditText>(R.id.college_name_hidden_edit_text_id).setText(profileDataModel!!.education!!.college[i].value1)
                educationView.findViewById<EditText>(R.id.college_value2_hidden_edit_text_id).setText(profileDataModel!!.education!!.college[i].value2)

                val startYearText = educationView.findViewById<TextView>(R.id.college_start_year_text_id)
                startYearText.text = profileDataModel!!.education!!.college[i].value3
                val endYearText = educationView.findViewById<TextView>(R.id.college_end_year_text_id)
                endYearText.text = profileDataModel!!.education!!.college[i].value4
                // The last argument picks which label a chosen year goes to: 1 for the start year,
                // 0 for the end year.
                educationView.findViewById<View>(R.id.from_year_click_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        loadCollegeYearsListLayout(educationSuperVIew.findViewById(R.id.college_start_year_text_id),
                            educationSuperVIew.findViewById(R.id.college_end_year_text_id) , 1)
                    }

                })
                educationView.findViewById<View>(R.id.to_year_click_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        loadCollegeYearsListLayout(educationSuperVIew.findViewById(R.id.college_start_year_text_id),
                            educationSuperVIew.findViewById(R.id.college_end_year_text_id) , 0)
                    }

                })

                if (educationSuperVIew.findViewById<TextView>(R.id.college_start_year_text_id).text.toString().isNotEmpty()) {
                    mStartYear = educationSuperVIew.findViewById<TextView>(R.id.college_start_year_text_id).text.toString().toInt()
                }
                if (educationSuperVIew.findViewById<TextView>(R.id.college_end_year_text_id).text.toString().isNotEmpty()) {
                    mEndYear = educationSuperVIew.findViewById<TextView>(R.id.college_end_year_text_id).text.toString().toInt()
                }
                educationView.findViewById<EditText>(R.id.college_value5_hidden_edit_text_id).setText(profileDataModel!!.education!!.college[i].value5)

                // Removing a saved row sets the shared delete flag, asks the server to delete the
                // entry by its tag, then drops the view. If that empties the section, a blank row
                // takes its place.
                educationView.findViewById<ImageView>(R.id.college_remove_image).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                        Utils.educationInfoDeleteClick =true
                        checkTagValueAndCallDeleteAPI(educationSuperVIew, "college");
                        mInnerLinearLayout.removeView(educationSuperVIew)
                        if (mInnerLinearLayout.childCount == 0) {
                            loadEmptyCoolegeLayout()
                        }
                    }
                })
                // Privacy is lowercased here and again inside setPrivacyImages, so any casing from
                // the server selects the same icon.
                val collegePrivacy : String = profileDataModel!!.education!!.college[i].privacy
                    .toLowerCase(Locale.getDefault())
                setPrivacyImages(collegePrivacy, educationView.findViewById(R.id.college_privacy_id),
                    educationView.findViewById(R.id.privacy_college_text_id))

                // The chosen privacy lives only in the row's icon and label, which the picker
                // dialog rewrites in place.
                educationView.findViewById<View>(R.id.college_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                        loadPrivacyOptions(educationSuperVIew.findViewById(R.id.college_privacy_id),
                            educationSuperVIew.findViewById(R.id.privacy_college_text_id))
                    }
                })

                mInnerLinearLayout.addView(educationView)
            }
        } else {
            loadEmptyCoolegeLayout()
        }

        // Each tap on Add appends one more blank row after the existing ones. Nothing limits how
        // many can be added.
        requireView().findViewById<LinearLayout>(R.id.AddCollegeLinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadEmptyCoolegeLayout()
            }
        })

    }
    /**
     * Load empty college layout
     */
    private fun loadEmptyCoolegeLayout() {
        // A blank row for a new entry. Tag 0 marks it as unsaved, so removing it never calls the
        // delete API.
        val educationSuperVIew = layoutInflater.inflate(R.layout.college_dynamic_hidden_edittext, null) as LinearLayout
        educationSuperVIew.tag = 0
        val educationView: View = educationSuperVIew
        // Starts with the default icon and no picture tag until an upload sets one.
        educationView.findViewById<ImageView>(R.id.college_image_id).setImageResource(R.drawable.college_icon)

        educationView.findViewById<ImageView>(R.id.college_image_id).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                educationSessionPic = 1
                tempCollegeImage = educationSuperVIew.findViewById<ImageView>(R.id.college_image_id)
                onProfileImageClick(educationSuperVIew.findViewById<ImageView>(R.id.college_image_id),0)
            }
        })

        educationView.findViewById<View>(R.id.from_year_click_id).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                loadCollegeYearsListLayout(educationSuperVIew.findViewById(R.id.college_start_year_text_id),
                    educationSuperVIew.findViewById(R.id.college_end_year_text_id) , 1)
            }

        })
        educationView.findViewById<View>(R.id.to_year_click_id).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                loadCollegeYearsListLayout(educationSuperVIew.findViewById(R.id.college_start_year_text_id),
                    educationSuperVIew.findViewById(R.id.college_end_year_text_id) , 0)
            }

        })
        educationView.findViewById<ImageView>(R.id.college_remove_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // Blank rows sit in the inner container with the loaded ones, where the save reads them.
                requireView().findViewById<LinearLayout>(R.id.edit_education_college_linear_layout_id).removeView(educationSuperVIew)
                // The count is read after the removal. Zero means the last row went, so a fresh
                // blank row keeps the section non-empty.
                val mInnerLinearLayout = requireView().findViewById<LinearLayout>(R.id.edit_education_college_linear_layout_id)
                if (mInnerLinearLayout.childCount == 0) {
                    loadEmptyCoolegeLayout()
                }
            }
        })
        educationView.findViewById<View>(R.id.college_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                loadPrivacyOptions(educationSuperVIew.findViewById(R.id.college_privacy_id),
                    educationSuperVIew.findViewById(R.id.privacy_college_text_id))
            }
        })
        // Appended at the end of the section, after any loaded rows.
        requireView().findViewById<LinearLayout>(R.id.edit_education_college_linear_layout_id).addView(educationView)
    }
    /**
     * load college year list layout
     */
    private fun loadCollegeYearsListLayout(startYearText: TextView, endYearText: TextView, value: Int) {
        // Builds a new year picker on every call. Both labels belong to one row, and value says
        // which of them a pick updates: 1 for start, 0 for end.
        dialog = Dialog(activity!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.custom_popup_list)
        dialog!!.setCancelable(true)
        val mLayoutPopUpMain =
            dialog!!.findViewById<RelativeLayout>(R.id.CustomPopupLayoutList)
        val mLayoutContent = RelativeLayout(activity)
        // A white box of 400 by 500 from mUtils holds a scroll view, which holds the vertical list
        // of year rows.
        mLayoutParams = mUtils.setViewParamsWidthHeight(400, 500)
        mLayoutContent.layoutParams = mLayoutParams
        mLayoutContent.setBackgroundColor(Color.parseColor("#ffffff"))


        val mScrollView = ScrollView(activity)
        mLayoutParams = mUtils.setViewMatchBoth()
        mScrollView.layoutParams = mLayoutParams
        mLayoutContent.addView(mScrollView)


        val mInnerLinearLayout = LinearLayout(activity)
        mInnerLinearLayout.layoutParams = LinearLayout.LayoutParams(mUtils.setWidth(400), LinearLayout.LayoutParams.WRAP_CONTENT)
        mInnerLinearLayout.orientation = LinearLayout.VERTICAL
        mScrollView.addView(mInnerLinearLayout)


        // Years run from 1920 up to the device's current year. "None" is then appended and the
        // list reversed, so index 0 is always "None", index 1 the current year, and the last index
        // 1920. With current year Y the list has Y - 1918 entries.
        val listOfYears: MutableList<String> = ArrayList()
        val startingYear = 1920
        val c = Calendar.getInstance()
        val currentYear = c[Calendar.YEAR]
        // If the device clock reports a year before 1920, the list holds only "None".
        if (startingYear <= currentYear) {
            for (i in startingYear..currentYear) {
                listOfYears.add(i.toString())
            }
        }
        listOfYears.add("None")
        listOfYears.reverse()
        val sizeOfYears = listOfYears.size

        // Each entry gets an 80-high clickable row, a 2-high gray divider below it and a centred
        // label with the year text.
        for (i in 0 until sizeOfYears) {
            val mLayoutSelectSymptoms = RelativeLayout(activity)
            mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 80)
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0)
            mLayoutSelectSymptoms.layoutParams = mLayoutParams
            mInnerLinearLayout.addView(mLayoutSelectSymptoms)
            // The row keeps its index in listOfYears in its tag, so the click handler can look up
            // the chosen year.
            mLayoutSelectSymptoms.tag = i;

            mLayoutSelectSymptoms.setOnClickListener(object : View.OnClickListener {
                override fun onClick(arg0: View) {
                    val pos = arg0.tag.toString().toInt()
                    val yearsVal: String = listOfYears[arg0.tag.toString().toInt()]

                    // The shared startYear and endYear are reloaded from this row's labels before
                    // acting. An empty or "None" label leaves the previous value in place.
                    if (startYearText.text.toString() != "" && startYearText.text.toString() != "None") {
                        startYear = startYearText.text.toString().trim().toInt()
                    }
                    if (endYearText.text.toString() != "" && endYearText.text.toString() != "None") {
                        endYear = endYearText.text.toString().trim().toInt()
                    }
                    // Start pick: the chosen text is written first. Index 0 ("None") then clears
                    // the label back to its hint. Any other pick clears the end label when
                    // startYear is at or after endYear. For example, picking the same year as the
                    // shown end clears the end.
                    if (value == 1) {
                        startYearText.text = yearsVal
                        if (startYearText.text.toString() != "" && startYearText.text.toString() != "None") {
                            startYear = startYearText.text.toString().trim().toInt()
                        }

                            if (pos == 0) {
                                startYearText.text = ""
                                startYearText.hint = "Start Year"
                            } else {
                                if (startYear >= endYear) {
                                    endYearText.text = ""
                                    endYearText.hint = "End Year"
                                }
                            }

                    } else {
                        // End pick: the chosen text is written first. Index 0 clears it back to
                        // its hint. When a start year is shown, an end that is not after it is
                        // cleared and an alert explains why, so a start and end in the same year
                        // are rejected.
                        endYearText.text = yearsVal
                        if (endYearText.text.toString() != "" && endYearText.text.toString() != "None") {
                            endYear = endYearText.text.toString().trim().toInt()
                        }

                            if (pos == 0) {
                                endYearText.text = ""
                                endYearText.hint = "End Year"
                            } else {
                                if (startYearText.text.toString() != "" && startYearText.text.toString() != "None") {
                                    if (endYear <= startYear) {
                                        endYearText.text = ""
                                        endYearText.hint = "End Year"
                                        ValidateData.showCustomValidationAlertWithoutFocusField(
                                            activity,
                                            "End Year should not be lesser than or same as Start Year."
                                        )
                                    }
                                }
                            }

                    }
                    // Every pick closes the dialog, whichever branch ran.
                    dialog!!.dismiss()
                }
            })
            val mViewSeperate = View(activity)
            mLayoutParams = mUtils.setViewParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            mLayoutParams.addRule(RelativeLayout.BELOW, mLayoutSelectSymptoms.id)
            mViewSeperate.layoutParams = mLayoutParams
            mInnerLinearLayout.addView(mViewSeperate)
            mViewSeperate.setBackgroundColor(Color.parseColor("#d3d3d3"))

            val myYearsText = TextView(activity)
            mLayoutParams = mUtils.setViewWrapBoth()
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            mUtils.setLayoutMargins(mLayoutParams, 0, 0, 0, 0)
            myYearsText.layoutParams = mLayoutParams
            myYearsText.text = listOfYears[i]
            myYearsText.textSize = 16f
            myYearsText.typeface = mUtils.mRobotoRegular
            myYearsText.setTextColor(Color.parseColor("#000000"))
            myYearsText.alpha = 0.8f;
            mLayoutSelectSymptoms.addView(myYearsText)
        }



            // The content is added to the popup's container only after all year rows exist, and
            // then the dialog is shown.
            mLayoutPopUpMain.addView(mLayoutContent)
            dialog!!.show()



    }
    /**
     * Load school layout
     */
    private fun loadSchoolLayout() {
        // Mirrors loadCollegeLayout for the highSchool list, with school ids, the school icon,
        // educationSessionPic 2 and picker value 1. The year pickers reuse
        // loadCollegeYearsListLayout with this row's own labels.
        val mInnerLinearLayout: LinearLayout =
            requireView().findViewById<LinearLayout>(R.id.edit_education_school_layout_id)
                .findViewById(R.id.edit_education_school_linear_layout_id)

        if (profileDataModel!!.education!!.highSchool.isNotEmpty()) {
            val size = profileDataModel!!.education!!.highSchool.size
            for (i in 0 until size) {
                val schoolSuperVIew = layoutInflater.inflate(R.layout.school_dynamic_hidden_edittext, null) as LinearLayout
                schoolSuperVIew.tag =profileDataModel!!.education!!.highSchool[i].id

                val educationView: View = schoolSuperVIew

                val schoolImage = educationView.findViewById<ImageView>(R.id.edit_school_image_id)
                schoolImage.tag =  profileDataModel!!.education!!.highSchool[i].value7
                // Same no-picture rule as college rows: "", "null" or "0" shows the school icon.
                if (profileDataModel!!.education!!.highSchool[i].value7 != ""
                    && profileDataModel!!.education!!.highSchool[i].value7 != "null"
                    && profileDataModel!!.education!!.highSchool[i].value7 != "0") {
                    val url =  Constants.mDisplayProfilePicUrl + "/200/" +
                            profileDataModel!!.education!!.highSchool[i].value7
                    Picasso.get().load(url).into(educationView.findViewById(R.id.edit_school_image_id) as ImageView)
                } else {
                    educationView.findViewById<ImageView>(R.id.edit_school_image_id).setImageResource(R.drawable.school_icon)
                }

                educationView.findViewById<ImageView>(R.id.edit_school_image_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        educationSessionPic = 2
                        tempSchoolImage = schoolSuperVIew.findViewById<ImageView>(R.id.edit_school_image_id)
                        onProfileImageClick(schoolSuperVIew.findViewById<ImageView>(R.id.edit_school_image_id),1)
                    }
                })

                educationView.findViewById<ImageView>(R.id.school_upload_camera_pic_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        educationSessionPic = 2
                        tempSchoolImage = schoolSuperVIew.findViewById<ImageView>(R.id.edit_school_image_id)
                        onProfileImageClick(schoolSuperVIew.findViewById<ImageView>(R.id.edit_school_image_id),1)
                    }
                })

                educationView.findViewById<EditText>(R.id.school_name_hidden_edit_text_id).setText(profileDataModel!!.education!!.highSchool[i].value1)
                educationView.findViewById<EditText>(R.id.school_value2_hidden_edit_text_id).setText(profileDataModel!!.education!!.highSchool[i].value2)

                val startYearText = educationView.findViewById<TextView>(R.id.start_year_text_id)
                startYearText.text = profileDataModel!!.education!!.highSchool[i].value3
                val endYearText = educationView.findViewById<TextView>(R.id.end_year_text_id)
                endYearText.text = profileDataModel!!.education!!.highSchool[i].value4
                educationView.findViewById<View>(R.id.start_year_touch_view_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        loadCollegeYearsListLayout(schoolSuperVIew.findViewById(R.id.start_year_text_id),
                            schoolSuperVIew.findViewById(R.id.end_year_text_id) , 1)
                    }

                })
                educationView.findViewById<View>(R.id.end_year_touch_view_id).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        loadCollegeYearsListLayout(schoolSuperVIew.findViewById(R.id.start_year_text_id),
                            schoolSuperVIew.findViewById(R.id.end_year_text_id) , 0)
                    }

                })

                // The delete for a saved school row is sent with category "highSchool".
                educationView.findViewById<ImageView>(R.id.school_remove_image).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                        Utils.educationInfoDeleteClick =true
                        checkTagValueAndCallDeleteAPI(schoolSuperVIew, "highSchool")
                        mInnerLinearLayout.removeView(schoolSuperVIew)
                        if (mInnerLinearLayout.childCount == 0) {
                            loadEmptySchoolLayout()
                        }
                    }
                })
                val schoolPrivacy : String = profileDataModel!!.education!!.highSchool[i].privacy
                    .toLowerCase(Locale.getDefault())
                setPrivacyImages(schoolPrivacy, educationView.findViewById(R.id.school_privacy_id),
                    educationView.findViewById(R.id.privacy_school_text_id))
                educationView.findViewById<View>(R.id.school_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(arg0: View) {
                        loadPrivacyOptions(schoolSuperVIew.findViewById(R.id.school_privacy_id),
                            schoolSuperVIew.findViewById(R.id.privacy_school_text_id))
                    }
                })
                mInnerLinearLayout.addView(educationView)
            }
        } else {
            loadEmptySchoolLayout()
        }

        requireView().findViewById<LinearLayout>(R.id.AddSchoolLinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadEmptySchoolLayout()
            }
        })

    }
    /**
     * Load empty school layout
     */
    private fun loadEmptySchoolLayout() {
        // Tag 0 marks the blank school row as unsaved. Its remove handler only drops the view.
        val schoolSuperVIew = layoutInflater.inflate(R.layout.school_dynamic_hidden_edittext, null) as LinearLayout
        schoolSuperVIew.tag = 0
        val educationView: View = schoolSuperVIew
        educationView.findViewById<ImageView>(R.id.edit_school_image_id).setImageResource(R.drawable.school_icon)

        educationView.findViewById<ImageView>(R.id.edit_school_image_id).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                educationSessionPic = 2
                tempSchoolImage = schoolSuperVIew.findViewById<ImageView>(R.id.edit_school_image_id)
                onProfileImageClick(schoolSuperVIew.findViewById<ImageView>(R.id.edit_school_image_id),1)
            }
        })

        educationView.findViewById<View>(R.id.start_year_touch_view_id).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                loadCollegeYearsListLayout(schoolSuperVIew.findViewById(R.id.start_year_text_id),
                    schoolSuperVIew.findViewById(R.id.end_year_text_id) , 1)
            }

        })
        educationView.findViewById<View>(R.id.end_year_touch_view_id).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                loadCollegeYearsListLayout(schoolSuperVIew.findViewById(R.id.start_year_text_id),
                    schoolSuperVIew.findViewById(R.id.end_year_text_id) , 0)
            }

        })
        educationView.findViewById<ImageView>(R.id.school_remove_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // Blank rows sit in the inner container with the loaded ones, where the save reads them.
                requireView().findViewById<LinearLayout>(R.id.edit_education_school_linear_layout_id).removeView(schoolSuperVIew)
                val mInnerLinearLayout = requireView().findViewById<LinearLayout>(R.id.edit_education_school_linear_layout_id)
                if (mInnerLinearLayout.childCount == 0) {
                    loadEmptySchoolLayout()
                }
            }
        })
        educationView.findViewById<View>(R.id.school_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                loadPrivacyOptions(schoolSuperVIew.findViewById(R.id.school_privacy_id),
                    schoolSuperVIew.findViewById(R.id.privacy_school_text_id))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.edit_education_school_linear_layout_id).addView(educationView)
    }
    /**
     * Load college picture from upload image
     */
    private fun loadCollegePic(picId: String) {
        // Called from onPostExecute with the id returned by the upload; educationSessionPic
        // chooses between the college and school temp view. The view's tag becomes the new picture
        // id and the temp field is cleared, so a second result without a new click retags nothing.
        if (educationSessionPic ==1) {
            try {
                // runOnUiThread runs the block at once when already on the main thread, as it is
                // when called from onPostExecute.
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (tempCollegeImage != null) {
                            tempCollegeImage!!.tag = picId
                            tempCollegeImage = null
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (tempSchoolImage != null) {
                            tempSchoolImage!!.tag = picId
                            tempSchoolImage = null
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
    /**
     * on profile picture click
     */
     fun onProfileImageClick(imageView: ImageView, value:Int) {
         // Value 0 targets a college picture and sets flag 1. Any other value targets a school
         // picture and sets flag 2.
         if (value ==0) {
             tempCollegeImage =imageView
             educationSessionPic = 1
         } else {

             tempSchoolImage =imageView
             educationSessionPic = 2
         }

        // Camera and storage-write permissions are requested together. Only a full grant opens the
        // picker, and a permanent denial leads to the settings dialog. A plain denial does
        // nothing, so the user can tap again to be asked again.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions()
                        }
                        if (report.isAnyPermissionPermanentlyDenied) {
                            showSettingsDialog()
                        }
                    }

                    // No rationale is shown; the system prompt simply continues.
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()

    }
    /**
     * Shows the camera / gallery choice
     */
    private fun showImagePickerOptions() {
        // The picker helper asks whether to use the camera or the gallery, and calls back into
        // this fragment with the choice.
        ImagePickerActivity.showImagePickerOptions(activity, object : ImagePickerActivity.PickerOptionListener {
            override fun onTakeCameraSelected() {
                launchCameraIntent()
            }

            override fun onChooseGallerySelected() {
                launchGalleryIntent()
            }
        })
    }
    /**
     * show setting dialog
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.dialog_permission_title))
        builder.setMessage(getString(R.string.dialog_permission_message))
        // Go to settings closes the dialog and opens this app's details page. Cancel only closes
        // it.
        builder.setPositiveButton(getString(R.string.go_to_settings)) { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(getString(android.R.string.cancel)) { dialog, which -> dialog.cancel() }
        builder.show()
    }
    /**
     *  navigating user to app settings
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        // onActivityResult has no branch for request code 101, since it acts only on
        // REQUEST_IMAGE, so returning from settings changes nothing here.
        startActivityForResult(intent, 101)
    }
    /**
     * Launching camera app to request image capture
     */
    private fun launchCameraIntent() {
        launchPicIntent(0)
    }
    /**
     * Launching gallery app to request image 
     */
    private fun launchGalleryIntent() {
        launchPicIntent(1)
    }
    /**
     * Launching the image picker with the chosen option
     */
    private fun launchPicIntent(requestImageCapture: Int) {

            // The picker receives option 0 for camera or 1 for gallery, a locked 1:1 crop and a
            // 200 by 200 cap on the bitmap. It is started from the host activity under
            // REQUEST_IMAGE.
            val intent = Intent(activity, ImagePickerActivity::class.java)
            intent.putExtra("image_picker_option", requestImageCapture)
            // setting aspect ratio
            intent.putExtra("lock_aspect_ratio", true)
            intent.putExtra("aspect_ratio_x", 1)
            intent.putExtra("aspect_ratio_Y", 1)
            // setting maximum bitmap width and height
            intent.putExtra("set_bitmap_max_width_height", true)
            intent.putExtra("max_width", 200)
            intent.putExtra("max_height", 200)
            activity!!.startActivityForResult(intent, REQUEST_IMAGE)


    }
    /**
     * onActivity reResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The flag decides the target: 1 loads the returned image into the college temp view, and
        // any other value into the school temp view. Both then keep the file path and start the
        // upload. Cancelled results and other request codes do nothing.
        if (educationSessionPic ==1) {
            if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
                // The picker returns its image as a Uri under the "path" extra. The bitmap is
                // shown at once as a preview, before the upload finishes.
                val uri = data!!.getParcelableExtra<Uri>("path")
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                    if (tempCollegeImage != null) {
                        tempCollegeImage!!.setImageBitmap(bitmap)
                    }
                    // uploadImage later opens this path as a plain File.
                    mCurrentPhotoPath = uri!!.path
                    UploadFile().execute()
                } catch (e: IOException) {
                    // The bitmap read and the upload start share this try, so a failed read also
                    // skips the upload.
                    e.printStackTrace()
                }
            }
        } else if (requestCode== REQUEST_IMAGE &&  resultCode == RESULT_OK) {
                val uri = data!!.getParcelableExtra<Uri>("path")
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                    if (tempSchoolImage != null) {
                        tempSchoolImage!!.setImageBitmap(bitmap)
                    }
                    mCurrentPhotoPath = uri!!.path
                    UploadFile().execute()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }


    }
    /** Async call to upload file*/
    inner class UploadFile: AsyncTask<Any, String, String>() {
        /**
         * job carries the parsed upload response from doInBackground to onPostExecute. It stays
         * null if uploadImage failed.
         */
        private var fileName =""
        internal var job: JSONArray? = null

        override fun onPreExecute() {
            // Shown on the main thread before the background work starts, and hidden first thing
            // in onPostExecute.
            Progress.showProgress(activity, "Uploading..Please wait..")


        }

        /**
         * Exceptions from uploadImage are caught, so the task always reaches onPostExecute. The
         * result travels through job, not through the returned string.
         */
        override fun doInBackground(vararg params: Any?): String {
            try {
                job = uploadImage(mCurrentPhotoPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fileName
        }
        /*
      The overridden onPostExecute has @param value passed through the return statement of
      the doInBackground method
       */
        override fun onPostExecute(s: String) {
            Progress.hideDialog()

            // job is null when the upload failed or the body was not a JSON array. The preview
            // bitmap stays, the image tag keeps its previous id, and an alert is shown.
            if (job == null) {
                ValidateData.showCustomValidationAlertWithoutFocusField(
                    activity,
                    "Image upload failed. Please try again."
                )
            }
            if (job != null) {
                try {
                    // The reply is read as an array whose first object carries the new picture id,
                    // which is then stored on the picture view. A missing or malformed first
                    // element is caught, and the tag stays as it was.
                    val id = job!!.getJSONObject(0).getString("id");
                    loadCollegePic(id)


                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        }

    }
    /**
     * Posts the image at sourceImageFile as multipart form data and returns the response body
     * parsed as a JSON array, or null on any exception. The network call blocks, so this runs on
     * UploadFile's background thread.
     */
    fun uploadImage(sourceImageFile: String?): JSONArray? {
        try {
            val mediaType = "image/png".toMediaTypeOrNull()
            val file = File(sourceImageFile!!)



            // Only the last path segment is sent as the file name. .jpg, .jpeg, .JPG and .JPEG
            // endings become .png to match the image/png part type. For example, "IMG_7.JPEG"
            // becomes "IMG_7.png", while "shot.png" is unchanged.
            val filename = sourceImageFile.substring(sourceImageFile.lastIndexOf("/") + 1)
            var newFile: String =""
            if(filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".JPG") || filename.endsWith(".JPEG")){
                newFile = filename.replace(".jpg", ".png").replace(".jpeg", ".png").replace(".JPG", ".png").replace(".JPEG", ".png")
            } else
                newFile=filename
            // getClient is called as an extension on the fragment's context. The form also carries
            // the session userId as uploadedBy, plus empty type and coordinates fields.
            val client = context!!.getClient()
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", newFile, file.asRequestBody(mediaType))
                .addFormDataPart("uploadedBy", mSessionManage.getString("userId"))
                .addFormDataPart("type", "").addFormDataPart("coordinates",
                    ""
                )
                .build()
            val request = Request.Builder()
                .url(Constants.UPLOAD_PIC_URL)
                .post(body)
                .build()


            // execute blocks until the response arrives. A body that is not a JSON array makes the
            // JSONArray constructor throw, and the last catch turns that into a null result.
            val response = client.newCall(request).execute()
            val Error = response.body!!.string()
            Log.e("TAG", "EError: $Error")

            return JSONArray(Error);
        } catch (e: UnknownHostException) {
            Log.e("TAG", "Error: " + e.localizedMessage!!)
        } catch (e: UnsupportedEncodingException) {
            Log.e("TAG", "Error: " + e.localizedMessage!!)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("TAG", "Other Error: " + e.message)
        }
        return null
    }
    /**
     * load work layout
     */
    private fun loadWorkLayout() {
        // Mirrors the college and school loaders for volunteer work, which has no picture or
        // years. Each entry gives only its value text and its privacy.
        val mInnerLinearLayout: LinearLayout =
            requireView().findViewById<LinearLayout>(R.id.education_volunteer_work_linearlayout_id)
                .findViewById(R.id.education_volunteer_work_inner_linearlayout_id)
        val volunteerWork = profileDataModel!!.education!!.volunteerWork
        // volunteerWork can be null here. Null and empty lists both leave the section with one
        // blank row.
        if (volunteerWork != null) {
            if (volunteerWork.isNotEmpty()) {
                val size = volunteerWork.size
                for (i in 0 until size) {
                    val workSuperVIew = layoutInflater.inflate(R.layout.volunteer_work_dynamic_hidden_edittext, null) as LinearLayout
                    workSuperVIew.tag =volunteerWork[i].id
                    val workView: View =workSuperVIew
                    workView.findViewById<EditText>(R.id.work_hidden_edit_text_id)
                        .setText(volunteerWork[i].value)
                    // Removing a saved work row sends a delete under category "volunteerWork"
                    // before dropping the view.
                    workView.findViewById<View>(R.id.work_remove_image_tempBack).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(arg0: View) {
                            Utils.educationInfoDeleteClick =true
                            checkTagValueAndCallDeleteAPI(workSuperVIew, "volunteerWork");
                            mInnerLinearLayout.removeView(workSuperVIew)
                            if (mInnerLinearLayout.childCount == 0) {
                                loadEmptyWorkLayout()
                            }
                        }
                    })
                    val workPrivacy : String = volunteerWork[i].privacy
                        .toLowerCase(Locale.getDefault())
                    setPrivacyImages(workPrivacy, workView.findViewById(R.id.work_privacy_id),
                        workView.findViewById(R.id.privacy_work_text_id))

                    workView.findViewById<View>(R.id.work_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(arg0: View) {
                            loadPrivacyOptions(workSuperVIew.findViewById(R.id.work_privacy_id),
                                workSuperVIew.findViewById(R.id.privacy_work_text_id))
                        }
                    })
                    mInnerLinearLayout.addView(workView)
                }
                    } else {
                loadEmptyWorkLayout()
            }
        } else {
            loadEmptyWorkLayout()
        }


        requireView().findViewById<LinearLayout>(R.id.AddWorkLinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadEmptyWorkLayout()
            }
        })


    }
    /**
     * load empty work layout
     */
    private fun loadEmptyWorkLayout() {
        val workSuperVIew = layoutInflater.inflate(R.layout.volunteer_work_dynamic_hidden_edittext, null) as LinearLayout
        // Tag 0 marks a blank work row. Removing it never reaches the delete API.
        workSuperVIew.tag = 0
        val workView: View = workSuperVIew
        workView.findViewById<View>(R.id.work_remove_image_tempBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // Blank rows sit in the inner container with the loaded ones, where the save reads them.
                requireView().findViewById<LinearLayout>(R.id.education_volunteer_work_inner_linearlayout_id).removeView(workSuperVIew)
                 val  mInnerLinearLayout = requireView().findViewById<LinearLayout>(R.id.education_volunteer_work_inner_linearlayout_id)
                if (mInnerLinearLayout.childCount == 0) {
                    loadEmptyWorkLayout()
                }
            }
        })
        workView.findViewById<View>(R.id.work_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                loadPrivacyOptions(workSuperVIew.findViewById(R.id.work_privacy_id),
                    workSuperVIew.findViewById(R.id.privacy_work_text_id))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.education_volunteer_work_inner_linearlayout_id).addView(workView)
    }
    /**
     * load empty award layout
     */
    private fun loadEmptyAwardLayout() {
        val awardSuperVIew = layoutInflater.inflate(R.layout.award_dynamic_hidden_edittext, null) as LinearLayout
        awardSuperVIew.tag = 0
        val awardView: View = awardSuperVIew
        awardView.findViewById<View>(R.id.award_remove_image_tempBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                requireView().findViewById<LinearLayout>(R.id.education_award_linearlayout_id).removeView(awardSuperVIew)
               val mInnerLinearLayout = requireView().findViewById<LinearLayout>(R.id.education_award_linearlayout_id)
                if (mInnerLinearLayout.childCount == 0) {
                    loadEmptyAwardLayout()
                }
            }
        })
        awardView.findViewById<View>(R.id.award_privacy_click_view_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                loadPrivacyOptions(awardSuperVIew.findViewById(R.id.award_privacy_id),
                    awardSuperVIew.findViewById(R.id.privacy_award_text_id))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.education_award_linearlayout_id).addView(awardView)
    }
    /**
     * check tag value of view
     */
    private fun checkTagValueAndCallDeleteAPI(tagValueLayout: LinearLayout, categoryValue: String) {
        // Only rows carrying a server id reach the delete call. The tag is compared with a boxed
        // 0, so a blank row's tag of 0 is skipped.
        if (tagValueLayout.tag != 0) {

            val tagValint = tagValueLayout.tag as Int
            callDeleteApi(tagValint, categoryValue)
        }
    }
    /**
     * Deletes the entry on the server when a connection is available
     */
    private fun callDeleteApi(tagValint: Int, categoryVal: String) {
        // Builds the path /user/<userId>/contact-info/<entry
        // id>?category=<category>&uniqueKey=undefined. For example, entry 42 of category college
        // for user 7 gives /user/7/contact-info/42?category=college&uniqueKey=undefined.
        val constructedUrl =
            "/user/" + mSessionManage.getString("userId").toInt() + "/contact-info/" + tagValint + "?category=" + categoryVal + "&uniqueKey=undefined"
        try {
            val connectionDetector = ConnectionDetector(activity)
            // Without a connection nothing is sent and nothing is queued for later, yet the caller
            // still removes the row from the screen.
            if (connectionDetector.isConnectingToInternet()) {
                run(constructedUrl)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
    /**
     * running delete api
     */
    @Throws(IOException::class)
    internal fun run(constructedUrl: String) {
        // The path is appended to the users server base URL and sent with the stored access token
        // as the Authorization header.
        val url = Constants.mServerUrl_Users + constructedUrl
        val accessToken_TAG = mSessionManage.getString("accessToken")
        // A fresh client is built per request, with 60-second connect, write and read timeouts.
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        client.retryOnConnectionFailure

        val request = Request.Builder()
            .url(url)
            .get()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", accessToken_TAG)
            .build()
        // enqueue runs the request on OkHttp's own thread and returns at once. The response is
        // only closed and failures are only logged, so the screen never learns the outcome.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    
    /**
     *Setting privacy option for share privacy option
     */
    private fun setPrivacyImages(
        privacyValue: String,
        mNamePrivacyImage: ImageView,
        mEmailPrivacyText: TextView?
    ) {
        // Maps a lowercased privacy value to its icon. acquaintance, friends and only me each have
        // their own icon, and any other value, including an empty one, shows the global icon. The
        // label, when given, shows the lowercased value; for example, "Only Me" gives the lock
        // icon and the text "only me".
        when (privacyValue.toLowerCase(Locale.getDefault())) {
            "acquaintance" -> mNamePrivacyImage.setImageResource(R.drawable.shake_hand_gray)
            "friends" -> mNamePrivacyImage.setImageResource(R.drawable.friends_gray)
            "only me" -> mNamePrivacyImage.setImageResource(R.drawable.lock_icon)
            else -> mNamePrivacyImage.setImageResource(R.drawable.global)
        }
        if (mEmailPrivacyText != null) {
            mEmailPrivacyText.text = privacyValue.toLowerCase(Locale.getDefault())
        }
    }
    /**
     * loadPrivacy options related to share info
     */
    private fun loadPrivacyOptions(finalImage: ImageView, textView: TextView) {
        // Each of the four options lowercases its string resource and passes it to
        // setPrivacyImages, so the row's icon and label change together. Which icon appears
        // depends on those strings matching the names setPrivacyImages checks.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.likes_options_list)
        dialog.setCancelable(true)
        val mSelectPublic = dialog.findViewById<LinearLayout>(R.id.selectPublicLinearlayout)
        mSelectPublic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                val notiLikeToasts =
                    resources.getString(R.string.likes_privacy_option_public).toLowerCase(Locale.getDefault())
                setPrivacyImages(notiLikeToasts, finalImage, textView)
                dialog.dismiss()
            }
        })
        val mSelectAcquaintances = dialog.findViewById<LinearLayout>(R.id.selectAcquaintancesTempLinearlayout)
        mSelectAcquaintances.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                val notiLikeToasts =
                    resources.getString(R.string.likes_privacy_option_acquaintance).toLowerCase(Locale.getDefault())
                setPrivacyImages(notiLikeToasts, finalImage, textView)
                dialog.dismiss()
            }
        })
        val mSelectFriends = dialog.findViewById<LinearLayout>(R.id.selectFriendsLinearlayout)
        mSelectFriends.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                val notiLikeToasts =
                    resources.getString(R.string.likes_privacy_option_friends).toLowerCase(Locale.getDefault())
                setPrivacyImages(notiLikeToasts, finalImage, textView)
                dialog.dismiss()
            }
        })
        val mSelectOnlyMe = dialog.findViewById<LinearLayout>(R.id.selectOnlymeLinearlayout)
        mSelectOnlyMe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                val notiLikeToasts =
                    resources.getString(R.string.likes_privacy_option_only_me).toLowerCase(Locale.getDefault())

                setPrivacyImages(notiLikeToasts, finalImage, textView)
                dialog.dismiss()
            }
        })
        // Cancelable, so tapping outside leaves the row's privacy unchanged.
        dialog.show()
    }

}
