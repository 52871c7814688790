/*
 * Drives the second step of a password reset screen, which has a reset-code field, a new-password
 * field and a confirm-password field, each found in the inflated layout by ID. Every decision
 * about the entered values goes to the ForgotView passed into the constructor: submit passes the
 * three field views to forgotStep2Buttonfragment, the resend link calls
 * forgotResendVerificationCode, and the back view calls onBackPressed. The only logic kept here is
 * the pair of eye toggles, which flip each password field between masked and plain text by
 * swapping which of two icons is visible. Listeners are wired in onViewCreated, after onCreateView
 * has inflated the layout, because every lookup goes through requireView().
 */
package com.seltelor.fragments.forgotpassword

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.activities.ForgotView

/**
 * Holds the host screen given at construction, and every action that leaves this fragment goes
 * through it.
 */
class ForgotVerifyStep2fragment(private val forgotViewContext: ForgotView) : Fragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment

    return inflater.inflate(R.layout.fragment_forgot_verify_step2fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val forgotSetPassword = requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id)
    // Masks the new password from the start, and the eye toggle below switches it to plain text
    // and back.
    forgotSetPassword.transformationMethod = PasswordTransformationMethod.getInstance()

    val forgotConfirmPassword = requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id)
    forgotConfirmPassword.transformationMethod = PasswordTransformationMethod.getInstance()


    val buttonId = requireView().findViewById<Button>(R.id.forgot_submit_button_id)
    // Hands over the field views themselves, not their text, looked up again on each tap, so the
    // host reads whatever is typed at that moment.
    buttonId.setOnClickListener {
      // Code to be executed when the button is tapped
      //pass field values
     forgotViewContext.forgotStep2Buttonfragment(
            requireView().findViewById<TextInputEditText>(R.id.forgot_password_reset_code_field_id),
            requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id),
            requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id)
        )
    }

    // forgot_resend_verification_code_text_id
    val resendVerificationCode =
        requireView().findViewById<TextView>(R.id.forgot_resend_verification_code_text_id)
    resendVerificationCode.setOnClickListener {
       forgotViewContext.forgotResendVerificationCode()
    }

    // The eye toggle uses the icons' visibility as its state: a visible hide icon means the text
    // is masked, and a visible plain eye icon means it is shown. Only one branch runs per tap, and
    // if neither icon is VISIBLE the tap does nothing.
    val iconViewPass = requireView().findViewById<View>(R.id.new_password_eye_touch_id)
    iconViewPass.setOnClickListener {
      val imageForeye = requireView().findViewById<ImageView>(R.id.new_passowrd_eye_hide_image_id)
      if (imageForeye.getVisibility() == View.VISIBLE) {
        requireView().findViewById<ImageView>(R.id.new_passowrd_eye_hide_image_id).visibility =
            View.GONE
        val imageForEyeSecond = requireView().findViewById<ImageView>(R.id.new_passowrd_eye_image_id)
        // A visibility of 0 is View.VISIBLE.
        imageForEyeSecond.visibility = 0
        val text = requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id)
        text.transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        val selection = requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id)
        // Puts the cursor after the last character, for example at index 8 for an 8-character
        // password, so typing continues at the end after the switch.
        selection.setSelection(requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id).text!!.length)
      } else {
        val imageForeyeTwo = requireView().findViewById<ImageView>(R.id.new_passowrd_eye_image_id)
        // This is the reverse case: the plain eye icon is showing, so the code masks the text
        // again and restores the hide icon.
        if (imageForeyeTwo.getVisibility() == 0) {
          requireView().findViewById<ImageView>(R.id.new_passowrd_eye_image_id).visibility = View.GONE
          val imageForEyeSecond = requireView().findViewById<ImageView>(R.id.new_passowrd_eye_hide_image_id)
          imageForEyeSecond.visibility = 0
          val text = requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id)
          text.transformationMethod =
              PasswordTransformationMethod.getInstance()
          val selection = requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id)
          selection.setSelection(requireView().findViewById<TextInputEditText>(R.id.forgot_new_password_field_id).text!!.length)
        }
      }
    }

    val iconPassView = requireView().findViewById<View>(R.id.confirm_password_eye_touch_id)
    // Works the same way as the toggle above, but for the confirm field with its own pair of
    // icons, so each field is shown or masked on its own.
    iconPassView.setOnClickListener {
      val imageForeye = requireView().findViewById<ImageView>(R.id.confirm_passowrd_eye_hide_image_id)
      if (imageForeye.getVisibility() == View.VISIBLE) {
        requireView().findViewById<ImageView>(R.id.confirm_passowrd_eye_hide_image_id).visibility =
            View.GONE
        val imageForEyeSecond = requireView().findViewById<ImageView>(R.id.confirm_passowrd_eye_image_id)
        imageForEyeSecond.visibility = 0
        val text = requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id)
        text.transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        val selection = requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id)
        selection.setSelection(requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id).text!!.length)
      } else {
        val imageForeyeTwo = requireView().findViewById<ImageView>(R.id.confirm_passowrd_eye_image_id)
        if (imageForeyeTwo.getVisibility() == 0) {
          requireView().findViewById<ImageView>(R.id.confirm_passowrd_eye_image_id)
              .visibility = View.GONE
          val imageForEyeSecond = requireView().findViewById<ImageView>(R.id.confirm_passowrd_eye_hide_image_id)
          imageForEyeSecond.visibility = 0
          val text = requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id)
          text.transformationMethod =
              PasswordTransformationMethod.getInstance()
          val selection = requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id)
          selection.setSelection(requireView().findViewById<TextInputEditText>(R.id.forgot_confirm_password_field_id).text!!.length)
        }
      }
    }

    val backView = requireView().findViewById<View>(R.id.Step2BackView)
    // Back is handed to the host's onBackPressed.
    backView.setOnClickListener { forgotViewContext.onBackPressed() }

  }
}
