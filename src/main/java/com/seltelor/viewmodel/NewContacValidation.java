/*
 * Checks the new-contact form on XMLNewContactView. The email is required and must be well-formed,
 * while the names and mobile number are optional but limited in length. The first failing field
 * gets an alert and focus through ValidateData, and the method returns false.
 */
package com.seltelor.viewmodel;

import android.widget.EditText;

import com.seltelor.R;
import com.seltelor.activities.XMLNewContactView;
import com.seltelor.utils.ValidateData;

public class NewContacValidation {

    XMLNewContactView mNewContactPageContext;

    public NewContacValidation(XMLNewContactView context) {
        mNewContactPageContext = context;
    }

    public boolean isNewContactViewValid(String userEmailId,
                                         String firstName,
                                         String lastName,
                                         String mobileNumberString,
                                         EditText tosFeild,
                                         EditText firstnameFeild,
                                         EditText lastnameFeild,
                                         EditText mobileFeild) {

        // The empty and invalid email cases reuse the login screen's username messages.
        if (userEmailId.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(tosFeild, mNewContactPageContext, mNewContactPageContext.getResources().getString(R.string.login_username_validation_empty));
            return false;
        } else if (!ValidateData.isValidEmail(userEmailId)) {
            ValidateData.showCustomValidationAlertWithFocusField1(tosFeild, mNewContactPageContext, mNewContactPageContext.getResources().getString(R.string.login_username_validation_valid));
            return false;
        } else if (firstName.length() > 25) {
            ValidateData.showCustomValidationAlertWithFocusField1(firstnameFeild, mNewContactPageContext, mNewContactPageContext.getResources().getString(R.string.new_contact_page_first_name_length));
            return false;
        } else if (lastName.length() > 25) {
            ValidateData.showCustomValidationAlertWithFocusField1(lastnameFeild, mNewContactPageContext, mNewContactPageContext.getResources().getString(R.string.new_contact_page_last_name_length));
            return false;
        } else if (mobileNumberString.length() > 0 && (mobileNumberString.length() < 10 || mobileNumberString.length() > 12)) {
            ValidateData.showCustomValidationAlertWithFocusField1(mobileFeild, mNewContactPageContext, mNewContactPageContext.getResources().getString(R.string.new_contact_page_mobile_number_length));
            return false;
        } else {
            return true;
        }
    }

}
