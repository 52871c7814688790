/*
 * Drives the first login step, which has an email field, a password field with an eye toggle, a
 * submit button and links to sign-up and password reset. Submitting, by button or by the
 * keyboard's Done action on the password field, passes both field views to
 * checkLoginValidationsAndPerformActions on the LoginView given at construction. Each link starts
 * another activity and finishes the current one. When the launching intent carries a
 * displayMessage extra of "yes", the email field loses focus and the host hides the keypad.
 */
package com.seltelor.fragments.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.activities.ForgotView
import com.seltelor.activities.LoginView
import com.seltelor.activities.SignupView

/**
 * Keeps the host screen passed in, which supplies validation, the launching intent and keypad
 * hiding.
 */
class LoginStep1Fragment(private val loginViewContext: LoginView) : Fragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_login_step1, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<TextView>(R.id.sign_up_text_id).setOnClickListener {
      navigateToNextView(SignupView::class.java)
    }

    requireView().findViewById<TextView>(R.id.forgot_password_id_text).setOnClickListener {
      navigateToNextView(ForgotView::class.java)
    }

    // Only IME_ACTION_DONE triggers the login check, and other editor actions are ignored here.
    requireView().findViewById<TextInputEditText>(R.id.password_id).setOnEditorActionListener {
        _,
        _actionId,
        _ ->
      if (_actionId == EditorInfo.IME_ACTION_DONE) {
        loginViewContext.checkLoginValidationsAndPerformActions(
            requireView().findViewById<TextInputEditText>(R.id.email_id_field), requireView().findViewById<TextInputEditText>(R.id.password_id))
      }
      // Returning false leaves the action unconsumed, so the editor's default handling still runs
      // after the login check.
      false
    }

    // The icons' visibility is the toggle state: a visible hide icon means masked, so a tap
    // reveals the text, and a visible plain eye icon means shown, so a tap masks it. The cursor
    // then moves to the end of the text.
    requireView().findViewById<View>(R.id.EyeTouchTempView).setOnClickListener {
      val imageForeye = requireView().findViewById<ImageView>(R.id.eye_hide_image_id)
      if (imageForeye.getVisibility() == View.VISIBLE) {
        requireView().findViewById<ImageView>(R.id.eye_hide_image_id).visibility = View.GONE
        val imageForEyeSecond = requireView().findViewById<ImageView>(R.id.eye_image_id)
        imageForEyeSecond.visibility = 0
        val text = requireView().findViewById<TextInputEditText>(R.id.password_id)
        text.transformationMethod = HideReturnsTransformationMethod.getInstance()
        val selection = requireView().findViewById<TextInputEditText>(R.id.password_id)
        selection.setSelection(requireView().findViewById<TextInputEditText>(R.id.password_id).text!!.length)
      } else {
        val imageForeyeTwo = requireView().findViewById<ImageView>(R.id.eye_image_id)
        if (imageForeyeTwo.getVisibility() == 0) {
          requireView().findViewById<ImageView>(R.id.eye_image_id).visibility = View.GONE
          val imageForEyeSecond = requireView().findViewById<ImageView>(R.id.eye_hide_image_id)
          imageForEyeSecond.visibility = 0
          val text = requireView().findViewById<TextInputEditText>(R.id.password_id)
          text.transformationMethod = PasswordTransformationMethod.getInstance()
          val selection = requireView().findViewById<TextInputEditText>(R.id.password_id)
          selection.setSelection(requireView().findViewById<TextInputEditText>(R.id.password_id).text!!.length)
        }
      }
    }

    requireView().findViewById<Button>(R.id.step_1_submit).setOnClickListener {
      loginViewContext.checkLoginValidationsAndPerformActions(
          requireView().findViewById<TextInputEditText>(R.id.email_id_field), requireView().findViewById<TextInputEditText>(R.id.password_id))
    }

    val intentResult: Intent = loginViewContext.intent
    val textIResult = intentResult.extras
    // Missing extras or a missing key give a null string, and Kotlin's null-safe equals makes
    // null.equals("yes") false, so only an exact "yes" clears focus and hides the keypad.
    if (textIResult?.getString("displayMessage").equals("yes")) {
      requireView().findViewById<TextInputEditText>(R.id.email_id_field).clearFocus()
      loginViewContext.hideKeypad()
    }
  }

  /**
   * Finishing the host after startActivity removes it from the back stack, so pressing back in the
   * opened screen does not return to this login step.
   */
  private fun navigateToNextView(nextView: Class<*>) {
    startActivity(Intent(activity, nextView))
    requireActivity().finish()
  }
}
