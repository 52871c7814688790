// Stand-in for the StompProtocolAndroid library (RxJava 1 edition): makes a STOMP client over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

import ua.naiksoftware.stomp.client.StompClient;

public class Stomp {

    public enum ConnectionProvider { OKHTTP }

    public static StompClient over(ConnectionProvider provider, String url) {
        return new StompClient(url);
    }
}
