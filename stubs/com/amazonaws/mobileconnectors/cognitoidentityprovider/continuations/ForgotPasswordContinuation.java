// Stand-in for the AWS Cognito user-pool SDK's password-reset continuation (a sign-in service, not rebuilt): sets the
// new password with the code sent, in the pool in the backend replacement.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoService;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;

public class ForgotPasswordContinuation {
    private final String userId;
    private final ForgotPasswordHandler handler;
    private String password;
    private String verificationCode;

    public ForgotPasswordContinuation(String userId, ForgotPasswordHandler handler) {
        this.userId = userId;
        this.handler = handler;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void continueTask() {
        CognitoService.call("reset", userId, r -> handler.onSuccess(), handler::onFailure,
                "code", verificationCode, "password", password);
    }
}
