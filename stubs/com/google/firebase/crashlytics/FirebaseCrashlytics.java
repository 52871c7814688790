// Stand-in for FirebaseCrashlytics, which reports to Google's servers: it reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Crash reports would carry this id; none are sent. */
    public void setUserId(String identifier) {
    }
}
