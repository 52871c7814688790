/*
 * Web view screen titled with the terms string that loads the bundled terms_con.html asset.
 */
package com.seltelor.activities

import com.seltelor.R

class TermsView : WebViewBaseActivity() {

    override fun getTitleResId(): Int {
        return R.string.terms_settings
    }

    override fun getResourceToLoad(): String {
        return "file:///android_asset/html/terms_con.html"
    }
}
