package com.seltelor.utils;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking JSON calls to the app's REST server, made from background tasks. The access token goes
 * in the Authorization header as it is.
 */
public class JSONParser {

    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** POSTs the object; the reply as a JSONObject, or null when the call or the parse fails. */
    public JSONObject makeHttpPostConnection1(String url, JSONObject body, String token) {
        return toJSONObject(call(new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON)), token));
    }

    /** GETs the url; the reply as a JSONObject, or null when the call or the parse fails. */
    public JSONObject makeHttpGetConnection1(String url, String token) {
        return toJSONObject(call(new Request.Builder().url(url).get(), token));
    }

    /** GETs the url; the reply's text, or "" when the call fails. */
    public String makeHttpGetConnection2(String url, String token) {
        return call(new Request.Builder().url(url).get(), token);
    }

    private String call(Request.Builder builder, String token) {
        Request request = builder.addHeader("Content-Type", "application/json").addHeader("Authorization", token).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private JSONObject toJSONObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
