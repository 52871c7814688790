// Stand-in for the AWS Cognito user-pool SDK's user (a sign-in service, not rebuilt): each call goes to the pool in the
// backend replacement, and its handler hears the result on the main thread.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CognitoUser {
    private final String userId;

    CognitoUser(String userId) {
        this.userId = userId;
    }

    /** No session is kept on the device: the handler is always asked for the user name and password. */
    public void getSessionInBackground(AuthenticationHandler handler) {
        handler.getAuthenticationDetails(new AuthenticationContinuation(handler), userId);
    }

    /**
     * The forcedAliasCreation flag is ignored here, while the SDK sends it to the pool along with
     * the confirmation code.
     */
    public void confirmSignUpInBackground(String code, boolean forcedAliasCreation, GenericHandler handler) {
        CognitoService.call("confirm", userId, r -> handler.onSuccess(), handler::onFailure, "code", code);
    }

    public void resendConfirmationCodeInBackground(VerificationHandler handler) {
        CognitoService.call("resend", userId, r -> handler.onSuccess(CognitoService.delivery(r)), handler::onFailure);
    }

    public void forgotPasswordInBackground(ForgotPasswordHandler handler) {
        CognitoService.call("forgot", userId, r -> handler.getResetCode(new ForgotPasswordContinuation(userId, handler)),
                handler::onFailure);
    }

    /**
     * This call, like the details, attribute and verification calls below, sends only the user
     * name and no access token, where the SDK needs a valid signed-in session and fails without
     * one.
     */
    public void changePasswordInBackground(String oldPassword, String newPassword, GenericHandler handler) {
        CognitoService.call("password", userId, r -> handler.onSuccess(), handler::onFailure,
                "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public void getDetailsInBackground(GetDetailsHandler handler) {
        CognitoService.call("details", userId, r -> {
            CognitoUserAttributes attributes = new CognitoUserAttributes();
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().getAsJsonObject("attributes").entrySet()) {
                attributes.addAttribute(e.getKey(), e.getValue().getAsString());
            }
            handler.onSuccess(new CognitoUserDetails(attributes));
        }, handler::onFailure);
    }

    public void updateAttributesInBackground(CognitoUserAttributes attributes, UpdateAttributesHandler handler) {
        JsonObject changed = new JsonObject();
        for (Map.Entry<String, String> e : attributes.values.entrySet()) changed.addProperty(e.getKey(), e.getValue());
        CognitoService.call("attributes", userId, r -> {
            List<CognitoUserCodeDeliveryDetails> deliveries = new ArrayList<>();
            for (JsonElement e : r.getAsJsonArray()) deliveries.add(CognitoService.delivery(e));
            handler.onSuccess(deliveries);
        }, handler::onFailure, "attributes", changed);
    }

    public void getAttributeVerificationCodeInBackground(String attributeName, VerificationHandler handler) {
        CognitoService.call("attributecode", userId, r -> handler.onSuccess(CognitoService.delivery(r)), handler::onFailure,
                "attribute", attributeName);
    }

    public void verifyAttributeInBackground(String attributeName, String code, GenericHandler handler) {
        CognitoService.call("verifyattribute", userId, r -> handler.onSuccess(), handler::onFailure,
                "attribute", attributeName, "code", code);
    }

    /** No session is kept on the device, so there is nothing to clear. */
    public void signOut() {
    }
}
