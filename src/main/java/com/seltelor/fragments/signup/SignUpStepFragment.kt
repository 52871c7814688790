/*
 * Builds the sign-up form screen and hands every real action to the hosting SignupView passed into
 * the constructor. After inflation, onViewCreated fills the static text, masks both password
 * fields and attaches the click and editor listeners. The six form fields reach
 * signUpStepFtagmentButtonFuntion from two places: the submit button and the Done key on the
 * confirm-password field. Each password field has two eye images, and whichever one is visible
 * serves as that field's show/hide state, so the images and the transformation method must change
 * together.
 */
package com.seltelor.fragments.signup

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
import com.seltelor.activities.LoginView
import com.seltelor.activities.SignupView
import com.seltelor.constants.Constants
import com.seltelor.utils.getFormattedHtmlContent

/**
 * The host reference supplies string resources, finishing, the alert, the country picker and form
 * submission, so every listener below depends on it.
 */
class SignUpStepFragment(private val signupViewContext: SignupView) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_sign_up_step,
            container, false
        )
    }

    /**
     * Setup for view once it created view of the fragment
     * @param view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Opens the login screen and then finishes the sign-up host, so pressing Back from login
        // does not return to this form.
        view.findViewById<TextView>(R.id.sign_up_step_signIn_id).setOnClickListener {
            startActivity(Intent(it.context, LoginView::class.java))
            signupViewContext.finish()
        }

        // Fills this label with the shared domain constant from Constants, not with a string
        // resource.
        val tv = view.findViewById<TextView>(R.id.sing_up_email_extention_text_id)
        tv.text = Constants.domainConstant

        // The password starts masked; the eye toggle below switches it between this and
        // HideReturnsTransformationMethod.
        view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id).transformationMethod =
            PasswordTransformationMethod.getInstance()


        val spannableLingUpStepString1 =
            signupViewContext.resources.getString(R.string.sign_up_step2_sub_text_one_text)

        val spannableLingUpStepString2 =
            signupViewContext.resources.getString(R.string.sign_up_step2_sub_text_two_text)

        // Wraps the first string in a font tag of one colour and the second in bold with another
        // colour, then renders the markup as styled text through getFormattedHtmlContent on the
        // next lines.
        val spannableLingUpStepStringText =
            "<font color='#777777'> $spannableLingUpStepString1 </font> <b> <font color='#2e008b'>$spannableLingUpStepString2 </font> </b>"


        var text: TextView =
            view.findViewById<TextView>(R.id.sing_up_text_one_id) as TextView

        text.text = spannableLingUpStepStringText.getFormattedHtmlContent()

        view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id).transformationMethod =
            PasswordTransformationMethod.getInstance()


        // Pressing Done on the last field submits the same six views as the submit button.
        // Returning false leaves the event unconsumed, so the IME's default Done handling still
        // runs, and every other action is ignored.
        view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id)
            .setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        signupViewContext.signUpStepFtagmentButtonFuntion(
                            view.findViewById<TextInputEditText>(R.id.sign_up_fist_name_field_id),
                            view.findViewById<TextInputEditText>(R.id.sign_up_last_name_field_id),
                            view.findViewById<TextInputEditText>(R.id.sign_up_username_field_id),
                            view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id),
                            view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id),
                            view.findViewById(R.id.sign_up_mobile_number_field_id)
                        )
                    }
                    else -> {
                    }
                }
                false
            }

        // The visible image holds the toggle state: if the hide image is shown, the field is
        // masked and the tap reveals it; if the eye image is shown, the tap masks it again. If
        // neither image is visible, nothing changes. Swapping the transformation method can move
        // the cursor, so the selection is put back at the end of the text. The !! throws if the
        // field's text is null.
        view.findViewById<View>(R.id.sign_up_password_eye_touch_id)
            .setOnClickListener {

                if (view.findViewById<ImageView>(R.id.sign_up_passowrd_eye_hide_image_id).visibility == View.VISIBLE) {
                    view.findViewById<ImageView>(R.id.sign_up_passowrd_eye_hide_image_id).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.sign_up_passowrd_eye_image_id).visibility =
                        View.VISIBLE
                    view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id)
                        .setSelection(
                            view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id).text!!.length
                        )
                } else if (view.findViewById<ImageView>(R.id.sign_up_passowrd_eye_image_id).visibility == View.VISIBLE) {
                    view.findViewById<ImageView>(R.id.sign_up_passowrd_eye_image_id).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.sign_up_passowrd_eye_hide_image_id).visibility =
                        View.VISIBLE
                    view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id)
                        .setSelection(
                            view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id).text!!.length
                        )
                }
            }

        // Same two-image toggle as the password field, applied to the confirm-password field and
        // its own pair of eye images.
        view.findViewById<View>(R.id.sign_up_confirm_password_eye_touch_id)
            .setOnClickListener {
                if (view.findViewById<ImageView>(R.id.sign_up_confirm_passowrd_eye_hide_image_id).visibility == View.VISIBLE) {
                    view.findViewById<ImageView>(R.id.sign_up_confirm_passowrd_eye_hide_image_id).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.sign_up_confirm_passowrd_eye_image_id).visibility =
                        View.VISIBLE
                    view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id)
                        .setSelection(
                            view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id).text!!.length
                        )
                } else if (view.findViewById<ImageView>(R.id.sign_up_confirm_passowrd_eye_image_id).visibility == View.VISIBLE) {
                    view.findViewById<ImageView>(R.id.sign_up_confirm_passowrd_eye_image_id).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.sign_up_confirm_passowrd_eye_hide_image_id).visibility =
                        View.VISIBLE
                    view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id)
                        .setSelection(
                            view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id).text!!.length
                        )
                }
            }


        // The HTML-styled line built above is also tappable and opens the host's learn-more alert.
        view.findViewById<TextView>(R.id.sing_up_text_one_id)
            .setOnClickListener {
                signupViewContext.showCustomValidationAlertforLearnMoreText()
            }


        // Passes the field views themselves, not their text, so the host reads and validates the
        // values at tap time.
        view.findViewById<Button>(R.id.forgot_submit_button_id).setOnClickListener {


            signupViewContext.signUpStepFtagmentButtonFuntion(
                view.findViewById<TextInputEditText>(R.id.sign_up_fist_name_field_id),
                view.findViewById<TextInputEditText>(R.id.sign_up_last_name_field_id),
                view.findViewById<TextInputEditText>(R.id.sign_up_username_field_id),
                view.findViewById<TextInputEditText>(R.id.sign_up_password_field_id),
                view.findViewById<TextInputEditText>(R.id.sign_up_confirm_password_field_id),
                view.findViewById(R.id.sign_up_mobile_number_field_id)
            )
        }

        // Unlike the sign-in link above, this one only asks the host to finish and does not start
        // LoginView here.
        view.findViewById<TextView>(R.id.sing_up_text_sing_in_id)
            .setOnClickListener {
                signupViewContext.finishActivity()
            }




        // The whole flag layout is the tap target. It gives loadCountries the flag image and the
        // country-code text view that belong to the mobile number field.
        view.findViewById<View>(R.id.sign_up_flag_layout_id)
            .setOnClickListener {


                signupViewContext.loadCountries(
                    view.findViewById(R.id.sign_up_flag_image_id),
                    view.findViewById(R.id.sign_up_country_code_text)
                )

            }
    }

}
