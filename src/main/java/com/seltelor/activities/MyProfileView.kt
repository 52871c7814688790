/*
 * Shows the signed-in user's profile as a header built in code above a tabbed pager, and hands off
 * to an edit screen. onCreate loads the bundled countries JSON, works out name initials, clears
 * the shared lists in the companion object, shows a progress dialog and asks SeltelorModel for the
 * profile. updateContactDetails takes the loaded profile, records the name and its privacy, builds
 * the tabs and hides the dialog. The Edit and back controls stay disabled until half a second
 * after the tabs are built. Much of the profile state lives in companion fields, so every instance
 * shares it and it outlives any one of them.
 */
package com.seltelor.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.constants.Constants
import com.seltelor.fragments.BasicInfoFragment
import com.seltelor.fragments.ContactInfoFragment
import com.seltelor.fragments.EducationInfoFragment
import com.seltelor.fragments.LikesInfoFragment
import com.seltelor.fragments.MyProfileFragment
import com.seltelor.fragments.PagerAdapter
import com.seltelor.fragments.RelationshipInfoFragment
import com.seltelor.model.MyProfileDataModel
import com.seltelor.model.MyProfileDetailsModel
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.squareup.picasso.Picasso

import java.io.IOException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyProfileView : AwareBaseActivity() {

    private lateinit var mUtils: Utils
    private lateinit var mSessionManage: SessionManagement
    private lateinit var mContext: Activity
    private lateinit var mSeltelor: SeltelorModel
    private lateinit var mHeaderLayout : RelativeLayout
    private lateinit var mTabsLayout : TabLayout
    private lateinit var mViewPager : ViewPager
    private lateinit var mRootLayout : RelativeLayout
    /**
     * Source of view ids for views made in code; each use pre-increments it, so the first id
     * handed out is 1.
     */
    private var idValue : Int = 0
    private lateinit var mLayoutParams : RelativeLayout.LayoutParams
    /**
     * Raw profile response text, set only in updateContactDetails. It is read when building the
     * pager and when launching the edit screen, both of which happen only after it is set.
     */
    private lateinit var profileResponse:String
    private lateinit var editTextBtn:TextView
    private lateinit var backArrowTouch : RelativeLayout
    private var myProfileDetailsModelObj: MyProfileDetailsModel? = null
    /**
     * Nulled by loadClearData and set again by updateContactDetails; loadTabLayout asserts it is
     * non-null, so tabs can be rebuilt only while it holds data.
     */
    private var profileDataModel: MyProfileDataModel? = null
    private lateinit var requestFrom: Constants.RequestFrom
    private var fname = ""
    private var lname = ""
    /**
     * Upper-cased first letters of the names, joined to form the initials shown when there is no
     * profile picture; both start empty.
     */
    private var fname1 = ""
    private var lname1 = ""


    /**
     * Sets the session flag back to "no" before signing out, so the check in onResume doesn't
     * trigger a second sign-out on a later resume.
     */
    override fun updateGlobalLogoutSettings(payload: JSONObject) {
        super.updateGlobalLogoutSettings(payload)
        mSessionManage.putString("isGlobalLogout", "no")
        mUtils.callSignOut(0)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Its fragments take the screen and its values through their constructors, which a restore
        // can't call; onCreate builds them afresh, so none is restored.
        super.onCreate(null)
        setContentView(R.layout.activity_my_profile_view)
        mContext = this
        mUtils = Utils(mContext)
        mSessionManage = SessionManagement(mContext, Utils.SHARED_PREF)

        requestFrom = Constants.RequestFrom.CONTACTS_ONNET
        mSeltelor = SeltelorModel(mContext, this, requestFrom)

        // If the asset can't be read, loadJSONFromAsset returns null and the !! throws; the catch
        // swallows it and countriesJSONObj keeps whatever value the companion already held.
        try {
            jobStr = loadJSONFromAsset()
            countriesJSONObj = JSONObject(jobStr!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fname = mSessionManage.getString("firstName")
        lname = mSessionManage.getString("lastName")

        // Initials: "anna" gives "A". The literal text "null" counts as no name and clears both
        // the name and its initial; an empty name leaves the initial as it was.
        if (fname.isNotEmpty()) {
            if(fname != "null") {
                fname1 = fname.substring(0, 1).toUpperCase()
            }else{
                fname1 = ""
                fname = ""
            }
        }

        if (lname.isNotEmpty()) {
            if(lname != "null") {
                lname1 = lname.substring(0, 1).toUpperCase()
            }else{
                lname1 = ""
                lname = ""
            }
        }

        synchronized(this){
            loadClearData()
        }

        // The dialog shown here is hidden at the end of updateContactDetails, whether or not the
        // tabs get built.
        synchronized(this){
            Progress.showProgress(mContext, "Please wait...")
            mSeltelor.getMyProfileDetails(mSessionManage.getString("userId"))
        }

        mRootLayout = findViewById(R.id.relativeID)
        // mRootLayout must be found first, because loadHeaderLayout adds the divider to it.
        loadHeaderLayout()
    }

    /**
     * Fills the header with views made in code: a centred title, a back touch area, a back arrow,
     * an Edit button and a hidden left-side view, plus a divider in the root layout. mLayoutParams
     * is reused as a scratch field, and each view takes whatever it holds at the moment of
     * assignment.
     */
    private fun loadHeaderLayout(){
        mHeaderLayout = findViewById(R.id.headerID)

        val mHeaderTitle = TextView(mContext)
        val headerTitleParms = mUtils.setViewWrapBoth()
        mLayoutParams = headerTitleParms
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        mHeaderTitle.layoutParams = mLayoutParams
        mHeaderTitle.setTextColor(mContext.resources.getColor(R.color.black_color))
        mHeaderTitle.text = "My Profile"
        mHeaderTitle.typeface = mUtils.mRobotoBold

        mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19F)
        mHeaderLayout.addView(mHeaderTitle)


        backArrowTouch = RelativeLayout(mContext)
        mLayoutParams = mUtils.setViewParamsWidthHeight(60, ViewGroup.LayoutParams.MATCH_PARENT)
        mUtils.setLayoutMargins(mLayoutParams, 10, 0, 0, 0)
        backArrowTouch.layoutParams = mLayoutParams
        mHeaderLayout.addView(backArrowTouch)

        backArrowTouch.setBackgroundColor(Color.TRANSPARENT)
        // Disabled until loadTabLayout enables it after the tabs are built.
        backArrowTouch.isEnabled = false
        backArrowTouch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Disabling itself first stops a second tap from handling the click again before
                // the activity goes away.
                backArrowTouch.isEnabled = false
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
        })

        val mHeaderBackArrowIcon = ImageView(mContext)
        mLayoutParams = mUtils.setSquareImage(30)
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        mUtils.setLayoutMargins(mLayoutParams, 20, 0, 0, 0)
        mHeaderBackArrowIcon.layoutParams = mLayoutParams
        mHeaderBackArrowIcon.setImageResource(R.drawable.icon_seltelor_app_back_arrow_purple)
        mHeaderLayout.addView(mHeaderBackArrowIcon)




        editTextBtn = TextView(mContext)
        val editTextBtnParams = mUtils.setViewWrapBoth()
        mLayoutParams = editTextBtnParams
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)

        mUtils.setLayoutMargins(mLayoutParams, 0, 0, 20, 0)
        editTextBtn.layoutParams = mLayoutParams
        editTextBtn.setTextColor(resources.getColor(R.color.colorPrimaryDark))
        editTextBtn.text = "Edit"
        editTextBtn.typeface = mUtils.mRobotoRegular
        editTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19F)
        mHeaderLayout.addView(editTextBtn)

        // Stays disabled until loadTabLayout has run, by which time profileResponse and both data
        // models are set, so the extras below can be read.
        editTextBtn.isEnabled = false
        editTextBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                editTextBtn.isEnabled = false

                // Maps the current page's fragment class to a tab index for the edit screen; for
                // example a contact-info page gives 1, and a fragment of any other class falls
                // through to 0.
                var currentFragval = 0
                val pagerAdapter = mViewPager.adapter as PagerAdapter
                val fragment = pagerAdapter.getItem(mViewPager.currentItem)
                if(fragment is MyProfileFragment){
                    currentFragval = 0
                }else if (fragment is ContactInfoFragment){
                    currentFragval = 1
                }else if (fragment is BasicInfoFragment){
                    currentFragval = 2
                }else if (fragment is EducationInfoFragment){
                    currentFragval = 3
                }else if (fragment is RelationshipInfoFragment){
                    currentFragval = 4
                }else if (fragment is LikesInfoFragment){
                    currentFragval = 5
                }

                // profileDataModel travels as Gson JSON text, while the details model is put in as
                // an extra directly.
                val profileDataModelObj = Gson().toJson(profileDataModel)
                val intent = Intent(mContext, MyProfileEditView::class.java)
                intent.putExtra("MyProfileBeanObj", myProfileDetailsModelObj)
                intent.putExtra("profileModelObj", profileDataModelObj)
                intent.putExtra("currentSelectedTab", currentFragval)
                intent.putExtra("responseObj", profileResponse)
                // finish() only marks the activity to close, so startActivity below still runs.
                finish()
                startActivity(intent)
            }
        })


        val mHeaderDivider = View(mContext)
        val headerDividerParams = mUtils.setViewParamsWidthHeight(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
        mLayoutParams = headerDividerParams
        // Placed below the header inside the root layout; the divider gets its own id from idValue
        // only after being added.
        mLayoutParams.addRule(RelativeLayout.BELOW, mHeaderLayout.id)
        mHeaderDivider.layoutParams = mLayoutParams
        mHeaderDivider.setBackgroundColor(Color.parseColor("#d3d3d3"))
        mRootLayout.addView(mHeaderDivider)
        mHeaderDivider.id = ++idValue


        val headerDummyView = View(mContext)
        mLayoutParams = mUtils.setViewParamsWidthHeight(100, ViewGroup.LayoutParams.MATCH_PARENT)
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        headerDummyView.layoutParams = mLayoutParams
        headerDummyView.setBackgroundColor(Color.TRANSPARENT)
        mHeaderLayout.addView(headerDummyView)

        headerDummyView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                onBackPressed()
            }
        })

        // Gone, so its click listener can't fire while it stays that way.
        headerDummyView.visibility = View.GONE
    }



    /**
     * Reads countries.json from assets as UTF-8 text, sizing the buffer from available() and
     * filling it with one read; any IOException is printed and gives null.
     */
    fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputStream = assets.open("countries.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }



    /**
     * Builds the pager from the current profileDataModel and profileResponse and opens it at
     * currentFragval; 0 leaves the new adapter on its first page. It throws if profileDataModel is
     * null, which is the case after loadClearData until updateContactDetails runs.
     */
    private fun loadTabLayout(currentFragval: Int) {
        mTabsLayout = findViewById(R.id.simpleTabLayout)
        mViewPager = findViewById(R.id.simpleViewPager)

        mTabsLayout.setupWithViewPager(mViewPager)
        // Clearing the adapter first drops the previous one before a fresh PagerAdapter is set on
        // a rebuild.
        mViewPager.adapter = null
        val pagerAdapter = PagerAdapter(supportFragmentManager, profileDataModel!!, profileResponse)
        mViewPager.adapter = pagerAdapter

        if(currentFragval != 0){
            mViewPager.setCurrentItem(currentFragval)
        }
        mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabsLayout))
        setCustomFont()
        // Re-enable the header buttons shortly after the tabs are set up
        GlobalScope.launch() {
            // The delay runs off the main thread and the enabling is posted back with
            // runOnUiThread, since views may only be changed there. GlobalScope ties the job to no
            // lifecycle, so it still runs if the activity finishes within the half second.
            delay(500L)
            runOnUiThread {
                editTextBtn.isEnabled = true
                backArrowTouch.isEnabled = true
            }
        }

    }


    /**
     * Sets the bold Roboto typeface on every TextView inside each tab. It assumes the TabLayout's
     * first child is a ViewGroup holding one ViewGroup per tab; any other shape makes a cast
     * throw.
     */
    fun setCustomFont() {
        val slidingTabStrip = mTabsLayout.getChildAt(0) as ViewGroup
        for (i in 0 until slidingTabStrip.childCount) {
            val tabView = slidingTabStrip.getChildAt(i) as ViewGroup
            for (j in 0 until tabView.childCount) {
                val tabViewChild = tabView.getChildAt(j)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = mUtils.mRobotoBold
                }
            }
        }
    }


    /**
     * Takes a loaded profile: stores the raw response and both models, empties newArray, and when
     * the details model is present sets NameStr and mNamePrivacyType and builds the tabs on the
     * first page. A null details model leaves the tabs unbuilt. Any exception is printed, and the
     * progress dialog is hidden in every case because that call sits outside the try.
     */
    fun updateContactDetails(myProfileDetailsModel: MyProfileDetailsModel?, response:String, profileDataModelInfo: MyProfileDataModel) {
            try {
                profileResponse = response
                myProfileDetailsModelObj = myProfileDetailsModel
                profileDataModel = profileDataModelInfo

                // A non-empty newArray is replaced with a new empty one; if it is null, the !!
                // throws and the outer catch skips the rest, tab building included.
                if (newArray!!.length() > 0) {
                    newArray = null
                    newArray = JSONArray()
                }
                if (myProfileDetailsModel != null) {
                   NameStr = ""
                    // Example: first "Anna" and last "Berg" give "Anna Berg".
                    NameStr = myProfileDetailsModel.getmFirstName()+" "+myProfileDetailsModel.getmLastName()
                    try {
                        // Privacy is copied only when a name section exists; otherwise
                        // mNamePrivacyType keeps its earlier value.
                        if(myProfileDetailsModel.myProfileContactDetails.mNameSession != null) {
                            mNamePrivacyType = ""
                            mNamePrivacyType =
                                myProfileDetailsModel.myProfileContactDetails.mNameSession.getmPrivacy()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    synchronized(this){
                        loadTabLayout(0)
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        Progress.hideDialog()
    }

    /**
     * Replaces the default back handling without calling super and returns RESULT_OK with an empty
     * intent, the same result as the back touch area.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }


    /**
     * Empties the shared email, mobile, mailing-address and link lists in the companion and drops
     * profileDataModel, so a following fetch starts from empty lists. NameStr, mNamePrivacyType
     * and newArray are left as they are.
     */
    private fun loadClearData(){
        mEmailIdsArray.clear()
        mEmailTypeValues.clear()
        mEmailTypesArray.clear()
        mEmailPrivacyTypeArray.clear()

        mMobileuniqueIdsArray.clear()
        mMobileTypeValues.clear()
        mMobileTypesArray.clear()
        mMobileCountryCodeRefIdValues.clear()
        mMobileCountryCodeValues.clear()
        mMobilePrivacyTypeArray.clear()

        MailingAddrUniqueIdArrays.clear()
        MailingAddressPrimaryIdsArray.clear()
        MailingTypeArrays.clear()
        CountryArrays.clear()
        MailingAddressLine1Arrays.clear()
        MailingAddressLine2Arrays.clear()
        mMailingAddressPrivacyTypeArray.clear()


        mLinkIdsArray.clear()
        mLinksValueArray.clear()
        mLinksTypeArray.clear()
        mLinksPrivacyTypeArray.clear()

        profileDataModel = null

    }

    /**
     * Re-reads the picture id and names from the session, recomputes the initials as onCreate
     * does, then shows either the remote picture or the initials in the profile card.
     */
    private fun dispalyPicId(){

        try {
            val picIdVal = mSessionManage.getString("profilePicId")
            fname = mSessionManage.getString("firstName")
            lname = mSessionManage.getString("lastName")

            if (fname.isNotEmpty()) {
                if(fname != "null") {
                    fname1 = fname.substring(0, 1).toUpperCase()
                }else{
                    fname1 = ""
                    fname = ""
                }
            }

            if (lname.isNotEmpty()) {
                if(lname != "null") {
                    lname1 = lname.substring(0, 1).toUpperCase()
                }else{
                    lname1 = ""
                    lname = ""
                }
            }



            // When called on the UI thread the block runs at once, so the catch below also covers
            // a failed parse; from another thread it is posted and the catch doesn't reach it.
            runOnUiThread{

                // A numeric id other than 0 shows the remote picture; "null" or 0 shows the
                // initials.
                if (picIdVal != "null" && Integer.parseInt(picIdVal) != 0){

                    findViewById<CardView>(R.id.ProfileCardView).setCardBackgroundColor(
                        Color.parseColor(
                            "#EFEFEF"))
                    findViewById<CardView>(R.id.ProfileCardView).setBackgroundResource(
                        R.drawable.carview_round_corners_normal)

                    findViewById<ImageView>(R.id.MyProfilePic).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.MyProfileLettersText).visibility = View.GONE

                    // Example: an id of "42" gives mDisplayProfilePicUrl followed by "/500/42".
                    val profilePicId = Constants.mDisplayProfilePicUrl+"/"+ 500+"/"+mSessionManage.getString("profilePicId")

                    Picasso.get().load(profilePicId).into(
                        findViewById<ImageView>(R.id.MyProfilePic)
                    )

                }else{

                    findViewById<CardView>(R.id.ProfileCardView).setCardBackgroundColor(
                        Color.parseColor(
                            "#e0ecf9"))
                    findViewById<CardView>(R.id.ProfileCardView).setBackgroundResource(
                        R.drawable.carview_round_corners)

                    findViewById<ImageView>(R.id.MyProfilePic).visibility = View.GONE
                    findViewById<TextView>(R.id.MyProfileLettersText).visibility = View.VISIBLE

                    // Example: "Anna" and "Berg" show "AB"; with both names missing or "null" the
                    // text is empty.
                    findViewById<TextView>(R.id.MyProfileLettersText).text = fname1+lname1

                }
            }


        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request 300 refreshes the picture whatever the result, then on RESULT_OK either refetches
     * the profile or just rebuilds the tabs. Request 100 with RESULT_OK is passed on to each
     * fragment whose arguments hold "profilefragment" set to "true".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode ==  300) {
            dispalyPicId()
            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK the intent must be non-null, or the !! throws.
                val isCancelled: Boolean = data!!.getBooleanExtra("cancel", false)
                val currentFragmentVal: Int = data.getIntExtra("currentFragmentVal", 0)
                // The Utils.contactInfoDeleteClick flag forces a refetch even when the result says
                // cancelled.
                if(Utils.contactInfoDeleteClick){
                    loadClearData()
                    Progress.showProgress(mContext, "Please wait...")
                    mSeltelor.getMyProfileDetails(mSessionManage.getString("userId"))
                }else{
                    if(!isCancelled) {
                        loadClearData()
                        Progress.showProgress(mContext, "Please wait...")
                        mSeltelor.getMyProfileDetails(mSessionManage.getString("userId"))
                    }else{
                        // Cancelled: rebuild the tabs from the data already held, opening at the
                        // page the result names, or 0 if it names none.
                        loadTabLayout(currentFragmentVal)
                    }
                }
            }
        }else if(requestCode ==  100){
            if(resultCode == Activity.RESULT_OK){
                val fragmentManager = supportFragmentManager
                val fragments: MutableList<Fragment> = fragmentManager.fragments
                for (f in fragments) {
                    val bundle = f.arguments
                    if(bundle != null)
                    if (bundle.getString("profilefragment") == "true") {
                        f.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    /**
     * Static state shared by every instance and by any code that reads these fields. It outlives
     * the activity, and onCreate and each refetch clear the lists through loadClearData.
     */
    companion object {

        /**
         * This class only ever sets it to false, on pause and on destroy.
         */
        var isProfileViewPageActive = false
        var countriesJSONObj: JSONObject? = null


        var Name = ""
        var lastname = ""
        var email = ""
        var NameStr = ""
        var mNamePrivacyType = ""
        var mEmailIdsArray: MutableList<String> = ArrayList()
        var mEmailTypesArray: MutableList<String> = ArrayList()
        var mEmailTypeValues: MutableList<String> = ArrayList()
        var mEmailPrivacyTypeArray: MutableList<String> = ArrayList()

        var mMobileuniqueIdsArray: MutableList<String> = ArrayList()
        var mMobileTypesArray: MutableList<String> = ArrayList()
        var mMobileTypeValues: MutableList<String> = ArrayList()
        var mMobileCountryCodeValues: MutableList<String> = ArrayList()
        var mMobileCountryCodeRefIdValues: MutableList<String> = ArrayList()
        var mMobilePrivacyTypeArray: MutableList<String> = ArrayList()

        var CountryArrays: ArrayList<String> = ArrayList<String>()
        var MailingAddressPrimaryIdsArray: MutableList<String> = ArrayList()
        var MailingAddrUniqueIdArrays = ArrayList<String>()
        var MailingTypeArrays = ArrayList<String>()
        var MailingAddressLine1Arrays = ArrayList<String>()
        var MailingAddressLine2Arrays = ArrayList<String>()
        var mMailingAddressPrivacyTypeArray: MutableList<String> = ArrayList()

        /**
         * Emptied in updateContactDetails whenever it holds items.
         */
        var newArray: JSONArray? = JSONArray()
        var keys = ""
        var contactInfo = ""
        var country = ""
        var jobStr:String?="";



        var mLinkIdsArray: MutableList<String> = ArrayList()
        var mLinksTypeArray: MutableList<String> = ArrayList()
        var mLinksValueArray: MutableList<String> = ArrayList()
        var mLinksPrivacyTypeArray: MutableList<String> = ArrayList()



    }

    /**
     * Refreshes the picture or initials after the base class handles the profile update.
     */
    override fun userProfileUpdate(job: JSONObject) {
        super.userProfileUpdate(job)
        dispalyPicId()
    }
    override fun onResume() {
        super.onResume()
        // Checked on every resume: a stored "yes" signs out through updateGlobalLogoutSettings,
        // which resets the flag first.
        if(mSessionManage.getString("isGlobalLogout") == "yes") {
            updateGlobalLogoutSettings(JSONObject())
        }
    }

    override fun onPause() {
        super.onPause()
        isProfileViewPageActive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isProfileViewPageActive = false
    }

}
