// Stand-in for the AWS Cognito user-pool SDK's plain success/failure callbacks (a sign-in service, not rebuilt).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

public interface GenericHandler {
    void onSuccess();

    void onFailure(Exception exception);
}
