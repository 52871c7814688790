/*
 * First screen of the forgot-password flow: it inflates a layout holding an email field and routes
 * user actions to the ForgotView passed into the constructor. The submit button and the keyboard's
 * Done action both hand the email field to checkForgotButtonValidationsAndPerformActions, so
 * validation and the next step live in ForgotView. The back view defers to
 * ForgotView.onBackPressed, while the sign-up link opens SignupView itself.
 */
package com.seltelor.fragments.forgotpassword

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.activities.ForgotView
import com.seltelor.activities.SignupView

class ForgotStep1Fragment(private val forgotViewContext: ForgotView) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The EditText is passed rather than its text, so ForgotView reads the current value when
        // the button is pressed.
        requireView().findViewById<Button>(R.id.step_1_submit).setOnClickListener {
            forgotViewContext.checkForgotButtonValidationsAndPerformActions(requireView().findViewById(R.id.email_id_field))
        }

        requireView().findViewById<View>(R.id.Step2BackView).setOnClickListener {
            forgotViewContext.onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.sub_sign_up_text_id).setOnClickListener {
            startActivity(Intent(activity, SignupView::class.java))
            // Finishing the host activity keeps the forgot-password screen from staying under
            // SignupView on the back stack.
            activity?.finish()
        }

        requireView().findViewById<TextInputEditText>(R.id.email_id_field).setOnEditorActionListener  { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                forgotViewContext.checkForgotButtonValidationsAndPerformActions(requireView().findViewById(R.id.email_id_field))
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default Done
            // handling still runs after the submit call.
            false
        }
    }
}
