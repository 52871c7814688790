/*
 * Runs the first verification step of login: it shows the username and the masked mobile number
 * with a few real digits filled in, then collects two missing digits in two one-character fields.
 * Typing moves focus forward, and a delete in the second field moves it back. Filling both fields,
 * or pressing the submit button, hands both EditText views to LoginView.verifyStep1SubmitAction.
 * deleteCount is shared by the focus and key listeners of the second field, so a delete can jump
 * back to the first field only once per focus. The back view calls onBackPressed on the same
 * LoginView.
 */
package com.seltelor.fragments.login

import android.content.Context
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
import com.seltelor.activities.LoginView

class VerifyStep1Fragment(private val loginViewContext: LoginView, private val username: String, private val mobileNumber: String) : Fragment() {

    /**
     * Counts delete presses in the second field since it last gained focus; a delete moves focus
     * back only while this is 0.
     */
    private var deleteCount: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.user_email_id_text_step1).text = username
        // Focus is placed on the first field before the keyboard is raised, so the first typed
        // digit lands there.
        requireView().findViewById<EditText>(R.id.missing_number_one).requestFocus()
        showKeyboard()
        requireView().findViewById<Button>(R.id.step_1_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The button passes the EditText views, not their text, so reading the digits is
                // left to LoginView.
                loginViewContext.verifyStep1SubmitAction(requireView().findViewById<EditText>(R.id.missing_number_one), requireView().findViewById<EditText>(R.id.missing_number_two))
            }
        })
        // Reveal the first digit and the last two digits of the mobile number in the masked texts
        val strTextValue  = requireView().findViewById<TextView>(R.id.star_text).text.toString().trim { it <= ' ' }
        val strTextEndValue = requireView().findViewById<TextView>(R.id.star_text_end).text.toString().trim { it <= ' ' }
        // Only the first '8' in the star text is replaced, with the first character of
        // mobileNumber; mobileNumber needs at least two characters, because the replacements index
        // position 0 and its last two positions.
        val strReplacedText = strTextValue.replaceFirst("8".toRegex(), "" + this.mobileNumber.get(0))
        // The first "9" takes the second-to-last digit, and the closing "9" the last digit. For
        // example, "99" with "5551234" gives "34", and with "5551295" gives "95".
        var strReplacedEndText = strTextEndValue.replaceFirst("9".toRegex(), "" + this.mobileNumber.get(this.mobileNumber.length - 2))
        strReplacedEndText = strReplacedEndText.replaceFirst("9$".toRegex(), "" + this.mobileNumber.get(this.mobileNumber.length - 1))
        requireView().findViewById<TextView>(R.id.star_text).text = strReplacedText
        requireView().findViewById<TextView>(R.id.star_text_end).text = strReplacedEndText
        requireView().findViewById<View>(R.id.Step2BackView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loginViewContext.onBackPressed()
            }
        })

        requireView().findViewById<EditText>(R.id.missing_number_one).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, n: Int, n2: Int, n3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, n: Int, n2: Int, n3: Int) {
                // Focus moves only when the first field holds exactly one character; a
                // two-character paste gives length 2, so focus stays.
                if (requireView().findViewById<EditText>(R.id.missing_number_one).text.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.missing_number_two).requestFocus()
                }
            }
        })
        requireView().findViewById<EditText>(R.id.missing_number_two).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, n: Int, n2: Int, n3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, n: Int, n2: Int, n3: Int) {
                // When the second digit is typed, the check runs at once, so verification can
                // happen without the submit button.
                if (requireView().findViewById<EditText>(R.id.missing_number_two).text.toString().length == 1) {
                    loginViewCheckAndPerfromAutoMissionNumberVerification()
                }
            }
        })

        requireView().findViewById<EditText>(R.id.missing_number_two).onFocusChangeListener =object: View.OnFocusChangeListener{
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if(p1){
                    // The counter is reset each time the second field gains focus, so one delete
                    // can again jump back.
                    deleteCount = 0;
                }
            }

        }
        // The first delete key press in the second field moves focus back to the first field
        requireView().findViewById<EditText>(R.id.missing_number_two).setOnKeyListener(object: View.OnKeyListener{
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                // Only key-down events are handled, so the key-up of the same press does not count
                // as another delete.
                if (p2!!.getAction() == KeyEvent.ACTION_DOWN) {
                    when (p1) {
                        KeyEvent.KEYCODE_DEL -> if(deleteCount==0){
                            deleteCount++;
                            requireView().findViewById<EditText>(R.id.missing_number_one).requestFocus()
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the second field still applies
                // its default handling of the key.
                return false
            }
        })
    }

    /**
     * Submits only when both fields hold something after trimming characters up to and including a
     * space. A field of only spaces counts as empty, and then nothing happens.
     */
    private fun loginViewCheckAndPerfromAutoMissionNumberVerification() {
        run {
            val text: String = requireView().findViewById<EditText>(R.id.missing_number_one).getText().toString()
            if (text.trim { it <= ' ' }.length > 0) {
                val text2: String =
                    requireView().findViewById<EditText>(R.id.missing_number_two).getText().toString()
                if (text2.trim { it <= ' ' }.length > 0) {
                    loginViewContext.verifyStep1SubmitAction(
                        requireView().findViewById<EditText>(R.id.missing_number_one),
                        requireView().findViewById<EditText>(R.id.missing_number_two)
                    )
                    // Inside this inline run block, return leaves the whole method, not just the
                    // lambda.
                    return
                }
            }
            return
        }
    }

    private fun showKeyboard() {
        val imm = loginViewContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the soft keyboard with SHOW_FORCED, using the system service from the LoginView
        // passed in, not from the fragment's own context.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
