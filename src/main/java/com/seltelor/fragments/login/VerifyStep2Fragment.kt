/*
 * Runs the second verification step: it shows the username and leaves the rest to LoginView.
 * Submit calls verifyStep2SubmitActions with no values from this screen, and the back view calls
 * onBackPressed.
 */
package com.seltelor.fragments.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.seltelor.R
import com.seltelor.activities.LoginView

class VerifyStep2Fragment(private val loginViewContext: LoginView,private val username: String) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify_step2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.user_email_id_text_step2).text = username
        requireView().findViewById<Button>(R.id.step_2_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // No input is read here, so any data for this step must already be held by
                // LoginView.
                loginViewContext.verifyStep2SubmitActions()
            }

        })
        requireView().findViewById<View>(R.id.Step2BackView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loginViewContext.onBackPressed()
            }
        })
    }
}
