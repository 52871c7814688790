// Stand-in for the AWS Cognito user-pool SDK's pool (a sign-in service, not rebuilt): it hands out users; the pool's
// users live in the backend replacement.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;

public class CognitoUserPool {

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret) {
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(userId);
    }
}
