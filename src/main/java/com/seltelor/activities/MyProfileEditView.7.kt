package com.seltelor.activities

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.seltelor.R
import com.seltelor.apicalls.SeltelorModel
import com.seltelor.fragments.EditPageAdapter
import com.seltelor.model.MyProfileDataModel
import com.seltelor.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class MyProfileEditView : AwareBaseActivity() {

    private lateinit var profileResponse: String
    private var currentFragmentVal: Int = 0

    private lateinit var seltelorModel: SeltelorModel

    private var profileDataModel: MyProfileDataModel? = null

    private lateinit var mUtils: Utils

    private var mViewPager: ViewPager? = null
    private var mTabsLayout: TabLayout? = null

    /**
     * Builds one object per non-blank interest row, in row order. For example, rows ("Chess", tag
     * 12, privacy "Public") and ("  ", tag 7) give [{"id":12,"value":"Chess","privacy":"Public"}]
     * and fire a delete call for id 7. Delete calls go out while the array is built, so calling
     * this twice repeats them.
     */
    private fun getInterestData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.editInterestDataLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            // Each child of the container must be a LinearLayout, or the cast throws.
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362780)
            // Every row must carry an Int tag or this cast throws. A tag of 0 marks a row with no
            // server id yet; any other value is the id the row was loaded with.
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363101)

            // Text that is blank after trimming spaces and control characters counts as empty. A
            // non-blank value is still sent untrimmed.
            if (editText.text.toString().trim { it <= ' ' } != "") {
                // New rows carry no "id" key.
                if (id != 0)
                    jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString().trim { it <= ' ' })
                arr.put(jsonProfileData)
            } else if (id != 0) {
                // An entry that already exists on the server was emptied, so it is deleted there
                seltelorModel.callDeleteApi(id, "interests")
            }
        }
        return arr
    }

    private fun getHobbiesData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.editHobbiesDataLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362726)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363098)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0)
                    jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString().trim { it <= ' ' })
                arr.put(jsonProfileData)
            } else if (id != 0) {
                // An emptied row that already has a server id is deleted as soon as this runs, as
                // with interests.
                seltelorModel.callDeleteApi(id, "hobbies")
            }
        }
        return arr
    }

    private fun getFanOfData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.editFanOfDataLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362565)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363095)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "fanOf")
            }
        }
        return arr
    }

    private fun getVacationSpotData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.editVacationDataLayout)
        val count = interestLayout.childCount

        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131363588)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363108)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "vacationSpots")
            }
        }
        return arr
    }

    private fun getFavouriteFoodData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.editFoodDataLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362635)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363097)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "favoriteFoods")
            }
        }
        return arr
    }

    private fun getFavouriteMoviesData(): JSONArray {
        val arr = JSONArray()

        val interestLayout = findViewById<LinearLayout>(R.id.editMusicDataLayout)
        val count = interestLayout.childCount
        for (i in 0 until count) {
            val jsonProfileData = JSONObject()
            val view = interestLayout.getChildAt(i)
            val childView = view as LinearLayout
            val editText = childView.findViewById<EditText>(2131362936)
            val id = childView.tag as Int

            val textView = childView.findViewById<TextView>(2131363103)

            if (editText.text.toString().trim { it <= ' ' } != "") {
                if (id != 0) jsonProfileData.put("id", id)
                jsonProfileData.put("value", editText.text.toString())
                jsonProfileData.put("privacy", textView.text.toString())
                arr.put(jsonProfileData)
            } else if (id != 0) {
                seltelorModel.callDeleteApi(id, "favoriteMovies")
            }
        }
        return arr
    }



    private fun loadEditTabLayout() {

        mTabsLayout = findViewById<View>(R.id.editsimpleTabLayout) as TabLayout

        mViewPager = findViewById<View>(R.id.editsimpleViewPager) as ViewPager
        mTabsLayout!!.setupWithViewPager(mViewPager)

        mTabsLayout!!.tabCount
        mViewPager!!.adapter = null
        // profileDataModel must already be set, or the !! throws.
        val adapter = EditPageAdapter(
            supportFragmentManager,
            profileDataModel!!,
            profileResponse
        )
        mViewPager!!.adapter = adapter

        mViewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabsLayout))
        // ViewPager keeps pages within this many positions of the current one alive. Their views
        // stay attached and can be found from the activity while the user switches tabs.
        mViewPager!!.offscreenPageLimit = 5
        // This must come after the adapter is attached, so the tab index has pages to select.
        mViewPager!!.currentItem = currentFragmentVal
        // The tab views only exist once the adapter has filled the TabLayout, so fonts are applied
        // after that.
        setCustomFont()

        // GlobalScope runs this on the default dispatcher, not the main thread. It is not
        // cancelled when the activity finishes.
        GlobalScope.launch {
            loadEditTabLayoutCoroutine(this@MyProfileEditView)
        }
    }

    fun setCustomFont() {
        // This assumes the TabLayout's first child is the strip that holds one ViewGroup per tab.
        // Only TextView children are restyled.
        val vg = mTabsLayout!!.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = mUtils.mRobotoBold
                }
            }
        }


    }


    override fun onBackPressed() {
        // Back goes to MyProfileView and finishes this screen. Edits are not collected here.
        startActivity(Intent(this, MyProfileView::class.java))
        finish()
    }

    override fun userProfileUpdate(job: JSONObject) {
        super.userProfileUpdate(job)
        // The base update runs first, then the picture is refreshed.
        dispalyPicId()
    }
}
