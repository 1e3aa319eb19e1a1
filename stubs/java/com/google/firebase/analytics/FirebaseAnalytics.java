// Stand-in for the Firebase Analytics SDK (not served here): records events and user properties in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /**
     * Every logged event in order, as (name, copy of its params); params is null when none were
     * given.
     */
    public static final List<Pair<String, Bundle>> LOGGED_EVENTS =
            Collections.synchronizedList(new ArrayList<>());

    /** The current user properties; a null value removes the property. */
    public static final Map<String, String> USER_PROPERTIES =
            Collections.synchronizedMap(new LinkedHashMap<>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        LOGGED_EVENTS.add(new Pair<>(name, params == null ? null : new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            USER_PROPERTIES.remove(name);
        } else {
            USER_PROPERTIES.put(name, value);
        }
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }
}
