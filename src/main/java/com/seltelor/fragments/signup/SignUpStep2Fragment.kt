/*
 * Runs the second sign-up step: it shows the email and phone number being verified and collects a
 * code typed one character per box across six EditText boxes, handing the boxes to
 * signupViewContext to submit. onViewCreated wires every click to a signupViewContext method and
 * gives each box a CustomTextWatcher and a CustomFocusListener; boxes 2 to 6 also get a Delete-key
 * listener. Typing moves focus forward through checkAndExecute, and Delete on an empty box steps
 * back, gated by per-box counters that focus changes reset. All watchers share textChangeDepth, so
 * the all-boxes-filled check runs only after the nested setText changes settle; it then hides the
 * keyboard and submits.
 */
package com.seltelor.fragments.signup

import android.annotation.SuppressLint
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
import com.seltelor.activities.SignupView
import java.util.Locale

/**
 * All four arguments are kept for the fragment's lifetime; signupViewContext receives every user
 * action, while emailID, countryCode and mobileNumber are only displayed.
 */
class SignUpStep2Fragment(
    private val signupViewContext: SignupView,
    private val emailID: String,
    private val countryCode: String,
    private val mobileNumber: String,
) :
    Fragment() {
    /**
     * Delete key-up counters for boxes 2 to 6, one each. A focus change on a box sets its counter
     * to 0, and a box steps back only when its counter is above 0, so the first Delete after
     * focusing never moves focus.
     */
    private var c2val = 0
    private var c3val = 0
    private var c4val = 0
    private var c5val = 0
    private var c6val = 0

    /** How many box watchers are running at once, counting nested changes made by setText. */
    private var textChangeDepth = 0

    /**
     * The layout is inflated with attachToRoot false because the fragment framework adds the
     * returned view to container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up_step2, container, false)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.sign_up_step3_email_id)
            .setText(emailID.lowercase(Locale.getDefault()))


        // The number is built from the off_net_user_name_append format string, with countryCode
        // and mobileNumber as its two arguments.
        requireView().findViewById<TextView>(R.id.sign_up_step3_mobile_id)
            .setText(
                signupViewContext.resources.getString(
                    R.string.off_net_user_name_append,
                    countryCode,
                    mobileNumber
                )
            )
        // This needs requireView(), so it can only run once the view exists, which is why it is
        // called here and not in onCreateView.
        showKeyboard()

        requireView().findViewById<View>(R.id.sign_up_step2_back_arrow_id)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    signupViewContext.showCustomValidationAlertforBackArrow()
                }
            })
        requireView().findViewById<Button>(R.id.sign_up_verify_submit_button_id)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The six EditText views themselves are passed, not their strings, so the
                    // receiver reads whatever the boxes hold at the moment of the tap.
                    signupViewContext.signUpStep2FragmentButtonFunction(
                        requireView().findViewById(R.id.editText1),
                        requireView().findViewById(R.id.editText2),
                        requireView().findViewById(R.id.editText3),
                        requireView().findViewById(R.id.editText4),
                        requireView().findViewById(R.id.editText5),
                        requireView().findViewById(R.id.editText6)
                    )
                }
            })
        // Resending and the terms link are handled entirely by signupViewContext; this fragment
        // keeps no state for either.
        requireView().findViewById<TextView>(R.id.sign_up_resend_verification_text_id)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    signupViewContext.signUpStep2FramentResentVerificationFunction()
                }
            })

        requireView().findViewById<TextView>(R.id.sing_up_terms_text_id)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    signupViewContext.loadTermsLayout()
                }
            })

        // Box 1 gets no Delete-key listener; stepping back only exists from boxes 2 to 6, each to
        // the box before it.
        requireView().findViewById<EditText>(R.id.editText1)
            .addTextChangedListener(CustomTextWatcher(requireView().findViewById(R.id.editText1)))
        requireView().findViewById<EditText>(R.id.editText1)
            .setOnFocusChangeListener(CustomFocusListener(requireView().findViewById(R.id.editText1)))

        requireView().findViewById<EditText>(R.id.editText2)
            .addTextChangedListener(CustomTextWatcher(requireView().findViewById(R.id.editText2)))
        requireView().findViewById<EditText>(R.id.editText2)
            .setOnFocusChangeListener(CustomFocusListener(requireView().findViewById(R.id.editText2)))
        requireView().findViewById<EditText>(R.id.editText2)
            .setOnKeyListener(object : View.OnKeyListener {
                // Unlike boxes 3 to 6, this listener tests the key code before the action and
                // asserts keyEvent non-null with !!, which throws if it is ever null.
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        //  Perform action on Backspace
                        if (keyEvent!!.getAction() == KeyEvent.ACTION_UP) {
                            val buttonId: EditText = requireView().findViewById(R.id.editText2)
                            // Example: box 2 holds "7" and has just gained focus, so c2val is 0.
                            // The first Delete empties it, but focus stays because c2val is 0;
                            // c2val becomes 1. A second Delete on the now empty box moves focus to
                            // box 1.
                            if (buttonId.text.toString().length == 0 && c2val > 0) {
                                requireView().findViewById<EditText>(R.id.editText1).requestFocus()
                            }
                            // The counter rises on every Delete key-up, whether or not focus
                            // moved.
                            c2val++
                        }
                    }
                    // Returning false leaves the key unconsumed, so the EditText still handles
                    // Delete itself and removes the character.
                    return false
                }
            })

        requireView().findViewById<EditText>(R.id.editText3).addTextChangedListener(
            CustomTextWatcher(
                requireView().findViewById(R.id.editText3)
            )
        )
        requireView().findViewById<EditText>(R.id.editText3)
            .setOnFocusChangeListener(CustomFocusListener(requireView().findViewById(R.id.editText3)))
        requireView().findViewById<EditText>(R.id.editText3)
            .setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            val text: String =
                                requireView().findViewById<EditText>(R.id.editText3).getText()
                                    .toString()
                            // The text is trimmed here, so a box holding only spaces counts as
                            // empty and allows the step back, while box 2 compares the untrimmed
                            // length.
                            if (text.trim().length == 0 && c3val > 0) {
                                //  Perform action on Backspace
                                requireView().findViewById<EditText>(R.id.editText2).requestFocus()
                            }
                            c3val++
                        }
                    }
                    return false
                }
            })

        requireView().findViewById<EditText>(R.id.editText4)
            .addTextChangedListener(CustomTextWatcher(requireView().findViewById(R.id.editText4)))
        requireView().findViewById<EditText>(R.id.editText4)
            .setOnFocusChangeListener(CustomFocusListener(requireView().findViewById(R.id.editText4)))
        requireView().findViewById<EditText>(R.id.editText4)
            .setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            val text: String =
                                requireView().findViewById<EditText>(R.id.editText4).getText()
                                    .toString()
                            // Same rule as box 3, stepping back to box 3 once c4val is above 0.
                            if (text.trim().length == 0 && c4val > 0) {
                                //  Perform action on Backspace
                                requireView().findViewById<EditText>(R.id.editText3).requestFocus()
                            }
                            c4val++
                        }
                    }
                    return false
                }
            })

        requireView().findViewById<EditText>(R.id.editText5)
            .addTextChangedListener(CustomTextWatcher(requireView().findViewById(R.id.editText5)))
        requireView().findViewById<EditText>(R.id.editText5)
            .setOnFocusChangeListener(CustomFocusListener(requireView().findViewById(R.id.editText5)))
        requireView().findViewById<EditText>(R.id.editText5)
            .setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            val text: String =
                                requireView().findViewById<EditText>(R.id.editText5).getText()
                                    .toString()
                            // Same rule, stepping back to box 4 once c5val is above 0.
                            if (text.trim().length == 0 && c5val > 0) {
                                //  Perform action on Backspace
                                requireView().findViewById<EditText>(R.id.editText4).requestFocus()
                            }
                            c5val++
                        }
                    }
                    return false
                }
            })

        requireView().findViewById<EditText>(R.id.editText6)
            .addTextChangedListener(CustomTextWatcher(requireView().findViewById(R.id.editText6)))
        requireView().findViewById<EditText>(R.id.editText6)
            .setOnFocusChangeListener(CustomFocusListener(requireView().findViewById(R.id.editText6)))
        requireView().findViewById<EditText>(R.id.editText6)
            .setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            val text: String =
                                requireView().findViewById<EditText>(R.id.editText6).getText()
                                    .toString()
                            // Same rule, stepping back to box 5 once c6val is above 0.
                            if (text.trim().length == 0 && c6val > 0) {
                                //  Perform action on Backspace
                                requireView().findViewById<EditText>(R.id.editText5).requestFocus()
                            }
                            c6val++
                        }
                    }
                    return false
                }
            })

        // A view keeps only its last click listener, so this one, set after the earlier listener
        // on the same back arrow, is the one taps reach.
        requireView().findViewById<View>(R.id.sign_up_step2_back_arrow_id)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    signupViewContext.onBackPressed()
                }
            })

        // Editing the number is handed to signupViewContext; the fragment itself does not change
        // countryCode or mobileNumber.
        requireView().findViewById<Button>(R.id.edit_number_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    signupViewContext.callEditNumberApi()
                }
            })
    }

    // Moves focus on after one character; two characters are split over this box and the next one.
    private fun checkAndExecute(
        editText1: EditText?,
        editText2: EditText?,
        s: CharSequence?,
    ) {
        // A null box does nothing. Any length other than 1 or 2, such as 0 after a delete or 3 or
        // more after a paste, leaves the boxes and focus unchanged.
        if (editText1 != null) {
            if (editText1.getText().toString().length == 1) {
                // For box 6 the next box is box 6 itself, so a single character just refocuses box
                // 6 with the cursor at its end.
                requestFocusCommonFunction(editText2!!)
            } else if (editText1.getText().toString().length == 2) {
                // Box 6 has no next box, so it keeps only the second character: if box 6 holds "4"
                // and "9" is typed after it, the text "49" becomes "9".
                if (editText1 == requireView().findViewById<EditText>(R.id.editText6) && editText2 == requireView()
                        .findViewById(
                            R.id.editText6
                        )
                ) {
                    // Each setText here re-enters this box's watcher as a nested change, which
                    // textChangeDepth counts.
                    editText1.setText("")
                    editText2!!.setText(s?.get(1).toString())
                    editText2.requestFocus()
                    editText2.setSelection(editText2.getText().toString().length)
                } else {
                    // Example: box 1 holds "3" and "5" is typed after it, giving "35". Box 1 is
                    // cleared and reset to "3", box 2 is set to "5", and the nested box-2 change
                    // moves focus to box 3 before the requestFocus below returns it to box 2.
                    editText1.setText("")
                    editText1.setText(s?.get(0).toString())
                    // Whatever the next box held is overwritten by the second character.
                    editText2!!.setText(s?.get(1).toString())
                    editText2.requestFocus()
                    editText2.setSelection(editText2.getText().toString().length)
                }
            }
        }
    }

    /**
     * On gaining focus, the cursor goes to the length of the text trimmed of spaces and control
     * characters, which is its end when the text has no surrounding whitespace; losing focus does
     * nothing here.
     */
    private fun checkAndExecuteFocus(editText1: EditText, b: Boolean) {
        if (b == true) {
            editText1.setSelection(editText1.getText().toString().trim { it <= ' ' }.length)
        }
    }

    @SuppressLint("SuspiciousIndentation", "ServiceCast")
    private fun showKeyboard() {
        val inputMethodManager: InputMethodManager =
            signupViewContext.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // showSoftInput only ever shows the keyboard, so one that is already showing stays open.
        val firstBox = requireView().findViewById<EditText>(R.id.editText1)
        firstBox.requestFocus()
        // Focus is taken first so the keyboard targets box 1; post defers the show request until
        // the box's message queue runs it, after this onViewCreated pass has finished.
        firstBox.post { inputMethodManager.showSoftInput(firstBox, InputMethodManager.SHOW_FORCED) }

    }

    private fun requestFocusCommonFunction(editText: EditText) {
        editText.requestFocus()
        // Placing the cursor after the last character means the next character typed is appended,
        // which makes the length 2 and triggers the split in checkAndExecute.
        editText.setSelection(editText.getText().toString().length)
    }

    // Hides the keyboard and submits the code once all six boxes are filled.
    private fun signUpViewCheckAndPerfromAutoVerification() {
        // Each box is trimmed of characters up to the space character, so a box holding only
        // spaces or control characters counts as empty and blocks submission.
        if (requireView().findViewById<EditText>(R.id.editText1).getText().toString().trim { it <= ' ' }.length > 0 &&
            requireView().findViewById<EditText>(R.id.editText2).getText().toString().trim { it <= ' ' }.length > 0 &&
            requireView().findViewById<EditText>(R.id.editText3).getText().toString().trim { it <= ' ' }.length > 0 &&
            requireView().findViewById<EditText>(R.id.editText4).getText().toString().trim { it <= ' ' }.length > 0 &&
            requireView().findViewById<EditText>(R.id.editText5).getText().toString().trim { it <= ' ' }.length > 0 &&
            requireView().findViewById<EditText>(R.id.editText6).getText().toString().trim { it <= ' ' }.length > 0
        ) {
            val im: InputMethodManager =
                requireActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            val view: View = requireActivity().window.currentFocus!!
            im.hideSoftInputFromWindow(view.getWindowToken(), 0)
            // Submits the same six boxes as the verify button, and does so again on every later
            // change that leaves all six boxes filled.
            signupViewContext.signUpStep2FragmentButtonFunction(
                requireView().findViewById(R.id.editText1),
                requireView().findViewById(R.id.editText2),
                requireView().findViewById(R.id.editText3),
                requireView().findViewById(R.id.editText4),
                requireView().findViewById(R.id.editText5),
                requireView().findViewById(R.id.editText6),
            )


        }
    }

    /**
     * Holds the box it was created for and, on each text change, passes that box and the one after
     * it to checkAndExecute; box 6 is paired with itself. Only onTextChanged does any work.
     */
    private inner class CustomTextWatcher(private val v: View) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            // Example: a split in box 1 causes three nested changes (box 1 cleared, box 1
            // refilled, box 2 filled), each running at depth 2, so only the outer call drops back
            // to 0 and runs the filled check once.
            textChangeDepth++
            if (v == requireView().findViewById<EditText>(R.id.editText1)) {
                checkAndExecute(
                    requireView().findViewById<EditText>(R.id.editText1),
                    requireView().findViewById<EditText>(R.id.editText2),
                    s
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText2)) {
                checkAndExecute(
                    requireView().findViewById<EditText>(R.id.editText2),
                    requireView().findViewById<EditText>(R.id.editText3),
                    s
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText3)) {
                checkAndExecute(
                    requireView().findViewById<EditText>(R.id.editText3),
                    requireView().findViewById<EditText>(R.id.editText4),
                    s
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText4)) {
                checkAndExecute(
                    requireView().findViewById<EditText>(R.id.editText4),
                    requireView().findViewById<EditText>(R.id.editText5),
                    s
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText5)) {
                checkAndExecute(
                    requireView().findViewById<EditText>(R.id.editText5),
                    requireView().findViewById<EditText>(R.id.editText6),
                    s
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText6)) {
                checkAndExecute(
                    requireView().findViewById<EditText>(R.id.editText6),
                    requireView().findViewById<EditText>(R.id.editText6),
                    s
                )
            }
            textChangeDepth--
            // This runs once the outermost change in any box has finished, after the nested
            // changes caused by setText in checkAndExecute. All six boxes are checked each time.
            if (textChangeDepth == 0) {
                signUpViewCheckAndPerfromAutoVerification()
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Holds the box it was created for; on every focus change, gained or lost, it sets that box's
     * Delete counter to 0 (box 1 has none), then positions the cursor through
     * checkAndExecuteFocus.
     */
    private inner class CustomFocusListener(private val v: View) :
        View.OnFocusChangeListener {
        override fun onFocusChange(changedView: View?, hasFocus: Boolean) {
            if (v == requireView().findViewById<EditText>(R.id.editText1)) {
                checkAndExecuteFocus(
                    requireView().findViewById<EditText>(R.id.editText1),
                    hasFocus
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText2)) {
                // Resetting on focus loss as well means that returning to box 2 later again needs
                // one Delete before a step back can happen.
                c2val = 0
                checkAndExecuteFocus(
                    requireView().findViewById<EditText>(R.id.editText2),
                    hasFocus
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText3)) {
                c3val = 0
                checkAndExecuteFocus(
                    requireView().findViewById<EditText>(R.id.editText3),
                    hasFocus
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText4)) {
                c4val = 0
                checkAndExecuteFocus(
                    requireView().findViewById<EditText>(R.id.editText4),
                    hasFocus
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText5)) {
                c5val = 0
                checkAndExecuteFocus(
                    requireView().findViewById<EditText>(R.id.editText5),
                    hasFocus
                )
            } else if (v == requireView().findViewById<EditText>(R.id.editText6)) {
                c6val = 0
                checkAndExecuteFocus(
                    requireView().findViewById<EditText>(R.id.editText6),
                    hasFocus
                )
            }
        }
    }


}
