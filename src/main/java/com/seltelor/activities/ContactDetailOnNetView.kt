/*
 * Shows the full profile of one connected contact. onCreate reads the contact id, the type and the
 * isSeltelor flag from the intent extras, then loads the bundled countries.json. It then sets up
 * the header and asks SeltelorModel for the contact details. updateContactDetails receives the
 * parsed OnNetDetailsModel together with the raw response text. It fills the header views and
 * copies each profile section into parallel ArrayLists held as fields, which the loadXxxLayout
 * methods then read by a shared index to inflate one row per entry. Header actions (favourite
 * star, contact type popup, remove connection dialog, email and phone sheets, photo zoom) go
 * through SeltelorModel, helper listeners or AcquintanceUpdateTask, and back navigation closes the
 * zoom overlay before it returns RESULT_OK.
 */
package com.seltelor.activities

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.constants.Constants
import com.seltelor.model.OnNetDetailsModel
import com.seltelor.room.models.Country
import com.seltelor.room.view_models.CountryViewModel
import com.seltelor.utils.DatabaseHelper
import com.seltelor.utils.JSONParser
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.utils.ValidateData
import com.seltelor.utils.ZoomImage
import com.seltelor.work.isNotNullForSeltelor
import com.squareup.picasso.Picasso

import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Extends AwareBaseActivity and overrides its updateGlobalLogoutSettings hook so that a global
 * logout payload also signs the user out of this screen.
 */
class ContactDetailOnNetView : AwareBaseActivity() {

    /**
     * The argument AcquintanceUpdateTask must receive as its first execute parameter. Any other
     * value makes doInBackground skip the POST and makes onPostExecute do nothing, so the progress
     * dialog from onPreExecute is then never hidden by the task.
     */
    val privacyStatus = 1

    private lateinit var utils: Utils
    private var dbHelper: DatabaseHelper? = null
    /**
     * Last JSON reply from the contact type update POST. It is written on the AsyncTask background
     * thread and only read there, right after the call.
     */
    private var json: JSONObject? = null

    private var userId: String? = null
    /**
     * Contact user id taken from the "ids" extra. It is passed to the chat icon lookup, the
     * details request and the favourite toggle, and is sent as contactUserID in the contact type
     * update.
     */
    internal var idStr: String? = null
    /**
     * Read from the "type" extra; none of the methods below read it afterwards.
     */
    private var conversationtype: String? = null
    private var mFullname: String? = null
    private var mFullname1: String? = null
    private var mContactType: String? = null
    /**
     * Set only through updateConversationId and sent as the ConversationId extra when the email
     * sheet opens a conversation; it is null until that call arrives.
     */
    private var mSelectedConversationId: String? = null
    /**
     * Read only in sendBackResult: when it is non-null and visible, back hides it, removes its
     * children and drops the reference instead of finishing the activity.
     */
    private var mAcquaintanceLayout: RelativeLayout? = null
    /**
     * "1" means favourite and "0" means not. It is seeded from the details response and flipped
     * locally by each tap on the star, before the request is sent.
     */
    private var conversationFavouriteStatus: String? = null
    internal lateinit var customView: View
    internal lateinit var popupWindow: PopupWindow

    /**
     * The first and last name from the response and, in fname1 and lname1, their upper-cased first
     * letters, which are combined into the letter avatar shown when there is no photo.
     */
    private var fname = ""
    private var fname1 = ""
    private var lname = ""
    private var lname1 = ""

    /**
     * The "isSeltelor" extra. "1" makes the favourite request carry "on-net"; any other value,
     * null included, makes it carry "off-net".
     */
    private var isSeltelorType: String? = null

    /**
     * Email types and addresses kept index-aligned. Entry 0 is always the primary email from the
     * contact data, and every later entry comes from the emails section of the contact info.
     */
    private val mEmailTypesArray = ArrayList<String>()
    private val mEmailTypeValues = ArrayList<String>()
    /**
     * Phone type, number, phone code and country reference id lists. The four are appended
     * together per phone, so index i describes the same phone in each list.
     */
    private val mMobileTypesArray = ArrayList<String>()
    private val mMobileTypeValues = ArrayList<String>()
    private val mMobileCountryCodeValues = ArrayList<String>()
    private val mMobileCountryCodeRefIdValues = ArrayList<String>()

    /**
     * Room-backed view model that resolves a country reference id to a Country row, whose flag
     * image URL is loaded into phone and address rows.
     */
    private lateinit var countryViewModel: CountryViewModel
    private val mLinksTypeArray = ArrayList<String>()
    private val mLinksValueArray = ArrayList<String>()
    private var mBirthdayStr = ""
    private var mBirthyearStr = ""
    private var mGenderStr = ""
    private var mHomeTownStr = ""
    private var mReligionStr = ""
    private var mPoliticStr = ""

    /**
     * Picture id of the relationship partner. It is appended to Constants.mDisplayProfilePicUrl
     * after "200/" to build the image URL on the relationship card.
     */
    private var mRelationPicStr: String? = ""

    /**
     * Scratch strings used while walking the mailing addresses in the raw response. Each holds the
     * nested JSON text or the value of the current address entry, and is overwritten by the next
     * one.
     */
    private var mailingAddress = ""
    private var contactInfo = ""
    private var contactData = ""
    private var address=""
    private var mailingType=""
    private var country=""
    private var countryID=""
    private var selectedCountryMap: Map<String, String>? = null
    /**
     * Full text of countries.json, parsed into countriesJSONObj in onCreate.
     */
    private var jobStr = ""
    internal  var seltelorModel:SeltelorModel? =null
    /**
     * Tells SeltelorModel which screen issued its requests; it is fixed to CONTACTS_ONNET in
     * onCreate.
     */
    private lateinit var requestFrom: Constants.RequestFrom

    /**
     * Language, places lived and favourite quote lists, each a type list plus a value list filled
     * in the same loop. Only the value lists are read by the loaders.
     */
    private val mLanguageTypeArray = ArrayList<String>()
    private val mLanguageValueArray = ArrayList<String>()
    private val mPlacesLivedTypeArray = ArrayList<String>()
    private val mPlacesLivedValueArray = ArrayList<String>()

    private val mFavoritequotesTypeArray = ArrayList<String>()
    private val mFavoritequotesValueArray = ArrayList<String>()

    /**
     * College entries as eight index-aligned lists: an id and seven values. The loader shows value
     * 1 alone, value 5 and value 2 joined by " - ", and value 3 and value 4 joined by " - ". Value
     * 7 is a picture id where "0" means no picture.
     */
    private val mCollegeIDArray = ArrayList<String>()
    private val mCollegeValue1Array = ArrayList<String>()
    private val mCollegeValue2Array = ArrayList<String>()
    private val mCollegeValue3Array = ArrayList<String>()
    private val mCollegeValue4Array = ArrayList<String>()
    private val mCollegeValue5Array = ArrayList<String>()
    private val mCollegeValue6Array = ArrayList<String>()
    private val mCollegeValue7Array = ArrayList<String>()

    /**
     * School entries in the same eight-list shape as the colleges. The loader shows value 1 alone,
     * value 2 alone, and value 3 and value 4 joined by " - ", with value 7 as the picture id.
     */
    private val mSchoolIDArray = ArrayList<String>()
    private val mSchoolValue1Array = ArrayList<String>()
    private val mSchoolValue2Array = ArrayList<String>()
    private val mSchoolValue3Array = ArrayList<String>()
    private val mSchoolValue4Array = ArrayList<String>()
    private val mSchoolValue5Array = ArrayList<String>()
    private val mSchoolValue6Array = ArrayList<String>()
    private val mSchoolValue7Array = ArrayList<String>()

    /**
     * Volunteer work ids and values. Only entries with a non-empty value are added, and both lists
     * grow together, so they keep the same length.
     */
    private val mVolunteerWorkIDArray = ArrayList<String>()
    private val mVolunteerWorkValueArray = ArrayList<String>()

    /**
     * Award ids and values, filtered the same way as the volunteer lists; only non-empty values
     * are stored.
     */
    private val mAwardIDArray = ArrayList<String>()
    private val mAwardValueArray = ArrayList<String>()

    /**
     * Relationship id, status text and partner name; the status and the name decide which layout
     * the relationship card takes.
     */
    private var mRelationshipIdStr = ""
    private var mRelationStatusStr = ""
    private var mRelationNameStr = ""

    /**
     * Anniversary id and display text; the section is shown only when the text is non-empty.
     */
    private var mAnnivarsaryIDStr = ""
    private var mAnnivarsaryValueStr = ""

    /**
     * Scratch values reused row by row in loadFamilyLayout: the current member's name and its one
     * or two letter initials.
     */
    private var mFamilyFullnameStr = ""
    private var mFamilyFullnameStr1 = ""
    /**
     * Holds the picture id of the last family member seen while parsing.
     */
    private var mFamilypicStr: String? = ""
    private var keys=""
    /**
     * Relationship partner user type as sent in the response.
     */
    private var mRelationUserType=""

    /**
     * Per family member, index-aligned: id, relation type, full name, user type and picture id.
     * loadFamilyLayout reads all five at the same index.
     */
    private val mFamilyIDArray = ArrayList<String>()
    private val mFamilyTypeArray = ArrayList<String>()
    private val mFamilyFullnameStrArray = ArrayList<String>()
    private val mFamilyRelationUserType= ArrayList<String>()
    private val mFamilyImagePicArray = ArrayList<String>()

    /**
     * Likes sections, each an id list and a value list filled together. The section visibility is
     * decided by the id list and the rows by the value list.
     */
    private val mInterestIDArray = ArrayList<String>()
    private val mInterestValueArray = ArrayList<String>()

    private val mHobbiesIDArray = ArrayList<String>()
    private val mHobbiesValueArray = ArrayList<String>()

    private val mFanOfIDArray = ArrayList<String>()
    private val mFanOfValueArray  = ArrayList<String>()

    private val mVacationSportsIDArray = ArrayList<String>()
    private val mVacationSportsValueArray = ArrayList<String>()

    private val mFavoriteFoodsIDArray = ArrayList<String>()
    private val mFavoriteFoodsValueArray = ArrayList<String>()

    private val mFavoriteMoviesIDArray = ArrayList<String>()
    private val mFavoriteMoviesValueArray = ArrayList<String>()

    private var currentAnimator: Animator? = null
    private var shortAnimationDuration: Int = 0
    private var startBounds: RectF? = null
    private var startScale: Float = 0.toFloat()
    internal lateinit var sessionManage: SessionManagement
    private val listObject = java.util.ArrayList<HashMap<String, String>>()
    /**
     * Every country-specific address field name seen while building newArray, except the two
     * street lines.
     */
    private val selectedCountylocalkeys = java.util.ArrayList<String>()
    private val countryArrays = java.util.ArrayList<String>()
    private val countryIDArrays = java.util.ArrayList<String>()
    private val mailingTypeArrays = java.util.ArrayList<String>()
    private val mailingAddressLine1Arrays = java.util.ArrayList<String>()
    private val mailingAddressLine2Arrays = java.util.ArrayList<String>()
    /**
     * One JSON object per address that has an "address" key. It holds the fields countries.json
     * lists for that country, with their values from the response, and loadAddressLayout joins
     * them into the third line of the card.
     */
    private val newArray = JSONArray()

    /**
     * Lets the base class handle the payload first, then signs out through Utils with the argument
     * 0.
     */
    override fun updateGlobalLogoutSettings(payload: JSONObject) {
        super.updateGlobalLogoutSettings(payload)
        utils.callSignOut(0)
    }

    /**
     * The order here matters: utils, the session and SeltelorModel must exist before any request,
     * and setContentView must run before loadHeaderLayout looks up views and inflates the popup.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider scopes the CountryViewModel to this activity, so flag lookups share one
        // instance for the life of the screen.
        countryViewModel = ViewModelProviders.of(this).get(CountryViewModel::class.java)
        utils = Utils(this)
        dbHelper = DatabaseHelper(this)
        sessionManage = SessionManagement(this, Utils.SHARED_PREF)
        requestFrom = Constants.RequestFrom.CONTACTS_ONNET
        seltelorModel = SeltelorModel(this,this@ContactDetailOnNetView,requestFrom)
        setContentView(R.layout.activity_contact_detail_on_net_view)
        try {
            // loadJSONFromAsset returns null after an IOException, so the !! throws here. The
            // catch only prints it and leaves countriesJSONObj null.
            jobStr = loadJSONFromAsset()!!
            countriesJSONObj = JSONObject(jobStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // All three extras are optional. A missing extra leaves its field null, and a null idStr
        // is still passed to the requests below.
        if (intent.extras != null) {
            val extras = intent.extras
            idStr = extras?.getString("ids")
            conversationtype = extras?.getString("type")
            isSeltelorType = extras?.getString("isSeltelor")
        }

        // Called before the internet check, so the chat icon request is made whether or not a
        // connection exists.
        seltelorModel!!.getchatIconUrlDetails(idStr);
        loadHeaderLayout()

        // With a connection a progress dialog is shown and the details are requested;
        // updateContactDetails hides the dialog when it receives a non-null model. Without one
        // only an alert appears, and the body sections keep the visibility the layout gives them.
        if (utils.checkForInternet()) {
            Progress.showProgress(this, "Please wait...")
            seltelorModel!!.getOnNetContactDetails(idStr);
        } else {
            ValidateData.showCustomValidationAlertWithoutFocusField2(this@ContactDetailOnNetView, resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Maps a country name to an object whose "fields" object names the address fields used for
     * that country; updateContactDetails looks countries up in it by the name found in each
     * address.
     */
    private var countriesJSONObj: JSONObject? = null

    /**
     * Reads the whole countries.json asset into one buffer sized by available(), then decodes the
     * bytes as UTF-8. Returns null when opening or reading throws an IOException.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val stream = assets.open("countries.json")
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return json
    }

    /**
     * Sets up the parts of the header that do not depend on the response: the back button, the
     * contact type popup and the favourite star. It must run after setContentView, and before
     * anything calls displayTypeImage, which needs customView.
     */
    fun loadHeaderLayout() {

        val backBtn = findViewById<View>(R.id.back_touch_Layout)
        // Routed through this activity's onBackPressed, so the back arrow also closes an open zoom
        // view first instead of leaving the screen.
        backBtn.setOnClickListener { onBackPressed() }

        // Inflated with the root layout only to get layout params, without attaching it; it
        // becomes the popup content and is the view checkAndUpdateColors edits.
        customView = layoutInflater.inflate(R.layout.pop_up_type_image_layout, findViewById(R.id.contact_on_net_layout) as ConstraintLayout, false)
         // Create the popup window
        val width = LinearLayout.LayoutParams.WRAP_CONTENT
        val height = RelativeLayout.LayoutParams.WRAP_CONTENT
        // Set an elevation value for popup window
        popupWindow =  PopupWindow(customView, width, height);
        // With a background set and outside touches enabled, a touch outside the popup dismisses
        // it; the transparent drawable gives it a background without changing its look.
        popupWindow.setElevation(5.0f);
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // Argument 0 falls into the else branch of displayTypeImage, so both options start grey
        // until one is chosen.
        displayTypeImage(0)
        val typeImageTouchView =findViewById<View>(R.id.type_image_touch_view)
        // The listener receives this activity, which gives it access to popupWindow and
        // displayTypeImage.
        typeImageTouchView.setOnClickListener(HeaderPopupClickListener(this))

        val favTouchView = findViewById<View>(R.id.fav_touch_view)
        favTouchView.setOnClickListener {
            // The on-net or off-net label comes only from the isSeltelor extra; the request
            // carries it with the contact id, not the new star state.
            var favStatusServerVal = ""
            userId = sessionManage.getString("userId")
            if(isSeltelorType == "1"){
                favStatusServerVal = "on-net";
            }else{
                favStatusServerVal = "off-net";
            }

            // Any value other than "1", including null before the details arrive, counts as not
            // favourite, so the first tap turns the star on. The icon and the status change
            // locally before the request, and the request outcome does not revert them.
            if (conversationFavouriteStatus != "1") {
                 conversationFavouriteStatus = "1"
                findViewById<ImageView>(R.id.fav_image).setImageResource(R.drawable.icon_seltelor_teal_start_image)

            } else {
                conversationFavouriteStatus = "0"
                findViewById<ImageView>(R.id.fav_image).setImageResource(R.drawable.icon_seltelor_purple_star_image)

            }
            seltelorModel!!.sendFavouriteStatus(idStr,favStatusServerVal);
        }
    }

    /**
     * Called once from updateContactDetails after every list is filled. Each loader appends rows
     * to its container, so calling it again would add a second copy of every row.
     */
    fun loadBodyLayout() {

        loadEmailLayout()
        loadMobileLayout()
        loadAddressLayout()
        loadLinksLayout()
        loadBirthdayLayout()
        loadlanguagesLayout()
        loadHometownLayout()
        loadPlacesLivedLayout()
        loadReligionLayout()
        loadPoliticsLayout()
        loadFavoritequoteLayout()
        loadCollegeLayout()
        loadSchoolLayout()
        loadVolunteerWorkLayout()
        loadRelationShipLayout()
        loadAnniversaryLayout()
        loadFamilyLayout()
        loadInterestlayout()
        loadHobbieslayout()
        loadFanOfLayout()
        loadVacationSportLayout()
        loadFavoriteFoodLayout()
        loadFavoriteMoviesLayout()

        // Wires the delete button only here, so removal is possible only after the details have
        // been loaded.
        loadRemoveConnection()
    }

    /**
     * Shows the email section when there is at least one address, and loops over the type list,
     * whose length updateContactDetails keeps equal to the value list.
     */
    private fun loadEmailLayout() {
        if (mEmailTypeValues.size > 0) {
            (findViewById<View>(R.id.emails_root_layout) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mEmailTypesArray.size

            for (i in 0 until loopBound) {
                // Inflated against the container for layout params and then added explicitly, so
                // each email gets its own row in order.
                val myLayout = layoutInflater.inflate(R.layout.view_contact_info_email_loop_layout, findViewById(R.id.view_contact_info_email_layout_id) as LinearLayout, false)

                (findViewById<View>(R.id.view_contact_info_email_layout_id) as LinearLayout).addView(myLayout)

                val mailTypeView = myLayout.findViewById<View>(R.id.user_mail_type_id) as TextView
                mailTypeView.text = mEmailTypesArray[i]

                val mailIdView = myLayout.findViewById<View>(R.id.user_mail_id) as TextView
                mailIdView.text = mEmailTypeValues[i]

                (myLayout.findViewById<View>(R.id.user_mail_id) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                // index keeps this row's position for the click listener. Tapping an address that
                // ends with Constants.domainConstant opens the email options sheet; tapping any
                // other address does nothing.
                val index = i
                (myLayout.findViewById<View>(R.id.user_mail_id) as TextView).setOnClickListener {
                    if (mEmailTypeValues[index].endsWith(Constants.domainConstant)) {
                        loadEmailOptionsView()
                    }
                }
            }
        }
    }

    /**
     * Shows one row per phone with its type, number and country flag. Each number is clickable and
     * opens the call options sheet for that number.
     */
    private fun loadMobileLayout() {

        if (mMobileTypeValues.size > 0) {
            (findViewById<View>(R.id.mobile_numbers_root_layout) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mMobileTypesArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.view_contact_info_mobile_loop_layout, (findViewById<View>(R.id.mobile_numbers_root_layout) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.view_contact_info_mobile_layout_id), false)
                (findViewById<View>(R.id.view_contact_info_mobile_layout_id) as LinearLayout).addView(myLayout)

                val mobileTypeView = myLayout.findViewById<View>(R.id.user_mobile_type_id) as TextView
                mobileTypeView.text = mMobileTypesArray[i]

                // The flag view is made visible, then the Country row for this reference id is
                // observed. Each time the observed Country changes, Glide loads its flag URL into
                // this row's image, and the observer stops with this activity's lifecycle.
                if (mMobileCountryCodeRefIdValues[i] != null) {
                    val flagImageId = myLayout.findViewById<View>(R.id.flag_image_id) as ImageView
                    flagImageId.visibility = View.VISIBLE

                    countryViewModel.getCountryById(mMobileCountryCodeRefIdValues[i]).observe(this, object : Observer<Country> {
                        override fun onChanged(country: Country) {
                            Glide.with(this@ContactDetailOnNetView)
                                    .load(country.countryFlagImageUrl)
                                    .into(myLayout.findViewById<View>(R.id.flag_image_id) as ImageView)

                        }
                    })
                }

                val mobileIdView = myLayout.findViewById<View>(R.id.user_mobile_number_text) as TextView
                mobileIdView.text = mMobileTypeValues[i]
                // number is captured per row, so each click listener opens the sheet for its own
                // number rather than the last one.
                val number = mMobileTypeValues[i]

                (myLayout.findViewById<View>(R.id.user_mobile_number_text) as TextView)
                        .setOnClickListener { loadPhoneNumberOptionsView(number) }
            }
        }
    }

    private fun loadAddressLayout() {

        val layoutInflater = layoutInflater

        // The outer test passes when any list has data, but the inner one needs both street lists
        // and newArray to be non-empty before anything is shown.
        if(mailingAddressLine1Arrays.size > 0 || mailingAddressLine2Arrays.size > 0 || newArray.length() > 0){
            if(!mailingAddressLine1Arrays.isNullOrEmpty() && !mailingAddressLine2Arrays.isNullOrEmpty() && newArray.length() > 0){
                (findViewById<View>(R.id.address_root_layout) as ConstraintLayout).visibility = View.VISIBLE
                val loopBound = mailingTypeArrays.size

                for(i in 0 until loopBound){
                    val myLayout1 = layoutInflater.inflate(R.layout.view_contact_info_address_loop_layout, findViewById(R.id.view_contact_info_address_view_layout_id) as LinearLayout,false)
                    (findViewById<View>(R.id.view_contact_info_address_view_layout_id) as LinearLayout).addView(myLayout1)

                    val mAddressTypeText = myLayout1.findViewById<View>(R.id.address_type_id) as TextView
                    mAddressTypeText.text = mailingTypeArrays[i]

                    if(!mailingAddressLine1Arrays.size.equals(0) && !mailingAddressLine1Arrays[i].equals("")){
                        val mAddressLine1Text = myLayout1.findViewById<View>(R.id.address_line_one_id) as TextView
                        mAddressLine1Text.text = mailingAddressLine1Arrays[i]
                    }else{
                        val mAddressLine1Text = myLayout1.findViewById<View>(R.id.address_line_one_id) as TextView
                        mAddressLine1Text.visibility = View.GONE
                    }

                    if(mailingAddressLine2Arrays.size > i && !mailingAddressLine2Arrays[i].equals("")){
                        val mAddressLine2Text = myLayout1.findViewById<View>(R.id.address_line_two_id) as TextView
                        mAddressLine2Text.text = mailingAddressLine2Arrays[i]
                    }else{
                        val mAddressLine2Text = myLayout1.findViewById<View>(R.id.address_line_two_id) as TextView
                        mAddressLine2Text.visibility = View.GONE
                    }

                    try {
                        // Joins the non-empty field values in the object's key order. The first
                        // value is followed by a comma and later ones are preceded by a space:
                        // "Springfield", "IL" and "62701" give "Springfield, IL 62701". A single
                        // value "Paris" first becomes "Paris," and the trailing comma is then
                        // removed.
                        val nestedobj = newArray.getJSONObject(i)
                        val iterator = nestedobj.keys()
                        var address1 = ""
                        while (iterator.hasNext()) {
                            val key = iterator.next() as String
                            val nestedObjectValue = nestedobj.getString(key)
                            if (!nestedObjectValue.equals("")) {
                                if (address1.equals("")) {
                                    address1 += nestedObjectValue + ","
                                } else {
                                    address1 += " " + nestedObjectValue
                                }

                            }

                        }

                        if(!address1.equals("")){
                            if(address1.endsWith(",")){
                                address1 = address1.removeSuffix(",")
                            }
                            val mAddressLine3Text = myLayout1.findViewById<View>(R.id.address_city_state_postal_code_id) as TextView
                            mAddressLine3Text.text = address1
                        }else{
                            val mAddressLine3Text = myLayout1.findViewById<View>(R.id.address_city_state_postal_code_id) as TextView
                            mAddressLine3Text.visibility = View.GONE
                        }

                        // The flag is resolved through CountryViewModel from the country id, the
                        // same way as on the phone rows, and loaded with Glide when the observed
                        // Country arrives.
                        if(countryIDArrays[i] != null){
                            countryViewModel.getCountryById(countryIDArrays[i]).observe(this, object : Observer<Country> {
                                override fun onChanged(country: Country) {
                                    Glide.with(this@ContactDetailOnNetView)
                                            .load(country.countryFlagImageUrl)
                                            .into(myLayout1.findViewById<View>(R.id.address_flag_image_id) as ImageView)
                                }
                            })
                        }

                        // An empty country name hides the name text; otherwise the name is shown
                        // beside the flag.
                        if(countryArrays[i].equals("")){
                            val mAddressLine2Text = myLayout1.findViewById<View>(R.id.address_country_image_country_name_id) as TextView
                            mAddressLine2Text.visibility = View.GONE
                        }else{
                            val mAddressLine2Text = myLayout1.findViewById<View>(R.id.address_country_image_country_name_id) as TextView
                            mAddressLine2Text.text = countryArrays[i]
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Shows one row per link with its type and value; the rows have no click handling.
     */
    private fun loadLinksLayout() {
        if (mLinksValueArray.size > 0) {
            (findViewById<View>(R.id.links_root_layout) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mLinksTypeArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.view_contact_info_websites_links_loop_layout, findViewById(R.id.view_contact_info_websites_links_layout_id) as LinearLayout, false)

                (findViewById<View>(R.id.view_contact_info_websites_links_layout_id) as LinearLayout).addView(myLayout)

                val mailTypeView = myLayout.findViewById<View>(R.id.user_websites_links_type_id) as TextView
                mailTypeView.text = mLinksTypeArray[i]

                val mailIdView = myLayout.findViewById<View>(R.id.user_websites_links_id) as TextView
                mailIdView.text = mLinksValueArray[i]
            }
        }
    }

    /**
     * The birthday section is handled entirely by checkAndDisplayBirthYearValues.
     */
    private fun loadBirthdayLayout() {
        checkAndDisplayBirthYearValues()
    }

    /**
     * Writes both texts first, then chooses which frames to show. With a day and a year,
     * everything is visible; with only a day, such as "12 May", the arguments are VISIBLE,
     * VISIBLE, GONE, VISIBLE, so the container, day frame and divider show and the year frame is
     * hidden. With neither value the whole container is hidden.
     */
    private fun checkAndDisplayBirthYearValues() {

        val birthDayFrameView = (findViewById<View>(R.id.birth_day_view_layout_id) as LinearLayout).findViewById<View>(R.id.birth_day_fragment_id) as FrameLayout
        val dateTV = birthDayFrameView.findViewById<View>(R.id.basic_info_birthday_string_text_id) as TextView
        dateTV.text = mBirthdayStr

        val birthYearFrameView = (findViewById<View>(R.id.birth_day_view_layout_id) as LinearLayout).findViewById<View>(R.id.birth_year_fragment_id) as FrameLayout
        val yearTv = birthYearFrameView.findViewById<View>(R.id.basic_info_birthyear_string_text_id) as TextView
        yearTv.text = mBirthyearStr

        if (!mBirthyearStr.isNullOrEmpty() && !mBirthdayStr.isNullOrEmpty()) {
            // A single space counts as no value here, matching updateContactDetails, which refuses
            // to store "", " " or null.
            if(mBirthyearStr != " " && mBirthdayStr != " ") {
                visibleGoneBirthdayYearViews(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
            }else if(mBirthdayStr != " "){
                visibleGoneBirthdayYearViews(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE)
            }else if(mBirthyearStr != " "){
                visibleGoneBirthdayYearViews(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE)
            }
        } else if (!mBirthdayStr.isNullOrEmpty()) {
            if(mBirthdayStr != " "){
                visibleGoneBirthdayYearViews(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE)
            }
        } else if (!mBirthyearStr.isNullOrEmpty()) {
            if(mBirthyearStr != " "){
                visibleGoneBirthdayYearViews(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE)
            }

        } else {
            (findViewById<View>(R.id.birth_day_view_layout_id) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * The four arguments are, in order: the visibility of the birthday container, the day frame,
     * the year frame and the divider below the section.
     */
    private fun visibleGoneBirthdayYearViews(birthDayBtnLayout: Int, birthDayFrameLayout: Int,
                                             birthYearFrameLayout: Int, dividerLayout: Int) {

        (findViewById<View>(R.id.birth_day_view_layout_id) as LinearLayout).visibility = birthDayBtnLayout
        (findViewById<View>(R.id.birth_day_view_layout_id) as LinearLayout).findViewById<View>(R.id.birth_day_fragment_id).visibility = birthDayFrameLayout
        (findViewById<View>(R.id.birth_day_view_layout_id) as LinearLayout).findViewById<View>(R.id.birth_year_fragment_id).visibility = birthYearFrameLayout
        (findViewById<View>(R.id.basic_info_birthday_layout_divider_id) as View).visibility = dividerLayout
    }

    /**
     * Shows one row per language value; the language types are not displayed.
     */
    private fun loadlanguagesLayout() {
        if (mLanguageValueArray.size > 0) {
            (findViewById<View>(R.id.languages_view_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mLanguageValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_languages_ui_layout, (findViewById<View>(R.id.languages_view_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_languages_layout_id), false)
                (findViewById<View>(R.id.languages_view_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_languages_layout_id).addView(myLayout)


                val languagesView = myLayout.findViewById<View>(R.id.user_languages_id) as TextView
                languagesView.text = mLanguageValueArray[i]
            }
        }
    }

    /**
     * The home town line is shown only when the text is non-empty; otherwise it keeps the
     * visibility the layout gives it.
     */
    private fun loadHometownLayout() {
        if (mHomeTownStr.length > 0) {
            val hometownFrameLayout = (findViewById<View>(R.id.hometown_view_layout_id) as LinearLayout)
            hometownFrameLayout.visibility = View.VISIBLE
            val dateTV = hometownFrameLayout.findViewById<View>(R.id.basic_info_hometown_string_text_id) as TextView
            dateTV.text = mHomeTownStr
        }
    }

    /**
     * One row per place lived, from the value list only.
     */
    private fun loadPlacesLivedLayout() {
        if (mPlacesLivedValueArray.size > 0) {
            (findViewById<View>(R.id.places_lived_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mPlacesLivedValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_places_lived_ui_layout, (findViewById<View>(R.id.places_lived_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_places_lived_layout_id), false)
                (findViewById<View>(R.id.places_lived_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_places_lived_layout_id).addView(myLayout)


                val livedView = myLayout.findViewById<View>(R.id.places_flat_lived_languages_id) as TextView
                livedView.text = mPlacesLivedValueArray[i]
            }
        }
    }

    /**
     * Religion and politics are single text fields shown only when non-empty.
     */
    private fun loadReligionLayout() {
        if (mReligionStr.length > 0) {
            val religionFrameLayout = (findViewById<View>(R.id.religion_view_flat_layout_id) as ConstraintLayout)
            religionFrameLayout.visibility = View.VISIBLE
            val dateTV = religionFrameLayout.findViewById<View>(R.id.flat_religion_string_text_id) as TextView
            dateTV.text = mReligionStr
        }
    }

    private fun loadPoliticsLayout() {
        if (mPoliticStr.length > 0) {
            val politicsFrameLayout = (findViewById<View>(R.id.politics_view_flat_layout_id) as ConstraintLayout)
            politicsFrameLayout.visibility = View.VISIBLE
            val dateTV = politicsFrameLayout.findViewById<View>(R.id.flat_politics_string_text_id) as TextView
            dateTV.text = mPoliticStr
        }
    }

    /**
     * The section becomes visible when the list has any entry, even if every quote is empty; empty
     * quotes are then skipped one by one.
     */
    private fun loadFavoritequoteLayout() {
        if (mFavoritequotesValueArray.size > 0) {
            (findViewById<View>(R.id.quotes_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mFavoritequotesValueArray.size

            for (i in 0 until loopBound) {
                if (!mFavoritequotesValueArray[i].equals("")) {
                    val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_quotes_ui_layout, (findViewById<View>(R.id.quotes_flat_layout_id) as ConstraintLayout)
                            .findViewById<LinearLayout>(R.id.inflate_flat_quotes_layout_id), false)
                    (findViewById<View>(R.id.quotes_flat_layout_id) as ConstraintLayout)
                            .findViewById<LinearLayout>(R.id.inflate_flat_quotes_layout_id).addView(myLayout)
                    val languagesView = myLayout.findViewById<View>(R.id.quotes_flat_languages_id) as TextView
                    languagesView.text = mFavoritequotesValueArray[i]
                }
            }
        }
    }

    /**
     * Builds one card per college: an optional picture and up to three text lines, each hidden
     * when its source value is empty.
     */
    private fun loadCollegeLayout() {
        if (mCollegeIDArray.size > 0) {
            (findViewById<View>(R.id.college_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mCollegeIDArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_college_layout, (findViewById<View>(R.id.college_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_college_layout_id), false)
                (findViewById<View>(R.id.college_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_college_layout_id).addView(myLayout)

                // Value 7 is a picture id; "0" leaves the image as the layout draws it. The URL is
                // Constants.mDisplayProfilePicUrl followed by "200/" and the id.
                if (!mCollegeValue7Array.isNullOrEmpty()) {
                    if (mCollegeValue7Array[i] != "0") {
                            val imgUrl = Constants.mDisplayProfilePicUrl + "200/" + mCollegeValue7Array[i];

                            Picasso.get().load(imgUrl)
                            .into(myLayout.findViewById(R.id.college_flat_image_id) as ImageView);
                    }
                }

                if (mCollegeValue1Array[i].isNullOrEmpty()) {
                    val collegeValueText1= myLayout.findViewById<View>(R.id.college_flat_name_value_one_id) as TextView
                    collegeValueText1.visibility =View.GONE
                } else {
                    val collegeValueText1 = myLayout.findViewById<View>(R.id.college_flat_name_value_one_id) as TextView
                    collegeValueText1.text = mCollegeValue1Array[i]
                }
                // A non-empty value 2 is shown with value 5 in front of it, joined by " - ", so
                // "A" and "B" give "A - B".
                if (mCollegeValue2Array[i].isNullOrEmpty()) {
                    val collegeValueText1= myLayout.findViewById<View>(R.id.college_flat_name_value_two_id) as TextView
                    collegeValueText1.visibility =View.GONE
                } else {
                    if(mCollegeValue2Array[i] != "" && mCollegeValue5Array == null){
                        val collegeValueText2 = myLayout.findViewById<View>(R.id.college_flat_name_value_two_id) as TextView
                        collegeValueText2.text = mCollegeValue2Array[i]
                    }else {
                        val collegeValueText2 = myLayout.findViewById<View>(R.id.college_flat_name_value_two_id) as TextView
                        collegeValueText2.text = mCollegeValue5Array[i] + " - " + mCollegeValue2Array[i]
                    }
                }
                // Value 3 and value 4 share one line, joined by " - ". Only an empty value 3 hides
                // the line; an empty value 4 leaves a trailing " - ".
                if (mCollegeValue3Array[i].isNullOrEmpty()) {
                    val collegeValueText1 = myLayout.findViewById<View>(R.id.college_flat_name_value_three_id) as TextView
                    collegeValueText1.visibility = View.GONE
                } else {
                    val collegeValueText3 = myLayout.findViewById<View>(R.id.college_flat_name_value_three_id) as TextView
                    collegeValueText3.text = mCollegeValue3Array[i] + " - " + mCollegeValue4Array[i]
                }
            }
        }
    }

    /**
     * Builds one card per school, like the colleges but with value 2 shown on its own line.
     */
    private fun loadSchoolLayout() {
        if (mSchoolIDArray.size > 0) {
            (findViewById<View>(R.id.school_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mSchoolIDArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_school_ui_layout, (findViewById<View>(R.id.school_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_school_layout_id), false)
                (findViewById<View>(R.id.school_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_school_layout_id).addView(myLayout)

                if (mSchoolValue7Array != null) {
                    if (mSchoolValue7Array[i] != "0") {
                        // Here the picture path is built with "/200/" after the base URL, while
                        // the college and relationship cards use "200/".
                        val imgUrl = Constants.mDisplayProfilePicUrl + "/200/" + mSchoolValue7Array[i];
                        Picasso.get().load(imgUrl)
                            .into(myLayout.findViewById(R.id.school_flat_image_id) as ImageView);
                    }
                }

              // School values are only compared with "", so an empty string hides a line and any
              // other text, whitespace included, is shown.
              if (mSchoolValue1Array[i] == "") {
                    val schoolValueName1 = myLayout.findViewById<View>(R.id.school_flat_name_value_one_id) as TextView
                    schoolValueName1.visibility = View.GONE
                } else {
                    val schoolValueName1 = myLayout.findViewById<View>(R.id.school_flat_name_value_one_id) as TextView
                    schoolValueName1.text = mSchoolValue1Array[i]
                }
                if (mSchoolValue2Array[i] == "") {
                    val schoolValueName2 = myLayout.findViewById<View>(R.id.school_flat_name_value_two_id) as TextView
                    schoolValueName2.visibility = View.GONE
                } else {
                    val schoolValueName2 = myLayout.findViewById<View>(R.id.school_flat_name_value_two_id) as TextView
                    schoolValueName2.text = mSchoolValue2Array[i]
                }
                if (mSchoolValue3Array[i] == "") {
                    val schoolValueName3 = myLayout.findViewById<View>(R.id.school_flat_name_value_three_id) as TextView
                    schoolValueName3.visibility = View.GONE
                } else {
                    val schoolValueName3 = myLayout.findViewById<View>(R.id.school_flat_name_value_three_id) as TextView
                    schoolValueName3.text = mSchoolValue3Array[i] + " - " + mSchoolValue4Array[i]
                }
            }
        }
    }

    /**
     * Visibility follows the id list and the row count follows the value list; both are filled
     * together in updateContactDetails, so they have the same length.
     */
    private fun loadVolunteerWorkLayout() {
        if (mVolunteerWorkIDArray.size > 0) {
            (findViewById<View>(R.id.work_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mVolunteerWorkValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_work_layout, (findViewById<View>(R.id.work_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_work_layout_id), false)
                (findViewById<View>(R.id.work_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_work_layout_id).addView(myLayout)


                val voluntwoValue = myLayout.findViewById<View>(R.id.work_flat_languages_id) as TextView
                voluntwoValue.text = mVolunteerWorkValueArray[i]
            }
        }
    }

    /**
     * Always inflates exactly one relationship card, even without data; the section becomes
     * visible only in one of the three branches below.
     */
    private fun loadRelationShipLayout() {
        val layoutInflater1 = layoutInflater
        val myLayout1 = layoutInflater1.inflate(R.layout.contact_on_net_flat_ui_relationship_status_layout,
            (findViewById<View>(R.id.relationship_status_flat_layout_id) as ConstraintLayout)
                .findViewById<LinearLayout>(R.id.inflate_flat_relationship_status_layout_id), false)
        (findViewById<View>(R.id.relationship_status_flat_layout_id) as ConstraintLayout)
            .findViewById<LinearLayout>(R.id.inflate_flat_relationship_status_layout_id).addView(myLayout1)

        // Name and status fill lines one and two; a name with an empty status shows only line one;
        // a status without a name shows the status image and line three on a white rounded card.
        if(!mRelationStatusStr.isNullOrEmpty() && !mRelationNameStr.isNullOrEmpty()){
            (findViewById<View>(R.id.relationship_status_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val relationNameValueOne = myLayout1.findViewById<View>(R.id.contact_resationship_status_name_value_one_id) as TextView
            relationNameValueOne.visibility = View.VISIBLE
            val relationValueTwoId = myLayout1.findViewById<View>(R.id.contact_resationship_status_name_value_two_id) as TextView
            relationValueTwoId.visibility = View.VISIBLE
            relationNameValueOne.text = mRelationNameStr
            relationValueTwoId.text = mRelationStatusStr
        }else if(!mRelationNameStr.isNullOrEmpty() && mRelationStatusStr == ""){
            (findViewById<View>(R.id.relationship_status_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val relationValueForName1 = myLayout1.findViewById<View>(R.id.contact_resationship_status_name_value_one_id) as TextView
            relationValueForName1.visibility = View.VISIBLE
            relationValueForName1.text = mRelationNameStr
        }else if(!mRelationStatusStr.isNullOrEmpty() && mRelationNameStr.isNullOrEmpty()) {
            (findViewById<View>(R.id.relationship_status_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            myLayout1.findViewById<View>(R.id.contact_resationship_status_cardview_id).setBackgroundResource(R.drawable.cardview_round_conners_white)
            val relationImageValue = myLayout1.findViewById<View>(R.id.contact_resationship_status_image_id) as ImageView
            relationImageValue.visibility = View.VISIBLE
            val relationValueForName3 = myLayout1.findViewById<View>(R.id.contact_resationship_status_name_value_three_id) as TextView
            relationValueForName3.visibility = View.VISIBLE
            relationValueForName3.text = mRelationStatusStr
        }
        try {
            // Initials come from the name split on spaces, after dropping trailing empty parts:
            // "Jane Doe" gives "JD", while "Jane", "Jane " and "Jane Mary Doe" give "J". The
            // literal text "null" clears both the name and its initials. A leading space such as "
            // Doe" produces an empty first part, whose substring throws and is caught here.
            if(!mFullname.isNullOrEmpty()){
                if(mFullname != "null"){
                    val nameSplit = mFullname?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                    if(nameSplit?.size == 2){
                        val f1 = nameSplit!![0].substring(0, 1).toUpperCase()
                        val l1 = nameSplit!![1].substring(0, 1).toUpperCase()
                        mFullname1 = f1 + l1
                    }else{
                        mFullname1 = mFullname!!.substring(0, 1).toUpperCase()
                    }
                }else{
                    mFullname1 = ""
                    mFullname = ""
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The initials are written even when a picture will be shown; the picture branch then
        // hides this text.
        val relationValueLetters = myLayout1.findViewById<View>(R.id.contact_letters_text_id) as TextView
        relationValueLetters.text = mFullname1
            // A picture id is loaded at size 200; null, "", "0" or "null" falls back to initials
            // or the status image.
            if(mRelationPicStr.isNotNullForSeltelor()){
                (myLayout1.findViewById<View>(R.id.contact_resationship_status_image_id) as ImageView).visibility = View.VISIBLE
                (myLayout1.findViewById<View>(R.id.contact_letters_text_id) as TextView).visibility = View.GONE

                val imgUrl = Constants.mDisplayProfilePicUrl+"200/"+mRelationPicStr

                Picasso.get().load(imgUrl).into(myLayout1.findViewById(R.id.contact_resationship_status_image_id) as ImageView)
            }else{
                // With no picture and only a status, the status image stays visible. In every
                // other no-picture case the card gets a fixed background and the initials text is
                // shown in place of the image.
                if(mRelationStatusStr.length > 0 && mRelationNameStr == ""){
                    (myLayout1.findViewById<View>(R.id.contact_resationship_status_image_id) as ImageView).visibility = View.VISIBLE
                }else{
                    (myLayout1.findViewById<View>(R.id.contact_resationship_status_cardview_id) as CardView).setCardBackgroundColor(Color.parseColor("#d9e2e9"))
                    (myLayout1.findViewById<View>(R.id.contact_resationship_status_cardview_id) as CardView).setBackgroundResource(R.drawable.carview_round_corners)
                    (myLayout1.findViewById<View>(R.id.contact_resationship_status_image_id) as ImageView).visibility = View.GONE
                    (myLayout1.findViewById<View>(R.id.contact_letters_text_id) as TextView).visibility = View.VISIBLE
                }
            }
    }

    /**
     * Anniversary text is shown only when non-empty.
     */
    private fun loadAnniversaryLayout() {
        if (mAnnivarsaryValueStr.length > 0) {
            val anniversaryFrameLayout = (findViewById<View>(R.id.anniversary_flat_layout_id) as ConstraintLayout)
            anniversaryFrameLayout.visibility = View.VISIBLE
            val dateTV = anniversaryFrameLayout.findViewById<View>(R.id.flat_anniversary_string_text_id) as TextView
            dateTV.text = mAnnivarsaryValueStr
        }
    }

    /**
     * Builds one card per family member. Each card shows a photo or the member's initials, the
     * name coloured by user type, and the relation type.
     */
    private fun loadFamilyLayout() {
        val layoutInflater1 = layoutInflater
        if (mFamilyIDArray.size > 0) {
            (findViewById<View>(R.id.family_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mFamilyIDArray.size

            for (i in 0 until loopBound) {

                val myLayout = layoutInflater1.inflate(R.layout.contact_on_net_flat_ui_family_layout, (findViewById<View>(R.id.family_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_family_layout_id), false)
                (findViewById<View>(R.id.family_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_family_layout_id).addView(myLayout)
                // The member's name goes into shared scratch fields. The initials follow the same
                // two-part rule as the relationship card: "Ann Lee" gives "AL" and any other part
                // count gives the first letter, while "null" clears both.
                mFamilyFullnameStr = mFamilyFullnameStrArray[i]

                if(mFamilyFullnameStr.length > 0){
                    if(mFamilyFullnameStr != "null"){
                        val nameSplit = mFamilyFullnameStr.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                        if(nameSplit.size == 2){
                            val f1 = nameSplit[0].substring(0, 1).toUpperCase()
                            val l1 = nameSplit[1].substring(0, 1).toUpperCase()
                            mFamilyFullnameStr1 = f1 + l1
                        }else{
                            mFamilyFullnameStr1 = mFamilyFullnameStr.substring(0, 1).toUpperCase()
                        }
                    }else{
                        mFamilyFullnameStr1 = ""
                        mFamilyFullnameStr = ""
                    }
                }

                // A picture id loads the photo, and null, "", "0" or "null" shows the initials on
                // a grey rounded card.
                if(mFamilyImagePicArray[i].isNotNullForSeltelor()) {
                    (myLayout.findViewById<View>(R.id.contact_resationship_family_status_cardview_id) as CardView).setCardBackgroundColor(Color.parseColor("#EFEFEF"))
                    (myLayout.findViewById<View>(R.id.contact_resationship_family_status_image_id) as ImageView).visibility = View.VISIBLE
                    // The photo URL is Constants.mDisplayProfilePicUrl followed by "/200/" and the
                    // picture id.
                    val imgUrl = Constants.mDisplayProfilePicUrl + "/200/" + mFamilyImagePicArray[i];
                    Picasso.get().load(imgUrl)
                            .into(myLayout.findViewById(R.id.contact_resationship_family_status_image_id) as ImageView);
                }else{
                    (myLayout.findViewById<View>(R.id.contact_resationship_family_status_cardview_id) as CardView).setCardBackgroundColor(Color.parseColor("#d9e2e9"))
                    (myLayout.findViewById<View>(R.id.contact_resationship_family_status_cardview_id) as CardView).setBackgroundResource(R.drawable.carview_round_corners)
                    (myLayout.findViewById<View>(R.id.contact_letters_Text_family_id) as TextView).visibility = View.VISIBLE
                    (myLayout.findViewById<View>(R.id.contact_letters_Text_family_id) as TextView).text = mFamilyFullnameStr1
                }

                val familyFullnameValue = myLayout.findViewById<View>(R.id.contact_resationship_family_status_name_value_one_id) as TextView
                familyFullnameValue.text = mFamilyFullnameStrArray[i]

                // User type "0" gives the name a fixed colour; any other value uses
                // colorPrimaryDark, the colour used for the clickable email addresses.
                if(mFamilyRelationUserType[i] == "0"){
                    (myLayout.findViewById<View>(R.id.contact_resationship_family_status_name_value_one_id) as TextView).setTextColor(Color.parseColor("#2c303e"))
                }else{
                    (myLayout.findViewById<View>(R.id.contact_resationship_family_status_name_value_one_id) as TextView).setTextColor(resources.getColor(R.color.colorPrimaryDark))
                }

                val familyTypeValue = myLayout.findViewById<View>(R.id.resationship_family_status_name_value_two_id) as TextView
                familyTypeValue.text = mFamilyTypeArray[i]
            }
        }
    }

    /**
     * Interests, hobbies, fan-of, vacation spots, favourite foods and movies follow one pattern:
     * the section becomes visible when its id list is non-empty, and one text row is inflated per
     * value.
     */
    private fun loadInterestlayout() {
        if (mInterestIDArray.size > 0) {
            (findViewById<View>(R.id.interest_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mInterestValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_interest_layout, (findViewById<View>(R.id.interest_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_interest_layout_id), false)
                (findViewById<View>(R.id.interest_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_interest_layout_id).addView(myLayout)


                val interestValue = myLayout.findViewById<View>(R.id.interest_flat_languages_id) as TextView
                interestValue.text = mInterestValueArray[i]
            }
        }
    }

    private fun loadHobbieslayout() {
        if (mHobbiesIDArray.size > 0) {
            (findViewById<View>(R.id.hobbies_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mHobbiesValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_hobbies_layout, (findViewById<View>(R.id.hobbies_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_hobbies_layout_id), false)
                (findViewById<View>(R.id.hobbies_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_hobbies_layout_id).addView(myLayout)


                val hobbiesValue = myLayout.findViewById<View>(R.id.hobbies_flat_languages_id) as TextView
                hobbiesValue.text = mHobbiesValueArray[i]
            }
        }
    }

    private fun loadFanOfLayout() {
        if (mFanOfIDArray.size > 0) {
            (findViewById<View>(R.id.fanof_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mFanOfValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_fanof_layout, (findViewById<View>(R.id.fanof_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_fanof_layout_id), false)
                (findViewById<View>(R.id.fanof_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_fanof_layout_id).addView(myLayout)

                val fanOfValue = myLayout.findViewById<View>(R.id.fanof_flat_languages_id) as TextView
                fanOfValue.text = mFanOfValueArray[i]
            }
        }
    }

    private fun loadVacationSportLayout() {
        if (mVacationSportsIDArray.size > 0) {
            (findViewById<View>(R.id.vacation_sport_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mVacationSportsValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_vacation_sport_layout, (findViewById<View>(R.id.vacation_sport_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_vacation_sport_layout_id), false)
                (findViewById<View>(R.id.vacation_sport_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_vacation_sport_layout_id).addView(myLayout)

                val vacationSportValueStr = myLayout.findViewById<View>(R.id.vacation_sport_flat_languages_id) as TextView
                vacationSportValueStr.text = mVacationSportsValueArray[i]
            }
        }
    }

    private fun loadFavoriteFoodLayout() {
        if (mFavoriteFoodsIDArray.size > 0) {
            (findViewById<View>(R.id.food_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mFavoriteFoodsValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_food_layout, (findViewById<View>(R.id.food_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_food_layout_id), false)
                (findViewById<View>(R.id.food_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_food_layout_id).addView(myLayout)


                val foodValue = myLayout.findViewById<View>(R.id.food_flat_languages_id) as TextView
                foodValue.text = mFavoriteFoodsValueArray[i]
            }
        }
    }

    private fun loadFavoriteMoviesLayout() {
        if (mFavoriteMoviesIDArray.size > 0) {
            (findViewById<View>(R.id.movies_flat_layout_id) as ConstraintLayout).visibility = View.VISIBLE
            val loopBound = mFavoriteMoviesValueArray.size

            for (i in 0 until loopBound) {
                val myLayout = layoutInflater.inflate(R.layout.contact_on_net_flat_ui_movies_layout, (findViewById<View>(R.id.movies_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_movies_layout_id), false)
                (findViewById<View>(R.id.movies_flat_layout_id) as ConstraintLayout)
                        .findViewById<LinearLayout>(R.id.inflate_flat_movies_layout_id).addView(myLayout)


                val movieValue = myLayout.findViewById<View>(R.id.movies_flat_languages_id) as TextView
                movieValue.text = mFavoriteMoviesValueArray[i]
            }
        }
    }

    /**
     * The delete button opens the remove connection confirmation; nothing is removed until it is
     * confirmed there.
     */
    private fun loadRemoveConnection() {
        val genreButton = findViewById<View>(R.id.delete_on_net_contact_btn) as Button
        genreButton.setOnClickListener {
            loadPopUpRemoveConnection()
        }
    }

    /**
     * A cancelable dialog with no title. Cancel dismisses it through DismissDialogClickListener,
     * and confirm hands both the dialog and this activity to RemoveConnectionClickListener.
     */
    private fun loadPopUpRemoveConnection() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.off_net_user_remove_connection)
        dialog.setCancelable(true)

        val cancelButton = dialog.findViewById<View>(R.id.cancel_button) as Button
        cancelButton.setOnClickListener(DismissDialogClickListener(dialog))

        val confirmButton = dialog.findViewById<View>(R.id.confirm_button) as Button
        confirmButton.setOnClickListener(RemoveConnectionClickListener(dialog,this))

        dialog.show()
    }


    /**
     * Cleared to "" each time the letter avatar is shown instead of a photo.
     */
    private var picURL = ""
    /**
     * Takes the parsed model and the raw response text. A null model does nothing at all, not even
     * hiding the progress dialog. Header views are always filled; the section lists, the address
     * parsing and loadBodyLayout all sit inside the branch that needs a non-null phones section.
     */
    fun updateContactDetails(onNetDetail: OnNetDetailsModel?, response: String) {

        if(onNetDetail != null) {
            val userName =
                onNetDetail.getmContactData().getmFirstName() + " " + onNetDetail.getmContactData().getmLastName()
            (findViewById<View>(R.id.off_net_user_name_text) as TextView).text = userName
            // Degree levels "1" to "5" pick a string resource and "" clears the text; any other
            // value leaves the text as it already was.
            if(onNetDetail.getmDegreeLevel() == "1") {
                (findViewById<View>(R.id.smart_contact_sub_text) as TextView).text =
                    resources.getString(R.string.on_net_first_degree)
            }else if(onNetDetail.getmDegreeLevel() == "2"){
                (findViewById<View>(R.id.smart_contact_sub_text) as TextView).text =
                    resources.getString(R.string.on_net_second_degree)
            }else if(onNetDetail.getmDegreeLevel() == "3"){
                (findViewById<View>(R.id.smart_contact_sub_text) as TextView).text =
                    resources.getString(R.string.on_net_third_degree)
            }else if(onNetDetail.getmDegreeLevel() == "4"){
                (findViewById<View>(R.id.smart_contact_sub_text) as TextView).text =
                    resources.getString(R.string.on_net_fourth_degree)
            }else if(onNetDetail.getmDegreeLevel() == "5"){
                (findViewById<View>(R.id.smart_contact_sub_text) as TextView).text =
                    resources.getString(R.string.on_net_fifth_degree)
            }else if(onNetDetail.getmDegreeLevel() == ""){
                (findViewById<View>(R.id.smart_contact_sub_text) as TextView).text = ""
            }

            // A non-empty connection timestamp is formatted by Utils.getConnectedDateByTimeStamp;
            // an empty one clears the text.
            if((onNetDetail.getmConnectedDate() != "")){
                val connectedTimeStamp = onNetDetail.getmConnectedDate()

                val connectedDate = utils.getConnectedDateByTimeStamp(connectedTimeStamp);

                (findViewById<View>(R.id.conneted_Sub_Text) as TextView).text = connectedDate
            }else{
                (findViewById<View>(R.id.conneted_Sub_Text) as TextView).text = ""
            }

            // A count of "120" with "8" mutual gives "120 ( 8 mutual )". When only one is present
            // it is shown on its own, and when both are empty the text is left unchanged.
            if((onNetDetail.getmContactsCount() != "") && (onNetDetail.getmMutualContacts() != "")) {
                (findViewById<View>(R.id.smart_connection_sub_text) as TextView).text =
                    onNetDetail.getmContactsCount() + " ( " + onNetDetail.getmMutualContacts() + " mutual )"
            }
            else if((onNetDetail.getmContactsCount() != "") && (onNetDetail.getmMutualContacts() == ""))
            {
                (findViewById<View>(R.id.smart_connection_sub_text) as TextView).text =
                    onNetDetail.getmContactsCount()
            }
            else if((onNetDetail.getmContactsCount() == "") && (onNetDetail.getmMutualContacts() != ""))
            {
                (findViewById<View>(R.id.smart_connection_sub_text) as TextView).text =
                    onNetDetail.getmMutualContacts()

            }

            fname = onNetDetail.getmContactData().getmFirstName()
            lname = onNetDetail.getmContactData().getmLastName()


            // Each initial is the first letter upper-cased in the default locale. The literal
            // "null" clears both the name and its initial, and an empty name leaves the initial
            // from an earlier call.
            if (!fname.isNullOrEmpty()) {
                if (fname != "null") {
                    val f1 = fname.substring(0, 1)
                    fname1 = f1.toUpperCase(Locale.getDefault())
                }else{
                    fname1 = ""
                    fname = ""
                }
            }
            if (!lname.isNullOrEmpty()) {
                if (lname != "null") {
                    val last = (lname).substring(0, 1)
                    lname1 = last.toUpperCase(Locale.getDefault())
                }else{
                    lname1 = ""
                    lname = ""
                }
            }

            (findViewById<View>(R.id.lettersText_two_letters) as TextView).text = (resources.getString(R.string.off_net_user_name_append,fname1,lname1))

            // When isNotNullForSeltelor returns false, the letter avatar is shown and no image is
            // loaded. When it returns true, the picture is loaded into the visible thumbnail and
            // into the hidden avatar that the zoom view enlarges.
            if(onNetDetail.getmContactData().getmProfilePicture() != null){
                // When the picture value fails the isNotNullForSeltelor check, the letter avatar
                // is shown. Otherwise the thumbnail is made visible and the picture is loaded.
                if (!isNotNullForSeltelor(onNetDetail.getmContactData().getmProfilePicture())) {
                    picURL = ""
                    (findViewById<View>(R.id.on_net_user_image_letters_view) as View)
                        .setBackgroundColor(Color.parseColor("#e0ecf9"))
                    (findViewById<View>(R.id.profile_pic_image) as ImageView).visibility = View.GONE
                    (findViewById<View>(R.id.lettersText_two_letters) as TextView).visibility = View.VISIBLE

                }else{
                    (findViewById<View>(R.id.profile_pic_image) as ImageView).visibility = View.VISIBLE
                    (findViewById<View>(R.id.lettersText_two_letters) as TextView).visibility = View.GONE
                    // The picture id is turned into text and every ".0" is removed, so a numeric
                    // id read back as "123.0" becomes "123". The off_net_user_profile_ext_function
                    // format then combines the base URL, "200/" and that id.
                    Glide.with(this) //pass the context
                            .load(getString(R.string.off_net_user_profile_ext_function,
                                    Constants.mDisplayProfilePicUrl, "200/",
                                    onNetDetail.getmContactData().getmProfilePicture()
                                            .toString().replace(".0", "")))
                        .into(findViewById(R.id.profile_pic_image) as ImageView)

                    // The same image is loaded a second time into the hidden avatar, which
                    // ZoomImage enlarges when the thumbnail is tapped.
                    Glide.with(this) //pass the context
                            .load(getString(R.string.off_net_user_profile_ext_function,
                                    Constants.mDisplayProfilePicUrl, "200/",
                                    onNetDetail.getmContactData().getmProfilePicture()
                                            .toString().replace(".0", "")))
                        .into(findViewById(R.id.on_net_user_avatar_image_invisible) as ImageView)

                    (findViewById<View>(R.id.profile_pic_image) as ImageView)
                        .setOnClickListener { zoomImageFromThumb() }
                }
            }else{
                picURL = ""
                (findViewById<View>(R.id.on_net_user_image_letters_view) as View)
                    .setBackgroundColor(Color.parseColor("#e0ecf9"))
                (findViewById<View>(R.id.profile_pic_image) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.lettersText_two_letters) as TextView).visibility = View.VISIBLE
            }

            // The partner's name and picture are copied for loadRelationShipLayout, which derives
            // the initials and the photo from them.
            mFullname = onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationFullName()
            mRelationPicStr = onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationProfilePicture()

            // Seeds the star state; the star listener flips it from this value on each tap.
            if ((onNetDetail.getmIsFavourite() == "1")) {
                conversationFavouriteStatus = "1";
                (findViewById<View>(R.id.fav_image) as ImageView).setImageResource(R.drawable.icon_seltelor_teal_start_image)
            }else{
                conversationFavouriteStatus = "0";
                (findViewById<View>(R.id.fav_image) as ImageView).setImageResource(R.drawable.icon_seltelor_purple_star_image)
            }

            // The type_image tag stores 1 for FRIEND and 2 for ACQUAINTANCE, the same codes
            // AcquintanceUpdateTask uses as tagVal. Any other contact type leaves both the icon
            // and the tag unchanged.
            mContactType = onNetDetail.getmContactType();
            if (mContactType == "FRIEND") {
                (findViewById<View>(R.id.type_image) as ImageView).setImageResource(R.drawable.icon_seltelor_contact_friends_image)
                (findViewById<View>(R.id.type_image) as ImageView).tag = 1
            }else if(mContactType == "ACQUAINTANCE"){
                (findViewById<View>(R.id.type_image) as ImageView).setImageResource(R.drawable.icon_seltelor_contact_aqut_image)
                (findViewById<View>(R.id.type_image) as ImageView).tag = 2
            }

            // The primary email is always added as entry 0, before any entries from the emails
            // section.
            mEmailTypesArray.clear(); mEmailTypeValues.clear()
            mEmailTypesArray.add(onNetDetail.getmContactData().getmEmailtype())
            mEmailTypeValues.add(onNetDetail.getmContactData().getmEmailId())

            if(onNetDetail.getmContactData().getmContactInfo().getmEmailsSection() != null) {

                val arraySize = onNetDetail.getmContactData().getmContactInfo().getmEmailsSection().size

                if(arraySize > 0) {
                    for (count in 0 until arraySize) {

                        val newObject = onNetDetail.getmContactData().getmContactInfo().getmEmailsSection()[count]
                        mEmailTypesArray.add(newObject.getmEmailType())
                        mEmailTypeValues.add(newObject.getmEmail())
                    }
                }
            }

            // All four phone lists are cleared together, so they stay index-aligned.
            mMobileTypeValues.clear(); mMobileTypesArray.clear()
            mMobileCountryCodeValues.clear(); mMobileCountryCodeRefIdValues.clear()
            if(onNetDetail.getmContactData().getmContactInfo().getmPhonesSection() != null) {

                val arraySize = onNetDetail.getmContactData().getmContactInfo().getmPhonesSection().size

                if(arraySize > 0) {
                    for (count in 0 until arraySize) {

                        val newObject = onNetDetail.getmContactData().getmContactInfo().getmPhonesSection()[count]

                        // Duplicate numbers are skipped along with their type, code and reference
                        // id. Numbers A, B, A give two rows, A and B.
                        if(!mMobileTypeValues.contains(newObject.getmNumber())) {
                            mMobileTypesArray.add(newObject.getmType())
                            mMobileTypeValues.add(newObject.getmNumber())

                            mMobileCountryCodeValues.add(newObject.getmPhoneCode())
                            mMobileCountryCodeRefIdValues.add(newObject.getmCountryCodeRefId())
                        }
                    }
                }
                // Mailing addresses are read from the raw response, not from the model, by parsing
                // nested JSON strings: contactData, then contactInfo, then mailingAddresses. A
                // missing key leaves that field holding its value from an earlier call.
                try {
                    listObject.clear()

                    var jobj = JSONObject(response)
                    if(jobj.has("contactData")){
                        contactData = jobj.getString("contactData")
                    }
                    var jobj1 = JSONObject(contactData)
                    if(jobj1.has("contactInfo")){
                        contactInfo = jobj1.getString("contactInfo")
                    }
                    var jobj2 = JSONObject(contactInfo)
                    if(jobj2.has("mailingAddresses")){
                        mailingAddress = jobj2.getString("mailingAddresses")
                    }

                    val array = JSONArray(mailingAddress)
                    // The per-address lists are cleared before the loop; newArray is only appended
                    // to.
                    mailingTypeArrays.clear()
                    countryArrays.clear()
                    countryIDArrays.clear()
                    mailingAddressLine1Arrays.clear()
                    mailingAddressLine2Arrays.clear()
                    selectedCountylocalkeys.clear()

                    for (i in 0 until array.length()) {
                        val jobb = array.getJSONObject(i)
                        if(jobb.has("type")) {
                            mailingType = jobb.getString("type")
                            mailingTypeArrays.add(mailingType)
                        }
                        if(jobb.has("address")) {
                            address = jobb.getString("address")
                            val jobAddress = JSONObject(address)
                            // country and countryId are read together. A missing countryId throws
                            // a JSONException, which ends the parsing of all remaining addresses.
                            if (jobAddress.has("country")) {
                                country = jobAddress.getString("country")
                                countryID = jobAddress.getString("countryId")
                                countryArrays.add(country)
                                countryIDArrays.add(countryID)
                            }
                            if (jobAddress.has("Street address")) {
                                mailingAddressLine1Arrays.add(jobAddress.getString("Street address"))
                            }
                            if (jobAddress.has("Street address line 2")) {
                                mailingAddressLine2Arrays.add(jobAddress.getString("Street address line 2"))
                            }
                            // The country name selects its "fields" list in countries.json. Each
                            // listed field except the two street lines is copied from this address
                            // into a new object, which is appended to newArray. getString throws
                            // when the address lacks a listed field, and the catch below then
                            // skips every remaining address.
                            val countyNameObj = countriesJSONObj!!.getJSONObject(country).getJSONObject("fields")
                            selectedCountryMap = HashMap()
                            val iter = countyNameObj.keys()
                            val nestedobj = JSONObject()

                            while (iter.hasNext()) {
                                val key = iter.next() as String
                                keys = key

                                if (keys != "Street address" && keys != "Street address line 2") {
                                    selectedCountylocalkeys.add(keys)
                                    nestedobj.put(key, jobAddress.getString(key))
                                }

                            }
                            newArray.put(nestedobj)
                        }
                    }

                }catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Links, basic info, education, relationship and likes are copied from the model,
                // not the raw text. Each list is cleared first, so a new response replaces the old
                // one.
                mLinksTypeArray.clear(); mLinksValueArray.clear()
                if(onNetDetail.getmContactData().getmContactInfo().getmLinksSection() != null) {

                    val arraySize = onNetDetail.getmContactData().getmContactInfo().getmLinksSection().size

                    if(arraySize > 0) {
                        for (count in 0 until arraySize) {

                            val newObject = onNetDetail.getmContactData().getmContactInfo().getmLinksSection()[count]
                            mLinksTypeArray.add(newObject.getmType())
                            mLinksValueArray.add(newObject.getmLink())
                        }
                    }
                }

                // A birthday or birth year that is null, "" or " " leaves the earlier value in
                // place, so checkAndDisplayBirthYearValues only ever sees real text or the initial
                // empty value.
                if(onNetDetail.getmContactData().getmBasicInfo().getmBirthdayInfo().getmBirthdayValue() != null &&
                    onNetDetail.getmContactData().getmBasicInfo().getmBirthdayInfo().getmBirthdayValue() != "" &&
                        onNetDetail.getmContactData().getmBasicInfo().getmBirthdayInfo().getmBirthdayValue() != " ") {
                    mBirthdayStr =
                        onNetDetail.getmContactData().getmBasicInfo().getmBirthdayInfo().getmBirthdayValue()
                }

                if(onNetDetail.getmContactData().getmBasicInfo().getmBirthyearInfo().getmBirthyearValue() != null
                    && onNetDetail.getmContactData().getmBasicInfo().getmBirthyearInfo().getmBirthyearValue() != ""
                    && onNetDetail.getmContactData().getmBasicInfo().getmBirthyearInfo().getmBirthyearValue() != " ") {
                    mBirthyearStr =
                        onNetDetail.getmContactData().getmBasicInfo().getmBirthyearInfo().getmBirthyearValue()
                }

                if(onNetDetail.getmContactData().getmBasicInfo().getmGenderInfo().getmGenderValue() != null) {
                    mGenderStr = onNetDetail.getmContactData().getmBasicInfo().getmGenderInfo().getmGenderValue()
                }

                mLanguageTypeArray.clear(); mLanguageValueArray.clear()
                if (onNetDetail.getmContactData().getmBasicInfo().getLanguagesSectionsList() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmBasicInfo().getLanguagesSectionsList().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmBasicInfo().getLanguagesSectionsList()[count]
                            mLanguageTypeArray.add(newObject.getmLanguageType())
                            mLanguageValueArray.add(newObject.getmLanguageValue())
                        }
                    }
                }

                // The home town is read through the home town info's getmGenderValue getter, as it
                // stands in the model.
                if(onNetDetail.getmContactData().getmBasicInfo().getmHomeTownInfo().getmGenderValue() != null) {
                    mHomeTownStr = onNetDetail.getmContactData().getmBasicInfo().getmHomeTownInfo().getmGenderValue()
                }

                mPlacesLivedTypeArray.clear(); mPlacesLivedValueArray.clear()
                if (onNetDetail.getmContactData().getmBasicInfo().getPlacesLivedSectionlist() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmBasicInfo().getPlacesLivedSectionlist().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmBasicInfo().getPlacesLivedSectionlist()[count]
                            mPlacesLivedTypeArray.add(newObject.getmPlacesLiveType())
                            mPlacesLivedValueArray.add(newObject.getmPlacesLiveValue())
                        }
                    }
                }

                if(onNetDetail.getmContactData().getmBasicInfo().getmReligionInfo().getmReligionValue() != null) {
                    mReligionStr = onNetDetail.getmContactData().getmBasicInfo().getmReligionInfo().getmReligionValue()
                }

                if(onNetDetail.getmContactData().getmBasicInfo().getmPoliticsInfo().getmPoliticsValue() != null) {
                    mPoliticStr = onNetDetail.getmContactData().getmBasicInfo().getmPoliticsInfo().getmPoliticsValue()
                }

                mFavoritequotesTypeArray.clear(); mFavoritequotesValueArray.clear()
                if (onNetDetail.getmContactData().getmBasicInfo().getFavoritequotesList() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmBasicInfo().getFavoritequotesList().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmBasicInfo().getFavoritequotesList()[count]
                            mFavoritequotesTypeArray.add(newObject.getmFavoritequotesType())
                            mFavoritequotesValueArray.add(newObject.getmFavoritequotesValue())
                        }
                    }
                }

                // All eight college lists are cleared and filled together, keeping them
                // index-aligned for loadCollegeLayout.
                mCollegeIDArray.clear();
                mCollegeValue1Array.clear();
                mCollegeValue2Array.clear();
                mCollegeValue3Array.clear();mCollegeValue4Array.clear();mCollegeValue5Array.clear();
                mCollegeValue6Array.clear();mCollegeValue7Array.clear()
                if (onNetDetail.getmContactData().getmEducationInfo().collegeInfoSectionList != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmEducationInfo().collegeInfoSectionList.size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmEducationInfo().collegeInfoSectionList[count]
                            mCollegeIDArray.add(newObject.getmCollegeID())
                            mCollegeValue1Array.add(newObject.getmCollegeValue1Info())
                            mCollegeValue2Array.add(newObject.getmCollegeValue2Info())
                            mCollegeValue3Array.add(newObject.getmCollegeValue3Info())
                            mCollegeValue4Array.add(newObject.getmCollegeValue4Info())
                            mCollegeValue5Array.add(newObject.getmCollegeValue5Info())
                            mCollegeValue6Array.add(newObject.getmCollegeValue6Info())
                            mCollegeValue7Array.add(newObject.getmCollegeValue7Info())
                        }
                    }
                }

                // All eight school lists are cleared and filled together in the same way.
                mSchoolIDArray.clear();
                mSchoolValue1Array.clear();
                mSchoolValue2Array.clear();
                mSchoolValue3Array.clear();mSchoolValue4Array.clear();mSchoolValue5Array.clear();
                mSchoolValue6Array.clear();mSchoolValue7Array.clear()
                if (onNetDetail.getmContactData().getmEducationInfo().highSchoolInfoSectionList != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmEducationInfo().highSchoolInfoSectionList.size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmEducationInfo().highSchoolInfoSectionList[count]
                            mSchoolIDArray.add(newObject.getmSchoolID())
                            mSchoolValue1Array.add(newObject.getmSchoolValue1Info())
                            mSchoolValue2Array.add(newObject.getmSchoolValue2Info())
                            mSchoolValue3Array.add(newObject.getmSchoolValue3Info())
                            mSchoolValue4Array.add(newObject.getmSchoolValue4Info())
                            mSchoolValue5Array.add(newObject.getmSchoolValue5Info())
                            mSchoolValue6Array.add(newObject.getmSchoolValue6Info())
                            mSchoolValue7Array.add(newObject.getmSchoolValue7Info())

                        }
                    }
                }

                mVolunteerWorkIDArray.clear(); mVolunteerWorkValueArray.clear()
                if (onNetDetail.getmContactData().getmEducationInfo().volunteerWorkSessionList != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmEducationInfo().volunteerWorkSessionList.size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmEducationInfo().volunteerWorkSessionList[count]
                            // A volunteer or award entry with a null or empty value is dropped
                            // along with its id.
                            if (newObject.getmWorkValue() != null && newObject.getmWorkValue() != "") {
                                mVolunteerWorkIDArray.add(newObject.getmWorkID())
                                mVolunteerWorkValueArray.add(newObject.getmWorkValue())
                            }
                        }
                    }
                }

                mAwardIDArray.clear(); mAwardValueArray.clear()
                if (onNetDetail.getmContactData().getmEducationInfo().awardSectionList != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmEducationInfo().awardSectionList.size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmEducationInfo().awardSectionList[count]
                            if (newObject.getmAwardValue() != null && newObject.getmAwardValue() != "") {
                                mAwardIDArray.add(newObject.getmAwardID())
                                mAwardValueArray.add(newObject.getmAwardValue())
                            }
                        }
                    }
                }

                // Each relationship field is overwritten only when the model value is non-null, so
                // a null keeps the value from an earlier call.
                if(onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationshipID() != null) {
                    mRelationshipIdStr = onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationshipID()
                }

                if(onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationshipStatus() != null) {
                    mRelationStatusStr = onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().
                        getmRelationshipStatus()

                }

                if(onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationFullName() != null) {
                    mRelationNameStr = onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().
                        getmRelationFullName()
                }

                if(onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().getmRelationUserType() != null) {
                    mRelationUserType = onNetDetail.getmContactData().getmRelationshipInfi().getmRelationshipStatus().
                        getmRelationUserType()
                }



                if(onNetDetail.getmContactData().getmRelationshipInfi().getmAnniversaryInfo().getmAnniversaryId() != null) {
                    mAnnivarsaryIDStr = onNetDetail.getmContactData().getmRelationshipInfi()
                        .getmAnniversaryInfo().getmAnniversaryId()
                }

                if(onNetDetail.getmContactData().getmRelationshipInfi().getmAnniversaryInfo().getmAnniversaryValue() != null) {
                    mAnnivarsaryValueStr = onNetDetail.getmContactData().getmRelationshipInfi()
                        .getmAnniversaryInfo().getmAnniversaryValue()
                }


                // The family lists are cleared here and filled in one loop per member, which keeps
                // id, type, name and picture aligned.
                mFamilyIDArray.clear(); mFamilyTypeArray.clear();
                mFamilyFullnameStrArray.clear();
                mFamilyImagePicArray.clear()
                if (onNetDetail.getmContactData().getmRelationshipInfi().getmFamilyInfoSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmRelationshipInfi().getmFamilyInfoSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmRelationshipInfi().getmFamilyInfoSection()[count]
                            mFamilyIDArray.add(newObject.getmFamilyID())
                            mFamilyTypeArray.add(newObject.getmFamilyrelationType())
                            mFamilyFullnameStrArray.add(newObject.getmFamilyrelationFullName())
                            mFamilyImagePicArray.add(newObject.getmFamilyrelationProfilePicture())
                            mFamilyFullnameStr = newObject.getmFamilyrelationFullName()
                            mFamilypicStr = newObject.getmFamilyrelationProfilePicture()
                            mFamilyRelationUserType.add(newObject.getmFamilyrelationUserType())
                        }
                    }
                }

                mInterestIDArray.clear(); mInterestValueArray.clear()
                if (onNetDetail.getmContactData().getmLikesInfo().getmInterestsSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmLikesInfo().getmInterestsSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmLikesInfo().getmInterestsSection()[count]
                            mInterestIDArray.add(newObject.getmInterestID())
                            mInterestValueArray.add(newObject.getmInterestValue())
                        }
                    }
                }

                mHobbiesIDArray.clear(); mHobbiesValueArray.clear()
                if (onNetDetail.getmContactData().getmLikesInfo().getmHobbiesSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmLikesInfo().getmHobbiesSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmLikesInfo().getmHobbiesSection()[count]
                            mHobbiesIDArray.add(newObject.getmHobbiesID())
                            mHobbiesValueArray.add(newObject.getmHobbiesValue())
                        }
                    }
                }

                mFanOfIDArray.clear(); mFanOfValueArray.clear()
                if (onNetDetail.getmContactData().getmLikesInfo().getmFanOfSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmLikesInfo().getmFanOfSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmLikesInfo().getmFanOfSection()[count]
                            mFanOfIDArray.add(newObject.getmFanOfID())
                            mFanOfValueArray.add(newObject.getmFanOfValue())
                        }
                    }
                }

                mVacationSportsIDArray.clear(); mVacationSportsValueArray.clear()
                if (onNetDetail.getmContactData().getmLikesInfo().getmVacationSpotsSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmLikesInfo().getmVacationSpotsSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmLikesInfo().getmVacationSpotsSection()[count]
                            mVacationSportsIDArray.add(newObject.getmVacationSpotsID())
                            mVacationSportsValueArray.add(newObject.getmVacationSpotsValue())
                        }
                    }
                }

                mFavoriteFoodsIDArray.clear(); mFavoriteFoodsValueArray.clear()
                if (onNetDetail.getmContactData().getmLikesInfo().getmFavoriteFoodsSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmLikesInfo().getmFavoriteFoodsSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmLikesInfo().getmFavoriteFoodsSection()[count]
                            mFavoriteFoodsIDArray.add(newObject.getmFavoriteFoodsID())
                            mFavoriteFoodsValueArray.add(newObject.getmFavoriteFoodsValue())
                        }
                    }
                }

                mFavoriteMoviesIDArray.clear(); mFavoriteMoviesValueArray.clear()
                if (onNetDetail.getmContactData().getmLikesInfo().getmFavoriteMoviesSection() != null) {
                    val arraysize =
                        onNetDetail.getmContactData().getmLikesInfo().getmFavoriteMoviesSection().size
                    if (arraysize > 0) {
                        for (count in 0 until arraysize) {
                            val newObject =
                                onNetDetail.getmContactData().getmLikesInfo().getmFavoriteMoviesSection()[count]
                            mFavoriteMoviesIDArray.add(newObject.getmFavoriteMoviesID())
                            mFavoriteMoviesValueArray.add(newObject.getmFavoriteMoviesValue())
                        }
                    }
                }

                // Draws all the body sections from the lists filled above.
                loadBodyLayout()
            }
            // Runs for any non-null model, even when the phones section is missing and the body is
            // not drawn.
            Progress.hideDialog()
        }
    }

    /**
     * Collects the overlay buttons, the thumbnail, the hidden full-size copy loaded in
     * updateContactDetails and the expanded view, and hands them all to ZoomImage.
     */
    private fun zoomImageFromThumb() {
        val expandedImageView = findViewById<View>(R.id.expanded_image)
        val zoomTransparentLayout = findViewById<View>(R.id.zoom_transparent_layout) as Button
        val zoomBackImage = findViewById<View>(R.id.zoom_back_arrow_on_net) as Button
        val zoomCrossImage = findViewById<View>(R.id.zoom_cross_image_on_net) as Button
        val thumbView = findViewById<View>(R.id.profile_pic_image) as ImageView
        val invisibleImage = findViewById<View>(R.id.on_net_user_avatar_image_invisible) as ImageView
        ZoomImage.zoomImageFromThumb(zoomTransparentLayout,zoomBackImage,zoomCrossImage,thumbView,expandedImageView, invisibleImage);
    }

    /**
     * Reverses the zoom using the same views; onBackPressed calls it while the transparent zoom
     * layer is visible.
     */
    private fun closeZoomImage(){
        val zoomImageView = findViewById<View>(R.id.on_net_user_avatar_image_invisible) as ImageView;
        val thumbView = findViewById<View>(R.id.profile_pic_image) as ImageView
        val zoomTransparentLayout = findViewById<View>(R.id.zoom_transparent_layout) as Button
        val zoomBackImage = findViewById<View>(R.id.zoom_back_arrow_on_net) as Button
        val zoomCrossImage = findViewById<View>(R.id.zoom_cross_image_on_net) as Button

        ZoomImage.closeZoomImage(zoomImageView, thumbView,zoomTransparentLayout,zoomBackImage, zoomCrossImage)
    }


    /**
     * 1 highlights the friend option and greys acquaintance; 2 does the opposite; any other value
     * greys both.
     */
    internal fun displayTypeImage(favouriteStringVal: Int) {
        when (favouriteStringVal) {

            1 -> checkAndUpdateColors(R.drawable.icon_seltelor_contact_friends_image, resources.getColor(R.color.colorPrimaryDark, null),
                    R.drawable.icon_seltelor_contact_aqut_image_grey, resources.getColor(R.color.date_color, null))

            2 -> checkAndUpdateColors(R.drawable.icon_seltelor_contact_friends_image_grey, resources.getColor(R.color.date_color, null),
                    R.drawable.icon_seltelor_contact_aqut_image, resources.getColor(R.color.colorPrimaryDark, null))

            else -> checkAndUpdateColors(R.drawable.icon_seltelor_contact_friends_image_grey, resources.getColor(R.color.date_color, null),
                    R.drawable.icon_seltelor_contact_aqut_image_grey, resources.getColor(R.color.date_color, null))
        }
    }

    /**
     * The parameter names describe only the friend case. The four values are, in order: the friend
     * icon, the friend text colour, the acquaintance icon and the acquaintance text colour. It
     * needs customView, which loadHeaderLayout creates.
     */
    private fun checkAndUpdateColors(iconSeltelorContactFriendsImage: Int, colorPrimaryDark: Int,
                                     iconSeltelorContactAqutImageGrey: Int, dateColor: Int) {

        (customView.findViewById(R.id.friends_image) as ImageView).setImageResource(iconSeltelorContactFriendsImage)
        (customView.findViewById(R.id.friend_text) as TextView).setTextColor(colorPrimaryDark)
        (customView.findViewById(R.id.acquaintance_image) as ImageView).setImageResource(iconSeltelorContactAqutImageGrey)
        (customView.findViewById(R.id.acquaintance_text) as TextView).setTextColor(dateColor)
    }

    /**
     * Stores the conversation id that the email sheet's send message action opens.
     */
    fun updateConversationId(conversId: String) {
        mSelectedConversationId = conversId
    }

    /**
     * After setting the shared flag it goes back through onBackPressed, so an open zoom view is
     * closed first and the screen stays. The progress dialog is then hidden.
     */
    fun updateRemoveConnectionStatus() {
        // The contact list reloads when it gets the result.
        Utils.removeConnection = true
        onBackPressed()
        Progress.hideDialog()
    }

    /**
     * A bottom sheet of email actions. Only send message has a listener here: it opens
     * ConversationDetailActivityNew with the stored conversation id and FLAG_ACTIVITY_CLEAR_TOP,
     * then finishes this screen. The voice and video rows only receive their typeface.
     */
    private fun loadEmailOptionsView() {

        val contactOptionsView = layoutInflater.inflate(R.layout.contact_onnet_email_bottomsheet, null)
        (contactOptionsView.findViewById(R.id.send_message_textview) as TextView).typeface = utils.mRobotoRegular
        (contactOptionsView.findViewById(R.id.voice_call_textview) as TextView).typeface = utils.mRobotoRegular
        (contactOptionsView.findViewById(R.id.video_call_textview) as TextView).typeface = utils.mRobotoRegular
        val cancelButton = contactOptionsView.findViewById<View>(R.id.cancel_button) as Button

        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(contactOptionsView)
        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        mBottomSheetDialog.setCancelable(true)

        val sendMessageLayout = contactOptionsView.findViewById<View>(R.id.send_message_layout) as RelativeLayout
        sendMessageLayout.setOnClickListener {

            mBottomSheetDialog.cancel()

            val intent = Intent(this@ContactDetailOnNetView, ConversationDetailActivityNew::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("ConversationId", mSelectedConversationId)
            this@ContactDetailOnNetView.startActivity(intent)
            finish()
        }

        cancelButton.setOnClickListener(EmailOptionsDismissListener(mBottomSheetDialog))
        mBottomSheetDialog.show()
    }

    /**
     * A bottom sheet for one phone number. The number is shown on the call row, and tapping that
     * row opens the system dialer prefilled through a tel: URI. ACTION_DIAL only prefills the
     * number; the user still starts the call.
     */
    private fun loadPhoneNumberOptionsView(number : String) {

        val contactOptionsView = layoutInflater.inflate(R.layout.contact_onnet_phone_number_bottomsheet, null)
        (contactOptionsView.findViewById(R.id.cellular_call_textview) as TextView).typeface = utils.mRobotoRegular
        (contactOptionsView.findViewById(R.id.seltelor_call_textview) as TextView).typeface = utils.mRobotoRegular
        val cancelButton = contactOptionsView.findViewById<View>(R.id.cancel_button) as Button

        val callViaSeltelorView = contactOptionsView.findViewById<View>(R.id.seltelor_call_textview) as TextView
        callViaSeltelorView.text = number

        val mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(contactOptionsView)
        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        mBottomSheetDialog.setCancelable(true)

        val seltelorCallLayoutView = contactOptionsView.findViewById<View>(R.id.seltelor_call_layout) as RelativeLayout
        seltelorCallLayoutView.setOnClickListener {

            mBottomSheetDialog.cancel()

            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)

        }

        cancelButton.setOnClickListener(PhoneNumberOptionsDismissListener(mBottomSheetDialog))
        mBottomSheetDialog.show()
    }

    /**
     * Replaces the default back handling without calling super. When the transparent zoom layer is
     * visible, the zoom is closed; otherwise sendBackResult decides what happens.
     */
    override fun onBackPressed() {
        val zoomImage = findViewById<Button>(R.id.zoom_transparent_layout) as Button
        if(zoomImage.visibility == View.VISIBLE){
            closeZoomImage();
        }else {
            sendBackResult()
        }
    }

    /**
     * A visible mAcquaintanceLayout is hidden and emptied first. In every other case the activity
     * finishes with RESULT_OK and an empty intent.
     */
    private fun sendBackResult() {
        try {
            if(mAcquaintanceLayout != null){
                if(mAcquaintanceLayout!!.visibility == View.VISIBLE){
                    mAcquaintanceLayout!!.visibility = View.GONE;
                    mAcquaintanceLayout!!.removeAllViews();
                    mAcquaintanceLayout = null

                }else{
                    val resultIntent = Intent()
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }else{
                val resultIntent = Intent()
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts a contact type change for idStr. tagVal 1 sends FRIEND, 2 sends ACQUAINTANCE, and any
     * other value sends no contactType. Execute it with privacyStatus as the first argument, or
     * nothing is posted.
     */
    internal inner class AcquintanceUpdateTask(val tagVal: Int) : AsyncTask<Int, Void, Int>() {
        internal var url: String? = null
        internal var currentUserID: String? = null
        internal var message: String? = null
        /**
         * Runs on the UI thread before the request; the dialog is hidden in onPostExecute, but
         * only on the privacyStatus path.
         */
        override fun onPreExecute() {
            Progress.showProgress(this@ContactDetailOnNetView, "Please wait..")
        }
        override fun doInBackground(vararg params: Int?): Int? {

            if(params[0] != null && params[0] == privacyStatus){

                try {
                    url = Constants.mContactsFriendsUpdate
                    // The user id and the access token are read from the same SessionManagement
                    // store that login filled.
                    currentUserID = sessionManage.getString("userId")

                    val jobj = JSONObject()
                    jobj.put("userID",currentUserID)
                    jobj.put("contactUserID",idStr)
                    if(tagVal == 1) {
                        jobj.put("contactType", "FRIEND")
                    }else if(tagVal == 2){
                        jobj.put("contactType", "ACQUAINTANCE")
                    }
                    // The reply's "Success" string becomes message. A failed call or a missing key
                    // leaves message null, which onPostExecute treats as failure.
                    json = JSONParser().makeHttpPostConnection1(url, jobj, sessionManage.getString("accessToken"))

                    if (json!!.has("Success")) {
                        message = json!!.getString("Success")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // params[0]!! throws when the task is executed with a null argument.
            return params[0]!!
        }

        override fun onPostExecute(result: Int?) {

                try {
                    // Success only when message is exactly "Contact type updated successfully".
                    // The header icon and tag then change to match tagVal; any other reply shows
                    // an alert instead. Both paths hide the progress dialog first.
                    if(result != null && result == privacyStatus){
                        if (message != "Contact type updated successfully") {
                            Progress.hideDialog()
                            ValidateData.showCustomValidationAlertWithoutFocusField(this@ContactDetailOnNetView,"ACQUAINTANCE Not Updated")
                        } else {
                            Progress.hideDialog()
                            if (tagVal == 1) {
                                (findViewById(R.id.type_image) as ImageView).setImageResource(R.drawable.icon_seltelor_contact_friends_image)
                                (findViewById(R.id.type_image) as ImageView).tag = tagVal
                            }else if(tagVal == 2){
                                (findViewById(R.id.type_image) as ImageView).setImageResource(R.drawable.icon_seltelor_contact_aqut_image)
                                (findViewById(R.id.type_image) as ImageView).tag = tagVal

                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }
}
