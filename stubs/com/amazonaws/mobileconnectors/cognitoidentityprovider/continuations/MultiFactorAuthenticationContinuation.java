// Stand-in for the AWS Cognito user-pool SDK's MFA continuation (a sign-in service, not rebuilt): the pool in the
// backend replacement asks for no second factor.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class MultiFactorAuthenticationContinuation {
}
