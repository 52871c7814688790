package com.seltelor.activities

import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.model.MyProfileDataModel
import org.json.JSONArray
import org.json.JSONObject

// Profile edit screen. Reads the basic-info fields and the list sections of
// the form and turns their values into JSON objects and arrays.
class MyProfileEditView : AwareBaseActivity()
{
	@Suppress("PrivatePropertyName")
	private val TAG = "MyProfileEditView"

	private var profileDataModel : MyProfileDataModel? = null
	private lateinit var seltelorModel: SeltelorModel

	/**
	 * Collects the text of the view with id dispLayout from each child row. A null layout gives an
	 * empty list, and rows without that view are skipped, so the result can be shorter than
	 * childCount.
	 */
	private fun dispIdFromLayout(layout: LinearLayout?, dispLayout: Int) : ArrayList<String>
	{
		val ret = arrayListOf<String>()

		if(layout == null)
			return ret

		val max = layout.childCount
		for (i in 0 until max)
		{
			// Each child must be a LinearLayout. A null child is skipped, and any other type
			// throws ClassCastException.
			val lCt = layout.getChildAt(i) as LinearLayout? ?: continue
			val view =  lCt.findViewById<View>(dispLayout) ?: continue
			// Any TextView subclass yields its text. Other view types are only logged and add
			// nothing.
			when (view)
			{
				is EditText         -> ret.add(view.text.toString())
				is TextView         -> ret.add(view.text.toString())
				is AutoCompleteTextView    -> ret.add(view.text.toString())
				else                -> Log.e("Unknown type", view::class.java.canonicalName!!)
			}
		}

		return ret
	}

	/**
	 * Joins the trimmed month and day with one space, for example "March" and "5" give "March 5".
	 * The result is also written back into profileDataModel. The model must be set, or !! throws.
	 */
	private fun getBirthdayObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		profileDataModel!!.basicInfo.birthday.value =
			findViewById<TextView>(R.id.birth_month_text_id).text.toString().trim { it <= ' ' } + " " +
			findViewById<TextView>(R.id.birth_day_text_id).text.toString().trim { it <= ' ' }
		profileBasicInfo.put("id", profileDataModel!!.basicInfo.birthday.id)
		profileBasicInfo.put("value", profileDataModel!!.basicInfo.birthday.value)
		profileBasicInfo.put("privacy", profileDataModel!!.basicInfo.birthday.privacy)

		return profileBasicInfo
	}

	/**
	 * Copies the trimmed year into profileDataModel before building the JSON, so the model and
	 * payload match.
	 */
	private fun getBirthYearObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		profileDataModel!!.basicInfo.birthyear.value = findViewById<TextView>(R.id.birth_year_text_id).text.toString().trim { it <= ' ' }
		profileBasicInfo.put("id", profileDataModel!!.basicInfo.birthyear.id)
		profileBasicInfo.put("value", profileDataModel!!.basicInfo.birthyear.value)
		profileBasicInfo.put("privacy", profileDataModel!!.basicInfo.birthyear.privacy)

		return profileBasicInfo
	}

	/**
	 * Builds one entry per language row whose hidden text is not blank. Blank rows with an id
	 * trigger a delete, so each call repeats those deletes.
	 */
	private fun getLanguagesData() : JSONArray
	{
		val languagesDataArray = JSONArray()
		val max = findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id).childCount
		for (count in 0 until max)
		{
			val languageInfo = JSONObject()
			val linearLayout = findViewById<LinearLayout>(R.id.edit_basic_info_languages_layout_id).getChildAt(count) as ConstraintLayout
			// Every row needs an Int tag, or the cast throws. A tag of 0 marks a row with no
			// server id.
			val index = linearLayout.tag as Int

			if (linearLayout.findViewById<EditText>(R.id.languages_hidden_edit_text_id).text.toString().trim { it <= ' ' } != "")
			{
				if (index != 0)
					languageInfo.put("id", index)

				// The blank check trims, but the value is sent as typed.
				languageInfo.put("value", linearLayout.findViewById<EditText>(R.id.languages_hidden_edit_text_id).text.toString())
				// A row with no privacy label is sent as "public".
				if (linearLayout.findViewById<TextView>(R.id.privacy_languages_text_id).text.toString() != "")
					languageInfo.put("privacy", linearLayout.findViewById<TextView>(R.id.privacy_languages_text_id).text.toString().trim { it <= ' ' })
				else
					languageInfo.put("privacy", "public")
				languagesDataArray.put(languageInfo)
			}
			// An emptied row that already has an id is deleted on the server
			else if (index != 0)
				seltelorModel.callDeleteApi(index, "languages")
		}
		return languagesDataArray
	}

	/**
	 * Unlike birthday and birth year, this reads only the model and not the form views.
	 */
	private fun getHomeTownObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		val homeTownInfo = profileDataModel!!.basicInfo.homeTown
		profileBasicInfo.put("id", homeTownInfo.id)
		profileBasicInfo.put("value", homeTownInfo.value)
		profileBasicInfo.put("privacy", homeTownInfo.privacy)
		return profileBasicInfo
	}

	/**
	 * Same row rules as getLanguagesData, with deletes sent under "placesLived".
	 */
	private fun getPlacesLivedData() : JSONArray
	{
		val placesLivedDataArray = JSONArray()
		val max = findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id).childCount
		for (count in 0 until max)
		{
			val placesLivedInfo = JSONObject()
			val linearLayout = findViewById<LinearLayout>(R.id.edit_basic_info_places_lived_layout_id).getChildAt(count) as ConstraintLayout
			val index = linearLayout.tag as Int

			if (linearLayout.findViewById<EditText>(R.id.placeslived_hidden_edit_text_id).text.toString().trim { it <= ' ' } != "")
			{
				if (index != 0)
					placesLivedInfo.put("id", index)

				placesLivedInfo.put("value", linearLayout.findViewById<EditText>(R.id.placeslived_hidden_edit_text_id).text.toString())
				if (linearLayout.findViewById<TextView>(R.id.privacy_placeslived_text_id).text.toString() != "")
					placesLivedInfo.put("privacy", linearLayout.findViewById<TextView>(R.id.privacy_placeslived_text_id).text.toString().trim { it <= ' ' })
				else
					placesLivedInfo.put("privacy", "public")
				placesLivedDataArray.put(placesLivedInfo)
			}
			// An emptied row that already has an id is deleted on the server
			else if (index != 0)
				seltelorModel.callDeleteApi(index, "placesLived")
		}
		return placesLivedDataArray
	}

	private fun getReligionObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		val religionInfo = profileDataModel!!.basicInfo.religion
		profileBasicInfo.put("id", religionInfo.id)
		profileBasicInfo.put("value", religionInfo.value)
		profileBasicInfo.put("privacy", religionInfo.privacy)
		return profileBasicInfo
	}

	private fun getPoliticsObject() : JSONObject
	{
		val profileBasicInfo = JSONObject()
		val politicsInfo = profileDataModel!!.basicInfo.politics
		profileBasicInfo.put("id", politicsInfo.id)
		profileBasicInfo.put("value", politicsInfo.value)
		profileBasicInfo.put("privacy", politicsInfo.privacy)
		return profileBasicInfo
	}

	/**
	 * Same row rules as getLanguagesData, reading the favorite rows and deleting under "quotes".
	 */
	private fun getQuoteData() : JSONArray
	{
		val quoteDataArray = JSONArray()
		val max = findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id).childCount
		for (count in 0 until max)
		{
			val quoteInfo = JSONObject()
			val linearLayout = findViewById<LinearLayout>(R.id.edit_basic_info_favorite_layout_id).getChildAt(count) as ConstraintLayout
			val index = linearLayout.tag as Int

			if (linearLayout.findViewById<EditText>(R.id.favorite_hidden_edit_text_id).text.toString().trim { it <= ' ' } != "")
			{
				if (index != 0)
					quoteInfo.put("id", index)

				quoteInfo.put("value", linearLayout.findViewById<EditText>(R.id.favorite_hidden_edit_text_id).text.toString())
				if (linearLayout.findViewById<TextView>(R.id.privacy_favorite_text_id).text.toString() != "")
					quoteInfo.put("privacy", linearLayout.findViewById<TextView>(R.id.privacy_favorite_text_id).text.toString().trim { it <= ' ' })
				else
					quoteInfo.put("privacy", "public")
				quoteDataArray.put(quoteInfo)
			}
			// An emptied row that already has an id is deleted on the server
			else if (index != 0)
				seltelorModel.callDeleteApi(index, "quotes")
		}
		return quoteDataArray
	}

}
