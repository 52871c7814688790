// Stand-in for Firebase ML's natural-language entry point: its smart reply offers no suggestions (no model here).
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply;

public class FirebaseNaturalLanguage {

    private static final FirebaseNaturalLanguage INSTANCE = new FirebaseNaturalLanguage();

    private final FirebaseSmartReply smartReply = new FirebaseSmartReply();

    public static FirebaseNaturalLanguage getInstance() {
        return INSTANCE;
    }

    public FirebaseSmartReply getSmartReply() {
        return smartReply;
    }
}
