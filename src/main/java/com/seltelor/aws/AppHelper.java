package com.seltelor.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.seltelor.constants.Constants;

/**
 * Holds the Cognito user pool that Constants names, and the user that signs in with it.
 */
public class AppHelper {
    private static CognitoUserPool userPool;
    private static String user;
    private static CognitoUserDetails userDetails;

    public static void init(Context context) {
        userPool = new CognitoUserPool(context, Constants.mPoolId, Constants.mPoolClientId, null);
    }

    public static CognitoUserPool getPool() {
        return userPool;
    }

    public static void setUser(String newUser) {
        user = newUser;
    }

    public static void setUserDetails(CognitoUserDetails details) {
        userDetails = details;
    }

    /**
     * The service's own message: callers look for its words with contains.
     */
    public static String formatException(Exception exception) {
        return exception.getMessage() != null ? exception.getMessage() : exception.toString();
    }
}
