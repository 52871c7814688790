/*
 * Validates the mobile number typed into the edit-number dialog and, if it passes, applies it to
 * the signup flow. An empty field, or a trimmed length outside 4 to 11, shows an alert and returns
 * early with the dialog left open. A valid number is stored on signUpUserSaveModel and shown with
 * its country code on the visible fragment's step-3 label. The listener then calls the common
 * resend and submit routine and closes the dialog.
 */
package com.seltelor.activities

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.utils.ValidateData

internal class SignupEditNumberConfirmListener(private val dialog: Dialog, private val signupView: SignupView) :
    View.OnClickListener {
    override fun onClick(v: View?) {

        if (dialog.findViewById<TextInputEditText>(R.id.edit_mobile_number_text).text.toString().trim().isEmpty()) {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                signupView,
                signupView.resources.getString(R.string.signup_mobile_number_validation_empty)
            )
            return
        }

        // The trimmed text is checked against both bounds. For example, "123" (3 characters) and
        // "123456789012" (12 characters) are rejected, while "1234" and "12345678901" pass.
        if (dialog.findViewById<TextInputEditText>(R.id.edit_mobile_number_text).text.toString().trim().length < 4 ||
            dialog.findViewById<TextInputEditText>(R.id.edit_mobile_number_text).text.toString().trim().length > 11
        ) {
            ValidateData.showCustomValidationAlertWithoutFocusField(
                signupView,
                signupView.resources.getString(R.string.signup_mobile_number_validation_valid)
            )
        } else {
            // The model is updated before the label and the API call, because both of them read
            // mobile and countryCode from it.
            signupView.signUpUserSaveModel.mobile =
                dialog.findViewById<TextInputEditText>(R.id.edit_mobile_number_text).text.toString().trim()
            val fragment = signupView.getVisibleFragment()
            if (fragment != null) {
                val textview =
                    fragment.view!!.findViewById<TextView>(R.id.sign_up_step3_mobile_id)
                // The visible fragment may not contain the step-3 label, so the text is set only
                // when the view lookup finds it.
                if (textview != null)
                    textview.text =
                        signupView.resources.getString(
                            R.string.off_net_user_name_append,
                            signupView.signUpUserSaveModel.countryCode,
                            signupView.signUpUserSaveModel.mobile
                        )
            }
            signupView.callCommonAPIForResendAndSubmit(2)

            // Dismissal happens only on this valid path, so after a validation alert the user can
            // correct the number in the same dialog.
            dialog.dismiss()
        }
    }

}
