// Stand-in for firebase-iid's FirebaseInstanceId, whose token comes from Google's servers: a token made on this device.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final InstanceIdResult result = new InstanceIdResult(UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The same token for the life of the process. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
