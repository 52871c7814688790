// Backend replacement: the STOMP side of the websocket /ws. It answers CONNECT, keeps SUBSCRIBE ids and
// destinations, hands each SEND to Messages, and delivers broadcasts as MESSAGE frames to the subscribers.
package backend;

import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class Stomp extends WebSocketListener {
    static final List<Stomp> sessions = new CopyOnWriteArrayList<>();
    static int messageIds;
    /** Subscription id to destination. */
    final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    WebSocket socket;

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        sessions.add(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        synchronized (Backend.class) {
            for (String frame : text.replace("\r", "").split("\u0000")) frame(frame.replaceFirst("^\n+", ""));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        sessions.remove(this);
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        sessions.remove(this);
    }

    void frame(String frame) {
        if (frame.isEmpty()) return;
        int end = frame.indexOf("\n\n");
        String[] lines = (end < 0 ? frame : frame.substring(0, end)).split("\n");
        String body = end < 0 ? "" : frame.substring(end + 2);
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.putIfAbsent(lines[i].substring(0, colon), lines[i].substring(colon + 1));
        }
        String destination = headers.getOrDefault("destination", "");
        switch (lines[0].trim()) {
            case "CONNECT":
            case "STOMP":
                socket.send("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\u0000");
                break;
            case "SUBSCRIBE":
                subscriptions.put(headers.getOrDefault("id", destination), destination);
                break;
            case "UNSUBSCRIBE":
                subscriptions.remove(headers.getOrDefault("id", ""));
                break;
            case "SEND":
                Backend.received.add("SEND " + destination + " " + body);
                try {
                    String[] parts = destination.split("/");
                    if (destination.startsWith("/app/message/")) {
                        Messages.post(Integer.parseInt(parts[3]), JsonParser.parseString(body).getAsJsonObject());
                    } else if (destination.startsWith("/app/user/")) {
                        Messages.presence(parts[3], JsonParser.parseString(body).getAsJsonObject());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case "DISCONNECT":
                sessions.remove(this);
                break;
            default:
                return;
        }
        if (headers.containsKey("receipt")) socket.send("RECEIPT\nreceipt-id:" + headers.get("receipt") + "\n\n\u0000");
    }

    /** Sends the body as a MESSAGE frame to each subscription to that destination. */
    static void broadcast(String destination, String body) {
        for (Stomp session : sessions) {
            for (Map.Entry<String, String> s : session.subscriptions.entrySet()) {
                if (s.getValue().equals(destination)) {
                    session.socket.send("MESSAGE\ndestination:" + destination + "\nsubscription:" + s.getKey()
                            + "\nmessage-id:" + (++messageIds) + "\ncontent-type:application/json\n\n" + body + "\u0000");
                }
            }
        }
    }
}
