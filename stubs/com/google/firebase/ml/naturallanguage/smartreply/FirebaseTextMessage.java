// Stand-in for Firebase ML smart reply's message: a line of the conversation (see FirebaseSmartReply).
package com.google.firebase.ml.naturallanguage.smartreply;

public class FirebaseTextMessage {

    private FirebaseTextMessage() {
    }

    public static FirebaseTextMessage createForLocalUser(String text, long timestampMillis) {
        return new FirebaseTextMessage();
    }

    public static FirebaseTextMessage createForRemoteUser(String text, long timestampMillis, String userId) {
        return new FirebaseTextMessage();
    }
}
