/*
 * Second forgot-password step: it shows the username, reveals the first and last two digits of the
 * mobile number inside masked placeholder text, and asks for two missing digits in two
 * one-character fields. Typing one character in the first field moves focus to the second. Typing
 * one in the second submits through ForgotView.forgotVerifyStep1SubmitAction once both fields are
 * non-empty, and the submit button calls the same method directly. The field val1 lets the delete
 * key in the second field jump focus back to the first field once, and regaining focus re-arms it.
 */
package com.seltelor.fragments.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltelor.R
import com.seltelor.activities.ForgotView
import com.seltelor.activities.LoginView

class ForgotVerifyStep1fragment(private val forgotViewContext: ForgotView,private val username : String,private val mobileNumber : String) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_verify_step1fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userNameText = requireView().findViewById<TextView>(R.id.forgot_setone_user_email_id_text)

        userNameText.text = username

       showKeyboard()

       requireView().findViewById<TextView>(R.id.sub_signin_text_id).setOnClickListener {

           startActivity(Intent(activity, LoginView::class.java))
           requireActivity().finish()
       }

       requireView().findViewById<Button>(R.id.forgot_verify_step_1_submit).setOnClickListener {

           // Unlike the auto-verification path, this sends the fields without checking that either
           // one is filled, so ForgotView must handle empty input.
           forgotViewContext.forgotVerifyStep1SubmitAction(requireView().findViewById(R.id.missing_number_one),requireView().findViewById(R.id.missing_number_two))
       }

        // The trim lambda drops every character up to and including a space from both ends, so
        // surrounding whitespace and control characters in the layout text are removed.
        var star_text = requireView().findViewById<TextView>(R.id.star_text).text.toString().trim { it <= ' ' }

        var star_text_end = requireView().findViewById<TextView>(R.id.star_text_end).text.toString().trim { it <= ' ' }

        // Fill the masked number placeholders with the first digit and the last two digits
        var _8position = mobileNumber.get(0).toString()
        // mobileNumber needs at least two characters, or these index reads throw; for "5551234567"
        // the values are "5", "6" and "7".
        var _9_position =   mobileNumber.get(mobileNumber.length - 2).toString()
        var _9_last_position =   mobileNumber.get(mobileNumber.length - 1).toString()

        // Only the first literal '8' in the start text is replaced; for example, a placeholder
        // "8***" would become "5***" for a number starting with 5.
        var newString = star_text.replaceFirst(Regex("8"),_8position)
        // The first '9' in the end text receives the second-to-last digit.
        var newString1 = star_text_end.replaceFirst(Regex("9"),_9_position)

        // The second call fills the closing "9", which stays in place when the second-to-last
        // digit is itself a 9.
        newString1 = newString1.replaceFirst(Regex("9$"),_9_last_position)

        requireView().findViewById<TextView>(R.id.star_text).text = newString

        requireView().findViewById<TextView>(R.id.star_text_end).text = newString1

        requireView().findViewById<View>(R.id.Step2BackView).setOnClickListener {

            forgotViewContext.onBackPressed()
        }

        requireView().findViewById<EditText>(R.id.missing_number_one).addTextChangedListener(object : TextWatcher {

            override  fun afterTextChanged(editable: Editable) {}
            override  fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The field's own text is read rather than s, and exactly one character triggers the
            // focus move, so pasting two characters leaves focus where it is.
            override  fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.missing_number_one).text
                        .toString().length == 1
                ) {
                    requireView().findViewById<EditText>(R.id.missing_number_two).requestFocus()
                }
            }
        })

        requireView().findViewById<EditText>(R.id.missing_number_two).addTextChangedListener(object : TextWatcher {
            override  fun afterTextChanged(s: Editable) {

            }

            override  fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // A single character in the second field is the trigger for the automatic submit.
            override  fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.missing_number_two).text
                        .toString().length == 1
                ) {
                    forgotViewCheckAndPerfromAutoVerification()
                }
            }
        })

        requireView().findViewById<EditText>(R.id.missing_number_two).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Resetting val1 whenever the second field gains focus re-arms the one-time jump
                // back on delete.
                val1 = 0
            }
        }

        // On the first delete key press in the second field, move focus back to the first field
        requireView().findViewById<EditText>(R.id.missing_number_two).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action === KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // The increment stops repeated delete key-downs from requesting focus again
                    // until the field regains focus.
                    if (val1 == 0) {
                        val1++
                        requireView().findViewById<EditText>(R.id.missing_number_one).requestFocus()
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still deletes its
            // character.
            false
        })
    }
    /**
     * 0 means the delete-key jump is armed, and any other value means it has already fired.
     */
    private var val1 = 0
    private fun showKeyboard() {
        val inputMethodManager =
            forgotViewContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's current visibility, so the result depends on
        // whether the keyboard was already showing.
        inputMethodManager.toggleSoftInput(2, 0)
    }

    /**
     * Both fields must hold a non-blank character after trimming before the submit action is
     * called, so clearing the first field stops the auto-submit.
     */
    private fun forgotViewCheckAndPerfromAutoVerification(){

        if(requireView().findViewById<EditText>(R.id.missing_number_one).text.toString().trim { it <= ' ' }.length>0){

            if(requireView().findViewById<EditText>(R.id.missing_number_two).text.toString().trim { it <= ' ' }.length>0){

                forgotViewContext.forgotVerifyStep1SubmitAction(requireView().findViewById<EditText>(R.id.missing_number_one), requireView().findViewById<EditText>(R.id.missing_number_two))
            }
        }

    }




}
