// Stand-in for the AWS Cognito user-pool SDK's session (a sign-in service, not rebuilt): the user name and the access
// token that the backend replacement's pool gave at sign-in.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.Date;

public class CognitoUserSession {
    private final String username;
    private final AccessToken accessToken;

    public CognitoUserSession(String username, String accessToken, Date expiration) {
        this.username = username;
        this.accessToken = new AccessToken(accessToken, expiration);
    }

    public String getUsername() {
        return username;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public static class AccessToken {
        private final String jwtToken;
        private final Date expiration;

        AccessToken(String jwtToken, Date expiration) {
            this.jwtToken = jwtToken;
            this.expiration = expiration;
        }

        public String getJwtToken() {
            return jwtToken;
        }

        public Date getExpiration() {
            return expiration;
        }
    }
}
