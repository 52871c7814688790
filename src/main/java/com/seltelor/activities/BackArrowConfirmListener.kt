/*
 * Click handler that closes the dialog and restarts signup from scratch. It clears
 * SignupView.callingTime, opens a fresh SignupView and finishes the current one.
 */
package com.seltelor.activities

import android.app.Dialog
import android.content.Intent
import android.view.View

class BackArrowConfirmListener(private val dialog: Dialog,private val signupView: SignupView): View.OnClickListener {
    override fun onClick(vie: View?) {
        dialog.dismiss()
        SignupView.callingTime = 0
        signupView.startActivity(Intent(signupView,SignupView::class.java))
        signupView.finish()
    }
}
