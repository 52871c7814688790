// Stand-in for the AWS Cognito user-pool SDK's attribute-update callbacks (a sign-in service, not rebuilt).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

import java.util.List;

public interface UpdateAttributesHandler {
    void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList);

    void onFailure(Exception exception);
}
