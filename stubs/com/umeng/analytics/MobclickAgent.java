// Stand-in for Umeng analytics' MobclickAgent: events, page visits and errors are kept in memory
// (readable by tests) instead of being sent to Umeng.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call is recorded in static lists and counters under the class lock, and the getters hand
 * out copies. The state lasts across tests until clear() resets it.
 */
public class MobclickAgent {

    /** One recorded event: its id and its attributes (empty when none were given). */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final List<String> errors = new ArrayList<>();
    private static int resumed;
    private static int paused;

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, Collections.<String, String>emptyMap()));
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new Event(eventId, map == null ? Collections.<String, String>emptyMap() : new HashMap<>(map)));
    }

    public static synchronized void reportError(Context context, String error) {
        errors.add(error);
    }

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        paused++;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<String> getErrors() {
        return new ArrayList<>(errors);
    }

    public static synchronized int getResumeCount() {
        return resumed;
    }

    public static synchronized int getPauseCount() {
        return paused;
    }

    public static synchronized void clear() {
        events.clear();
        errors.clear();
        resumed = 0;
        paused = 0;
    }
}
