/*
 * Runs the checks in a fixed order, first-name length, last-name length, then the invalid,
 * duplicate and app-domain e-mail lists, and shows only the first failure, so one call raises at
 * most one alert.
 */
package com.seltelor.viewmodel;

import com.seltelor.R;
import com.seltelor.activities.XMLNewContactView;
import com.seltelor.utils.ValidateData;

/**
 * Validation of the basic-contact form's names and e-mails. The lists are comma-separated
 * addresses gathered by the form; the first failing check shows its alert and returns false.
 */
public class NewBasicContactValidations {

    XMLNewContactView mNewContactPageContext;

    public NewBasicContactValidations(XMLNewContactView context) {
        mNewContactPageContext = context;
    }

    /**
     * Every argument must be non-null, and an empty list string means that check passed. For
     * example, a 30-character first name together with invalid e-mails shows only the first-name
     * alert.
     */
    public boolean isNewBasicContactValid(String firstName,
                                          String lastName,
                                          String invalidEmails,
                                          String duplicateEmails,
                                          String appDomainEmails) {
        String message = null;
        // Names of up to 25 characters pass; 26 or more fail.
        if (firstName.length() > 25) {
            message = mNewContactPageContext.getResources().getString(R.string.new_contact_page_first_name_length);
        } else if (lastName.length() > 25) {
            message = mNewContactPageContext.getResources().getString(R.string.new_contact_page_last_name_length);
        } else if (!invalidEmails.isEmpty()) {
            // The leading newline puts the address list on its own line below the resource text,
            // which serves as the format pattern.
            message = String.format(mNewContactPageContext.getResources().getString(R.string.add_basic_contact_invalid_email), "\n" + invalidEmails);
        } else if (!duplicateEmails.isEmpty()) {
            message = String.format(mNewContactPageContext.getResources().getString(R.string.add_basic_contact_duplicate_email), "\n" + duplicateEmails);
        } else if (!appDomainEmails.isEmpty()) {
            message = String.format(mNewContactPageContext.getResources().getString(R.string.add_basic_contact_app_domain_email), "\n" + appDomainEmails);
        }
        if (message != null) {
            ValidateData.showCustomValidationAlertWithoutFocusField(mNewContactPageContext, message);
            return false;
        }
        return true;
    }
}
