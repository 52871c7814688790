// Stand-in for the AWS Cognito user-pool SDK (a sign-in service, not rebuilt): its calls to the pool, whose users live
// in the backend replacement at /cognito/{action} on the server that the seltelor.server setting names. Like the SDK
// started from the main thread, it hands each result to the main thread.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CognitoService {
    private static final OkHttpClient client = new OkHttpClient();

    private CognitoService() {
    }

    /** Posts {username, ...keysAndValues} to the action off the main thread; the failure carries the pool's message. */
    public static void call(String action, String username, Consumer<JsonElement> onResult, Consumer<Exception> onFailure,
                            Object... keysAndValues) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) body.add((String) keysAndValues[i], (JsonElement) value);
            else body.addProperty((String) keysAndValues[i], value == null ? null : value.toString());
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JsonElement result = post(action, body);
                main.post(() -> onResult.accept(result));
            } catch (Exception e) {
                main.post(() -> onFailure.accept(e));
            }
        }).start();
    }

    private static JsonElement post(String action, JsonObject body) throws Exception {
        String server = System.getProperty("seltelor.server", "https://services.messenger.example");
        Request request = new Request.Builder().url(server + "/cognito/" + action)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = client.newCall(request).execute()) {
            JsonElement result = JsonParser.parseString(response.body().string());
            if (!response.isSuccessful()) throw new Exception(result.getAsJsonObject().get("message").getAsString());
            return result;
        }
    }

    static CognitoUserCodeDeliveryDetails delivery(JsonElement result) {
        JsonObject o = result.getAsJsonObject();
        return new CognitoUserCodeDeliveryDetails(o.get("destination").getAsString(), o.get("deliveryMedium").getAsString(),
                o.get("attributeName").getAsString());
    }
}
