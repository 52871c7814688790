/*
 * Checks that the recipient field on NewMessageView is non-empty. If it is empty, it shows an
 * alert focused on that field and returns false. Any non-empty text passes, with no check of its
 * format.
 */
package com.seltelor.viewmodel;

import android.widget.EditText;

import com.seltelor.R;
import com.seltelor.activities.NewMessageView;
import com.seltelor.utils.ValidateData;

public class NewMessageValidations {

    NewMessageView mNewMessagePageContext;

    public NewMessageValidations(NewMessageView context) {
        mNewMessagePageContext = context;
    }

    public boolean isNewMessagePageValid(String to,
                                         EditText tosFeild) {

        if (to.length() == 0) {
            ValidateData.showCustomValidationAlertWithFocusField1(tosFeild, mNewMessagePageContext, mNewMessagePageContext.getResources().getString(R.string.to_field_empty));
            return false;
        } else {
            return true;
        }
    }
}
