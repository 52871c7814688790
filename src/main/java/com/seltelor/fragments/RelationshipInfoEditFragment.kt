/*
 * Builds an editing screen for the relationship part of a profile from the MyProfileDataModel
 * given to the constructor: one relationship-status row, one anniversary row and a list of family
 * rows. Each row is inflated into its own LinearLayout when the view is created. Ids are kept in
 * view tags: a row's tag holds its record id, and a name field's tag holds the linked user's id,
 * or "0" once the name has been typed freely. Typing in any name field cancels the tracked
 * GetSearcResultsTask and starts a new one. That task fills the shared tempDetails list and shows
 * it through a fresh RelationFamilyAdapter dropdown, and picking a suggestion copies its id into
 * the name field's tag. onCreateView must run first, because it sets up the session and utility
 * objects that every later step reads.
 */
package com.seltelor.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.seltelor.R
import com.seltelor.adapter.RelationFamilyAdapter
import com.seltelor.constants.Constants
import com.seltelor.getClient
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.RelationStatusDetails
import com.seltelor.utils.ConnectionDetector
import com.seltelor.utils.JSONParser
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.squareup.picasso.Picasso

import java.io.IOException
import java.util.Calendar
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray

/**
 * All rows are filled from profileDataModel, and edits made on screen live only in the views' text
 * and tags. Every name field shares the search fields below, so only one search and one suggestion
 * list exist at a time.
 */
class RelationshipInfoEditFragment(private val profileDataModel: MyProfileDataModel) : Fragment() {

    /**
     * Supplies the "userId" and "accessToken" strings used for URLs and headers. It is lateinit
     * and assigned in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSessionManage: SessionManagement
    /**
     * Parsed from the stored "userId" string in onCreateView; String.toInt throws
     * NumberFormatException if that string is not a whole number.
     */
    private var loginUserId : Int = 0
    /**
     * Used in the item-click listeners to hide the soft keyboard after a suggestion is picked.
     */
    private lateinit var mUtils: Utils
    /**
     * Set while a picked suggestion's name is written into its field. While it is true, the text
     * watchers neither reset the row nor start a search.
     */
    var isTextSelected: Boolean = false
    /**
     * Rebuilt by every search that returns results. The item-click listeners read the picked entry
     * back from it by position, so it must be the adapter currently set on the field that shows
     * the dropdown.
     */
    var relationFamilyAdapter: RelationFamilyAdapter? = null
    var fname1 :String = ""
    /**
     * Search term shared by all name fields. GetSearcResultsTask reads it in doInBackground rather
     * than when it is created, so the value at run time decides what is searched.
     */
    var mGlobalSearchStr:String = ""
    var finalName : String = ""
    var familyFullName : String = ""

    /**
     * The only tracked search. Any typed change in any name field cancels it and replaces it, so a
     * search started from one field is dropped when another field is edited.
     */
    private var mGetResultsTask: GetSearcResultsTask? = null
    /**
     * Shared suggestion list. It is cleared on every typed change and every pick, filled in
     * onPostExecute, and passed to each new RelationFamilyAdapter.
     */
    private val tempDetails = java.util.ArrayList<RelationStatusDetails>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both helpers need the host activity; activity!! throws if the fragment is not attached
        // yet.
        mUtils = Utils(activity!!)
        mSessionManage = SessionManagement(activity!!, Utils.SHARED_PREF)
        // The user id is stored as a string and converted here; callDeleteApi and the search task
        // read it again from the session rather than from this field.
        val sIdIns = mSessionManage.getString("userId")
        loginUserId = sIdIns.toInt()

        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return inflater.inflate(R.layout.relationship_info_edit_fragment, container, false) as ConstraintLayout
    }

    /**
     * The three loaders run here because they call requireView(), which throws until onCreateView
     * has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Status, anniversary and family rows go into separate containers, so this order only
        // decides which listeners are wired first.
        loadRelationShipLayout()
        loadAnniversaryLayout()
        loadFamilyLayout()

    }

    /**
     * Inflates the single status row and tags it with the status record id. It then fills the
     * avatar, the status text, the privacy icon and the partner name, and wires the type chooser,
     * the name search and the suggestion pick.
     */
    private fun loadRelationShipLayout() {
        val inflater = layoutInflater
        // The container is passed so the row gets its layout params, but attachToRoot is false;
        // the row is added explicitly on the next lines.
        val statusInfoSuperVIew = inflater.inflate(R.layout.edit_relationship_status_loop_layout,requireView().findViewById(R.id.relationship_edit_status_layout_id),false) as ConstraintLayout
        // Row tag is the status record id; the name field and the avatar carry their own tags.
        statusInfoSuperVIew.tag = profileDataModel.relationships.relationshipStatus.id
        requireView().findViewById<LinearLayout>(R.id.relationship_edit_status_layout_id).addView(statusInfoSuperVIew)

        // The avatar lookups below go through requireView(). The row was already added above, so
        // they reach its avatar views.
        try {
            val mImageView = requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id)
            // Avatar tag starts as Int 0. It is replaced by the picture name when a picture loads,
            // and by the string "0" when the name is reset.
            mImageView.tag = 0
            val profilePic = profileDataModel.relationships.relationshipStatus.relationProfilePicture

            // Cases: a non-empty picture name other than the literal "null" is loaded. The literal
            // "null" falls to the else branch, a missing picture with a name shows initials, and
            // neither shows the plain image view.
            if (!profilePic.isNullOrEmpty()) {
                if ((profilePic != "") and (profilePic != "null")) {
                    requireView().findViewById<CardView>(R.id.resationship_status_cardview_id).setCardBackgroundColor(
                        Color.parseColor("#EFEFEF")
                    )
                    requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.letterstext_edit_relation_id).visibility = View.GONE
                    // The URL is the format string filled with the picture base URL, the size
                    // segment "80/" and the picture name.
                    Picasso.get()
                        .load(getString(R.string.add_basic_contact_select_title_string_fun, Constants.mDisplayProfilePicUrl, "80/", profilePic))
                        .into(requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id))
                    // The picture name stays on the avatar's tag so the loaded image can be
                    // identified later.
                    requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).tag=profilePic

                } else {
                    // With a "null" picture, a set status without a partner name keeps the image
                    // view. Otherwise the partner's initials replace it on a rounded, tinted card.
                    if (profileDataModel.relationships.relationshipStatus.relationshipStatus.length > 0 && profileDataModel.relationships.relationshipStatus.relationFullName == "") {
                        requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).visibility = View.VISIBLE
                    } else if (profilePic == "") {
                        requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(R.id.resationship_status_cardview_id)
                            .setCardBackgroundColor(Color.parseColor("#e0ecf9"))
                        requireView().findViewById<CardView>(R.id.resationship_status_cardview_id)
                            .setBackgroundResource(R.drawable.carview_round_corners)
                        requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.letterstext_edit_relation_id).visibility = View.VISIBLE
                        // Initials come from getNameLetters; for example, "Ann Lee" shows "AL".
                        requireView().findViewById<TextView>(R.id.letterstext_edit_relation_id)
                            .setText(getNameLetters(profileDataModel.relationships.relationshipStatus.relationFullName))

                    }
                }
            } else if (!profileDataModel.relationships.relationshipStatus.relationFullName.isNullOrEmpty()) {
                requireView().findViewById<CardView>(R.id.resationship_status_cardview_id)
                    .setCardBackgroundColor(Color.parseColor("#e0ecf9"))
                requireView().findViewById<CardView>(R.id.resationship_status_cardview_id)
                    .setBackgroundResource(R.drawable.carview_round_corners)
                requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.letterstext_edit_relation_id).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.letterstext_edit_relation_id)
                    .setText(getNameLetters(profileDataModel.relationships.relationshipStatus.relationFullName))

            } else {
                // No picture and no name: only the image view is shown.
                requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            // A failure in any lookup, colour parse or image load is printed, and the rest of the
            // row setup still runs.
            ex.printStackTrace()
        }

        if (!profileDataModel.relationships.relationshipStatus.relationshipStatus.isNullOrEmpty()) {
            statusInfoSuperVIew.findViewById<EditText>(R.id.relationship_status_choose_type_id).setText(profileDataModel.relationships.relationshipStatus.relationshipStatus )
        }

        // The stored privacy value sets the icon and label first. Choices made in the dialog later
        // rewrite only these two views.
        val privacyValue = profileDataModel.relationships.relationshipStatus.privacy
        setPrivacyImagesText(privacyValue, statusInfoSuperVIew.findViewById<ImageView>(R.id.relationship_status_privacy_id),statusInfoSuperVIew.findViewById<TextView>(
            R.id.status_privacy_languages_text_id
        ))
        statusInfoSuperVIew.findViewById<View>(R.id.status_privacy_click_view_id).setOnClickListener {
            loadPrivacyOptions(
                statusInfoSuperVIew.findViewById<ImageView>(R.id.relationship_status_privacy_id),statusInfoSuperVIew.findViewById<TextView>(
                    R.id.status_privacy_languages_text_id
                )
            )
        }

        val relationName = profileDataModel.relationships.relationshipStatus.relationFullName
        if (!relationName.isNullOrEmpty()) {
            // The name field's tag carries the linked user id, so it stays tied to that user until
            // the text is edited.
            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).setText(profileDataModel.relationships.relationshipStatus.relationFullName )
            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).tag = profileDataModel.relationships.relationshipStatus.relationshipWith
        } else {
            // With no partner name, only a hint is shown and the tag keeps whatever the layout
            // gave it.
            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).hint = resources.getString(R.string.update_profile_relation_enter_name_title)
        }


        // Click type 1 makes the chooser also show or hide the partner-name field according to the
        // picked status.
        statusInfoSuperVIew.findViewById<View>(R.id.relationship_status_type_click_view_id).setOnClickListener {
            val scrollStringsList = resources.getStringArray(R.array.relation_ship_status_choose_type).toList()
            loadScrollforRelationship(statusInfoSuperVIew.findViewById(R.id.relationship_status_choose_type_id), 1, scrollStringsList,statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id),statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_edit_status_image_id),statusInfoSuperVIew)
        }



        val strValue = profileDataModel.relationships.relationshipStatus.relationshipStatus
        // The partner-name field is shown only for these five statuses; for any other value its
        // visibility stays as the layout set it. The same list appears in
        // loadScrollforRelationship, so both must change together.
        if(strValue.equals("In a relationship") or strValue.equals("Engaged") or strValue.equals("Married") or strValue.equals("In a domestic partnership") or strValue.equals("In a civil union")){
            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).visibility = View.VISIBLE
        }

        // Pressing Done marks the name as free text: tag "0" and the default avatar. The lambda's
        // last expression is false, so it returns false even for Done, and the editor's own Done
        // handling still runs.
        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).setOnEditorActionListener { view, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).tag = "0"
                statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_edit_status_image_id).setImageResource(R.drawable.user_default)
                statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_edit_status_image_id).tag = "0"
                true
            }

            false
        }

        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                }

                override fun beforeTextChanged( s: CharSequence, start: Int, count: Int, after: Int ) {
                }

                override fun onTextChanged( s: CharSequence, start: Int, before: Int, count: Int ) {
                    // isPerformingCompletion is true while the dropdown writes a picked value.
                    // isTextSelected covers the setText done by the item-click listener, so
                    // neither of those resets the row.
                    if(statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).isPerformingCompletion) {
                        // Text was set by picking a suggestion.
                    } else if (!isTextSelected) {
                        // Any typed change unlinks the name from a known user: the suggestions are
                        // dropped, the tags go back to "0" and the default avatar is shown before
                        // the new text is searched.
                        tempDetails.clear()
                         finalName = ""
                         mGlobalSearchStr = ""
                        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).tag = "0"
                        // The avatar is found through requireView(), the same view the initial
                        // setup used.
                        requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).setImageResource(R.drawable.user_default)
                        requireView().findViewById<ImageView>(R.id.resationship_edit_status_image_id).tag = "0"
                        // The new text becomes the shared search term that the task reads when it
                        // runs in the background.
                        mGlobalSearchStr = s.toString()

                        try {
                            // Clearing the field starts no search, leaving the suggestions just
                            // emptied.
                            if (mGlobalSearchStr != "") {
                                if (mGetResultsTask != null) {
                                    // cancel(true) interrupts the older task, and AsyncTask then
                                    // skips its onPostExecute, so stale results never reach the
                                    // list.
                                    mGetResultsTask!!.cancel(true)
                                    mGetResultsTask = GetSearcResultsTask( statusInfoSuperVIew.findViewById<AutoCompleteTextView>(
                                        R.id.relationship_status_auto_text_name_text_id
                                    ) )
                                    mGetResultsTask!!.execute()
                                } else {
                                    mGetResultsTask = GetSearcResultsTask( statusInfoSuperVIew.findViewById<AutoCompleteTextView>(
                                        R.id.relationship_status_auto_text_name_text_id
                                    ) )
                                    mGetResultsTask!!.execute()
                                }
                            }

                        } catch (ex: Exception)
                        {
                            ex.printStackTrace()
                        }

                    }

                }
            }
        )

        // setText below fires onTextChanged synchronously, and isTextSelected makes that call skip
        // the reset and the search.
        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).setOnItemClickListener { _, itemView, position, _ ->

            isTextSelected = true
            // The position indexes the adapter built by the last completed search; the !! fails if
            // no search has produced one.
            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).setText(relationFamilyAdapter!!.getItem(position)!!.fullName)
            isTextSelected = false
            // After a pick the suggestions and the search term are cleared, so the next keystroke
            // starts from an empty list.
            tempDetails.clear()
            finalName = ""
            mGlobalSearchStr = ""
            // The cast requires the host to be an AppCompatActivity.
            mUtils.hideSoftKeyboard(activity as AppCompatActivity )


            // The clicked row's tag is read as comma-separated text, and its first field becomes
            // the name field's tag; for example, "42,7" stores "42". Empty text leaves no fields,
            // the index fails, the error is printed and the tag is left unchanged.
            if (itemView.tag != null) {
                try {
                    val ids = itemView.tag.toString()
                    val namesArray = ids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_status_auto_text_name_text_id).tag= namesArray[0]


                } catch (nfe: Exception) {
                    println("Could not parse " + nfe)
                }
            }
        }

    }

    /**
     * Inflates the single anniversary row, shows the stored value and privacy, and opens a date
     * picker that writes the chosen date back as text.
     */
    private fun loadAnniversaryLayout() {
        val calendar = Calendar.getInstance()

        calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        // Today's date, split into year, 0-based month and day, is the picker's starting date on
        // every open; the stored value is not parsed back.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) // 0 based month
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val rootView = requireView().findViewById<LinearLayout>(R.id.relationship_anniversary_linearlayout_id)
        val inflater = layoutInflater
        val statusInfoSuperVIew = inflater.inflate(R.layout.edit_relationship_anniversary_loop_layout,rootView,false) as ConstraintLayout
        // Row tag is the anniversary record id.
        statusInfoSuperVIew.tag = profileDataModel.relationships.anniversary.id
        requireView().findViewById<LinearLayout>(R.id.relationship_anniversary_linearlayout_id).addView(statusInfoSuperVIew)




        // A value consisting of one space is treated like an empty one and leaves the field blank.
        if (!profileDataModel.relationships.anniversary.value.isNullOrEmpty() && profileDataModel.relationships.anniversary.value != " ") {
            statusInfoSuperVIew.findViewById<EditText>(R.id.anniversary_hidden_edit_text_id).setText(profileDataModel.relationships.anniversary.value )
        }

        val privacyValue = profileDataModel.relationships.anniversary.privacy

        // Here the privacy icon itself is the click target, unlike the other rows, which use a
        // separate click view.
        statusInfoSuperVIew.findViewById<ImageView>( R.id.anniversary_privacy_id).setOnClickListener{
            loadPrivacyOptions(
                statusInfoSuperVIew.findViewById<ImageView>(
                    R.id.anniversary_privacy_id
                ),statusInfoSuperVIew.findViewById<TextView>(
                    R.id.privacy_anniversary_text_id
                )
            )
        }

        statusInfoSuperVIew.findViewById<View>(R.id.anniversay_date_click_id).setOnClickListener {
            // The callback passes the picked values on unchanged, with the month still 0-based.
            val datePickerDialog = DatePickerDialog(activity!!, { _, selectedYear, monthOfYear, dayOfMonth ->
                parseDateToddMMyyyy(monthOfYear, dayOfMonth, selectedYear)
            }, year, month, day)
            datePickerDialog.show()
        }

        // The stored privacy value is applied after the listeners are set; the order does not
        // change the result.
        setPrivacyImagesText(privacyValue, statusInfoSuperVIew.findViewById<ImageView>( R.id.anniversary_privacy_id),statusInfoSuperVIew.findViewById<TextView>(
                        R.id.privacy_anniversary_text_id
                    ))


    }

    /**
     * monthOfYear is 0-based, as DatePickerDialog reports it; the months array starts with "None",
     * so January is its entry 1.
     */
    fun parseDateToddMMyyyy(monthOfYear: Int, dayOfMonth: Int, year: Int) {
        // The months array is indexed at monthOfYear + 1, so it must hold at least 13 entries.
        val months = resources.getStringArray(R.array.monthData)

        // The field is found through requireView(), so the first anniversary field in the fragment
        // view receives the text. The format string gets the month name plus a space, the day plus
        // ", ", and the year.
        requireView().findViewById<EditText>(R.id.anniversary_hidden_edit_text_id).setText(
            getString(R.string.add_basic_contact_select_title_string_fun, months[monthOfYear + 1] + " ", "$dayOfMonth, ", "$year")
        )
    }


    /**
     * Adds one editable row for each family entry, each with listeners that capture that row. An
     * empty list gets a single blank row instead. The add button appends further blank rows.
     */
    private fun loadFamilyLayout() {
        if (profileDataModel.relationships.family.isNotEmpty()) {
            // Walks every index of the family list; the isNotEmpty check above keeps the range
            // from being 0..-1.
            for (i in 0..profileDataModel.relationships.family.size-1){
                val relationshipFamily = profileDataModel.relationships.family[i]
                val inflater = layoutInflater
                val statusInfoSuperVIew = inflater.inflate(R.layout.family_dynamic_hidden_edittext,requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id),false) as ConstraintLayout
                // The row tag is the family record id, which the remove button passes to
                // checkTagValueAndCallDeleteAPI.
                statusInfoSuperVIew.tag = relationshipFamily.id
                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setText( relationshipFamily.relationFullName )
                // The name field's tag starts as the linked user's id from relationWith.
                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag= relationshipFamily.relationWith

                // Done marks the name as free text and shows the default avatar; the avatar's tag
                // is not reset here. The lambda returns false in every case, as in the status row.
                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setOnEditorActionListener { view, actionId, _ ->

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag= "0"
                        statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).setImageResource(R.drawable.user_default)
                        true
                    }

                    false
                }

                statusInfoSuperVIew.findViewById<EditText>(R.id.relationship_family_choose_type_id).setText( relationshipFamily.relationType )
                // Click type 2 makes the chooser only write the type text, without touching the
                // name field's visibility.
                val clickType = 2

                val mImageView = statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id)
                // The avatar tag starts as "0"; checkAndDisplayFamilyImages replaces it with the
                // picture name when a picture loads.
                mImageView.tag="0"
                statusInfoSuperVIew.findViewById<View>(R.id.relationship_family_type_click_view_id).setOnClickListener{
                    val familyRelationShipTypesList = resources.getStringArray(R.array.relation_family_choose_type).toList()
                    loadScrollforRelationship(statusInfoSuperVIew.findViewById<EditText>(R.id.relationship_family_choose_type_id), clickType, familyRelationShipTypesList,statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id),statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id),statusInfoSuperVIew)
                }


                val familyRelationName = profileDataModel.relationships.family[i].relationFullName
                val profilePic = profileDataModel.relationships.family[i].relationProfilePicture
                // Chooses between a loaded picture and initials for this row.
                checkAndDisplayFamilyImages(profilePic,familyRelationName,statusInfoSuperVIew)

                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(editable: Editable) {
                        }

                        override fun beforeTextChanged( s: CharSequence, start: Int, count: Int, after: Int )  {
                        }

                        override fun onTextChanged( s: CharSequence, start: Int, before: Int, count: Int ) {

                            if(statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).isPerformingCompletion) {
                                // Text was set by picking a suggestion.
                            } else if (!isTextSelected) {
                                tempDetails.clear()
                                mGlobalSearchStr = ""
                                familyFullName = ""
                                // A typed change also switches the avatar back to the default
                                // image. It hides the initials and resets both tags to "0", so the
                                // name is no longer linked to a user.
                                statusInfoSuperVIew.findViewById<CardView>(R.id.resationship_family_status_cardview_id)
                                    .setCardBackgroundColor(Color.parseColor("#e0ecf9"))
                                statusInfoSuperVIew.findViewById<CardView>(R.id.resationship_family_status_cardview_id)
                                    .setBackgroundResource(R.drawable.carview_round_corners_normal)
                                statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).visibility = View.VISIBLE

                                statusInfoSuperVIew.findViewById<TextView>(R.id.mLettersText1_family_edit_id).visibility = View.GONE
                                statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).
                                setImageResource(R.drawable.user_default)

                                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag= "0"
                                statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).tag = "0"


                                mGlobalSearchStr = s.toString()
                                try
                                {
                                    if (mGlobalSearchStr != "") {
                                        // The tracked task is shared with every other name field,
                                        // so starting a search here cancels a search started
                                        // anywhere else.
                                        if (mGetResultsTask != null) {
                                            mGetResultsTask!!.cancel(true)
                                            mGetResultsTask = GetSearcResultsTask( statusInfoSuperVIew.findViewById<AutoCompleteTextView>(
                                                R.id.relationship_family_auto_text_name_text_id
                                            ) )
                                            mGetResultsTask!!.execute()
                                        } else {
                                            mGetResultsTask = GetSearcResultsTask( statusInfoSuperVIew.findViewById<AutoCompleteTextView>(
                                                R.id.relationship_family_auto_text_name_text_id
                                            ) )
                                            mGetResultsTask!!.execute()
                                        }
                                    }

                                }catch (esx :Exception){
                                    esx.printStackTrace()
                                }

                            }

                        }
                    }
                )

                // Same pick flow as the status row: setText is shielded by isTextSelected, and the
                // clicked row's first comma-separated tag field becomes the name field's tag.
                statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setOnItemClickListener { _, itemView, position, id ->
                    isTextSelected = true
                    // The position indexes the adapter from the last completed search.
                    statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setText( relationFamilyAdapter!!.getItem(position)!!.getFullName())
                    isTextSelected = false
                    tempDetails.clear()
                    mGlobalSearchStr = ""
                    finalName = ""
                    mUtils.hideSoftKeyboard(activity as AppCompatActivity )

                    if (itemView.tag != null) {
                        try {
                            val familyTag = itemView.tag

                            val sss = familyTag.toString()
                            val items = sss.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag= items[0]
                        } catch (nfe: Exception) {
                            println("Could not parse " + nfe)
                        }
                    }
                }

                // The delete request is sent before the row is removed, and it runs on its own. If
                // the container ends up empty, a blank row is added so at least one row is always
                // shown.
                statusInfoSuperVIew.findViewById<ImageView>(R.id.family_remove_image).setOnClickListener{
                    checkTagValueAndCallDeleteAPI(statusInfoSuperVIew,"family")
                    requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).removeView(statusInfoSuperVIew)
                    if (requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).childCount == 0){
                        loadEmptyFamilyLayout()
                    }
                }

                // Privacy comes from this family entry; each row's dialog writes only into that
                // row's icon and label.
                val privacyValue = relationshipFamily.privacy
                statusInfoSuperVIew.findViewById<View>(R.id.family_privacy_click_view_id).setOnClickListener {
                    loadPrivacyOptions(
                        statusInfoSuperVIew.findViewById<ImageView>(R.id.relationship_family_privacy_id),statusInfoSuperVIew.findViewById<TextView>(
                            R.id.family_privacy_languages_text_id
                        )
                    )
                }

                setPrivacyImagesText(privacyValue, statusInfoSuperVIew.findViewById<ImageView>( R.id.relationship_family_privacy_id),statusInfoSuperVIew.findViewById<TextView>(
                    R.id.family_privacy_languages_text_id
                ))




                // The row is added to the container only after all its listeners are wired.
                requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).addView(statusInfoSuperVIew)

            }

        } else {
            loadEmptyFamilyLayout()
        }

        // Each tap appends another blank row; nothing limits their number.
        requireView().findViewById<View>(R.id.AddFamilyLinearLayout).setOnClickListener {
            loadEmptyFamilyLayout()
        }
    }

    /**
     * Appends a blank family row for a new entry. Its row tag is Int 0, its name and avatar tags
     * are "0", and it has the same search and pick behaviour as a loaded row.
     */
    private fun loadEmptyFamilyLayout() {
        // Inflating with a null parent drops the root's XML layout params, so the row takes the
        // container's default params when it is added.
        val statusInfoSuperVIew = layoutInflater.inflate(R.layout.family_dynamic_hidden_edittext,null) as ConstraintLayout
        // Tag Int 0 marks a row with no saved record; this row's remove button sends no delete
        // request.
        statusInfoSuperVIew.tag = 0

        val mImageView = statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id)
        mImageView.tag="0"
        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag = "0"

        // Click type 2 makes the chooser only write the type text.
        val clickType = 2

        statusInfoSuperVIew.findViewById<View>(R.id.relationship_family_type_click_view_id).setOnClickListener{
            val familyRelationShipTypesList = resources.getStringArray(R.array.relation_family_choose_type).toList()
            loadScrollforRelationship(statusInfoSuperVIew.findViewById<EditText>(R.id.relationship_family_choose_type_id), clickType, familyRelationShipTypesList,statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id),statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id),statusInfoSuperVIew)
        }


        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    if (statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).isPerformingCompletion) {
                        // Text was set by picking a suggestion.
                    } else if (!isTextSelected) {
                        tempDetails.clear()
                        mGlobalSearchStr = ""
                        familyFullName = ""

                        // Unlike loaded rows, this watcher resets the card's tag rather than the
                        // avatar's tag. It leaves the card colours and the initials as they are.
                        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag = "0"
                        statusInfoSuperVIew.findViewById<CardView>(R.id.resationship_family_status_cardview_id).tag = "0"
                        statusInfoSuperVIew.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).
                        setImageResource(R.drawable.user_default)


                        mGlobalSearchStr = s.toString()
                        try
                        {
                            if (mGlobalSearchStr != "") {
                                // Cancels whichever search is running, from any field, before
                                // starting this field's search.
                                if (mGetResultsTask != null) {
                                    mGetResultsTask!!.cancel(true)
                                    mGetResultsTask = GetSearcResultsTask( statusInfoSuperVIew.findViewById<AutoCompleteTextView>(
                                        R.id.relationship_family_auto_text_name_text_id
                                    ) )
                                    mGetResultsTask!!.execute()
                                } else {
                                    mGetResultsTask = GetSearcResultsTask( statusInfoSuperVIew.findViewById<AutoCompleteTextView>(
                                        R.id.relationship_family_auto_text_name_text_id
                                    ) )
                                    mGetResultsTask!!.execute()
                                }
                            }

                        }catch (esx :Exception){
                            esx.printStackTrace()
                        }

                    }

                }
            }
        )

        statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setOnItemClickListener { _, itemView, position, id ->
            isTextSelected = true
            // The position indexes the adapter built by the last completed search.
            statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).setText( relationFamilyAdapter!!.getItem(position)!!.getFullName())
            isTextSelected = false
            tempDetails.clear()
            mGlobalSearchStr = ""
            finalName = ""
            mUtils.hideSoftKeyboard(activity as AppCompatActivity )

            if (itemView.tag != null) {
                try {
                    val familyTag = itemView.tag

                    val sss = familyTag.toString()
                    val items = sss.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // The clicked row's first comma-separated tag field becomes the name field's
                    // tag, linking the typed name to that user.
                    statusInfoSuperVIew.findViewById<AutoCompleteTextView>(R.id.relationship_family_auto_text_name_text_id).tag= items[0]

                } catch (nfe: Exception) {
                    println("Could not parse " + nfe)
                }

            }
        }

        // Removal is local only, since this row has no record id. An empty container again gets a
        // blank row.
        statusInfoSuperVIew.findViewById<ImageView>(R.id.family_remove_image).setOnClickListener{
            requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).removeView(statusInfoSuperVIew)
            if (requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).childCount == 0){
                loadEmptyFamilyLayout()
            }
        }

        // No stored privacy is applied to a blank row, so its icon and label stay as the layout
        // sets them until a choice is made.
        statusInfoSuperVIew.findViewById<View>(R.id.family_privacy_click_view_id).setOnClickListener {
            loadPrivacyOptions(
                statusInfoSuperVIew.findViewById<ImageView>(R.id.relationship_family_privacy_id),statusInfoSuperVIew.findViewById<TextView>(
                    R.id.family_privacy_languages_text_id
                )
            )
        }




        requireView().findViewById<LinearLayout>(R.id.relationship_family_edit_status_layout_id).addView(statusInfoSuperVIew)

    }


    /**
     * Shows a dialog listing relationShipArray, one tappable row per string. Tapping writes the
     * string into mEditText and closes the dialog; only click type 1 also changes
     * mRelationshipText's visibility.
     */
    private fun loadScrollforRelationship(mEditText: EditText, clickType :Int, relationShipArray : List<String> , mRelationshipText : AutoCompleteTextView,mImageView : ImageView,statusInfoSuperVIew :ConstraintLayout ) {
        val dialog = Dialog(activity!!)
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.add_basic_contacts_states_list)
        dialog.setCancelable(true)

        // The list layout comes with a header and title; both are hidden here.
        dialog.findViewById<View>(R.id.top_slect_view_bg).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.select_state_province_title).visibility = View.GONE

        for (i in relationShipArray.indices) {
            val stateInflater = dialog.layoutInflater
            val infalinflater = stateInflater.inflate(R.layout.state_privilage_types_layout,dialog.findViewById<LinearLayout>(R.id.scrollable_states_layout),false)
            val statesLayout = dialog.findViewById<LinearLayout>(R.id.scrollable_states_layout)
            infalinflater.findViewById<TextView>(R.id.state_privilege_text).text =  relationShipArray[i]


            infalinflater.findViewById<View>(R.id.state_privilege_bg_view).setOnClickListener {
                // Each listener captures its own i, so it writes the string shown on its own row.
                val selectedValue = relationShipArray[i]
                mEditText.setText(selectedValue)
                // Only these relationship statuses ask for a partner name
                if (clickType == 1) {
                    // Hiding the name field does not clear its text or tag, so an earlier partner
                    // name stays in the view.
                    if (selectedValue == "In a relationship" || selectedValue == "Engaged" || selectedValue == "Married" || selectedValue == "In a domestic partnership" || selectedValue == "In a civil union") {
                        mRelationshipText.visibility = View.VISIBLE
                    } else {
                        mRelationshipText.visibility = View.GONE
                    }
                }
                // The dialog closes on every pick; cancelling it leaves the field unchanged.
                dialog.dismiss()
            }

            statesLayout.addView(infalinflater)
        }
        dialog.show()

    }


    /**
     * Runs only when the row has a tag. The cast requires that tag to be an Int, so any other type
     * throws ClassCastException here, before the caller removes the row.
     */
    private fun checkTagValueAndCallDeleteAPI(tagValueLayout: ConstraintLayout, categoryValue : String){
        if(tagValueLayout.tag != null){
            val tagValint = tagValueLayout.tag as Int
            callDeleteApi(tagValint,categoryValue)

        }
    }
    /**
     * Builds the contact-info path from the session user id, the record id and the category. For
     * user 7, record 12 and "family" it gives
     * "/user/7/contact-info/12?category=family&uniqueKey=undefined".
     */
    private fun callDeleteApi(tagValint: Int, categoryVal: String) {
        val loginUserId = mSessionManage.getString("userId").toInt()
        val urlConstructor : String = "/user/" + loginUserId + "/contact-info/" + tagValint + "?category=" + categoryVal + "&uniqueKey=undefined"
        try{
            // Without a connection nothing is sent, and the caller still removes the row.
            if(ConnectionDetector(activity!!).isConnectingToInternet()){
                run(urlConstructor)
            }

        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Prefixes the path with the users server base and sends it asynchronously with the stored
     * token as the Authorization header.
     */
    private fun run(constructedUrl: String) {
        val sServerUrl = Constants.mServerUrl_Users + constructedUrl
        val accessToke = mSessionManage.getString("accessToken")
        val client: OkHttpClient = getClient(context!!)
        client.retryOnConnectionFailure
        // The request is built as a GET carrying a JSON content type and the stored token.
        val request = Request.Builder()
            .url(sServerUrl)
            .get()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", accessToke)
            .build()

        // enqueue returns at once and the callbacks run on OkHttp's threads. A failure is only
        // printed, and a response is closed without its status being read.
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
     * Offers four privacy choices. Each one passes its label, lowercased in the default locale, to
     * setPrivacyImagesText for the given icon and label, then closes the dialog.
     */
    private fun loadPrivacyOptions(finalImage: ImageView , textView: TextView) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.likes_options_list)
        dialog.setCancelable(true)
        dialog.findViewById<LinearLayout>(R.id.PublicPrivacyLayout).setOnClickListener {
            setPrivacyImagesText(resources.getString(R.string.likes_privacy_option_public).lowercase(
                Locale.getDefault()), finalImage, textView)
            dialog.dismiss() }

        dialog.findViewById<LinearLayout>( R.id.AcquaintancePrivacyLayout ).setOnClickListener{
            setPrivacyImagesText(resources.getString(R.string.likes_privacy_option_acquaintance).lowercase(
                Locale.getDefault()), finalImage, textView)
            dialog.dismiss() }

        dialog.findViewById<LinearLayout>( R.id.OnlyMePrivacyLayout ).setOnClickListener{
            setPrivacyImagesText(resources.getString(R.string.likes_privacy_option_only_me).lowercase(
                Locale.getDefault()), finalImage, textView)
            dialog.dismiss() }

        dialog.findViewById<LinearLayout>( R.id.FriendsPrivacyLayout ).setOnClickListener{
            setPrivacyImagesText(resources.getString(R.string.likes_privacy_option_friends).lowercase(
                Locale.getDefault()), finalImage, textView)
            dialog.dismiss() }

        dialog.show()
    }

    /**
     * Maps a privacy value to an icon and a lowercased label. A value is recognised only if it
     * equals one of the lowercased labels exactly, and anything else, including null or empty,
     * shows public.
     */
    private fun setPrivacyImagesText(privacyValue: String?, interestsPrivacyId: ImageView, privacyInterestTextId: TextView) {
        if(!privacyValue.isNullOrEmpty()){
            if (privacyValue == resources.getString(R.string.likes_privacy_option_acquaintance).lowercase(
                    Locale.getDefault())){
                interestsPrivacyId.setImageResource(R.drawable.shake_hand_gray)
                privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_acquaintance).lowercase(
                    Locale.getDefault())
            }else if (privacyValue == resources.getString(R.string.likes_privacy_option_friends).lowercase(
                    Locale.getDefault())){
                interestsPrivacyId.setImageResource(R.drawable.friends_gray)
                privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_friends).lowercase(
                    Locale.getDefault())
            } else if (privacyValue == resources.getString(R.string.likes_privacy_option_only_me).lowercase(
                    Locale.getDefault())){
                interestsPrivacyId.setImageResource(R.drawable.lock_icon)
                privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_only_me).lowercase(
                    Locale.getDefault())
            }else{
                interestsPrivacyId.setImageResource(R.drawable.global)
                privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_public).lowercase(
                    Locale.getDefault())
            }
        }else{
            interestsPrivacyId.setImageResource(R.drawable.global)
            privacyInterestTextId.text = resources.getString(R.string.likes_privacy_option_public).lowercase(
                Locale.getDefault())
        }
    }

    /**
     * Returns up to two uppercase initials; null or empty input is returned as it is. "Ann Lee"
     * gives "AL", while "Ann" and "Ann Marie Lee" give "A".
     */
    private fun getNameLetters(fname: String?): String? {

        if (fname.isNullOrEmpty()) {
            return fname
        }
        // The split is on single spaces, so "Ann  Lee" with two spaces yields three parts and
        // gives "A". A leading space yields an empty first part, whose substring(0, 1) throws
        // StringIndexOutOfBoundsException.
        val nameValues = fname.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (nameValues.size == 2) {
            val fnameStr = nameValues[0].substring(0, 1)
            val  fnameStr1 = nameValues[1].substring(0, 1)

            return fnameStr.uppercase(Locale.getDefault())+fnameStr1.uppercase(Locale.getDefault())
        } else {

            return fname.substring(0, 1).uppercase(Locale.getDefault())

        }
    }

    /**
     * Shows a family row's picture or initials. The picture names "0" and "null" count as no
     * picture here, while the status row tests "" and "null".
     */
    fun checkAndDisplayFamilyImages(relationProfilePicture: String?,relationFullName : String?, familyView: ConstraintLayout) {
        if (!relationProfilePicture.isNullOrEmpty()) {
            // A real picture name is loaded with the same URL pieces as the status avatar and
            // stored on the avatar's tag.
            if ((relationProfilePicture != "0") and (relationProfilePicture != "null")) {
                familyView.findViewById<CardView>(R.id.resationship_family_status_cardview_id).setCardBackgroundColor(
                    Color.parseColor("#EFEFEF")
                )
                familyView.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).visibility = View.VISIBLE
                familyView.findViewById<TextView>(R.id.mLettersText1_family_edit_id).visibility = View.GONE
                Picasso.get()
                    .load(getString(R.string.add_basic_contact_select_title_string_fun, Constants.mDisplayProfilePicUrl, "80/", relationProfilePicture))
                    .into(familyView.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id))
                familyView.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).tag=relationProfilePicture
            } else {
                // A placeholder picture name shows the initials on a tinted, rounded card in place
                // of the image.
                familyView.findViewById<CardView>(R.id.resationship_family_status_cardview_id)
                    .setCardBackgroundColor(Color.parseColor("#e0ecf9"))
                familyView.findViewById<CardView>(R.id.resationship_family_status_cardview_id)
                    .setBackgroundResource(R.drawable.carview_round_corners)
                familyView.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).visibility = View.GONE
                familyView.findViewById<TextView>(R.id.mLettersText1_family_edit_id).visibility = View.VISIBLE
                familyView.findViewById<TextView>(R.id.mLettersText1_family_edit_id).setText(
                    getNameLetters(relationFullName))

            }
        }else{
            // With no picture name, the initials are shown the same way.
            familyView.findViewById<CardView>(R.id.resationship_family_status_cardview_id).setCardBackgroundColor(
                Color.parseColor("#e0ecf9")
            )
            familyView.findViewById<CardView>(R.id.resationship_family_status_cardview_id).setBackgroundResource(R.drawable.carview_round_corners)
            familyView.findViewById<ImageView>(R.id.resationship_family__edit_status_image_id).visibility = View.GONE
            familyView.findViewById<TextView>(R.id.mLettersText1_family_edit_id).visibility = View.VISIBLE
            familyView.findViewById<TextView>(R.id.mLettersText1_family_edit_id).setText(
                getNameLetters(relationFullName))
        }
    }

    /**
     * An inner class, so it can read and write the fragment's search term, suggestion list and
     * adapter. Each instance is meant for one execute, since AsyncTask runs only once.
     */
    inner class GetSearcResultsTask(var localAutoText: AutoCompleteTextView) : AsyncTask<Void, Void, Void>() {
        val fragment get() = this@RelationshipInfoEditFragment

        /**
         * The user id and URL prefix are fixed when the task is created, and the term is appended
         * later in doInBackground.
         */
        private val sLoginId: String = mSessionManage.getString("userId")
        private var mSearchUrl =  Constants.mServerUrl_Users + "/user/" + sLoginId + "/search?term="
        private var mResponse: String = ""

        override fun doInBackground( vararg params: Void? ): Void?
        {
            // Reads the shared term at run time and appends it directly. If the term is empty by
            // then, no request is made and onPostExecute finds an empty response.
            if(mGlobalSearchStr != "") {
                mSearchUrl += mGlobalSearchStr
                val jParser = JSONParser()
                // Runs on the background thread with the stored token; the returned text is parsed
                // later on the main thread.
                mResponse = jParser.makeHttpGetConnection2(mSearchUrl,mSessionManage.getString("accessToken"))
            }
            return null
        }

        /**
         * Runs on the main thread and only if the task was not cancelled.
         */
        override fun onPostExecute( result: Void? ) {
            try
            {
                if (mResponse != "") {
                    // The response must be a JSON array of objects.
                    val jsonArray = JSONArray(mResponse)
                    val jsonArrLength = jsonArray.length()
                    if (jsonArrLength > 0) {
                        for (i in 0 until jsonArrLength) {
                            // Each object needs all eight keys read below. A missing key throws
                            // JSONException, which is printed, and items added before it stay in
                            // tempDetails.
                            val tempObj = jsonArray.getJSONObject(i)
                            val item = RelationStatusDetails( "", "" )
                            item.setEmilID(tempObj.getString("emailId"))
                            item.setFullName(tempObj.getString("fullName"))
                            item.setFirstName(tempObj.getString("firstName"))
                            item.setLastName(tempObj.getString("lastName"))
                            item.conversationType = ""
                            item.id = tempObj.getString("id")
                            item.setIsSeltelorUser(tempObj.getString("isSeltelorUser"))
                            item.profilePicture = tempObj.getString("profilePicture")
                            // Appends to the shared list; it was cleared before this task started,
                            // so it holds only this search's results.
                            tempDetails.add(item)
                        }

                        if (tempDetails.size > 0) {
                            if (relationFamilyAdapter != null) {
                                relationFamilyAdapter = null
                            }
                            // A new adapter is built over the shared list for every non-empty
                            // result and set on the field that started this search.
                            relationFamilyAdapter = RelationFamilyAdapter(activity!!, R.layout.relationship_status_filter_layout, tempDetails)
                            localAutoText.setAdapter(relationFamilyAdapter)
                            relationFamilyAdapter!!.notifyDataSetChanged()

                            // Posting queues the dropdown until after the current callback, once
                            // the new adapter is in place.
                            localAutoText.post {
                                localAutoText.showDropDown()
                            }
                        }
                    }
                }
            }catch (ex:Exception){
                ex.printStackTrace()
            }

        }

    }

    companion object {

    }
}
