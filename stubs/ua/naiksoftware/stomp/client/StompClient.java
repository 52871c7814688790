// Stand-in for the StompProtocolAndroid library (RxJava 1 edition): a small STOMP 1.2 client over OkHttp's WebSocket.
package ua.naiksoftware.stomp.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import ua.naiksoftware.stomp.LifecycleEvent;

public class StompClient {

    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private final String url;
    private final Subject<LifecycleEvent, LifecycleEvent> lifecycle = PublishSubject.<LifecycleEvent>create().toSerialized();
    /** Subscription id to its destination and receiver, in the order they were made. */
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();
    private int heartbeat;
    private WebSocket socket;
    private volatile boolean connected;
    private Subscription heartbeats;

    public StompClient(String url) {
        this.url = url;
    }

    /** Offers the server a heart-beat every so many milliseconds each way (0: none). */
    public void setHeartbeat(int milliseconds) {
        heartbeat = milliseconds;
    }

    public void connect() {
        Request request = new Request.Builder().url(url).build();
        String host = request.url().host();
        socket = HTTP.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The CONNECT frame carries no login or other custom headers, because this stub
                // has only the no-argument connect, unlike the library, which also has a connect
                // taking a list of StompHeader.
                webSocket.send("CONNECT\naccept-version:1.2\nhost:" + host + "\nheart-beat:" + heartbeat + "," + heartbeat + "\n\n\0");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                for (String frame : text.split("\0")) {
                    frame = frame.replaceFirst("^[\r\n]+", ""); // heart-beats are bare line ends
                    if (!frame.isEmpty()) receive(frame);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                stopped();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                stopped();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, t instanceof Exception ? (Exception) t : new Exception(t)));
            }
        });
    }

    public Observable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public boolean isConnected() {
        return connected;
    }

    /** MESSAGE payloads sent to the destination; SUBSCRIBE on subscription (or once connected), UNSUBSCRIBE on unsubscription. */
    public Observable<StompMessage> topic(String destination) {
        return Observable.create(emitter -> {
            String id = String.valueOf(lastId.incrementAndGet());
            synchronized (this) {
                topics.put(id, new Topic(destination, emitter));
                if (connected) frame("SUBSCRIBE", "", "id", id, "destination", destination);
            }
            emitter.setCancellation(() -> {
                synchronized (this) {
                    if (topics.remove(id) != null && connected) frame("UNSUBSCRIBE", "", "id", id);
                }
            });
        }, Emitter.BackpressureMode.BUFFER);
    }

    /** Sends on subscription; completes once the frame is queued, fails when not connected. */
    public Observable<Void> send(String destination, String body) {
        return Observable.create(emitter -> {
            if (connected && frame("SEND", body, "destination", destination)) emitter.onCompleted();
            else emitter.onError(new IllegalStateException("STOMP client is not connected"));
        }, Emitter.BackpressureMode.NONE);
    }

    public void disconnect() {
        if (connected) frame("DISCONNECT", "");
        stopped();
        if (socket != null) socket.close(1000, null);
    }

    private void receive(String frame) {
        String[] headAndBody = frame.split("\r?\n\r?\n", 2);
        String[] lines = headAndBody[0].split("\r?\n");
        String body = headAndBody.length > 1 ? headAndBody[1] : "";
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.putIfAbsent(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1)));
        }
        switch (lines[0]) {
            case "CONNECTED":
                synchronized (this) {
                    connected = true;
                    for (Map.Entry<String, Topic> topic : topics.entrySet())
                        frame("SUBSCRIBE", "", "id", topic.getKey(), "destination", topic.getValue().destination);
                }
                startHeartbeats(headers.get("heart-beat"));
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED, null));
                break;
            case "MESSAGE":
                String subscription = headers.get("subscription");
                List<Emitter<StompMessage>> receivers = new ArrayList<>();
                synchronized (this) {
                    for (Map.Entry<String, Topic> topic : topics.entrySet()) {
                        boolean matches = subscription != null ? subscription.equals(topic.getKey())
                                : topic.getValue().destination.equals(headers.get("destination"));
                        if (matches) receivers.add(topic.getValue().emitter);
                    }
                }
                // Each receiver gets the frame body alone, and the frame's headers and command are
                // dropped, unlike the library's StompMessage, which carries them too.
                for (Emitter<StompMessage> receiver : receivers) receiver.onNext(new StompMessage(body));
                break;
            case "ERROR":
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(headers.get("message") + " " + body)));
                disconnect();
                break;
            default:
                break;
        }
    }

    /** Sends a heart-beat as often as both sides allow: the later of ours and the one the server wants. */
    private void startHeartbeats(String serverHeartbeat) {
        long wanted = serverHeartbeat == null ? 0 : Long.parseLong(serverHeartbeat.split(",")[1].trim());
        if (heartbeat <= 0 || wanted <= 0) return;
        long every = Math.max(heartbeat, wanted);
        heartbeats = Observable.interval(every, every, TimeUnit.MILLISECONDS).subscribe(tick -> socket.send("\n"));
    }

    private void stopped() {
        connected = false;
        if (heartbeats != null) heartbeats.unsubscribe();
    }

    private boolean frame(String command, String body, String... headers) {
        StringBuilder text = new StringBuilder(command).append('\n');
        for (int i = 0; i < headers.length; i += 2) text.append(headers[i]).append(':').append(escape(headers[i + 1])).append('\n');
        return socket.send(text.append('\n').append(body).append('\0').toString());
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String value) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                out.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 'c' ? ':' : next);
            } else out.append(c);
        }
        return out.toString();
    }

    private static class Topic {
        final String destination;
        final Emitter<StompMessage> emitter;

        Topic(String destination, Emitter<StompMessage> emitter) {
            this.destination = destination;
            this.emitter = emitter;
        }
    }
}
