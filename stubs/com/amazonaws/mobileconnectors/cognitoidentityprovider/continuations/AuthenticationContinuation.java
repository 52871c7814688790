// Stand-in for the AWS Cognito user-pool SDK's sign-in continuation (a sign-in service, not rebuilt): signs in with the
// details it is given against the pool in the backend replacement.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoService;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.google.gson.JsonObject;

import java.util.Date;

public class AuthenticationContinuation {
    private final AuthenticationHandler handler;
    private AuthenticationDetails details;

    public AuthenticationContinuation(AuthenticationHandler handler) {
        this.handler = handler;
    }

    public void setAuthenticationDetails(AuthenticationDetails details) {
        this.details = details;
    }

    public void continueTask() {
        CognitoService.call("signin", details.getUserId(), r -> {
            JsonObject session = r.getAsJsonObject();
            handler.onSuccess(new CognitoUserSession(session.get("username").getAsString(),
                    session.get("accessToken").getAsString(), new Date(session.get("expiration").getAsLong())), null);
        }, handler::onFailure, "password", details.getPassword());
    }
}
