/*
 * Shows the bundled privacy policy HTML asset with its title through WebViewBaseActivity.
 */
package com.seltelor.activities

import com.seltelor.R

class PrivacyView : WebViewBaseActivity() {

    override fun getResourceToLoad(): String {
        return "file:///android_asset/html/privacy_policy.html"
    }

    override fun getTitleResId(): Int {
        return R.string.privacy_title
    }
}
