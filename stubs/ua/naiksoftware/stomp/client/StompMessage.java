// Stand-in for the StompProtocolAndroid library: a MESSAGE frame received on a subscription.
package ua.naiksoftware.stomp.client;

public class StompMessage {

    private final String payload;

    StompMessage(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
