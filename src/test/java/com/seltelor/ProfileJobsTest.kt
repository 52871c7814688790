package com.seltelor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.seltelor.activities.ImagePickerActivity
import com.seltelor.activities.MyProfileView
import com.seltelor.constants.Constants
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @get:Rule val app = AppRule()

    private fun me(): Int {
        val me = Backend.seedUser("ann@example.com", "Secret1!", "Ann", "Lee", "6502530001", true)
        signedIn(me, "ann@example.com", "Secret1!", "Ann", "Lee")
        countriesLoaded()
        return me
    }

    private fun profileScreen(): Pair<MyProfileView, ViewPager> {
        val profile = Robolectric.buildActivity(MyProfileView::class.java).setup().get()
        val pager = profile.findViewById<ViewPager>(R.id.simpleViewPager)
        waitFor("the tabs") { pager.adapter?.count == 6 }
        return profile to pager
    }

    @Test
    fun myProfileShowsSixTabs() {
        val me = me()
        Backend.seedProfile(me, ANN_PROFILE)
        val (_, pager) = profileScreen()
        val shown = mutableSetOf<String>()
        for (tab in 0 until 6) {
            pager.currentItem = tab
            waitFor("tab $tab") { texts(pager).isNotEmpty() }
            shown += texts(pager)
        }
        for (value in listOf("AL", "ann@work.com", "+1 650-253-0002", "5 Elm St", "Salem", "French", "MIT", "Single", "Chess", "Up")) {
            assertTrue("$value in $shown", value in shown)
        }
    }

    @Test
    fun newProfilePictureIsUploadedAndShown() {
        val me = me()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (profile, pager) = profileScreen()
        pager.findViewById<View>(R.id.ProfileUploadBtn).performClick()
        waitFor("the picker options") { ShadowAlertDialog.getLatestAlertDialog() != null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val picking = nextStarted(profile)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, picking).setup().get()
        val image = File(picker.cacheDir, "me.png")
        image.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        shadowOf(profile).receiveResult(picking, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val session = SessionManagement(profile, Utils.SHARED_PREF)
        waitFor("the new picture") { session.getString("profilePicId").matches(Regex("\\d+")) }
        assertTrue(Backend.received().any { it.startsWith("POST /upload/file") })
        assertEquals(View.VISIBLE, pager.findViewById<View>(R.id.MyProfilePic).visibility)
        val picture = session.getString("profilePicId")
        val user = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(Constants.mGetMyProfileUsersUrl.format(me)).build()).execute()
        assertTrue(user.body!!.string().contains("\"profilePicture\":$picture"))
    }
}

private const val ANN_PROFILE = """{"contactInfo":{"emails":[{"email":"ann@work.com","type":"work","privacy":"public"}],
 "phones":[{"type":"home","phoneNumber":"+1 650-253-0002","privacy":"friends","countryCodeRefId":"235","phoneCode":"+1"}],
 "links":[{"link":"https://ann.example","type":"blog","privacy":"public"}],
 "mailingAddresses":[{"type":"home","privacy":"public","uniqueKey":"1","address":{"country":"United States","countryId":"235","countryFlag":"",
 "Street address":"5 Elm St","Street address line 2":"","City":"Boston","State":"Massachusetts","ZIP code":"02108"}}]},
 "basicInfo":{"birthday":{"value":"March 3","privacy":"public"},"birthyear":{"value":"1990","privacy":"public"},
  "homeTown":{"value":"Salem","privacy":"public"},"religion":{"value":"","privacy":"public"},"politics":{"value":"","privacy":"public"},
  "languages":[{"value":"French","privacy":"public"}],"placesLived":[{"value":"Paris","privacy":"public"}],"quotes":[]},
 "education":{"college":[{"value1":"MIT","value2":"Physics","value3":"","value4":"2008","value5":"2012","value7":"0","privacy":"public","uniqueKey":"1"}],
  "highSchool":[{"value1":"Salem High","value2":"","value3":"","value4":"2004","value5":"2008","value7":"0","privacy":"public","uniqueKey":"2"}],
  "volunteerWork":[{"value":"Food bank","privacy":"public"}]},
 "relationships":{"relationshipStatus":{"id":0,"relationshipStatus":"Single","relationFullName":"","relationProfilePicture":"0","relationshipWith":"","privacy":"public"},
  "family":[]},
 "likes":{"interests":[{"value":"Chess","privacy":"public"}],"hobbies":[{"value":"Rowing","privacy":"public"}],"fanOf":[],
  "vacationSpots":[{"value":"Rome","privacy":"public"}],"favoriteFoods":[],"favoriteMovies":[{"value":"Up","privacy":"public"}]}}"""
