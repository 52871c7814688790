/*
 * Checks sign-up form input field by field, in a fixed order: first name, last name, user name,
 * password with its confirmation, then mobile number. At the first failing rule it shows an alert
 * through displayValidationAlertWithFocusAndOkayButton, naming the matching field and message
 * resource, and returns false. It returns true only when every rule has passed. Length limits come
 * from the companion constants, except the user name's lower bound, and character rules come from
 * ValidateData.
 */
package com.seltelor.viewmodel

import android.app.Activity

import com.google.android.material.textfield.TextInputEditText
import com.seltelor.R
import com.seltelor.activities.SignupView
import com.seltelor.utils.displayValidationAlertWithFocusAndOkayButton
import com.seltelor.utils.ValidateData

/**
 * The page is passed to the alert helper as an Activity, and its resources supply every message.
 */
class SignupValidations(var mSignUpPageContext: SignupView) {

    /**
     * The string parameters hold the values being checked. The nullable field parameters are only
     * passed on to the alert helper, so the user's focus can go to the field that failed.
     */
    fun isSignUpPageValid(firstname: String, lastname: String, userName: String, password: String, confirm: String, mobilenumber: String,firstnameField : TextInputEditText?,lastnameField : TextInputEditText?,userNameField : TextInputEditText?,passwordField : TextInputEditText?,confirmField : TextInputEditText?,mobilenumberField : TextInputEditText?): Boolean {
        /*
        * first name validation
        * */
        if (firstname.isEmpty()) {
            displayValidationAlertWithFocusAndOkayButton(firstnameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_first_name_validation_empty))
            return false
        } else if (firstname.length < FIRST_LAST_MIN_CHARS || firstname.length > FIRST_LAST_MAX_CHARS) {
            displayValidationAlertWithFocusAndOkayButton(firstnameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_first_name_validation_chars_empty))
            return false
        } else if (!ValidateData.isAlphaOnly(firstname)) {
            displayValidationAlertWithFocusAndOkayButton(firstnameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_firstname_validation_valid))
            return false
        }


        /*
        * last name validation
        * */

        if (lastname.isEmpty()) {
            displayValidationAlertWithFocusAndOkayButton(lastnameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_last_name_validation_empty))
            return false
        } else if (lastname.length < FIRST_LAST_MIN_CHARS || lastname.length > FIRST_LAST_MAX_CHARS) {
            displayValidationAlertWithFocusAndOkayButton(lastnameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_last_name_validation_chars_empty))
            return false
        } else if (!ValidateData.isAlphaOnly(lastname)) {
            displayValidationAlertWithFocusAndOkayButton(lastnameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_lastname_validation_valid))
            return false
        }


        /*
        *user name validation
        * */


        if (userName.isEmpty()) {
            displayValidationAlertWithFocusAndOkayButton(userNameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_username_validation_empty))
            return false
        } else if (userName.length < 4 || userName.length > USERNAME_MAX_CHARS) {
            displayValidationAlertWithFocusAndOkayButton(userNameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_username_validation_chars_empty))
            return false
        } else if (!ValidateData.isValidName(userName)) {
            displayValidationAlertWithFocusAndOkayButton(userNameField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_username_username_validation))
            return false
        }


        /*
        * password
        * */

        if (password.isEmpty()) {
            displayValidationAlertWithFocusAndOkayButton(passwordField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_password_validation_empty))
            return false
        }
        else if(password.length < PASSWORD_MAX_CHARS){
            displayValidationAlertWithFocusAndOkayButton(passwordField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_password_validation_min_max_validation))
            return false
        }

        else if (password != confirm) {
            displayValidationAlertWithFocusAndOkayButton(confirmField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_password_confirm_validation))
            return false
        }

        if (mobilenumber.isEmpty()) {
            displayValidationAlertWithFocusAndOkayButton(mobilenumberField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_mobile_number_validation_empty))
            return false
        } else if (mobilenumber.length < MOBILE_NUMBER_MIN || mobilenumber.length > MOBILE_NUMBER_MAX) {
            displayValidationAlertWithFocusAndOkayButton(mobilenumberField, (mSignUpPageContext as Activity?)!!, mSignUpPageContext.resources.getString(R.string.signup_mobile_number_validation_valid))
            return false
        }

        return true
    }

    /**
     * PASSWORD_MAX_CHARS is used in isSignUpPageValid as the lowest accepted password length. The
     * other constants serve as inclusive lower or upper bounds.
     */
    companion object {


        private const val FIRST_LAST_MIN_CHARS = 3
        private const val FIRST_LAST_MAX_CHARS = 25
        private const val USERNAME_MAX_CHARS = 30
        private const val PASSWORD_MAX_CHARS = 8
        private const val MOBILE_NUMBER_MIN = 4
        private const val MOBILE_NUMBER_MAX = 11

    }


}
