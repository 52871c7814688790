/*
 * Shows the app's version name and a fixed build-date string, and lets the user return to
 * SettingsView. onCreate builds the helpers, inflates the layout and then fills the text views.
 * The back arrow always goes to SettingsView, while the system back button does so only when
 * Constants.isFromPage is "0".
 */
package com.seltelor.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.HeaderView

class AboutView : AppCompatActivity(){

    private lateinit var mRootLayout : RelativeLayout
    private lateinit var mLayoutParams: RelativeLayout.LayoutParams
    private lateinit var mSessionManage: SessionManagement
    private var idValue = 0
    private lateinit var mUtils : Utils
    private lateinit var mHeaderView: HeaderView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mUtils = Utils(this)
        mSessionManage = SessionManagement(this, Utils.SHARED_PREF)
        mHeaderView = HeaderView(this, mUtils)

        setContentView(R.layout.activity_about_view)
        // Must run after setContentView, because findViewById returns null until the layout is
        // inflated.
        loadBodyLayout()

        // Starts SettingsView and then finishes, so this screen is removed from the back stack.
        findViewById<View>(R.id.back_arrow_touch_id).setOnClickListener{
            startActivity(Intent(this, SettingsView::class.java))
            finish()
        }
    }

    private fun loadBodyLayout() {
        val pInfo: PackageInfo
        try{
            pInfo = packageManager.getPackageInfo(packageName, 0)
            findViewById<TextView>(R.id.version_text_number_id).text = pInfo.versionName
            findViewById<TextView>(R.id.build_date_text_number_id).text = "04/09/2020 @ 11:54-0400"
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
            findViewById<TextView>(R.id.version_text_number_id).text = "???"
        }
    }

    override fun onBackPressed() {
        // For any other isFromPage value, finish() alone returns to whatever screen is beneath
        // this one.
        if (Constants.isFromPage == "0") {
            startActivity(Intent(this, SettingsView::class.java))
        }
        finish()
    }
}
