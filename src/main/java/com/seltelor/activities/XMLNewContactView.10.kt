package com.seltelor.activities

import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.seltelor.R
import com.seltelor.model.OffnetUserDataModel
import java.util.Locale
import org.json.JSONObject

/**
 * Contact form screen. The text watcher callbacks are declared through TextWatcher.
 */
class XMLNewContactView constructor() : AppCompatActivity(), TextWatcher
{
    // When set, fields are sent with their stored ids and fields cleared by the user are queued
    // for deletion. When null, only value and privacy are sent.
    var offnetUserDataModelObject: OffnetUserDataModel? = null


    // Tag parts are joined by "_-_". Origin 1 puts currentValue first, any other origin puts
    // countryId first, so readers of the tag must know the origin.
    private fun getFlagImageAndAssign(currentValue: String, imageViewObj: ImageView, countryId: String, countryShortCode: String, origin: Int, countryImage: String)
    {
        // Clears the old flag so it does not show while Glide loads the new image.
        imageViewObj.setImageResource(android.R.color.transparent)
        if (origin == 1) {
            imageViewObj.tag = "${currentValue}_-_${countryId}_-_$countryShortCode"
        }
        else {
            imageViewObj.tag = "${countryId}_-_${currentValue}_-_$countryShortCode"
        }
        Glide.with(this).load(countryImage).into(imageViewObj)
    }

    private fun enableDisableButton(enable: Boolean)
    {
        findViewById<TextView>(R.id.save_id).isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.save_id).setTextColor(resources.getColor(R.color.colorPrimaryDark, resources.newTheme()))
        }
        else {
            findViewById<TextView>(R.id.save_id).setTextColor(resources.getColor(R.color.gray, resources.newTheme()))
        }
        return
    }

    // Builds one field entry for the field whose lowercased title equals currentValue. An
    // unmatched value gives an empty value and no id.
    private fun getDynamicMoreFieldsObject(currentValue: String): JSONObject
    {
        val elementJsonObject = JSONObject()
        var keyValueStr = ""
        var valueStr = ""
        var idDouble: Double = 0.0
        if (currentValue == resources.getString(R.string.add_basic_company_layout_title).lowercase(Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.company_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_company_layout_title).lowercase(Locale.getDefault())

            if (findViewById<ConstraintLayout>(R.id.more_fields_company_layout).tag != null) {
                // A set tag must be a Double holding the stored id. Any other type throws
                // ClassCastException.
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_company_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_job_title_layout_title).lowercase(Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.job_title_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_job_title_layout_title_small)
            if (findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_job_title_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_birthday_layout_title).lowercase(
                Locale.getDefault())) {
            val selectedMonth = getMonthValue(findViewById(R.id.birthday_month_field_id))
            val selectedDay = getMonthValue(findViewById(R.id.birthday_day_field_id))
            val selectedYear: String = getMonthValue(findViewById(R.id.birthday_year_field_id))

            // Joined as "<month> <day>, <year>". If month and day are both empty, the string
            // starts with " , ".
            valueStr = "$selectedMonth $selectedDay, $selectedYear"
            keyValueStr = resources.getString(R.string.add_basic_birthday_layout_title).lowercase(
                Locale.getDefault())

            if (findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_birthday_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_anniversary_layout_title).lowercase(
                Locale.getDefault())) {
            val selectedMonth = getMonthValue(findViewById(R.id.anniversary_month_field_id))
            val selectedDay = getMonthValue(findViewById(R.id.anniversary_day_field_id))
            val selectedYear: String = getMonthValue(findViewById(R.id.anniversary_year_field_id))

            valueStr = "$selectedMonth $selectedDay, $selectedYear"
            keyValueStr = resources.getString(R.string.add_basic_anniversary_layout_title).lowercase(
                Locale.getDefault())
            if (findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_anniversary_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_nick_name_layout_title).lowercase(
                Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.nick_name_title_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_nick_name_layout_title).lowercase(
                Locale.getDefault())
            if (findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_nick_name_layout).tag as Double
            }
        }
        else if (currentValue == resources.getString(R.string.add_basic_notes_layout_title).lowercase(
                Locale.getDefault())) {
            valueStr = findViewById<EditText>(R.id.notes_title_editfiled_id).text.toString()
            keyValueStr = resources.getString(R.string.add_basic_notes_layout_title).lowercase(
                Locale.getDefault())
            if (findViewById<ConstraintLayout>(R.id.more_fields_note_layout).tag != null) {
                idDouble = findViewById<ConstraintLayout>(R.id.more_fields_note_layout).tag as Double
            }
        }
        // A date with no month and day selected counts as empty
        if(valueStr.startsWith(" , ")){
            valueStr = ""
        }
        if (offnetUserDataModelObject != null) {
            // 0.0 is the default and means the field has no stored id.
            if(idDouble != 0.0){
                elementJsonObject.put("id", idDouble)
                if (valueStr.isEmpty()){
                    // The id is truncated to Int. The entry is still returned, with an empty
                    // value.
                    checkAndAddManualDeleteCateogry(idDouble.toInt(), keyValueStr)
                }
            }
            elementJsonObject.put("value", valueStr)
            // Privacy is always the public option, lowercased with the default locale.
            elementJsonObject.put("privacy", resources.getString(R.string.likes_privacy_option_public).lowercase(
                Locale.getDefault()))
        }
        else {
            elementJsonObject.put("value", valueStr)
            elementJsonObject.put("privacy", resources.getString(R.string.likes_privacy_option_public).lowercase(
                Locale.getDefault()))
        }
        return elementJsonObject
    }

}
