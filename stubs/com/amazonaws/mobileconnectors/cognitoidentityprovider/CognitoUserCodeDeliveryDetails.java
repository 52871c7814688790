// Stand-in for the AWS Cognito user-pool SDK's code delivery details (a sign-in service, not rebuilt): where a code went.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoUserCodeDeliveryDetails {
    public final String destination;
    public final String deliveryMedium;
    public final String attributeName;

    public CognitoUserCodeDeliveryDetails(String destination, String deliveryMedium, String attributeName) {
        this.destination = destination;
        this.deliveryMedium = deliveryMedium;
        this.attributeName = attributeName;
    }
}
