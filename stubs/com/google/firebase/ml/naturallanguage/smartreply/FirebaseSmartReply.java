// Stand-in for Firebase ML smart reply: there is no model here, so every conversation gets no reply to suggest.
package com.google.firebase.ml.naturallanguage.smartreply;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseSmartReply {

    public Task<SmartReplySuggestionResult> suggestReplies(List<FirebaseTextMessage> conversation) {
        return Tasks.forResult(new SmartReplySuggestionResult(SmartReplySuggestionResult.STATUS_NO_REPLY,
                Collections.<SmartReplySuggestion>emptyList()));
    }
}
