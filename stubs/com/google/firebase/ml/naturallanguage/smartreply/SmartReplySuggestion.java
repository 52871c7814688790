// Stand-in for Firebase ML smart reply's suggestion (see FirebaseSmartReply).
package com.google.firebase.ml.naturallanguage.smartreply;

public class SmartReplySuggestion {

    private final String text;

    SmartReplySuggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
