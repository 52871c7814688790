/*
 * Runs the third login verification step. It shows the number being verified and collects a
 * six-character code in six EditTexts, passing them to LoginView for submission, and also passes
 * back and resend taps to LoginView. Each box accepts up to two characters. Its TextWatcher moves
 * focus forward when the box holds one character; when it holds two, it keeps the first and
 * carries the second into the next box, except the last box, which keeps only the second. The
 * shared carrying flag silences the completeness check during the nested text-change callbacks a
 * carry sets off, and after each change that check submits once every box is non-blank. A DEL
 * key-up in an empty box moves focus back only when a per-box counter, reset whenever the box
 * gains focus, shows an earlier DEL key-up there.
 */
package com.seltelor.fragments.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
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
import com.seltelor.activities.LoginView

/**
 * Needs the hosting LoginView, which receives every action, plus the number and country code shown
 * on screen. For example, countryCode "+44" with mobileNumber "700" shows as "+44 700".
 */
class VerifyStep3Fragment(private val loginViewContext: LoginView, private val mobileNumber : String,  private val countryCode : String ) : Fragment()  {
    /**
     * Returns the inflated layout unattached (attachToRoot false), because the fragment machinery
     * adds it to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify_step3, container, false)
    }

    /**
     * Count DEL key-ups seen by boxes two to six since each last gained focus; the first box has
     * no counter because it has no earlier box to return to.
     */
    private var c2val = 0
    private var c3val = 0
    private var c4val = 0
    private var c5val = 0
    private var c6val = 0

    /** True while a box's text watcher is moving a character into the next box. */
    private var carrying = false

    /**
     * Wires all six boxes once the view exists. The listeners call requireView() and findViewById
     * each time they fire instead of keeping references, so they always act on the current view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // let's show the mobile number to user
        var textViewBox: TextView = requireView().findViewById<TextView>(R.id.user_mobile_number_id_text)
        textViewBox.text = countryCode + " " + mobileNumber
        // set custom filters into each field
        var editTextBox1: EditText = requireView().findViewById<EditText>(R.id.first_otp)
        // The limit of two lets one extra character in so the watcher can see length 2 and split
        // it; a third character is rejected. Example: box one holds "4" and the user types "7",
        // giving "47"; the watcher leaves "4" and puts "7" into box two.
        editTextBox1.setFilters(arrayOf<InputFilter>(LengthFilter(2)))
        // Focus must be on the first box before showKeyboard, which asks for the keyboard for that
        // same box.
        requireView().findViewById<EditText>(R.id.first_otp).requestFocus()
        showKeyboard()
        var editTextBox2: EditText = requireView().findViewById<EditText>(R.id.second_otp)
        editTextBox2.setFilters(arrayOf<InputFilter>(LengthFilter(2)))
        var editTextBox3: EditText = requireView().findViewById<EditText>(R.id.third_otp)
        editTextBox3.setFilters(arrayOf<InputFilter>(LengthFilter(2)))
        var editTextBox4: EditText = requireView().findViewById<EditText>(R.id.foure_otp)
        editTextBox4.setFilters(arrayOf<InputFilter>(LengthFilter(2)))
        var editTextBox5: EditText = requireView().findViewById<EditText>(R.id.five_otp)
        editTextBox5.setFilters(arrayOf<InputFilter>(LengthFilter(2)))
        var editTextBox6: EditText = requireView().findViewById<EditText>(R.id.six_otp)
        editTextBox6.setFilters(arrayOf<InputFilter>(LengthFilter(2)))

        // Manual submit hands over the six boxes as they are, with none of the completeness check
        // that the automatic path applies first.
        requireView().findViewById<Button>(R.id.button_verifynumber_submit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                loginViewContext.verifyStep3SubmitActions( requireView().findViewById<EditText>(R.id.first_otp),requireView().findViewById<EditText>(R.id.second_otp),requireView().findViewById<EditText>(R.id.third_otp),requireView().findViewById<EditText>(R.id.foure_otp),requireView().findViewById<EditText>(R.id.five_otp),requireView().findViewById<EditText>(R.id.six_otp))

            }
        })
        requireView().findViewById<View>(R.id.Step2BackView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // go to back
                loginViewContext.onBackPressed()
            }
        })
        requireView().findViewById<TextView>(R.id.login_verify_step3_resend_otp_field_id).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // resend the verification code
                loginViewContext.loginViewVerifyStep3resendVerificationAction()
            }
        })
        // now to handle text change and focus in first digit of otp

        editTextBox1.addTextChangedListener(object : TextWatcher {

            // Only s is read; the other parameters are unused, and the branches re-read the box's
            // current text.
            override fun onTextChanged(s: CharSequence, before: Int, after: Int, start: Int) {


                if (requireView().findViewById<EditText>(R.id.first_otp).text.toString().length === 1) {



                    // No cursor is set here because box two's focus listener moves the cursor to
                    // the end and resets its DEL counter.
                    requireView().findViewById<EditText>(R.id.second_otp).requestFocus()
                } else if (requireView().findViewById<EditText>(R.id.first_otp).text.toString().length === 2) {
                    carrying = true
                    requireView().findViewById<EditText>(R.id.first_otp).setText("")
                    requireView().findViewById<EditText>(R.id.first_otp).setText(s[0].toString())
                    requireView().findViewById<EditText>(R.id.second_otp).setText(s[1].toString())
                    carrying = false
                    // Leaves the cursor in box two after its carried character, so the next
                    // keystroke makes box two length 2 and the carry repeats down the row.
                    requireView().findViewById<EditText>(R.id.second_otp).requestFocus()
                    requireView().findViewById<EditText>(R.id.second_otp).setSelection(requireView().findViewById<EditText>(R.id.second_otp).getText().toString().length)
                }
                // This runs after every change, but does nothing during the nested ones of a carry,
                // so auto-submit fires once, from whichever box is filled last.
                checkAndPerfromAutoVerification()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        requireView().findViewById<EditText>(R.id.first_otp).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Measures the text with characters up to a space trimmed from both ends, so the
                // cursor lands at the end of the visible digit.
                requireView().findViewById<EditText>(R.id.first_otp).setSelection(requireView().findViewById<EditText>(R.id.first_otp).getText().toString().trim { it <= ' ' }.length)
            }
        }
        // now to handle onkey press and text change in second digit of otp

        editTextBox2.addTextChangedListener(object : TextWatcher {

            // Same scheme as box one, moving focus and carries to box three; here the length-1
            // branch also sets box three's cursor.
            override fun onTextChanged(s: CharSequence, before: Int, after: Int, start: Int) {


                if (requireView().findViewById<EditText>(R.id.second_otp).text.toString().length === 1) {



                    requireView().findViewById<EditText>(R.id.third_otp).requestFocus()
                    requireView().findViewById<EditText>(R.id.third_otp).setSelection(requireView().findViewById<EditText>(R.id.third_otp).getText().toString().length)
                } else if (requireView().findViewById<EditText>(R.id.second_otp).text.toString().length === 2) {
                    carrying = true
                    requireView().findViewById<EditText>(R.id.second_otp).setText("")
                    requireView().findViewById<EditText>(R.id.second_otp).setText(s[0].toString())
                    requireView().findViewById<EditText>(R.id.third_otp).setText(s[1].toString())
                    carrying = false
                    requireView().findViewById<EditText>(R.id.third_otp).requestFocus()
                    requireView().findViewById<EditText>(R.id.third_otp).setSelection(requireView().findViewById<EditText>(R.id.third_otp).getText().toString().length)
                }
                // Runs after a direct edit to this box, or after a carry from box one; in the
                // carry case carrying is true and the check returns at once.
                checkAndPerfromAutoVerification()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        requireView().findViewById<EditText>(R.id.second_otp).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Resetting the counter means the first DEL key-up after focus arrives never jumps
                // back.
                c2val = 0
                requireView().findViewById<EditText>(R.id.second_otp).setSelection(requireView().findViewById<EditText>(R.id.second_otp).getText().toString().length)
            }
        }

        // Handles DEL key-ups only. Trace: focus arrives and the counter is 0; box two holds "5";
        // the first DEL deletes it, the key-up finds the box empty with the counter at 0, so focus
        // stays and the counter becomes 1; the next DEL key-up finds it empty with the counter at
        // 1 and focuses box one.
        requireView().findViewById<EditText>(R.id.second_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_UP) //Report only when the key is released
                    {
                        // Unlike boxes three to six, this test does not trim, so a box holding
                        // only a space counts as filled here.
                        if (requireView().findViewById<EditText>(R.id.second_otp).text.toString().length == 0) {
                            if (c2val > 0) {


                                requireView().findViewById<EditText>(R.id.first_otp).requestFocus()

                            }
                        }
                        // Counts every DEL key-up, whether or not the box was empty, so after one
                        // DEL any later DEL key-up on an empty box moves back.
                        c2val++
                    }
                }
                // Not consuming the event lets the EditText still perform its own deletion.
                return false
            }

        })

        // now to handle onkey press and text change in third digit of otp

        editTextBox3.addTextChangedListener(object : TextWatcher {

            // Same forward move and carry as the earlier boxes, one position on, targeting box
            // four.
            override fun onTextChanged(s: CharSequence, before: Int, after: Int, start: Int) {


                if (requireView().findViewById<EditText>(R.id.third_otp).text.toString().length === 1) {


                    requireView().findViewById<EditText>(R.id.foure_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.foure_otp).setSelection(requireView().findViewById<EditText>(R.id.foure_otp).getText().toString().length)
                } else if (requireView().findViewById<EditText>(R.id.third_otp).text.toString().length === 2) {
                    carrying = true
                    requireView().findViewById<EditText>(R.id.third_otp).setText("")
                    requireView().findViewById<EditText>(R.id.third_otp).setText(s[0].toString())
                    requireView().findViewById<EditText>(R.id.foure_otp).setText(s[1].toString())
                    carrying = false
                    requireView().findViewById<EditText>(R.id.foure_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.foure_otp).setSelection(requireView().findViewById<EditText>(R.id.foure_otp).getText().toString().length)
                }
                checkAndPerfromAutoVerification()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        // Resets box three's DEL counter and puts the cursor at the end whenever the box gains
        // focus.
        requireView().findViewById<EditText>(R.id.third_otp).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                c3val = 0
                requireView().findViewById<EditText>(R.id.third_otp).setSelection(requireView().findViewById<EditText>(R.id.third_otp).getText().toString().length)
            }
        }


        // Same two-step DEL rule as box two, moving back to box two, except that emptiness is
        // tested after trimming characters up to a space.
        requireView().findViewById<EditText>(R.id.third_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) //Report only when the key is released
                {
                    var editPost: EditText
                    editPost = requireView().findViewById<EditText>(R.id.third_otp) as EditText
                    if (editPost.text.toString().trim({ it <= ' ' }).length == 0) {
                        if (c3val > 0) {
                            requireView().findViewById<EditText>(R.id.second_otp).requestFocus()

                        }
                    }
                    c3val++
                    return false
                }
                return false
            }
        })

        // now to handle onkey press and text change in foure digit of otp

        editTextBox4.addTextChangedListener(object : TextWatcher {

            // Same forward move and carry, targeting box five.
            override fun onTextChanged(s: CharSequence, before: Int, after: Int, start: Int) {


                if (requireView().findViewById<EditText>(R.id.foure_otp).text.toString().length === 1) {




                    requireView().findViewById<EditText>(R.id.five_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.five_otp).setSelection(requireView().findViewById<EditText>(R.id.five_otp).getText().toString().length)
                } else if (requireView().findViewById<EditText>(R.id.foure_otp).text.toString().length === 2) {
                    carrying = true
                    requireView().findViewById<EditText>(R.id.foure_otp).setText("")
                    requireView().findViewById<EditText>(R.id.foure_otp).setText(s[0].toString())
                    requireView().findViewById<EditText>(R.id.five_otp).setText(s[1].toString())
                    carrying = false
                    requireView().findViewById<EditText>(R.id.five_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.five_otp).setSelection(requireView().findViewById<EditText>(R.id.five_otp).getText().toString().length)
                }
                checkAndPerfromAutoVerification()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Resets box four's counter and puts the cursor at the trimmed end of its text.
        requireView().findViewById<EditText>(R.id.foure_otp).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                c4val = 0
                requireView().findViewById<EditText>(R.id.foure_otp).setSelection(requireView().findViewById<EditText>(R.id.foure_otp).getText().toString().trim { it <= ' ' }.length)
            }
        }


        // Same two-step DEL rule, moving back to box three once the counter shows an earlier
        // key-up.
        requireView().findViewById<EditText>(R.id.foure_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) //Report only when the key is released
                {
                    var editPost: EditText
                    editPost = requireView().findViewById<EditText>(R.id.foure_otp) as EditText
                    if (editPost.text.toString().trim({ it <= ' ' }).length == 0) {

                        if (c4val > 0) {

                            requireView().findViewById<EditText>(R.id.third_otp).requestFocus()

                        }
                    }
                    c4val++
                    return false
                }
                return false
            }
        })

        // now to handle onkey press and text change in  five digit of otp

        editTextBox5.addTextChangedListener(object : TextWatcher {

            // Moves focus to box six on one character; on two it splits into box six without
            // setting carrying, so the nested watcher calls run their checks normally.
            override fun onTextChanged(s: CharSequence, before: Int, after: Int, start: Int) {


                if (requireView().findViewById<EditText>(R.id.five_otp).text.toString().length === 1) {



                    requireView().findViewById<EditText>(R.id.six_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.six_otp).setSelection(requireView().findViewById<EditText>(R.id.six_otp).getText().toString().length)
                } else if (requireView().findViewById<EditText>(R.id.five_otp).text.toString().length === 2) {
                    // setText("") re-enters this watcher with empty text, whose check stops at the
                    // blank fifth box; setText(s[0]) re-enters with one character and moves focus
                    // to box six.
                    requireView().findViewById<EditText>(R.id.five_otp).setText("")
                    requireView().findViewById<EditText>(R.id.five_otp).setText(s[0].toString())
                    // The sixth box's own watcher submits; this one returns without checking.
                    requireView().findViewById<EditText>(R.id.six_otp).setText(s[1].toString())
                    requireView().findViewById<EditText>(R.id.six_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.six_otp).setSelection(requireView().findViewById<EditText>(R.id.six_otp).getText().toString().length)
                    return
                }
                checkAndPerfromAutoVerification()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        // Resets box five's counter and moves its cursor to the end when it gains focus.
        requireView().findViewById<EditText>(R.id.five_otp).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                c5val = 0
                requireView().findViewById<EditText>(R.id.five_otp).setSelection(requireView().findViewById<EditText>(R.id.five_otp).getText().toString().length)
            }
        }


        // Same two-step DEL rule, moving back to box four.
        requireView().findViewById<EditText>(R.id.five_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) //Report only when the key is released
                {
                    var editPost: EditText
                    editPost = requireView().findViewById<EditText>(R.id.five_otp) as EditText
                    if (editPost.text.toString().trim({ it <= ' ' }).length == 0) {

                        if (c5val > 0) {

                            requireView().findViewById<EditText>(R.id.foure_otp).requestFocus()

                        }
                    }
                    c5val++
                    return false
                }
                return false
            }
        })

        // now to handle onkey press and text change in six digit of otp

        editTextBox6.addTextChangedListener(object : TextWatcher {

            // The last box has no next box, so one character keeps focus here and two characters
            // collapse to one.
            override fun onTextChanged(s: CharSequence, before: Int, after: Int, start: Int) {


                if (requireView().findViewById<EditText>(R.id.six_otp).text.toString().length === 1) {


                    // Re-requesting focus on this same box keeps the cursor here and moves it to
                    // the end before the completeness check runs.
                    requireView().findViewById<EditText>(R.id.six_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.six_otp).setSelection(requireView().findViewById<EditText>(R.id.six_otp).getText().toString().length)
                } else if (requireView().findViewById<EditText>(R.id.six_otp).text.toString().length === 2) {
                    // Keeps the second character and drops the first. With the cursor at the end,
                    // typing "8" into a box holding "3" gives "38", which becomes "8". The nested
                    // setText fires this watcher with one character, and that call runs the check.
                    requireView().findViewById<EditText>(R.id.six_otp).setText("")
                    requireView().findViewById<EditText>(R.id.six_otp).setText(s[1].toString())
                    requireView().findViewById<EditText>(R.id.six_otp).requestFocus()

                    requireView().findViewById<EditText>(R.id.six_otp).setSelection(requireView().findViewById<EditText>(R.id.six_otp).getText().toString().length)
                    // Prevents the outer call from running the check a second time after the
                    // nested call already did.
                    return
                }
                checkAndPerfromAutoVerification()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Resets box six's counter and moves its cursor to the end on focus.
        requireView().findViewById<EditText>(R.id.six_otp).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                c6val = 0
                requireView().findViewById<EditText>(R.id.six_otp).setSelection(requireView().findViewById<EditText>(R.id.six_otp).getText().toString().length)
            }
        }


        // Same two-step DEL rule, moving back to box five.
        requireView().findViewById<EditText>(R.id.six_otp).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) //Report only when the key is released
                {
                    var editPost: EditText
                    editPost = requireView().findViewById<EditText>(R.id.six_otp) as EditText
                    if (editPost.text.toString().trim({ it <= ' ' }).length == 0) {

                        if (c6val > 0) {

                            requireView().findViewById<EditText>(R.id.five_otp).requestFocus()

                        }
                    }
                    c6val++
                    return false
                }
                return false
            }
        })
    }

    /**
     * Gets the InputMethodManager through the hosting LoginView and asks for the soft keyboard for
     * the first box with SHOW_FORCED.
     */
    private fun showKeyboard() {
        val imm: InputMethodManager =  (loginViewContext.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager;
        imm.showSoftInput(requireView().findViewById<EditText>(R.id.first_otp), InputMethodManager.SHOW_FORCED)
    }

    // submits automatically once all six digit fields are filled
    private fun checkAndPerfromAutoVerification(){
        // A carry sets and clears this flag around its own setText calls. Returning here stops
        // half-moved text, with the second box not yet filled, from being judged complete.
        if (carrying) return
        val editTextFirstDigit: String  = requireView().findViewById<EditText>(R.id.first_otp).text.toString()
        // Each box is trimmed of characters up to a space at both ends and must hold something.
        // The boxes are tested in order, and the first blank one ends the check, so a box of
        // spaces counts as empty. Contents are not checked for being digits.
        if (editTextFirstDigit.trim { it <= ' ' }.length > 0) {
            val editTextSecondDigit: String  = requireView().findViewById<EditText>(R.id.second_otp).text.toString()
            if (editTextSecondDigit.trim { it <= ' ' }.length > 0) {
                val editTextThirdDigit: String  = requireView().findViewById<EditText>(R.id.third_otp).text.toString()
                if (editTextThirdDigit.trim { it <= ' ' }.length > 0) {
                    val editTextFoureDigit: String  = requireView().findViewById<EditText>(R.id.foure_otp).text.toString()
                    if (editTextFoureDigit.trim { it <= ' ' }.length > 0) {
                        val editTextFiveDigit: String  = requireView().findViewById<EditText>(R.id.five_otp).text.toString()
                        if (editTextFiveDigit.trim { it <= ' ' }.length > 0) {
                        val editTextSixDigit: String  = requireView().findViewById<EditText>(R.id.six_otp).text.toString()
                            if (editTextSixDigit.trim { it <= ' ' }.length > 0) {

                                // Makes the same call as the submit button, so both paths pass the
                                // same six EditTexts to LoginView.
                                loginViewContext.verifyStep3SubmitActions( requireView().findViewById<EditText>(R.id.first_otp),requireView().findViewById<EditText>(R.id.second_otp),requireView().findViewById<EditText>(R.id.third_otp),requireView().findViewById<EditText>(R.id.foure_otp),requireView().findViewById<EditText>(R.id.five_otp),requireView().findViewById<EditText>(R.id.six_otp))

                            }
                        }
                    }
                }
            }
        }
    }


}
