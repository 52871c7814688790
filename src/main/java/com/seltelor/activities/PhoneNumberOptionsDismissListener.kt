/*
 * Hides the phone number options bottom sheet on tap; hide keeps the dialog so it can be shown
 * again.
 */
package com.seltelor.activities

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class PhoneNumberOptionsDismissListener(private val dialogPhoneNumberOptions: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialogPhoneNumberOptions.hide()
    }
}
