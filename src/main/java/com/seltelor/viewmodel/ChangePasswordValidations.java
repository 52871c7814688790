/*
 * Checks account-screen input before it is acted on. Each method tests its fields in a fixed order
 * and stops at the first rule that fails. It then shows an alert through ValidateData, focused on
 * the field at fault, and returns false, so one call shows at most one alert. A true result means
 * every check passed. All alerts use the AccountView kept at construction, both for string
 * resources and as the host of the alert.
 */
package com.seltelor.viewmodel;

import android.app.Activity;

import com.google.android.material.textfield.TextInputEditText;
import com.seltelor.R;
import com.seltelor.activities.AccountView;
import com.seltelor.utils.ValidateData;

public class ChangePasswordValidations {
    AccountView mAccountViewContext;

    public ChangePasswordValidations(Activity context) {
        // The cast throws ClassCastException if the Activity passed in is not an AccountView, so
        // this class can only be built from that screen.
        mAccountViewContext = (AccountView) context;
    }

    /**
     * Checks only the character count: an empty string gets the empty message, and anything
     * shorter than 10 gets the invalid message. For example, "12345" has length 5 and takes the
     * second branch. There is no upper limit and no digit check here. A null string throws
     * NullPointerException from length().
     */
    public boolean ismobileValidations(
            String mMobieNumberString,
            TextInputEditText mMoblieFeild
    ) {

        if (mMobieNumberString.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(mMoblieFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.signup_mobile_number_validation_empty));
            return false;
        } else if (mMobieNumberString.length() < 10) {
            ValidateData.showCustomValidationAlertWithFocusField(mMoblieFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.signup_mobile_number_validation_valid));
            return false;
        } else {
            return true;
        }
    }


    /**
     * The order of the branches decides which field gets focus. The current password is only
     * checked for being non-empty, and the new password needs at least 8 characters. For example,
     * a new password "abc12345" (length 8) passes the length rule, but a confirmation of "abc1234"
     * then fails the equality check and focuses the confirm field.
     */
    public boolean isChangePasswrodValid(String currentPass,
                                         String newPass,
                                         String confirmPass,
                                         TextInputEditText oldPasswordFeild,
                                         TextInputEditText newPasswordFeild,
                                         TextInputEditText confirmPasswordFeild) {

        if (currentPass.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(oldPasswordFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.change_password_current_password_validation_empty));
            return false;
        } else if (newPass.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(newPasswordFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.change_password_new_password_validation_empty));
            return false;
        } else if (newPass.length() < 8) {
            // The message key comes from the forgot-password strings, so changing that text also
            // changes this screen.
            ValidateData.showCustomValidationAlertWithFocusField(newPasswordFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.forgot_password_validation_min_max_validation));
            return false;
        } else if (confirmPass.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField(confirmPasswordFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.change_password_confirm_password_validation_empty));
            return false;
        } else if (!newPass.equals(confirmPass)) {
            ValidateData.showCustomValidationAlertWithFocusField(confirmPasswordFeild, mAccountViewContext, mAccountViewContext.getResources().getString(R.string.change_password_not_matching_validation));
            return false;
        } else {
            return true;
        }
    }
}
