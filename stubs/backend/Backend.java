// Backend replacement: stands in for the app's users, messages and file servers and its STOMP websocket, on one
// loopback port, keeping everything in memory (see Users, Messages, Files, Stomp).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class Backend {
    static final Gson gson = new Gson();
    static MockWebServer server;
    static int nextId;
    static final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    /** The last code sent to each e-mail address: sign-up OTP, confirmation, reset or attribute code. */
    static final Map<String, String> codes = new HashMap<>();
    /** Each user's contacts by id: on-net ones as {id, onnet, contactType, connectedDate}, off-net ones as their document. */
    static final Map<Integer, Map<Integer, JsonObject>> contacts = new HashMap<>();
    static final Map<Integer, Set<String>> favourites = new HashMap<>();
    static final Map<Integer, JsonObject> settings = new HashMap<>();
    static final Map<Integer, JsonObject> conversations = new LinkedHashMap<>();
    static final Map<Integer, List<JsonObject>> messages = new HashMap<>();
    static final Map<Integer, JsonObject> metrics = new HashMap<>();
    static final Map<Integer, byte[]> files = new HashMap<>();
    static final Map<Integer, String> fileTypes = new HashMap<>();
    static final Map<Integer, String> presence = new HashMap<>();
    static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private Backend() {
    }

    /** Starts on the port of an earlier start in this process (the app's URLs are fixed once read), else any free one. */
    public static String start() throws IOException {
        String base = System.getProperty("seltelor.server");
        return start(base == null ? 0 : Integer.parseInt(base.replaceFirst(".*:", "")));
    }

    /** Starts on 127.0.0.1:port (0 = any free) with no data, and points the app at it (system property seltelor.server). */
    public static synchronized String start(int port) throws IOException {
        stop();
        for (Map<?, ?> map : Arrays.asList(users, tokens, codes, contacts, favourites, settings, conversations, messages,
                metrics, files, fileTypes, presence)) {
            map.clear();
        }
        received.clear();
        nextId = 100;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.dispatch(request);
            }
        });
        if (port == 0) {
            // a port of our choosing, so that the socket may be bound again after a stop (MockWebServer reuses
            // the address only for a given port)
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port);
        String base = "http://127.0.0.1:" + server.getPort();
        System.setProperty("seltelor.server", base);
        return base;
    }

    /** Drops the socket connections and stops; the data goes with the next start. */
    public static void stop() throws IOException {
        MockWebServer running;
        synchronized (Backend.class) {
            running = server;
            server = null;
            for (Stomp session : Stomp.sessions) session.socket.close(1001, "server stopped");
            Stomp.sessions.clear();
        }
        if (running != null) running.shutdown();
    }

    /** Starts the server on the given port (default 8080) and keeps it running. */
    public static void main(String[] args) throws Exception {
        System.out.println("Backend replacement at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    // ---- for tests: seed data, read the codes sent and what reached the server

    public static synchronized int seedUser(String email, String password, String firstName, String lastName,
                                            String mobile, boolean confirmed) {
        return Users.newUser(email, password, firstName, lastName, mobile, "+1", "235", confirmed).get("id").getAsInt();
    }

    /** Makes two users each other's on-net contacts. */
    public static synchronized void connect(int userId, int contactId) {
        Users.connect(userId, contactId);
        Users.connect(contactId, userId);
    }

    /** Stores an off-net contact of the owner, as the app's save sends it, and returns its id. */
    public static synchronized int seedContact(int owner, String json) {
        return Users.saveOffNetContact(owner, JsonParser.parseString(json).getAsJsonObject()).get("id").getAsInt();
    }

    /** Saves the parts of a user's profile (contactInfo, basicInfo, ...) as the profile editor posts them. */
    public static synchronized void seedProfile(int userId, String json) {
        Users.saveProfile(userId, JsonParser.parseString(json).getAsJsonObject());
    }

    /** A one-to-one on-net conversation for two members and no title, else a group with that title. */
    public static synchronized int seedConversation(String title, int... memberIds) {
        JsonArray members = new JsonArray();
        for (int id : memberIds) members.add(id);
        return Messages.newConversation(memberIds.length == 2 && title == null ? "on-net" : "group", title, members,
                memberIds[0]).get("id").getAsInt();
    }

    /** Stores a chat message as if the sender had sent it over the socket, broadcasts it and returns its id. */
    public static synchronized int sendMessage(int conversationId, int senderId, String content) {
        return Messages.post(conversationId, obj("type", "CHAT", "sender", senderId, "content", content))
                .get("messageId").getAsInt();
    }

    /** Stores or applies an event in the socket's form (a JSON object with type, sender, ...) as if its sender had sent it. */
    public static synchronized int post(int conversationId, String event) {
        JsonObject m = Messages.post(conversationId, JsonParser.parseString(event).getAsJsonObject());
        return m.has("messageId") && s(m, "messageId").matches("\\d+") ? m.get("messageId").getAsInt() : 0;
    }

    /** The last code sent to that user (sign-up OTP, confirmation, password reset or attribute verification). */
    /** A fresh access token for the user, as a sign-in gives one. */
    public static synchronized String token(int userId) {
        String token = java.util.UUID.randomUUID().toString();
        tokens.put(token, userId);
        users.get(userId).getAsJsonObject("cognito").addProperty("token", token);
        return token;
    }

    public static synchronized String code(String email) {
        return codes.get(email.toLowerCase());
    }

    /** Closes every socket connection as a server going away does (code 1001), and keeps serving. */
    public static synchronized void dropConnections() {
        for (Stomp session : Stomp.sessions) session.socket.close(1001, "going away");
    }

    /** Whether a socket session is subscribed to that destination (tests wait for it before an event). */
    public static boolean subscribed(String destination) {
        for (Stomp session : Stomp.sessions) if (session.subscriptions.containsValue(destination)) return true;
        return false;
    }

    /** Each request that reached the server, as "METHOD path body", and each STOMP SEND, as "SEND destination body". */
    public static List<String> received() {
        return new ArrayList<>(received);
    }

    // ---- dispatching

    static synchronized MockResponse dispatch(RecordedRequest request) {
        Req q = new Req(request);
        received.add(request.getMethod() + " " + request.getPath() + " "
                + (q.text().startsWith("{") || q.text().startsWith("[") ? q.text() : ""));
        try {
            switch (q.s.length == 0 ? "" : q.s[0]) {
                case "ws":
                    return new MockResponse().withWebSocketUpgrade(new Stomp());
                case "users":
                case "cognito":
                    return Users.handle(q);
                case "messages":
                    return Messages.handle(q);
                default:
                    return Files.handle(q);
            }
        } catch (NotFound e) {
            return json(404, obj("status", 404, "message", e.getMessage()));
        } catch (RuntimeException e) {
            return json(400, obj("status", 400, "message", String.valueOf(e)));
        }
    }

    /** One request: its method, path segments, the route ("METHOD a/b/#/c", numbers as #) and its body. */
    static final class Req {
        final RecordedRequest raw;
        final String[] s;
        final String route;
        final byte[] bytes;

        Req(RecordedRequest raw) {
            this.raw = raw;
            s = Arrays.stream(raw.getPath().split("\\?")[0].split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
            route = raw.getMethod() + " " + String.join("/", s).replaceAll("(^|/)\\d+(?=/|$)", "$1#");
            bytes = raw.getBody().readByteArray();
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8).trim();
        }

        JsonObject json() {
            JsonElement e = text().isEmpty() ? null : JsonParser.parseString(text());
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        int id(int i) {
            return Integer.parseInt(s[i]);
        }

        String query(String name) {
            String v = raw.getRequestUrl().queryParameter(name);
            return v == null ? "" : v;
        }

        /** The user whose access token came in the Authorization header, else the userId query parameter. */
        int caller() {
            Integer id = tokens.get(raw.getHeader("Authorization"));
            if (id != null) return id;
            if (!query("userId").isEmpty()) return Integer.parseInt(query("userId"));
            throw new NotFound("no user for this token");
        }
    }

    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    // ---- helpers

    static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body instanceof JsonElement ? body.toString() : gson.toJson(body));
    }

    static MockResponse ok(Object body) {
        return json(200, body);
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** A field as text: "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key) {
        return Integer.parseInt(s(o, key).trim());
    }

    static boolean hasId(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    static String newCode() {
        return String.format("%06d", new Random().nextInt(1000000));
    }

    static long lastNow;

    /** The time in ms, never the same twice, so that what is stored in a row keeps its order. */
    static synchronized long now() {
        lastNow = Math.max(System.currentTimeMillis(), lastNow + 1);
        return lastNow;
    }

    static JsonObject user(int id) {
        JsonObject u = users.get(id);
        if (u == null) throw new NotFound("user not found");
        return u;
    }

    static Map<Integer, JsonObject> contactsOf(int userId) {
        return contacts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    static Set<String> favouritesOf(int userId) {
        return favourites.computeIfAbsent(userId, k -> new HashSet<>());
    }

    /** A server event to one user on /topic/notify/user/{id}. */
    static void notify(int userId, String type, JsonObject fields) {
        JsonObject event = obj("type", type, "sender", String.valueOf(userId), "conversationId", "", "messageId", "",
                "content", "", "postedOn", String.valueOf(now()));
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) event.add(e.getKey(), e.getValue());
        Stomp.broadcast("/topic/notify/user/" + userId, event.toString());
    }
}
