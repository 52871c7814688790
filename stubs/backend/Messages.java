// Backend replacement: the messages API (/messages/v1: conversations, compose, messages, likes and flags, groups,
// invitations) and what the socket's /app/message and /app/user sends do.
package backend;

import static backend.Backend.hasId;
import static backend.Backend.n;
import static backend.Backend.now;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.s;
import static backend.Backend.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class Messages {
    /** Socket message types that are new messages of the conversation; the others act on one or only pass through. */
    static final List<String> STORED = Arrays.asList("CHAT", "CHAT_REPLY", "CHAT_FORWARD", "EMAIL", "OFFNETEMAIL",
            "GROUPADDREQUEST", "GROUPCREATED", "AVTARADDED", "GROUPNAMECHANGED", "USERADDED", "USERREMOVED", "GROUPLEFT",
            "OWNERADDED", "OWNERREMOVED", "VOICECALLENDED", "VOICECALLCANCELLED", "VOICECALLREJECTED", "VIDEOCALLENDED",
            "VIDEOCALLCANCELLED", "VIDEOCALLREJECTED");
    /** Messages a page of the conversation's message list holds. */
    static final int PAGE = 20;

    private Messages() {
    }

    static MockResponse handle(Backend.Req q) {
        JsonObject b = q.json();
        if (q.route.startsWith("POST messages/v1/conversation/connect")) return invitation(b);
        if (q.route.matches("POST messages/v1/message/#/(like|unlike|flag|unflag)")) {
            JsonObject m = message(q.id(3));
            String type = q.s[4].equals("unlike") ? "DISLIKE" : q.s[4].toUpperCase();
            post(n(m, "conversationId"), obj("type", type, "messageId", q.id(3),
                    "sender", b.has("userId") ? s(b, "userId") : String.valueOf(q.caller()), "content", ""));
            return ok(obj("status", 200, "message", "success"));
        }
        switch (q.route) {
            case "GET messages/v1/conversation/user/#": {
                JsonArray rows = new JsonArray();
                for (JsonObject c : Backend.conversations.values()) {
                    if (hasId(c.getAsJsonArray("members"), q.id(4))) rows.add(row(c, q.id(4)));
                }
                return ok(obj("conversations_response_code", "success", "conversationslist", rows));
            }
            case "POST messages/v1/conversation":
                return ok(compose(b));
            case "GET messages/v1/conversation/#/receiver": {
                int me = q.caller();
                JsonObject c = oneToOne(me, q.id(3));
                if (c == null && user(q.id(3)) != null) c = newConversation("on-net", null, ids(me, q.id(3)), me);
                return ok(obj("conversationId", s(c, "id"), "conversationType", s(c, "type")));
            }
            case "GET messages/v1/conversation/#/messages": {
                // pages of PAGE, page 1 the newest, each oldest first
                int me = q.caller();
                List<JsonObject> all = messagesOf(q.id(3));
                int page = q.query("pgNo").isEmpty() ? 1 : Integer.parseInt(q.query("pgNo"));
                JsonArray list = new JsonArray();
                for (JsonObject m : all.subList(Math.max(0, all.size() - PAGE * page), Math.max(0, all.size() - PAGE * (page - 1)))) {
                    list.add(view(m, me));
                }
                String first = all.isEmpty() ? "0" : s(all.get(0), "messageId");
                String last = all.isEmpty() ? "0" : s(all.get(all.size() - 1), "messageId");
                return ok(obj("messages", list, "pgNo", page, "totalPages", Math.max(1, (all.size() + PAGE - 1) / PAGE),
                        "lastMessageID", last, "intialMesssageId", first));
            }
            case "GET messages/v1/conversation/group/#": {
                JsonObject c = conversation(q.id(4));
                return ok(obj("addUsersToGroup", "1", "createdBy", s(c, "createdBy"), "groupImage", s(c, "image")));
            }
            case "POST messages/v1/conversation/group/external/accept":
            case "POST messages/v1/conversation/group/external/reject": {
                JsonObject c = conversation(n(b, "conversationId"));
                messagesOf(c.get("id").getAsInt()).removeIf(m -> s(m, "messageId").equals(s(b, "messageId")));
                if (q.route.endsWith("accept")) {
                    JsonObject added = user(n(b, "userId"));
                    post(c.get("id").getAsInt(), obj("type", "USERADDED", "sender", s(b, "acceptedBy"), "content", s(added, "id"),
                            "userIDMap", Backend.gson.toJson(Arrays.asList(obj("name", s(added, "fullName"), "id", s(added, "id"),
                                    "type", "1", "email", s(added, "emailId"))))));
                }
                return ok(obj("status", 200, "message", "success"));
            }
            case "POST messages/v1/message/#/file/#/delete": {
                JsonObject m = message(q.id(3));
                m.addProperty("content", s(m, "content").replaceAll("(<attachment:" + q.s[5] + ":[^>]*?)is_deleted_0", "$1is_deleted_1"));
                Backend.files.remove(q.id(5));
                post(n(m, "conversationId"), obj("type", "DELETEFILE", "messageId", q.id(3), "sender", s(b, "user_id"), "content", q.s[5]));
                return ok(obj("status", 200, "message", "File deleted successfully"));
            }
            case "GET messages/v1/message/#/#":
                return ok(obj("content", s(message(q.id(3)), "content")));
            case "POST messages/v1/message/unread/status": {
                JsonObject m = message(n(b, "messageId"));
                int me = b.has("userId") ? n(b, "userId") : q.caller();
                // where 1 marks it unread by hand, 0 read (the app sends status 0 either way)
                boolean markUnread = s(b, "where").equals("1");
                for (String list : Arrays.asList("unread", "manual")) {
                    metric(m).getAsJsonArray(list).remove(new JsonPrimitive(me));
                    if (markUnread) metric(m).getAsJsonArray(list).add(me);
                }
                Backend.notify(me, "MARKUNREADMESSAGE", obj("conversationId", s(m, "conversationId"), "messageId", s(m, "messageId"),
                        "content", markUnread ? "1" : "0"));
                return ok(obj("status", 200, "message", "success"));
            }
            default:
                throw new Backend.NotFound("no such endpoint: " + q.route);
        }
    }

    // ---- conversations

    static JsonObject newConversation(String type, String title, JsonArray members, int createdBy) {
        int id = Backend.nextId++;
        JsonObject c = obj("id", id, "type", type, "title", title == null ? "" : title, "members", members,
                "createdBy", createdBy, "image", "", "invited", 0, "lastOn", now());
        Backend.conversations.put(id, c);
        Backend.messages.put(id, new ArrayList<>());
        return c;
    }

    static JsonObject conversation(int id) {
        JsonObject c = Backend.conversations.get(id);
        if (c == null) throw new Backend.NotFound("conversation not found");
        return c;
    }

    /** The on-net conversation of just these two users, if there is one. */
    static JsonObject oneToOne(int a, int b) {
        for (JsonObject c : Backend.conversations.values()) {
            JsonArray m = c.getAsJsonArray("members");
            if (s(c, "type").equals("on-net") && m.size() == 2 && hasId(m, a) && hasId(m, b) && a != b) return c;
        }
        return null;
    }

    static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
    }

    /** A conversation as the list of user me shows it. */
    static JsonObject row(JsonObject c, int me) {
        JsonObject other = null;
        for (JsonElement m : c.getAsJsonArray("members")) {
            if (m.getAsInt() != me && s(c, "type").equals("on-net")) other = user(m.getAsInt());
        }
        String receiver = other == null ? s(c, "id") : s(other, "id");
        String status = other == null ? "" : Backend.presence.getOrDefault(other.get("id").getAsInt(), "InActive");
        boolean favourite = Backend.favouritesOf(me).contains(receiver) || Backend.favouritesOf(me).contains(s(c, "id"));
        return obj("conversation_ID", s(c, "id"), "conversationGlobalId", s(c, "id"), "conversationType", s(c, "type"),
                "conversation_Title", other == null ? s(c, "title") : s(other, "fullName"),
                "groupType", s(c, "type").equals("group") ? "private" : "", "conversation_url", "",
                "conversation_file_id", other == null ? s(c, "image") : s(other, "profilePicture"),
                "conversation_isMuted", "0", "conversation_isFavourite", favourite ? 1 : 0, "receiverId", receiver,
                "conversations_status", status, "senderStatus", status,
                "invitation_status", c.get("invited").getAsInt() == me ? "1" : "0",
                "created_at", s(c, "lastOn"), "isIlumy", other == null ? "0" : "1");
    }

    /**
     * A message sent from the compose screen: to one user it goes to their on-net conversation (new ones wait for the
     * receiver to accept), to an outside address to an off-net one, else (or when isGroup) to a new group.
     */
    static JsonObject compose(JsonObject b) {
        int me = n(b, "userId");
        JsonArray members = ids(me);
        List<String> outside = new ArrayList<>();
        // the message names its To and Cc users by e-mail, comma-separated
        Map<String, List<String>> emails = new HashMap<>();
        for (String list : Arrays.asList("toUsers", "ccUsers")) {
            emails.put(list, new ArrayList<>());
            for (JsonElement e : b.has(list) ? b.getAsJsonArray(list) : new JsonArray()) {
                JsonObject to = e.getAsJsonObject();
                emails.get(list).add(!s(to, "email").isEmpty() ? s(to, "email") : s(to, "emailId"));
                String id = !s(to, "userId").isEmpty() ? s(to, "userId") : s(to, "id");
                JsonObject u = id.matches("\\d+") && Backend.users.containsKey(Integer.parseInt(id)) ? user(Integer.parseInt(id))
                        : Users.byName(!s(to, "email").isEmpty() ? s(to, "email") : s(to, "emailId"));
                if (u == null) outside.add(!s(to, "email").isEmpty() ? s(to, "email") : s(to, "emailId"));
                else if (!hasId(members, u.get("id").getAsInt())) members.add(u.get("id"));
            }
        }
        boolean group = b.has("isGroup") && b.get("isGroup").getAsBoolean() || members.size() + outside.size() > 2;
        JsonObject c = null;
        if (!group && members.size() == 2) c = oneToOne(me, members.get(1).getAsInt());
        boolean created = c == null;
        if (c == null) {
            String type = group ? "group" : members.size() == 2 ? "on-net" : "off-net";
            c = newConversation(type, group ? s(b, "subject") : String.join(", ", outside), members, me);
            if (type.equals("on-net")) c.add("invited", members.get(1));
        }
        int id = c.get("id").getAsInt();
        JsonObject m = post(id, obj("type", s(b, "subject").isEmpty() ? "CHAT" : "EMAIL", "sender", String.valueOf(me),
                "senderName", s(b, "userName"), "content", b.has("messageOnNet") ? s(b, "messageOnNet") : s(b, "message"),
                "subject", s(b, "subject"), "toUsers", String.join(",", emails.get("toUsers")), "ccUsers", String.join(",", emails.get("ccUsers"))));
        for (JsonElement member : members) {
            if (member.getAsInt() == me) continue;
            JsonObject event = m.deepCopy();
            event.addProperty("type", created ? "INVITATION" : "UPDATECONVERSATIONLIST");
            event.addProperty("receiver", group ? String.valueOf(id) : member.getAsString());
            event.addProperty("receiverName", group ? s(c, "title") : s(user(member.getAsInt()), "fullName"));
            Backend.notify(member.getAsInt(), event.get("type").getAsString(), event);
        }
        return obj("status", 200, "message", "success", "conversationId", id, "messageId", m.get("messageId"));
    }

    /** Accepting ({userId, contactId}) connects the two and opens their conversation; rejecting ({sender, receiver}) drops it. */
    static MockResponse invitation(JsonObject b) {
        boolean accept = b.has("contactId");
        int me = n(b, accept ? "userId" : "sender");
        int other = n(b, accept ? "contactId" : "receiver");
        JsonObject c = oneToOne(me, other);
        if (accept) {
            Backend.connect(me, other);
            if (c == null) c = newConversation("on-net", null, ids(me, other), other);
            c.addProperty("invited", 0);
            post(c.get("id").getAsInt(), obj("type", "INVITATIONACCEPT", "sender", String.valueOf(me), "content", ""));
        } else if (c != null) {
            Backend.conversations.remove(c.get("id").getAsInt());
            Backend.notify(other, "INVITATIONREJECT", obj("conversationId", s(c, "id")));
        }
        return ok(obj("status", 200, "message", "success"));
    }

    // ---- messages

    static List<JsonObject> messagesOf(int conversationId) {
        conversation(conversationId);
        return Backend.messages.get(conversationId);
    }

    static JsonObject message(int id) {
        for (List<JsonObject> list : Backend.messages.values()) {
            for (JsonObject m : list) if (m.get("messageId").getAsInt() == id) return m;
        }
        throw new Backend.NotFound("message not found");
    }

    static JsonObject metric(JsonObject m) {
        return Backend.metrics.computeIfAbsent(m.get("messageId").getAsInt(), k -> obj("likes", new JsonArray(),
                "flags", new JsonArray(), "unread", new JsonArray(), "manual", new JsonArray(), "reactions", new JsonObject()));
    }

    /** What a socket SEND to /app/message/{id} does: store or apply the event, then broadcast it to the conversation. */
    static JsonObject post(int conversationId, JsonObject in) {
        JsonObject c = conversation(conversationId);
        JsonObject m = in.deepCopy();
        String type = m.has("type") ? s(m, "type") : "CHAT";
        m.addProperty("type", type);
        m.addProperty("conversationId", String.valueOf(conversationId));
        m.addProperty("postedOn", String.valueOf(now()));
        m.addProperty("conversationType", s(c, "type"));
        String sender = s(m, "sender");
        if (!m.has("senderName") && sender.matches("\\d+") && Backend.users.containsKey(Integer.parseInt(sender))) {
            m.addProperty("senderName", s(user(Integer.parseInt(sender)), "fullName"));
        }
        for (String k : Arrays.asList("senderName", "content", "forwardReplyDetails")) if (!m.has(k)) m.addProperty(k, "");
        if (!m.has("userIDMap")) m.addProperty("userIDMap", "[]");
        if (STORED.contains(type)) {
            m.addProperty("messageId", Backend.nextId++);
            Backend.messages.get(conversationId).add(m);
            c.addProperty("lastOn", now());
            for (JsonElement member : c.getAsJsonArray("members")) {
                if (!member.getAsString().equals(sender)) metric(m).getAsJsonArray("unread").add(member);
            }
        } else if (type.equals("RESETUNREADMESSAGE")) {
            // a read receipt ("1" read, else unread): kept for the reader and told to the reader's sessions alone
            apply(type, m);
            Backend.notify(Integer.parseInt(sender), type, obj("conversationId", String.valueOf(conversationId),
                    "messageId", s(m, "messageId"), "content", s(m, "content")));
            return m;
        } else if (m.has("messageId") && s(m, "messageId").matches("\\d+")) {
            apply(type, m);
        }
        JsonArray members = c.getAsJsonArray("members");
        if (type.equals("USERADDED")) {
            for (String id : s(m, "content").split(",")) {
                if (id.trim().matches("\\d+") && !hasId(members, Integer.parseInt(id.trim()))) members.add(Integer.parseInt(id.trim()));
            }
        } else if (type.equals("USERREMOVED") || type.equals("GROUPLEFT")) {
            members.asList().removeIf(id -> id.getAsString().equals(s(m, "content")));
        } else if (type.equals("GROUPNAMECHANGED") && !s(m, "receiverName").isEmpty()) {
            c.add("title", m.get("receiverName"));
        }
        Stomp.broadcast("/topic/message/" + conversationId, m.toString());
        if (type.equals("GROUPDELETED")) Backend.conversations.remove(conversationId);
        return m;
    }

    static void apply(String type, JsonObject event) {
        JsonObject m;
        try {
            m = message(n(event, "messageId"));
        } catch (Backend.NotFound e) {
            return;
        }
        JsonObject metric = metric(m);
        JsonPrimitive sender = new JsonPrimitive(s(event, "sender"));
        switch (type) {
            case "EDITMESSAGE":
                m.add("content", event.get("content"));
                m.add("modifiedOn", event.get("postedOn"));
                m.add("modifiedBy", event.get("sender"));
                break;
            case "DELETEMESSAGE":
                m.addProperty("content", "This message was deleted.");
                m.addProperty("isDeleted", 1);
                break;
            case "LIKE":
            case "DISLIKE":
                metric.getAsJsonArray("likes").remove(sender);
                if (type.equals("LIKE")) metric.getAsJsonArray("likes").add(sender);
                break;
            case "FLAG":
            case "UNFLAG":
                metric.getAsJsonArray("flags").remove(sender);
                if (type.equals("FLAG")) metric.getAsJsonArray("flags").add(sender);
                break;
            case "RESETUNREADMESSAGE":
                for (String list : Arrays.asList("unread", "manual")) {
                    metric.getAsJsonArray(list).remove(new JsonPrimitive(Integer.parseInt(s(event, "sender"))));
                }
                if (!s(event, "content").equals("1")) metric.getAsJsonArray("unread").add(Integer.parseInt(s(event, "sender")));
                break;
            case "ADDREACTION": {
                JsonObject users = metric.getAsJsonObject("reactions").has(s(event, "content"))
                        ? metric.getAsJsonObject("reactions").getAsJsonObject(s(event, "content")) : new JsonObject();
                if (users.remove(s(event, "sender")) == null) users.add(s(event, "sender"), event.get("postedOn"));
                metric.getAsJsonObject("reactions").add(s(event, "content"), users);
                break;
            }
            default:
        }
    }

    /** A stored message in the app's Message form (as well as the socket's), with its metric as user me sees it. */
    static JsonObject view(JsonObject m, int me) {
        JsonObject v = m.deepCopy();
        JsonObject metric = metric(m);
        String meId = String.valueOf(me);
        v.add("id", m.get("messageId"));
        v.add("senderId", m.get("sender"));
        v.add("messageType", m.get("type"));
        v.add("createdOn", m.get("postedOn"));
        if (!v.has("isDeleted")) v.addProperty("isDeleted", 0);
        JsonElement map = JsonParser.parseString(s(m, "userIDMap").isEmpty() ? "[]" : s(m, "userIDMap"));
        v.add("userIDMap", map.isJsonArray() ? map : new JsonArray());
        JsonArray reactions = new JsonArray();
        for (Map.Entry<String, JsonElement> r : metric.getAsJsonObject("reactions").entrySet()) {
            JsonArray userList = new JsonArray();
            String last = "";
            for (Map.Entry<String, JsonElement> u : r.getValue().getAsJsonObject().entrySet()) {
                userList.add(obj("userId", u.getKey(), "actionOn", u.getValue()));
                last = u.getValue().getAsString();
            }
            if (userList.size() > 0) reactions.add(obj("count", userList.size(), "unicode", r.getKey(), "actionOn", last, "userList", userList));
        }
        boolean unread = metric.getAsJsonArray("unread").contains(new JsonPrimitive(me));
        v.add("metric", obj("likes", counted(metric.getAsJsonArray("likes"), meId), "flags", counted(metric.getAsJsonArray("flags"), meId),
                "LikedUsers", userIds(metric.getAsJsonArray("likes")), "FlaggedUsers", userIds(metric.getAsJsonArray("flags")),
                "read", obj("isLoggedInUserReadorNot", unread ? 0 : 1,
                        "isManual", metric.getAsJsonArray("manual").contains(new JsonPrimitive(me)) ? 1 : 0), "reactions", reactions));
        return v;
    }

    static JsonObject counted(JsonArray userIds, String me) {
        return obj("count", userIds.size(), "isLoggedInUserLikedorNot", userIds.contains(new JsonPrimitive(me)) ? 1 : 0);
    }

    static JsonArray userIds(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement id : ids) a.add(obj("userId", id));
        return a;
    }

    /** What a socket SEND to /app/user/{login|logout} does: keep the user's presence and broadcast it. */
    static void presence(String type, JsonObject b) {
        String userId = s(b, "userId");
        if (!userId.matches("\\d+")) return;
        String status = s(b, "statusPresence").isEmpty() ? (type.equals("login") ? "Active" : "InActive") : s(b, "statusPresence");
        Backend.presence.put(Integer.parseInt(userId), status);
        Stomp.broadcast("/topic/user/" + userId + "/presence", obj("type", type, "userId", userId, "statusPresence", status).toString());
    }
}
