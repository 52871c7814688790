/*
 * Checks LoginView input: credentials, then authentication codes entered either as two parts or as
 * six single fields. Each method walks its fields in order, alerts through ValidateData on the
 * first one that is empty or invalid while focusing it, and returns false. Only the LoginView
 * context is shared.
 */
package com.seltelor.viewmodel;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.seltelor.R;
import com.seltelor.activities.LoginView;
import com.seltelor.constants.Constants;
import com.seltelor.utils.ValidateData;

public class LoginValidations {

    LoginView mLoginPageContext;

    public LoginValidations(LoginView context) {
        mLoginPageContext = context;
    }

    /**
     * The username must be non-empty, must pass isValidEmail, and must end with
     * Constants.domainConstant; both of the last two failures show the same message. The password
     * is only checked for being non-empty, with no length rule.
     */
    public boolean isLoginPageValid(String username,
                                    String password,
                                    TextInputEditText fromfeild,
                                    TextInputEditText Topassword) {
        if (username.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(fromfeild, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_username_validation_empty));
            return false;
        } else if (!ValidateData.isValidEmail(username)) {
            ValidateData.showCustomValidationAlertWithFocusField(fromfeild, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_username_validation_valid));
            return false;
        } else if (!username.endsWith(Constants.domainConstant)) {
            ValidateData.showCustomValidationAlertWithFocusField(fromfeild, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_username_validation_valid));
            return false;
        } else if (password.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(Topassword, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_password_validation_empty));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked, and both parts share one message. Plain EditText fields mean the
     * Field1 alert variant is used.
     */
    public boolean isLoginPageValid1(String authCode1, String authCode2, EditText feild1, EditText feild2) {
        if (authCode1.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild1, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        }else if (authCode2.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild2, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        }  else {
            return true;
        }
    }

    /**
     * Each of the six fields must be non-empty, checked from first to last, so the alert focuses
     * the first blank one. For example, with codes 1 and 2 filled and codes 3 and 5 empty, field 3
     * is focused and field 5 is not reported. No digit or length check is made.
     */
    public boolean isLoginPageValid2(String authCode1, String authCode2, String authCode3, String authCode4, String authCode5, String authCode6, EditText feild1, EditText feild2, EditText feild3, EditText feild4, EditText feild5, EditText feild6) {

        if (authCode1.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild1, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        } else if (authCode2.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild2, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        }else if (authCode3.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild3, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        }else if (authCode4.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild4, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        }else if (authCode5.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild5, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        }else if (authCode6.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(feild6, mLoginPageContext, mLoginPageContext.getResources().getString(R.string.login_authentication_missing_number_validation_empty));
            return false;
        } else  {
            return true;
        }
    }
}
