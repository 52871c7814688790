// Stand-in for the AWS Cognito user-pool SDK's custom-challenge continuation (a sign-in service, not rebuilt): the pool
// in the backend replacement sets no challenges.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class ChallengeContinuation {
}
