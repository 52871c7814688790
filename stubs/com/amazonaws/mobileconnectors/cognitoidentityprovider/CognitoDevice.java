// Stand-in for the AWS Cognito user-pool SDK's remembered device (a sign-in service, not rebuilt): none is remembered.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoDevice {
}
