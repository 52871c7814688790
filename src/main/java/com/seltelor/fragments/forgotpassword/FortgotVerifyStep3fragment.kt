/*
 * Shows the user's mobile number above a row of six one-character code boxes, and sends submit,
 * resend and back taps to the host ForgotView. Each box's text watcher moves focus forward after
 * one character. When a second character lands in a box, the watcher keeps the first and carries
 * the second into the next box; the last box keeps only the second character. Key listeners on
 * boxes two to six move focus back when DEL is released in an empty box, using per-box counters
 * that the focus listeners reset. After every text change a check submits on its own once all six
 * boxes are non-blank, and it is skipped while `carrying` is set during a carry.
 */
package com.seltelor.fragments.forgotpassword

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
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

/**
 * Takes the host, the mobile number and the country code as constructor arguments. The host is
 * both the Context for the keyboard service and the receiver of the submit, resend and back
 * actions. No view references are stored: every listener looks the boxes up again by id through
 * requireView(), which throws if the fragment has no view.
 */
class FortgotVerifyStep3fragment(
    private val forgotViewContext: ForgotView,
    private val mobileNumber: String,
    private val countryCode: String
) :
    Fragment() {
    /**
     * Counts DEL key releases on box two since that box last gained focus. Its focus listener sets
     * it to 0, and its key listener adds 1 after each check. Only a value above 0 lets a DEL on
     * the empty box move focus back, so the first DEL after focusing a box never jumps. Box one
     * has no counter because it has no key listener.
     */
    private var c2val = 0
    /**
     * Counter for box three, following the same rules as box two's.
     */
    private var c3val = 0
    /**
     * Counter for box four, following the same rules as box two's.
     */
    private var c4val = 0
    /**
     * Counter for box five, following the same rules as box two's.
     */
    private var c5val = 0
    /**
     * Counter for box six, following the same rules as box two's.
     */
    private var c6val = 0

    /** True while a box's text watcher is moving a character into the next box. */
    private var carrying = false

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself; all wiring waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fortgot_verify_step3fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After the super call, the label shows countryCode and mobileNumber joined by one space,
        // and each box gets a LengthFilter of 2. The limit is 2, not 1, so that typing into a
        // filled box lets a second character in for the watcher to carry forward. A pasted longer
        // text keeps only its first 2 characters: pasting 123456 into an empty box one leaves 12,
        // which then splits into 1 and 2.
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById(R.id.user_mobile_number_id_text) as TextView).text =
            countryCode + " " + mobileNumber
        (requireView().findViewById(R.id.first_otp) as EditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        (requireView().findViewById(R.id.first_otp) as EditText).requestFocus()
        // Called right after box one requests focus, so the keyboard it asks for is aimed at box
        // one.
        showKeyboard()
        (requireView().findViewById(R.id.second_otp) as EditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        (requireView().findViewById(R.id.third_otp) as EditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        (requireView().findViewById(R.id.foure_otp) as EditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        (requireView().findViewById(R.id.five_otp) as EditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        (requireView().findViewById(R.id.six_otp) as EditText).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(2))
        // The back link only delegates to the host's onBackPressed.
        requireView().findViewById<View>(R.id.Step2BackView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    forgotViewContext.onBackPressed()
                }
            })
        // Manual submit passes the six EditText views rather than their text, so the host reads
        // the current contents itself. Unlike the automatic check, nothing here tests for blank
        // boxes first.
        requireView().findViewById<Button>(R.id.button_verifynumber_submit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    forgotViewContext.forgotVerifyStep3SubmitActions(
                        requireView().findViewById(R.id.first_otp) as EditText,
                        requireView().findViewById(R.id.second_otp) as EditText,
                        requireView().findViewById(R.id.third_otp) as EditText,
                        requireView().findViewById(R.id.foure_otp) as EditText,
                        requireView().findViewById(R.id.five_otp) as EditText,
                        requireView().findViewById(R.id.six_otp) as EditText
                    )
                }
            })
        // Asks the host to resend; the boxes and counters are left as they are.
        requireView().findViewById<TextView>(R.id.resend_otp_field_id)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    forgotViewContext.forgotVerifyStep3resendVerificationAction()
                }
            })
        (requireView().findViewById(R.id.first_otp) as EditText).addTextChangedListener(object : TextWatcher {
            // Required by the TextWatcher interface; all box logic runs in onTextChanged, after
            // the text has changed.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Acts on the box's new length. A length of 1 moves on to box two, and 2 splits the
            // pair across boxes one and two. A length of 0, from a deletion, changes no focus and
            // leaves backward moves to the key listeners.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val ch1: EditText = requireView().findViewById<EditText>(R.id.first_otp)
                // Box two's focus listener puts its cursor at the end, so this path sets no
                // selection itself.
                if (ch1.text.toString().length == 1) {
                    (requireView().findViewById<EditText>(R.id.second_otp) as EditText).requestFocus()
                } else if ((requireView().findViewById(R.id.first_otp) as EditText).text.toString().length == 2) {
                    // Worked case: box one holds 4 with the cursor at its end, and 7 is typed,
                    // giving 47. Box one is set to 4 and box two to 7, whatever box two held
                    // before. With the cursor at the start, 74 gives 7 and 4 instead.
                    carrying = true
                    // Each setText here re-enters a watcher. The empty text re-enters this one
                    // with length 0; the single character re-enters it with length 1 and moves
                    // focus to box two.
                    requireView().findViewById<EditText>(R.id.first_otp).setText("")
                    (requireView().findViewById(R.id.first_otp) as EditText).setText(
                        s.get(0).toString()
                    )
                    (requireView().findViewById(R.id.second_otp) as EditText).setText(
                        s.get(
                            1
                        ).toString()
                    )
                    // Setting box two re-entered box two's watcher, which moved focus on to box
                    // three. The requestFocus below brings focus back to box two, where the
                    // carried character is. The guard is cleared first so that the check after
                    // this block sees the finished carry.
                    carrying = false
                    (requireView().findViewById(R.id.second_otp) as EditText).requestFocus()
                    // Puts the cursor at the end of box two, so the next typed character appends,
                    // makes the box 2 long and carries again into box three.
                    requireView().findViewById<EditText>(R.id.second_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.second_otp).text.toString().length)
                }

                // This runs on every text change, but does nothing during the nested ones caused by
                // the setText calls above. It only submits once all six boxes are non-blank.
                forgotViewCheckAndPerfromAutoVerification()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        (requireView().findViewById(R.id.first_otp) as EditText).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                // Box one has no counter to reset. On focus it only places the cursor at the
                // length of its text trimmed of spaces and control characters, which is the end
                // for a single digit.
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) (requireView().findViewById(R.id.first_otp) as EditText).setSelection(
                        (requireView().findViewById(R.id.first_otp) as EditText).text.toString().trim { it <= ' ' }.length
                    )
                }
            }
        (requireView().findViewById(R.id.second_otp) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Same three cases as box one, one step along: 1 moves to box three, 2 splits between
            // boxes two and three, and 0 keeps focus here.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if ((requireView().findViewById(R.id.second_otp) as EditText).text.toString().length == 1) {
                    (requireView().findViewById<EditText>(R.id.third_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.third_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.third_otp).text.toString().length)
                } else if ((requireView().findViewById(R.id.second_otp) as EditText).text.toString().length == 2) {
                    // The guard is raised for the same reason as in box one. The nested setText on
                    // box three re-enters box three's watcher and moves focus to box four, which
                    // the requestFocus after the guard undoes.
                    carrying = true
                    (requireView().findViewById(R.id.second_otp) as EditText).setText("")
                    (requireView().findViewById(R.id.second_otp) as EditText).setText(
                        s.get(0).toString()
                    )
                    (requireView().findViewById(R.id.third_otp) as EditText).setText(
                        s.get(
                            1
                        ).toString()
                    )
                    carrying = false
                    (requireView().findViewById(R.id.third_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.third_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.third_otp).text.toString().length)
                }

                // Also reached from the nested setText during box one's carry, where the guard
                // makes it return at once.
                forgotViewCheckAndPerfromAutoVerification()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        (requireView().findViewById(R.id.second_otp) as EditText).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Restarting the count on focus means a box reached by a carry, by a
                        // backward step or by a tap needs one DEL release before a DEL on its
                        // empty state moves back.
                        c2val = 0
                        (requireView().findViewById(R.id.second_otp) as EditText).setSelection(
                            (requireView().findViewById(R.id.second_otp) as EditText).text.toString().length
                        )
                    }
                }
            }
        (requireView().findViewById(R.id.second_otp) as EditText).setOnKeyListener(object :
            View.OnKeyListener {
            // Called for both key down and key up, and acts only on the DEL release. Worked case:
            // box two is focused holding 5. If the first DEL has removed the 5 by its release, the
            // box is empty but c2val is 0, so focus stays and c2val becomes 1. The second release
            // finds the box empty with c2val at 1 and moves focus to box one.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        // Compares the untrimmed length, while boxes three to six compare the
                        // trimmed length; for a single digit both give the same result.
                        if ((requireView().findViewById(R.id.second_otp) as EditText).text.toString().length == 0 && c2val > 0) {
                            (requireView().findViewById<EditText>(R.id.first_otp) as EditText).requestFocus()
                        }
                        // Counted after the check, so the release that empties the box cannot also
                        // move focus.
                        c2val++
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still performs the
                // deletion itself.
                return false
            }
        })
        (requireView().findViewById(R.id.third_otp) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Box three repeats the pattern: 1 moves to box four, 2 splits between boxes three
                // and four, and 0 keeps focus here.
                if ((requireView().findViewById(R.id.third_otp) as EditText).text.toString().length == 1) {
                    (requireView().findViewById<EditText>(R.id.foure_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.foure_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.foure_otp).text.toString().length)
                } else if ((requireView().findViewById(R.id.third_otp) as EditText).text.toString().length == 2) {
                    // Guard raised so the nested setText calls on boxes three and four skip the
                    // auto-check; focus is pulled back to box four afterwards.
                    carrying = true
                    (requireView().findViewById(R.id.third_otp) as EditText).setText("")
                    (requireView().findViewById(R.id.third_otp) as EditText).setText(
                        s.get(0).toString()
                    )
                    (requireView().findViewById(R.id.foure_otp) as EditText).setText(
                        s.get(
                            1
                        ).toString()
                    )
                    carrying = false
                    (requireView().findViewById(R.id.foure_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.foure_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.foure_otp).text.toString().length)
                }

                // Runs once more after the carry, with the guard cleared.
                forgotViewCheckAndPerfromAutoVerification()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        (requireView().findViewById(R.id.third_otp) as EditText).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Box three's counter restarts on every focus gain, including the one
                        // caused by a backward step from box four.
                        c3val = 0
                        (requireView().findViewById(R.id.third_otp) as EditText).setSelection(
                            (requireView().findViewById(R.id.third_otp) as EditText).text.toString().length
                        )
                    }
                }
            }
        (requireView().findViewById(R.id.third_otp) as EditText).setOnKeyListener(object :
            View.OnKeyListener {
            // Tests the action first and the key code second, which has the same outcome as box
            // two's order. A backward step lands on box two, whose focus listener resets c2val.
            // Box two therefore needs a release of its own before a further step reaches box one.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // A box holding only spaces counts as empty here, since its text is
                        // trimmed of characters up to space.
                        if ((requireView().findViewById(R.id.third_otp) as EditText).text.toString()
                                .trim { it <= ' ' }.length == 0 && c3val > 0
                        ) {
                            (requireView().findViewById<EditText>(R.id.second_otp) as EditText).requestFocus()
                        }
                        // Counted after the check, as in box two.
                        c3val++

                    }
                }
                // Not consumed, so the deletion itself still happens.
                return false
            }
        })
        (requireView().findViewById(R.id.foure_otp) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Box four repeats the pattern: 1 moves to box five, 2 splits between boxes four
                // and five.
                if ((requireView().findViewById(R.id.foure_otp) as EditText).text.toString().length == 1) {
                    (requireView().findViewById<EditText>(R.id.five_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.five_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.five_otp).text.toString().length)
                } else if ((requireView().findViewById(R.id.foure_otp) as EditText).text.toString().length == 2) {
                    // Same guarded carry, this time into box five.
                    carrying = true
                    (requireView().findViewById(R.id.foure_otp) as EditText).setText("")
                    (requireView().findViewById(R.id.foure_otp) as EditText).setText(
                        s.get(0).toString()
                    )
                    (requireView().findViewById(R.id.five_otp) as EditText).setText(
                        s.get(
                            1
                        ).toString()
                    )
                    carrying = false
                    (requireView().findViewById(R.id.five_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.five_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.five_otp).text.toString().length)
                }

                // Same check as in the other watchers; it returns early while a carry is in
                // progress.
                forgotViewCheckAndPerfromAutoVerification()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        (requireView().findViewById(R.id.foure_otp) as EditText).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Box four places the cursor by the trimmed length, like box one, while
                        // boxes two, three, five and six use the full length.
                        c4val = 0
                        (requireView().findViewById(R.id.foure_otp) as EditText).setSelection(
                            (requireView().findViewById(R.id.foure_otp) as EditText).text.toString().trim { it <= ' ' }.length
                        )
                    }
                }
            }
        (requireView().findViewById(R.id.foure_otp) as EditText).setOnKeyListener(object :
            View.OnKeyListener {
            // A DEL release on empty box four with c4val above 0 steps back to box three.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if ((requireView().findViewById(R.id.foure_otp) as EditText).text.toString()
                                .trim { it <= ' ' }.length == 0 && c4val > 0
                        ) {
                            (requireView().findViewById<EditText>(R.id.third_otp) as EditText).requestFocus()
                        }
                        // Counted after the check, so the first DEL after focus never moves back.
                        c4val++

                    }
                }
                return false
            }
        })
        (requireView().findViewById(R.id.five_otp) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Box five repeats the pattern: 1 moves to box six, 2 splits between boxes five
                // and six.
                if ((requireView().findViewById(R.id.five_otp) as EditText).text.toString().length == 1) {
                    (requireView().findViewById<EditText>(R.id.six_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.six_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.six_otp).text.toString().length)
                } else if ((requireView().findViewById(R.id.five_otp) as EditText).text.toString().length == 2) {
                    // Same guarded carry, this time into the last box.
                    carrying = true
                    (requireView().findViewById(R.id.five_otp) as EditText).setText("")
                    (requireView().findViewById(R.id.five_otp) as EditText).setText(
                        s.get(0).toString()
                    )
                    (requireView().findViewById(R.id.six_otp) as EditText).setText(
                        s.get(
                            1
                        ).toString()
                    )
                    carrying = false
                    (requireView().findViewById(R.id.six_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.six_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.six_otp).text.toString().length)
                }

                // Same check as in the other watchers.
                forgotViewCheckAndPerfromAutoVerification()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        (requireView().findViewById(R.id.five_otp) as EditText).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Box five's counter restarts on each focus gain.
                        c5val = 0
                        (requireView().findViewById(R.id.five_otp) as EditText).setSelection(
                            (requireView().findViewById(R.id.five_otp) as EditText).text.toString().length
                        )
                    }
                }
            }
        (requireView().findViewById(R.id.five_otp) as EditText).setOnKeyListener(object : View.OnKeyListener {
            // A DEL release on empty box five with c5val above 0 steps back to box four.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if ((requireView().findViewById(R.id.five_otp) as EditText).text.toString()
                                .trim { it <= ' ' }.length == 0 && c5val > 0
                        ) {
                            (requireView().findViewById<EditText>(R.id.foure_otp) as EditText).requestFocus()
                        }
                        // Counted after the check, as in the other boxes.
                        c5val++

                    }
                }
                return false
            }
        })
        (requireView().findViewById(R.id.six_otp) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // No box follows the sixth, so its branches only ever move focus within the box
            // itself.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A length of 1 keeps focus on box six and moves the cursor to its end.
                if ((requireView().findViewById(R.id.six_otp) as EditText).text.toString().length == 1) {
                    (requireView().findViewById<EditText>(R.id.six_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.six_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.six_otp).text.toString().length)
                } else if ((requireView().findViewById(R.id.six_otp) as EditText).text.toString().length == 2) {
                    // Worked case: box six holds 3 and 8 is typed after it, giving 38, so the box
                    // becomes 8. Typed before it, 83 leaves 3. The first setText re-enters this
                    // watcher with length 0 and the second with length 1, both under the guard.
                    carrying = true
                    (requireView().findViewById(R.id.six_otp) as EditText).setText("")
                    (requireView().findViewById(R.id.six_otp) as EditText).setText(s.get(1).toString())
                    carrying = false
                    (requireView().findViewById(R.id.six_otp) as EditText).requestFocus()
                    requireView().findViewById<EditText>(R.id.six_otp)
                        .setSelection(requireView().findViewById<EditText>(R.id.six_otp).text.toString().length)
                }

                // Usually the call that submits automatically: typing 1 to 6 into empty boxes
                // fills box six last, and this check then finds all six non-blank.
                forgotViewCheckAndPerfromAutoVerification()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        (requireView().findViewById(R.id.six_otp) as EditText).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Box six's counter restarts on each focus gain.
                        c6val = 0
                        (requireView().findViewById(R.id.six_otp) as EditText).setSelection(
                            (requireView().findViewById(R.id.six_otp) as EditText).text.toString().length
                        )
                    }
                }
            }
        (requireView().findViewById(R.id.six_otp) as EditText).setOnKeyListener(object : View.OnKeyListener {
            // A DEL release on empty box six with c6val above 0 steps back to box five.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if ((requireView().findViewById(R.id.six_otp) as EditText).text.toString()
                                .trim { it <= ' ' }.length == 0 && c6val > 0
                        ) {
                            (requireView().findViewById<EditText>(R.id.five_otp) as EditText).requestFocus()
                        }
                        // Counted after the check, so the release that empties box six does not
                        // also step back.
                        c6val++

                    }
                }
                return false
            }
        })
    }

    /**
     * Submits without a button press when all six boxes hold non-blank text. It tests boxes one to
     * six in order and stops at the first blank one. Because every watcher calls it, any later
     * edit that leaves all six boxes filled submits again.
     */
    private fun forgotViewCheckAndPerfromAutoVerification() {
        // Worked case for the guard: boxes three to six are filled and box one carries 47. Without
        // the guard, box two's nested watcher would find all six boxes filled and submit, and the
        // outer watcher would then submit the same code a second time.
        if (carrying) return
        // A box holding only spaces or control characters counts as blank, since each text is
        // trimmed of characters up to space before its length is tested.
        if ((requireView().findViewById(R.id.first_otp) as EditText).text.toString()
                .trim { it <= ' ' }.length > 0
        ) {
            if ((requireView().findViewById(R.id.second_otp) as EditText).text.toString()
                    .trim { it <= ' ' }.length > 0
            ) {
                if ((requireView().findViewById(R.id.third_otp) as EditText).text.toString()
                        .trim { it <= ' ' }.length > 0
                ) {
                    if ((requireView().findViewById(R.id.foure_otp) as EditText).text.toString()
                            .trim { it <= ' ' }.length > 0
                    ) {
                        if ((requireView().findViewById(R.id.five_otp) as EditText).text.toString()
                                .trim { it <= ' ' }.length > 0
                        ) {
                            if ((requireView().findViewById(R.id.six_otp) as EditText).text.toString()
                                    .trim { it <= ' ' }.length > 0
                            ) {
                                // Same call, with the same argument order from box one to box six,
                                // as the submit button.
                                forgotViewContext.forgotVerifyStep3SubmitActions(
                                    requireView().findViewById(R.id.first_otp) as EditText,
                                    requireView().findViewById(R.id.second_otp) as EditText,
                                    requireView().findViewById(R.id.third_otp) as EditText,
                                    requireView().findViewById(R.id.foure_otp) as EditText,
                                    requireView().findViewById(R.id.five_otp) as EditText,
                                    requireView().findViewById(R.id.six_otp) as EditText
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs the fragment's view, so it can only run from onViewCreated or later.
     */
    private fun showKeyboard() {
        // getSystemService on the host returns an untyped object, hence the cast to
        // InputMethodManager.
        val imm = forgotViewContext.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        // Asks for the keyboard on the first box once it is attached; an already open keyboard
        // stays open.
        val firstOtp = requireView().findViewById<EditText>(R.id.first_otp)
        firstOtp.post { imm.showSoftInput(firstOtp, InputMethodManager.SHOW_IMPLICIT) }
    }
}
