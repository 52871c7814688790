// Backend replacement: the users API (/users/v1: sign-up, users, settings, contacts, profile) and the user pool that
// the Cognito stand-in signs in against (/cognito/{action}).
package backend;

import static backend.Backend.contactsOf;
import static backend.Backend.favouritesOf;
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

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

final class Users {
    static final String COUNTRIES = "[{'id':'235','name':'United States','dial_code':'+1','icon_name':'United-States.png','countryCodes':'US'},"
            + "{'id':'2','name':'Canada','dial_code':'+1','icon_name':'Canada.png','countryCodes':'CA'},"
            + "{'id':'3','name':'United Kingdom','dial_code':'+44','icon_name':'United-Kingdom.png','countryCodes':'GB'},"
            + "{'id':'4','name':'India','dial_code':'+91','icon_name':'India.png','countryCodes':'IN'},"
            + "{'id':'5','name':'Australia','dial_code':'+61','icon_name':'Australia.png','countryCodes':'AU'},"
            + "{'id':'6','name':'Germany','dial_code':'+49','icon_name':'Germany.png','countryCodes':'DE'}]";
    static final String RINGTONES = "[{'id':'1','toneType':'message','display_name':'Filling your inbox','path_name':'filling_your_inbox'},"
            + "{'id':'2','toneType':'message','display_name':'Intuition','path_name':'intuition'},"
            + "{'id':'3','toneType':'message','display_name':'Open ended','path_name':'open_ended'},"
            + "{'id':'4','toneType':'message','display_name':'To the point','path_name':'to_the_point'}]";
    /** The profile sections of a new user, so that each reads as present and empty. */
    static final String PROFILE = "{'contactInfo':{'emails':[],'phones':[],'mailingAddresses':[],'addresses':[],'links':[]},"
            + "'basicInfo':{'birthday':%1$s,'birthyear':%1$s,'currentCity':%1$s,'gender':%1$s,'homeTown':%1$s,'religion':%1$s,"
            + "'politics':%1$s,'languages':[],'placesLived':[],'quotes':[]},"
            + "'education':{'college':[],'highSchool':[],'volunteerWork':[],'awards':[]},"
            + "'relationships':{'anniversary':%1$s,'family':[],'relationshipStatus':{'id':0,'privacy':'public','relationshipStatus':'',"
            + "'relationshipWith':'','relationFullName':'','relationProfilePicture':'0','relationUserType':0}},"
            + "'likes':{'interests':[],'hobbies':[],'fanOf':[],'vacationSpots':[],'favoriteFoods':[],'favoriteMovies':[]},"
            + "'work':{'organizations':[],'professionalSkills':[],'workExperience':[]},'moreFields':{},'widgetSettings':[],"
            + "'plan':{'id':1,'planName':'i1','planAmount':0,'features':'','upcomingPlanID':0}}";
    static final List<String> ROW = Arrays.asList("id", "emailId", "fullName", "firstName", "lastName", "middleName",
            "prefix", "suffix", "cognitoId", "mobile", "countryCode", "countryCodeRefId", "profilePicture", "isSeltelorUser");
    /** Fields that a profile save does not overwrite. */
    static final List<String> KEPT = Arrays.asList("id", "cognitoId", "cognito", "isSeltelorUser", "createdBy", "createdOn");
    /** The sign-up tokens that the public-key call gave out. */
    static final Set<String> SIGN_UP_TOKENS = new HashSet<>();
    static final String INVALID_CODE = "Invalid verification code provided, please try again.";

    private Users() {
    }

    static MockResponse handle(Backend.Req q) {
        JsonObject b = q.json();
        if (q.s[0].equals("cognito")) return cognito(q.s[1], b);
        if (q.route.startsWith("GET users/v1/user/cognito/")) {
            JsonObject u = byName(q.s[4]);
            if (u == null) throw new Backend.NotFound("user not found");
            JsonObject view = view(u);
            view.addProperty("accessToken", s(u.getAsJsonObject("cognito"), "token"));
            return ok(view);
        }
        switch (q.route) {
            case "GET users/v1/ringtones":
                return ok(JsonParser.parseString(RINGTONES));
            case "GET users/v1/user/countrycodes":
                return ok(JsonParser.parseString(COUNTRIES));
            case "POST users/v1/user/mobile/generate/publickey": {
                String key = UUID.randomUUID().toString();
                SIGN_UP_TOKENS.add(key);
                return ok(obj("status", 200, "signUpToken", key, "token", key));
            }
            case "POST users/v1/user/account/mobile/otp/send":
            case "POST users/v1/user/account/mobile/otp/resend": {
                String email = s(b, "emailId").toLowerCase();
                if (!SIGN_UP_TOKENS.contains(s(b, "signUpToken"))) return ok(obj("status", 401, "message", "Invalid sign-up token."));
                if (byName(email) != null) return ok(obj("status", 409, "message", "A user with this e-mail already exists."));
                Backend.codes.put(email, Backend.newCode());
                return ok(obj("status", 200, "message", "A code was sent to " + s(b, "mobile")));
            }
            case "POST users/v1/user/mobile/otp/verify": {
                String email = s(b, "emailId").toLowerCase();
                if (!s(b, "otp").equals(Backend.codes.get(email))) return ok(obj("status", 400, "message", "Invalid OTP."));
                if (byName(email) != null) return ok(obj("status", 409, "message", "A user with this e-mail already exists."));
                Backend.codes.remove(email);
                JsonObject u = newUser(email, s(b, "password"), s(b, "firstName"), s(b, "lastName"), s(b, "mobile"),
                        s(b, "countryCode"), s(b, "countryCodeRefId"), true);
                return ok(obj("status", 200, "message", "Account created.", "id", u.get("id")));
            }
            case "POST users/v1/user/email": {
                JsonObject u = byName(s(b, "emailId"));
                if (u == null) return ok(obj("status", 404, "message", "user not exits"));
                JsonObject details = new JsonObject();
                for (String k : Arrays.asList("id", "cognitoId", "mobile", "emailId", "firstName", "lastName", "countryCode", "isVerified")) {
                    details.addProperty(k, s(u, k));
                }
                return ok(obj("status", 200, "message", "user exists", "userDetails", details.toString()));
            }
            case "POST users/v1/user/verify":
                user(n(b, "userId")).addProperty("isVerified", 1);
                return ok(obj("status", 200, "message", "User verified."));
            case "POST users/v1/user/phone": {
                JsonObject u = user(q.caller());
                for (String k : Arrays.asList("mobile", "countryCode", "countryCodeRefId")) u.add(k, b.get(k));
                return ok(obj("status", 200, "message", "Mobile number changed."));
            }
            case "POST users/v1/user/password/change": {
                JsonObject u = byName(s(b, "userName"));
                if (u == null) throw new Backend.NotFound("user not found");
                Backend.notify(u.get("id").getAsInt(), "GLOBALLOGOUT", obj("content", ""));
                return ok(obj("status", 200, "message", "Password changed."));
            }
            case "GET users/v1/user/#/settings/mobile": {
                JsonArray list = new JsonArray();
                list.add(settings(q.id(3)));
                return ok(list);
            }
            case "POST users/v1/user/settings": {
                int id = n(b, "userId");
                JsonObject st = settings(id);
                boolean dndChanged = b.has("doNotDistrub") && !s(b, "doNotDistrub").equals(s(st, "doNotDistrub"));
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    if (!e.getKey().equals("id") && !e.getKey().equals("userId")) st.add(e.getKey(), e.getValue());
                }
                if (dndChanged) Backend.notify(id, "DNDSETTINGS", obj("content", s(b, "doNotDistrub")));
                return ok(st);
            }
            case "GET users/v1/user/#/connections":
                return ok(connections(q.id(3)));
            case "GET users/v1/user/#/contact": {
                JsonArray rows = new JsonArray();
                for (JsonObject c : contactsOf(q.id(3)).values()) rows.add(contactRow(q.id(3), c));
                return ok(obj("contacts", rows));
            }
            case "POST users/v1/user/#/contact":
                return ok(saveOffNetContact(q.id(3), b));
            case "POST users/v1/user/contactType": {
                JsonObject c = contactsOf(n(b, "userID")).get(n(b, "contactUserID"));
                if (c == null) return ok(obj("Failed", "Not a contact."));
                c.add("contactType", b.get("contactType"));
                return ok(obj("Success", "Contact type updated successfully"));
            }
            case "POST users/v1/user/#/favorite": {
                int id = q.id(3);
                String contact = s(b, "contactID");
                boolean on = favouritesOf(id).add(contact) || !favouritesOf(id).remove(contact);
                JsonObject conversation = contact.matches("\\d+") ? Messages.oneToOne(id, Integer.parseInt(contact)) : null;
                Backend.notify(id, "SAVEFAVORITE", obj("conversationId", conversation == null ? contact : s(conversation, "id"),
                        "content", on ? "1" : "0"));
                return ok(obj("success", "favorite done"));
            }
            case "POST users/v1/user/remove/contact":
                contactsOf(b.has("userId") ? n(b, "userId") : q.caller()).remove(n(b, "contactUserId"));
                return ok(obj("status", 200, "message", "Contact removed."));
            case "GET users/v1/user/#/userData":
                return ok(view(user(q.id(3))));
            case "POST users/v1/user/#/contact-info/mobile":
                return ok(view(saveProfile(q.id(3), b)));
            case "POST users/v1/user/#/contact-info/mobile/delete": {
                JsonObject c = contactsOf(q.id(3)).get(n(b, "contactUserId"));
                if (c == null || c.has("onnet")) throw new Backend.NotFound("contact not found");
                for (JsonElement row : b.getAsJsonArray("userData")) {
                    removeRow(c, s(row.getAsJsonObject(), "category"), n(row.getAsJsonObject(), "id"));
                }
                return ok(obj("status", 200, "message", "Deleted."));
            }
            case "GET users/v1/user/#/contact-info/#":
                removeRow(user(q.id(3)), q.query("category"), q.id(5));
                return ok(obj("status", 200, "message", "Deleted."));
            case "GET users/v1/user/#/search": {
                String term = q.query("term").toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonObject u : Backend.users.values()) {
                    if (u.get("id").getAsInt() != q.id(3) && !term.isEmpty()
                            && (s(u, "fullName") + " " + s(u, "emailId")).toLowerCase().contains(term)) {
                        found.add(pick(u, "id", "emailId", "fullName", "firstName", "lastName", "isSeltelorUser", "profilePicture"));
                    }
                }
                return ok(found);
            }
            case "GET users/v1/user/#/contact/#":
                return ok(onNetDetails(q.id(3), q.id(5)));
            case "GET users/v1/user/#": {
                // an off-net contact of the caller
                JsonObject c = contactsOf(q.caller()).get(q.id(3));
                if (c == null || c.has("onnet")) throw new Backend.NotFound("contact not found");
                JsonObject view = c.deepCopy();
                view.addProperty("isFavorite", favouritesOf(q.caller()).contains(q.s[3]) ? 1 : 0);
                return ok(view);
            }
            default:
                throw new Backend.NotFound("no such endpoint: " + q.route);
        }
    }

    // ---- users

    static JsonObject newUser(String email, String password, String firstName, String lastName, String mobile,
                              String countryCode, String countryCodeRefId, boolean confirmed) {
        int id = Backend.nextId++;
        JsonObject u = JsonParser.parseString(String.format(PROFILE, "{'id':0,'privacy':'public','value':''}")).getAsJsonObject();
        u.addProperty("id", id);
        u.addProperty("cognitoId", UUID.randomUUID().toString());
        u.addProperty("emailId", email.toLowerCase());
        u.addProperty("firstName", firstName);
        u.addProperty("lastName", lastName);
        u.addProperty("fullName", (firstName + " " + lastName).trim());
        for (String k : Arrays.asList("middleName", "prefix", "suffix", "purchasedNumber", "sipUserAgent")) u.addProperty(k, "");
        u.addProperty("mobile", mobile);
        u.addProperty("countryCode", countryCode);
        u.addProperty("countryCodeRefId", countryCodeRefId.matches("\\d+") ? Integer.parseInt(countryCodeRefId) : 0);
        u.addProperty("mobileType", "mobile");
        u.addProperty("emailType", "work");
        for (String k : Arrays.asList("namePrivilegeType", "emailPrivilegeType", "mobilePrivilegeType")) u.addProperty(k, "public");
        for (String k : Arrays.asList("isSeltelorUser", "isActive")) u.addProperty(k, 1);
        for (String k : Arrays.asList("isDeleted", "isFavorite", "profilePicture")) u.addProperty(k, 0);
        u.addProperty("isVerified", confirmed ? 1 : 0);
        u.addProperty("createdBy", id);
        u.addProperty("modifiedBy", id);
        u.addProperty("createdOn", now());
        u.addProperty("modifiedOn", now());
        u.getAsJsonObject("contactInfo").add("name", pick(u, "firstName", "lastName", "fullName", "middleName", "prefix", "suffix"));
        u.getAsJsonObject("contactInfo").getAsJsonObject("name").addProperty("privacy", "public");
        u.add("cognito", obj("password", password, "confirmed", confirmed, "phone_number", countryCode + mobile,
                "phone_number_verified", String.valueOf(confirmed)));
        Backend.users.put(id, u);
        return u;
    }

    static JsonObject saveProfile(int id, JsonObject b) {
        JsonObject u = user(id);
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            JsonElement old = u.get(e.getKey());
            if (KEPT.contains(e.getKey())) continue;
            // a section (contactInfo, basicInfo, ...) keeps the parts that the save leaves out
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> part : e.getValue().getAsJsonObject().entrySet()) {
                    old.getAsJsonObject().add(part.getKey(), part.getValue());
                }
            } else {
                u.add(e.getKey(), e.getValue());
            }
        }
        u.addProperty("fullName", (s(u, "firstName") + " " + s(u, "lastName")).trim());
        u.addProperty("modifiedOn", now());
        giveIds(u);
        return u;
    }

    /** By e-mail address or Cognito id. */
    static JsonObject byName(String name) {
        for (JsonObject u : Backend.users.values()) {
            if (s(u, "emailId").equalsIgnoreCase(name) || s(u, "cognitoId").equals(name)) return u;
        }
        return null;
    }

    /** What a user's document shows to the app: all of it but the user-pool data. */
    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("cognito");
        return v;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.has(k) && !from.get(k).isJsonNull() ? from.get(k) : new JsonPrimitive(""));
        return o;
    }

    static JsonObject settings(int userId) {
        user(userId);
        return Backend.settings.computeIfAbsent(userId, k -> obj("id", Backend.nextId++, "userId", userId,
                "enableNotifications", "1", "language", "en", "keyboardLayout", "en", "timeZone", "", "dateFormat", "MM/dd/yyyy",
                "search", "1", "manualStatus", "Active", "deviceType", "android",
                "doNotDistrub", obj("dnd", "0", "dndFrom", "0", "dndTo", "0").toString(),
                "desktopSounds", obj("incomingMessage", "1", "outgoingMessage", "1", "incomingVideoCall", "1",
                        "incomingAudioCall", "1", "enableIncomingMessage", "1", "enableOutgoingMessage", "1",
                        "enableIncomingVideoCall", "1", "enableIncomingAudioCall", "1").toString()));
    }

    // ---- contacts

    static void connect(int userId, int contactId) {
        user(contactId);
        contactsOf(userId).putIfAbsent(contactId, obj("id", contactId, "onnet", true, "contactType", "",
                "connectedDate", String.valueOf(now())));
    }

    /** On-net contacts and the other members of the user's conversations. */
    static JsonArray connections(int userId) {
        JsonArray ids = new JsonArray();
        for (JsonObject c : contactsOf(userId).values()) if (c.has("onnet")) ids.add(c.get("id"));
        for (JsonObject c : Backend.conversations.values()) {
            JsonArray members = c.getAsJsonArray("members");
            if (Backend.hasId(members, userId)) {
                for (JsonElement m : members) if (m.getAsInt() != userId && !Backend.hasId(ids, m.getAsInt())) ids.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(pick(user(id.getAsInt()), "id", "firstName", "lastName", "isSeltelorUser", "emailId", "profilePicture"));
        }
        return list;
    }

    static JsonObject contactRow(int owner, JsonObject c) {
        JsonObject row = pick(c.has("onnet") ? user(c.get("id").getAsInt()) : c, ROW.toArray(new String[0]));
        row.addProperty("isSeltelorUser", c.has("onnet") ? "1" : "0");
        JsonObject conversation = c.has("onnet") ? Messages.oneToOne(owner, c.get("id").getAsInt()) : null;
        if (conversation != null) {
            row.add("conversationId", conversation.get("id"));
            row.add("conversationType", conversation.get("type"));
        }
        return row;
    }

    static JsonObject saveOffNetContact(int owner, JsonObject b) {
        user(owner);
        int id = s(b, "id").matches("\\d+") ? n(b, "id") : Backend.nextId++;
        JsonObject old = contactsOf(owner).get(id);
        JsonObject c = b.deepCopy();
        c.addProperty("id", id);
        c.addProperty("fullName", (s(b, "firstName") + " " + s(b, "lastName")).trim());
        c.addProperty("createdBy", owner);
        c.addProperty("modifiedBy", owner);
        c.addProperty("createdOn", old == null ? now() : old.get("createdOn").getAsLong());
        c.addProperty("modifiedOn", now());
        for (String k : Arrays.asList("isSeltelorUser", "isVerified", "isDeleted", "isFavorite")) c.addProperty(k, 0);
        c.addProperty("isActive", 1);
        if (!s(c, "profilePicture").matches("\\d+")) c.addProperty("profilePicture", 0);
        giveIds(c);
        contactsOf(owner).put(id, c);
        return c;
    }

    static JsonObject onNetDetails(int me, int other) {
        JsonObject c = contactsOf(me).get(other);
        int mutual = 0;
        for (Integer id : contactsOf(other).keySet()) if (contactsOf(me).containsKey(id)) mutual++;
        return obj("connectedDate", c == null ? "" : s(c, "connectedDate"),
                "degreeLevel", c != null ? "1" : mutual > 0 ? "2" : "",
                "mutualContacts", String.valueOf(mutual),
                "contactsCount", String.valueOf(contactsOf(other).size()),
                "contactType", c == null ? "" : s(c, "contactType"),
                "isFavourite", favouritesOf(me).contains(String.valueOf(other)) ? "1" : "0",
                "isContact", c == null ? "0" : "1",
                "contactData", view(user(other)));
    }

    /** Gives a new id to each row (an object with a privacy) that has none. */
    static void giveIds(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) giveIds(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("privacy") && !s(o, "id").matches("[1-9]\\d*")) o.addProperty("id", Backend.nextId++);
            for (Map.Entry<String, JsonElement> x : o.entrySet()) giveIds(x.getValue());
        }
    }

    /** Removes the row with that id from each list named category (empties a field of that name and id). */
    static void removeRow(JsonElement e, String category, int id) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) removeRow(x, category, id);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (x.getKey().equals(category) && x.getValue().isJsonArray()) {
                    x.getValue().getAsJsonArray().asList().removeIf(r -> r.isJsonObject() && s(r.getAsJsonObject(), "id").equals(String.valueOf(id)));
                } else if (x.getKey().equals(category) && x.getValue().isJsonObject()
                        && s(x.getValue().getAsJsonObject(), "id").equals(String.valueOf(id))) {
                    x.getValue().getAsJsonObject().addProperty("value", ""); // a single field (moreFields) is emptied
                }
                removeRow(x.getValue(), category, id);
            }
        }
    }

    // ---- the user pool behind the Cognito stand-in

    static MockResponse cognito(String action, JsonObject b) {
        JsonObject u = byName(s(b, "username"));
        if (u == null) return fail("User does not exist.");
        JsonObject pool = u.getAsJsonObject("cognito");
        String email = s(u, "emailId");
        switch (action) {
            case "signin": {
                if (!s(b, "password").equals(s(pool, "password"))) return fail("Incorrect username or password.");
                if (!pool.get("confirmed").getAsBoolean()) return fail("User is not confirmed.");
                // The access token is a random UUID, which Backend.tokens maps back to the user
                // id, unlike Cognito, whose access tokens are signed JWTs.
                String token = UUID.randomUUID().toString();
                Backend.tokens.put(token, u.get("id").getAsInt());
                pool.addProperty("token", token);
                return ok(obj("username", email, "accessToken", token, "expiration", now() + 3600000L));
            }
            case "confirm":
                if (!useCode(email, s(b, "code"))) return fail(INVALID_CODE);
                pool.addProperty("confirmed", true);
                return ok(new JsonObject());
            case "resend":
            case "forgot":
            case "attributecode":
                Backend.codes.put(email, Backend.newCode());
                return ok(delivery(pool));
            case "reset":
                if (!useCode(email, s(b, "code"))) return fail(INVALID_CODE);
                pool.addProperty("password", s(b, "password"));
                return ok(new JsonObject());
            case "password":
                if (!s(b, "oldPassword").equals(s(pool, "password"))) return fail("Incorrect username or password.");
                pool.addProperty("password", s(b, "newPassword"));
                return ok(new JsonObject());
            case "details":
                // email_verified is always "true" in this stub, unlike Cognito, which reports the
                // attribute's stored verification state.
                return ok(obj("attributes", obj("sub", s(u, "cognitoId"), "email", email, "email_verified", "true",
                        "given_name", s(u, "firstName"), "family_name", s(u, "lastName"),
                        "phone_number", s(pool, "phone_number"), "phone_number_verified", s(pool, "phone_number_verified"))));
            case "attributes": {
                JsonArray deliveries = new JsonArray();
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("attributes").entrySet()) {
                    pool.add(e.getKey(), e.getValue());
                    if (e.getKey().equals("phone_number")) {
                        pool.addProperty("phone_number_verified", "false");
                        Backend.codes.put(email, Backend.newCode());
                        deliveries.add(delivery(pool));
                    }
                }
                return ok(deliveries);
            }
            case "verifyattribute":
                if (!useCode(email, s(b, "code"))) return fail(INVALID_CODE);
                pool.addProperty(s(b, "attribute") + "_verified", "true");
                return ok(new JsonObject());
            default:
                throw new Backend.NotFound("no such action: " + action);
        }
    }

    /** Whether the code is the last one sent to that address; a right one is used up. */
    static boolean useCode(String email, String code) {
        return code.equals(Backend.codes.get(email)) && Backend.codes.remove(email) != null;
    }

    static JsonObject delivery(JsonObject pool) {
        String phone = s(pool, "phone_number");
        return obj("destination", phone.replaceAll(".(?=.{4})", "*"), "deliveryMedium", "SMS", "attributeName", "phone_number");
    }

    static MockResponse fail(String message) {
        return Backend.json(400, obj("message", message));
    }
}
