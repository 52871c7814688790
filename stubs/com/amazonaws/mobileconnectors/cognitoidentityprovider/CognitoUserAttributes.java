// Stand-in for the AWS Cognito user-pool SDK's user attributes (a sign-in service, not rebuilt): names and values.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.HashMap;
import java.util.Map;

public class CognitoUserAttributes {
    final Map<String, String> values = new HashMap<>();

    public void addAttribute(String name, String value) {
        values.put(name, value);
    }

    public Attributes getAttributes() {
        return new Attributes();
    }

    /** The attributes by name, each value read as a plain String, as AccountView assigns them. */
    public class Attributes {
        public String get(String name) {
            return values.get(name);
        }
    }
}
