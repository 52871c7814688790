/*
 * Checks input for the ForgotView screen with three independent methods: one for an email address,
 * one for two entered code parts, and one for a reset code with a new password and its
 * confirmation. Each method applies its rules in order, alerts on the first field that fails
 * through ValidateData, and returns false. Only the ForgotView context is shared, and it is used
 * for string resources and as the alert host.
 */
package com.seltelor.viewmodel;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.seltelor.R;
import com.seltelor.activities.ForgotView;
import com.seltelor.constants.Constants;
import com.seltelor.utils.ValidateData;

public class ForgotValidations {

    ForgotView mForgotPageContext;

    public ForgotValidations(ForgotView context) {
        mForgotPageContext = context;
    }
    /**
     * The email must be non-empty, must pass ValidateData.isValidEmail, and must end with
     * Constants.domainConstant. The suffix failure reuses the login screen's invalid-username
     * message rather than a forgot-password string.
     */
    public boolean isForgotPageValid1(String username,
                                      TextInputEditText feild) {

        if (username.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(feild, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_email_validation_empty));
            return false;
        } else if (!ValidateData.isValidEmail(username)) {
            ValidateData.showCustomValidationAlertWithFocusField(feild, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_email_validation_valid));
            return false;
        } else if (!username.endsWith(Constants.domainConstant)) {

            ValidateData.showCustomValidationAlertWithFocusField(feild, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.login_username_validation_valid));
            return false;
        } else {
            return true;
        }
    }



    /**
     * Takes plain EditText fields and so uses the showCustomValidationAlertWithFocusField1
     * variant. Only emptiness is checked, and both parts share one message, so the focused field
     * is the only thing that tells the user which part is blank.
     */
    public boolean isForgotPageValid2(String forgotTokenCode1,
                                      String forgotTokenCode2,
                                      EditText feild1,
                                      EditText feild2) {

        if (forgotTokenCode1.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild1, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_missing_number_validation_empty));
            return false;
        }
        else if (forgotTokenCode2.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild2, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_missing_number_validation_empty));
            return false;
        } else {
            return true;
        }
    }

    public boolean isForgotPageValid3(String resetCodeString,
                                      String newPassword,
                                      String confirmPassword,
                                      TextInputEditText resetcodeFeild,
                                      TextInputEditText newPasword,
                                      TextInputEditText confrimPassword) {

        if (resetCodeString.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(resetcodeFeild, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_resetcode_validation_empty));
            return false;
        } else if (resetCodeString.length() < 6 || resetCodeString.length() > 6) {
            ValidateData.showCustomValidationAlertWithFocusField(resetcodeFeild, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_resetcode_validation_length));
            return false;
        } else if (newPassword.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(newPasword, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_validation_empty));
            return false;
        } else if (newPassword.length() < 8) {
            // Only a minimum of 8 characters is enforced here; a 7-character password fails and an
            // 8-character one passes.
            ValidateData.showCustomValidationAlertWithFocusField(newPasword, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_validation_min_max_validation));
            return false;
        } else if (confirmPassword.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(confrimPassword, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_conform_password_validation_empty));
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            ValidateData.showCustomValidationAlertWithFocusField(confrimPassword, mForgotPageContext, mForgotPageContext.getResources().getString(R.string.forgot_password_confirm_validation));
            return false;
        } else {
            return true;
        }
    }
}
