// Stand-in for the Firebase Crashlytics SDK (not served here): records exceptions and log lines in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {

    /** Every exception passed to recordException, in order. */
    public static final List<Throwable> RECORDED_EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());

    /** Every message passed to log, in order. */
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        RECORDED_EXCEPTIONS.add(throwable);
    }

    public void log(String message) {
        LOGS.add(message);
    }
}
