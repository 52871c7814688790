// Stand-in for Firebase ML smart reply's result (see FirebaseSmartReply).
package com.google.firebase.ml.naturallanguage.smartreply;

import java.util.List;

public class SmartReplySuggestionResult {

    public static final int STATUS_SUCCESS = 0;
    /**
     * Firebase ML also defines STATUS_NOT_SUPPORTED_LANGUAGE, which this stub lacks.
     */
    public static final int STATUS_NO_REPLY = 2;

    private final int status;
    private final List<SmartReplySuggestion> suggestions;

    SmartReplySuggestionResult(int status, List<SmartReplySuggestion> suggestions) {
        this.status = status;
        this.suggestions = suggestions;
    }

    public int getStatus() {
        return status;
    }

    public List<SmartReplySuggestion> getSuggestions() {
        return suggestions;
    }
}
