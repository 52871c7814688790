package com.seltelor.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar

class XMLNewContactView : AppCompatActivity() , TextWatcher {

    lateinit var offnetUserDataModelObject :OffnetUserDataModel
    lateinit var moreOptionsList: List<String>

    @Throws(JSONException::class)
    private fun addFieldsBasedonCountry(
        Json_Object: JSONObject, Values_Object: JSONObject?,
        dynamic_address_layout: LinearLayout?
    ) {
        val arrayList = ArrayList<String>()
        var selectedArrayObj = JSONObject()
        val jSONObject = Json_Object.getJSONObject("fields")
        // Views from an earlier call are cleared, so calling this again replaces the fields
        // instead of appending to them.
        dynamic_address_layout!!.removeAllViews()
        val keys = jSONObject.keys()
        while (keys.hasNext()) {
            var view: View?
            val keyName = keys.next()
            val s2 = jSONObject.getString(keyName)
            // Both street-address keys are skipped, so this loop never creates a view for them.
            if (keyName != "Street address" && keyName != "Street address line 2") {
                // The value under each key picks the widget: "input" gives a text field and
                // "select" gives a chooser. Any other value adds nothing.
                if (s2 == "input") {
                    view = layoutInflater.inflate(
                        R.layout.address_dynamic_input_editfiled,
                        dynamic_address_layout, false
                    )

                    dynamic_address_layout.addView(view)

                    val et_address = view.findViewById<EditText>(R.id.address_input_id)
                    et_address.hint = keyName
                    if (Values_Object != null) {
                        if (Values_Object[keyName] != null) {
                            val address_input = view.findViewById<EditText>(R.id.address_input_id)
                            address_input.setText(Values_Object[keyName].toString())
                        }
                    }
                } else if (s2 == "select") {
                    val selectLayout = layoutInflater.inflate(
                        R.layout.address_dynamic_select_editfield,
                        dynamic_address_layout, false
                    )


                    dynamic_address_layout.addView(selectLayout)

                    val et_address_select = selectLayout.findViewById<EditText>(R.id.address_select_id)
                    et_address_select.hint = keyName
                    // The key name is stored as the tag so the click listener can find this
                    // field's option list in selectedArrayObj when it is clicked.
                    selectLayout.findViewById<EditText>(R.id.address_select_id).tag = keyName
                    if (Values_Object != null) {
                        if (Values_Object[keyName] != null) {
                            selectLayout.findViewById<EditText>(R.id.address_select_id).isEnabled = false

                            val address_input_select = selectLayout.findViewById<EditText>(R.id.address_select_id)
                            address_input_select.setText(Values_Object[keyName].toString())
                        }
                    }
                    if (Json_Object.has(keyName)) {
                        arrayList.clear()
                        // The options for a select field sit in Json_Object under the same key as
                        // the field, beside "fields" rather than inside it.
                        val label: JSONArray = Json_Object.getJSONArray(keyName)
                        var i = 0
                        while (i < label.length()) {
                            arrayList.add(label[i].toString())
                            i++
                        }
                        selectedArrayObj.put(keyName, arrayList)
                    }
                    // The list is looked up by tag at click time, so the listener only works if
                    // the lookup key was put into selectedArrayObj above.
                    selectLayout.findViewById<View>(R.id.layout_address_input_editfield_id).setOnClickListener {
                        loadScrollState(
                            selectedArrayObj[selectLayout.findViewById<EditText>(R.id.address_select_id).tag.toString()] as ArrayList<String>,
                            selectLayout.findViewById<EditText>(R.id.address_select_id)
                        )
                    }
                }
            }
        }
    }

    private fun loadScrollState(statesArray: ArrayList<String>, selectText: EditText?) {
        val addBaseContactsStatesList = Dialog(this)
        addBaseContactsStatesList.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addBaseContactsStatesList.setContentView(R.layout.add_basic_contacts_states_list)
        addBaseContactsStatesList.setCancelable(true)
        val select_state_province_title =
            addBaseContactsStatesList.findViewById<TextView>(R.id.select_state_province_title)
        // The title is the select title, a space, then the field hint. The hint is the key name
        // set when the field was built.
        select_state_province_title.text = getString(
            R.string.add_basic_contact_select_title_string_fun,
            resources
                .getString(R.string.add_basic_contact_select_title),
            " ", selectText?.hint
        )
        for (i in statesArray.indices) {
            val statesView: View
            statesView = addBaseContactsStatesList.getLayoutInflater().inflate(
                R.layout.state_privilage_types_layout, addBaseContactsStatesList
                    .findViewById(R.id.scrollable_states_layout), false
            )
            val statesListLayout =
                addBaseContactsStatesList.findViewById<LinearLayout>(R.id.scrollable_states_layout)
            val state_privileges_text = statesView.findViewById<TextView>(R.id.state_privilege_text)
            state_privileges_text.text = statesArray[i]
            statesView.findViewById<View>(R.id.state_privilege_bg_view)
                .setOnClickListener(LoadScrollStateClickListener(statesView,addBaseContactsStatesList,i,this@XMLNewContactView,selectText,statesArray
                ))
            statesListLayout.addView(statesView)
        }
        addBaseContactsStatesList.show()
    }

    /**
     * If any extras are present, the caller gets RESULT_CANCELED. Otherwise ContactView is opened
     * in place of this screen.
     */
    override fun onBackPressed() {
        val currentIntent = this.intent
        val extras = currentIntent.extras
        if (extras != null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            val handleBackPressedOnToolBarIntent = Intent(this@XMLNewContactView, ContactView::class.java)
            finish()
            startActivity(handleBackPressedOnToolBarIntent)
        }
    }

    private fun hideKeypad() {
        try {
            val input_method_manager_object =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // to hide onscreen keypad
            if (input_method_manager_object.isAcceptingText) input_method_manager_object.hideSoftInputFromWindow(
                window
                    .currentFocus!!.windowToken, 0
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The email parameter is compared with each category label string. The first match picks the
     * list shown in the dialog.
     */
    private fun loadtypeOptions(textView: TextView, email: String) {
        var birthday_year_id: EditText? = null
        var birthday_month_id: EditText? = null
        var birthday_day_id: EditText? = null
        val moreFieldsCompanyLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_company_layout)
        val moreFieldsJobTitleLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout)
        val moreFieldsBirthDayLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout)
        val moreFieldsAnniversaryDayLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout)
        val moreFieldsNickNameLayout =
            findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout)
        val moreFieldsNoteLayout = findViewById<ConstraintLayout>(R.id.more_fields_note_layout)
        val moreFieldslayout = findViewById<View>(R.id.more_field_layout)
        val pluseId = findViewById<ImageView>(R.id.pluse_image_fieds_id)
        val moreFieldstext = findViewById<TextView>(R.id.more_fields_text)
        if (textView.tag != null) {
            // The tag must hold an integer string, or toInt throws. -100 or any non-negative tag
            // selects the birthday fields, and -200 selects the anniversary fields. Non-negative
            // tags always take the first branch.
            if (textView.tag.toString().toInt() == -100 ||
                textView.tag.toString().toInt() >= 0
            ) {
                birthday_year_id = findViewById(R.id.birthday_year_field_id)
                birthday_month_id = findViewById(R.id.birthday_month_field_id)
                birthday_day_id = findViewById(R.id.birthday_day_field_id)
            } else if (textView.tag.toString().toInt() == -200 ||
                textView.tag.toString().toInt() >= 0
            ) {
                birthday_year_id = findViewById(R.id.anniversary_year_field_id)
                birthday_month_id = findViewById(R.id.anniversary_month_field_id)
                birthday_day_id = findViewById(R.id.anniversary_day_field_id)
            }
        }
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val yearLimitCount = 1920
        // The list is a "none" entry, then every year from 1920 up to and including the current
        // year, so it holds currentYear - 1920 + 2 entries.
        val years = ArrayList<String>()
        years.add(resources.getString(R.string.default_none_text))
        var i = yearLimitCount
        while (i <= currentYear) {
            years.add(i.toString())
            i++
        }
        var dataList: List<String>? = null
        if (email == resources
                .getString(R.string.add_basic_contact_emails)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.email_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_phones)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.phones_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_address)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.address_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_weblinks)
        ) {
            dataList = arrayListOf(
                *resources
                    .getStringArray(R.array.weblinks_privilage_array)
            )
        } else if (email == resources
                .getString(R.string.add_basic_contact_morefields)
        ) {
            // Reading moreOptionsList before it is assigned throws, because it is lateinit.
            dataList = moreOptionsList
        } else if (email == resources
                .getString(R.string.add_basic_contact_monthdata)
        ) {
            dataList = arrayListOf(*resources.getStringArray(R.array.monthData))
        } else if (email == resources
                .getString(R.string.add_basic_contact_day)
        ) {
            // The day list depends on the month and year fields picked by the tag above. With a
            // null tag, these are still null and the !! throws.
            val daysInMonth =
                getMaxDaysInAMonth(birthday_month_id!!, birthday_year_id!!)
            // The list is a "none" entry and then 1 to daysInMonth. A 28-day month gives 29
            // entries.
            val days = ArrayList<String>()
            days.add(resources.getString(R.string.default_none_text))
            i = 1
            while (i <= daysInMonth) {
                days.add(i.toString())
                i++
            }
            dataList = days
        } else if (email == resources
                .getString(R.string.add_basic_contact_years)
        ) {
            dataList = years
        }
        val addBasicContactsPrivilageTypesList = Dialog(this)
        addBasicContactsPrivilageTypesList.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addBasicContactsPrivilageTypesList.setContentView(
            R.layout.add_basic_contacts_privilage_types_list
        )
        // The more-fields category swaps in a different layout, so both layouts must contain
        // scrollable_privilage_types_layout, which each row looks up below.
        if (email == resources
                .getString(R.string.add_basic_contact_morefields)
        ) {
            addBasicContactsPrivilageTypesList.setContentView(R.layout.more_fields_select_layout)
        }
        addBasicContactsPrivilageTypesList.setCancelable(true)
        for (index in 0 until dataList!!.size) {
            val i1 = index
            // Entries equal to "seltelor" get no row, but the listener still receives the index into
            // dataList rather than the row position. For example, with the list [a, seltelor, b],
            // row b reports index 2.
            if ((dataList[index] != "seltelor")) {
                val statesView: View
                statesView = addBasicContactsPrivilageTypesList.layoutInflater.inflate(
                    R.layout.state_privilage_types_layout, addBasicContactsPrivilageTypesList
                        .findViewById(R.id.scrollable_privilage_types_layout), false
                )
                val statesListLayout =
                    addBasicContactsPrivilageTypesList.findViewById<LinearLayout>(R.id.scrollable_privilage_types_layout)
                val state_privileges_text = statesView.findViewById<TextView>(R.id.state_privilege_text)
                state_privileges_text.text = dataList[index]
                statesView.findViewById<View>(R.id.state_privilege_bg_view)
                    .setOnClickListener(LoadTypeOptionsClickListener(statesView,addBasicContactsPrivilageTypesList,i1,this@XMLNewContactView,email,dataList,textView,moreFieldsCompanyLayout,moreFieldsJobTitleLayout,moreFieldsBirthDayLayout,moreFieldsAnniversaryDayLayout,moreFieldsNickNameLayout,moreFieldsNoteLayout,moreFieldslayout,pluseId,moreFieldstext,birthday_month_id,birthday_year_id,birthday_day_id
                    ))
                statesListLayout.addView(statesView)
            }
        }
        addBasicContactsPrivilageTypesList.show()
    }

    /**
     * A value of 1 adds a single empty row. Any other value adds the primary email first, then the
     * remaining contact emails.
     */
    private fun loadEmptyEmailLayout(value: Int) {
        var emailsIdDefaultValue = ""
        // If the model was never set, only one empty row is added.
        if (this::offnetUserDataModelObject.isInitialized) {
            if (value == 1) {
                // Id 0 is used for rows that are not taken from contactInfo.emails.
                appendAndCallEmails(value, 0, "", "");
            } else {
                if (offnetUserDataModelObject.emailId != null && offnetUserDataModelObject.emailId.isNotEmpty()) {
                    emailsIdDefaultValue = offnetUserDataModelObject.emailId
                    appendAndCallEmails(
                        value,
                        0,
                        offnetUserDataModelObject.emailId,
                        offnetUserDataModelObject.emailType
                    )
                } else {
                    appendAndCallEmails(value, 0, "", "")
                }
                if (offnetUserDataModelObject.contactInfo != null && offnetUserDataModelObject.contactInfo.emails != null) {
                    if (!offnetUserDataModelObject.contactInfo.emails.isEmpty()) {
                        for (index in 0 until offnetUserDataModelObject.contactInfo.emails.size) {
                            val emailObj = offnetUserDataModelObject.contactInfo.emails[index]
                            // The address already added as the primary email is skipped, so it is
                            // not listed twice.
                            if (emailsIdDefaultValue != emailObj.email) appendAndCallEmails(
                                value,
                                emailObj.id,
                                emailObj.email,
                                emailObj.type
                            )
                        }
                    }
                }
            }
        } else {
            appendAndCallEmails(value, 0, "", "")
        }
    }

}
