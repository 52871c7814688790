package com.seltelor.activities

import android.content.Intent
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import com.seltelor.work.isNullForSeltelor
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

class XMLNewContactView : AppCompatActivity(), TextWatcher {

    /**
     * Every loadEmpty... method does nothing until this is assigned.
     */
    lateinit var offnetUserDataModelObject: OffnetUserDataModel

    /**
     * This method will check for company layout in off-net and load only if there filed value.
     */
    private fun loadEmptyCompanyLayout() {
        // This guard stops an UninitializedPropertyAccessException when the method runs before the
        // model is assigned. In that case it does nothing.
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.company.value != null) {

                    // The layout is shown only when isNullForSeltelor returns true for the text form
                    // of the value. Otherwise the row stays hidden and no tag is set.
                    if (isNullForSeltelor(offnetUserDataModelObject.moreFields.company.value.toString())) {

                        // The server id is kept on the layout tag, so whatever reads the tag later
                        // depends on this assignment happening before the field is saved.
                        findViewById<ConstraintLayout>(R.id.more_fields_company_layout).tag =
                            offnetUserDataModelObject.moreFields.company.id // Adding Server ID
                        findViewById<ConstraintLayout>(R.id.more_fields_company_layout).visibility =
                            View.VISIBLE
                        val addBasicNickNameLayoutEditText: EditText =
                            findViewById<EditText>(R.id.company_editfiled_id)
                        addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.company.value.toString())
                        removeMoreFiledAndDoViewActions("Company")

                    }
                }
            }

        }
    }

    /**
     * This method will check for job title layout in off-net and load only if there is value.
     */
    private fun loadEmptyJobTitleLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.jobTitle.value != null) {

                    if (isNullForSeltelor(offnetUserDataModelObject.moreFields.jobTitle.value.toString())) {

                        findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).tag =
                            offnetUserDataModelObject.moreFields.jobTitle.id // Adding Server ID
                        findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).visibility =
                            View.VISIBLE
                        val addBasicNickNameLayoutEditText: EditText =
                            findViewById<EditText>(R.id.job_title_editfiled_id)
                        addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.jobTitle.value.toString())
                        removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_job_title_layout_title))

                    }

                }

            }
        }
    }

    /**
     * This method will check for Birthday layout in off-net and load only if there is value.
     */
    private fun loadEmptyBirthdayLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                // Unlike company, job title and nickname, there is no isNullForSeltelor check here.
                // Any non-null value shows the layout and runs both parsers.
                if (offnetUserDataModelObject.moreFields.birthday.value != null) {

                    findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).tag =
                        offnetUserDataModelObject.moreFields.birthday.id // Adding Server ID
                    findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).visibility =
                        View.VISIBLE
                    var anyBirthdayDate: String =
                        offnetUserDataModelObject.moreFields.birthday.value.toString()
                    var birthdayYear: String


                    /**
                     * LOCAL REGEX TO GET THE YEAR
                     * */
                    val pattern = Pattern.compile("((\\d){4})")
                    val matcher = pattern.matcher(anyBirthdayDate)
                    // The year field is set once per run of four digits, so the last run in the
                    // string is the one that stays. For "March 5, 1990" it becomes "1990".
                    while (matcher.find()) {
                        birthdayYear = matcher.group(1)
                        findViewById<EditText>(R.id.birthday_year_field_id).setText(birthdayYear)
                    }

                    /**
                     * LOCAL REGEX TO GET MOTH , DAY
                     * */
                    val pattern2 = Pattern.compile("([a-zA-Z]*)\\s*((\\d*){0,2})[,]*\\s*(\\d*){1,4}")
                    // Worked example for "March 5, 1990": the first match gives month "March" and
                    // day "5", with "1990" taken by the trailing digits. The later empty matches
                    // leave both groups empty, so the length checks keep them from overwriting the
                    // fields.
                    val matcher2 = pattern2.matcher(anyBirthdayDate)
                    while (matcher2.find()) {
                        if (matcher2.group(1).length > 0) {
                            findViewById<EditText>(R.id.birthday_month_field_id).setText(
                                matcher2.group(
                                    1
                                )
                            )
                        }
                        if (matcher2.group(2).length > 0) {
                            findViewById<EditText>(R.id.birthday_day_field_id).setText(
                                matcher2.group(
                                    2
                                )
                            )
                        }
                    }
                    removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_birthday_layout_title))
                }
            }
        }
    }


    /**
     * This method will check for Anniversary layout in off-net and load only if there is value.
     */
    private fun loadEmptyAnniversaryLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                // Like birthday, this only needs a non-null value. The year/month/day parsing
                // behaves the same way but fills the anniversary fields.
                if (offnetUserDataModelObject.moreFields.anniversary.value != null) {

                    findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).tag =
                        offnetUserDataModelObject.moreFields.anniversary.id // Adding Server ID
                    findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).visibility =
                        View.VISIBLE
                    var anyAnniversaryDate: String =
                        offnetUserDataModelObject.moreFields.anniversary.value.toString()
                    var birthdayYear: String


                    /**
                     * LOCAL REGEX TO GET THE YEAR
                     * */
                    val pattern = Pattern.compile("((\\d){4})")
                    val matcher = pattern.matcher(anyAnniversaryDate)
                    while (matcher.find()) {
                        birthdayYear = matcher.group(1)
                        findViewById<EditText>(R.id.anniversary_year_field_id).setText(birthdayYear)
                    }

                    /**
                     * LOCAL REGEX TO GET MOTH , DAY
                     * */
                    val pattern2 = Pattern.compile("([a-zA-Z]*)\\s*((\\d*){0,2})[,]*\\s*(\\d*){1,4}")
                    val matcher2 = pattern2.matcher(anyAnniversaryDate)
                    while (matcher2.find()) {
                        if (matcher2.group(1).length > 0) {
                            findViewById<EditText>(R.id.anniversary_month_field_id).setText(
                                matcher2.group(
                                    1
                                )
                            )
                        }
                        if (matcher2.group(2).length > 0) {
                            findViewById<EditText>(R.id.anniversary_day_field_id).setText(
                                matcher2.group(
                                    2
                                )
                            )
                        }
                    }
                    removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_anniversary_layout_title))
                }
            }
        }
    }


    /**
     * This method will check for NickName layout in off-net and load only if there is value.
     */
    private fun loadEmptyNicktNameLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {

                if (offnetUserDataModelObject.moreFields.nickname.value != null) {

                    if (isNullForSeltelor(offnetUserDataModelObject.moreFields.nickname.value.toString())) {

                        findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).tag =
                            offnetUserDataModelObject.moreFields.nickname.id // Adding Server ID
                        findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).visibility =
                            View.VISIBLE
                        val addBasicNickNameLayoutEditText: EditText =
                            findViewById<EditText>(R.id.nick_name_title_editfiled_id)
                        addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.nickname.value.toString())
                        removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_nick_name_layout_title))
                    }

                }

            }
        }
    }

    /**
     * This method will check for notes layout in off-net and load only if there is value.
     */
    private fun loadEmptyNotesLayout() {
        if (this::offnetUserDataModelObject.isInitialized) {
            if (offnetUserDataModelObject.moreFields != null) {
                // Any non-null value shows the notes layout, with no isNullForSeltelor check.
                if (offnetUserDataModelObject.moreFields.notes.value != null) {
                    findViewById<ConstraintLayout>(R.id.more_fields_note_layout).tag =
                        offnetUserDataModelObject.moreFields.notes.id // Adding Server ID
                    findViewById<ConstraintLayout>(R.id.more_fields_note_layout).visibility =
                        View.VISIBLE
                    val addBasicNickNameLayoutEditText: EditText =
                        findViewById<EditText>(R.id.notes_title_editfiled_id)
                    addBasicNickNameLayoutEditText.setText(offnetUserDataModelObject.moreFields.notes.value.toString())
                    removeMoreFiledAndDoViewActions(resources.getString(R.string.add_basic_notes_layout_title))
                }

            }
        }
    }

    /**
     * For selecting the image from gallery
     * @param requestGalleryImage
     */
    private fun launchImageCaptureView(requestGalleryImage: Int) {
        val mContext: AppCompatActivity = this@XMLNewContactView
        val intent = Intent(mContext, ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", requestGalleryImage)
        // The picked image is locked to a 1:1 aspect ratio and capped at 200 by 200.
        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        intent.putExtra("set_bitmap_max_width_height", true)
        intent.putExtra("max_width", 200)
        intent.putExtra("max_height", 200)
        // Request code 100 is what the result for this picker arrives with.
        startActivityForResult(intent, 100)
    }

    /**
     * Exceptions from view lookups, casts and JSON puts propagate to the caller.
     */
    @Throws(Exception::class)
    private fun getAddedEmails(): JSONArray {
        val addEmailArrayObject = JSONArray()
        val emailArrayContainerLayout: LinearLayout =
            findViewById<LinearLayout>(R.id.email_array_view_generator_layout)
        // With no rows the result is an empty JSONArray, not null.
        if (emailArrayContainerLayout.childCount > 0) {
            val totalViewCountInside: Int = emailArrayContainerLayout.childCount
            for (i in 0 until totalViewCountInside) {
                // Every child of the container must be a LinearLayout, or this cast throws.
                val currentAllView: LinearLayout =
                    emailArrayContainerLayout.getChildAt(i) as LinearLayout
                // Collecting the emails also makes every row's close icon visible, as a side
                // effect.
                currentAllView.findViewById<ImageView>(R.id.close_id).visibility = View.VISIBLE
                val addAssetsObject = JSONObject();
                // A tag of 0 marks a row that has no server id, so "id" is put only for other
                // tags.
                if (currentAllView.tag != 0) {
                    addAssetsObject.put("id", currentAllView.tag) // Adding Server ID
                }
                if (currentAllView.findViewById<EditText>(R.id.hidden_edit_text_id).text.toString() != "") {
                    addAssetsObject.put(
                        "email",
                        currentAllView.findViewById<EditText>(R.id.hidden_edit_text_id).text.toString()
                    );
                    addAssetsObject.put(
                        "type",
                        currentAllView.findViewById<TextView>(R.id.personal_hidden_id).text.toString()
                            .trim { it <= ' ' }
                    );
                    // Privacy is always sent as "public", whatever the row shows.
                    addAssetsObject.put("privacy", "public");
                    addEmailArrayObject.put(addAssetsObject)
                } else {
                    // Rows with an empty email are not sent. Instead, their tag is passed on as a
                    // manual delete. The tag must be an Int here, or the cast throws.
                    checkAndAddManualDeleteCateogry(currentAllView.tag as Int, "emails")
                }

            }
        }


        return addEmailArrayObject
    }
}
