/*
 * Base screen that shows a titled header above a WebView, which loads a URL supplied by a
 * subclass. onCreate sets up the helpers, inflates the layout, adds the header and then configures
 * the web view. A progress dialog is shown once loading starts and hidden by the web client when a
 * page finishes. Back either opens settings or just closes the screen.
 */
package com.seltelor.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.seltelor.R
import com.seltelor.constants.Constants
import com.seltelor.utils.Progress
import com.seltelor.utils.SessionManagement
import com.seltelor.utils.Utils
import com.seltelor.viewmodel.HeaderView

import kotlinx.android.synthetic.main.activity_webview_base.*

import org.json.JSONObject

abstract class WebViewBaseActivity : AwareBaseActivity() {

    private lateinit var utils: Utils
    private lateinit var mSessionManage: SessionManagement
    private lateinit var mHeaderView: HeaderView
    private lateinit var mHeaderLayout: RelativeLayout

    /**
     * On a global-logout payload, the stored flag is set to "no" before signing out.
     */
    override fun updateGlobalLogoutSettings(payload: JSONObject) {
        super.updateGlobalLogoutSettings(payload)
        mSessionManage.putString("isGlobalLogout", "no")
        utils.callSignOut(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        utils = Utils(this)
        mSessionManage =
            SessionManagement(this, Utils.SHARED_PREF)
        mHeaderView =
            HeaderView(this, Utils(this))
        // Must come before loadHeaderLayout and loadBodyLayout, since both use root and web_view
        // from this layout.
        setContentView(R.layout.activity_webview_base)
        loadHeaderLayout()
        loadBodyLayout()
        mHeaderView.mMenuButton.setOnClickListener {
            onBackPressed()
        }
    }

    // Pins the header to the top of the root layout and places the web view below it.
    private fun loadHeaderLayout() {
        mHeaderLayout =
            mHeaderView.getHeaderLayout(this.resources.getString(getTitleResId()))
        // ConstraintSet links views by id, so the header needs a generated one before it can be
        // constrained.
        mHeaderLayout.id = View.generateViewId()
        this.root.addView(mHeaderLayout)
        val p = ConstraintSet()
        // Cloning after addView includes the header, and it keeps the constraints the other
        // children already have when applied.
        p.clone(this.root)
        p.connect(mHeaderLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        p.connect(
            this.web_view.id,
            ConstraintSet.TOP,
            mHeaderLayout.id,
            ConstraintSet.BOTTOM
        )
        p.applyTo(this.root)
    }

    private fun loadBodyLayout() {

        this.web_view.webViewClient = MyBrowser()

        val webSettings: WebSettings = this.web_view.settings

        webSettings.javaScriptEnabled = true
        webSettings.loadsImagesAutomatically = true

        this.web_view.loadUrl(getResourceToLoad())

        // Hidden again in MyBrowser.onPageFinished.
        Progress.showProgress(
            this,
            "Please wait..."
        )
    }

    abstract fun getTitleResId(): Int

    abstract fun getResourceToLoad(): String

    private inner class MyBrowser : WebViewClient() {
        /**
         * Loading the URL here and returning true keeps link navigation inside this web view.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Progress.hideDialog()
        }
    }

    override fun onBackPressed() {
        // Settings opens only when isFromPage is "0". The screen finishes in every case.
        if (Constants.isFromPage == "0")
            startActivity(Intent(this, SettingsView::class.java))
        finish()
    }
}
