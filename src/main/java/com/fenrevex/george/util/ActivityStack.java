/*
 * Keeps one process-wide list of activities so they can all be closed at once: activities are
 * added with push and taken out with remove, and finishAll finishes every entry still held and
 * then empties the list.
 */
package com.fenrevex.george.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    private static List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Duplicates are allowed; an activity pushed twice is held twice.
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * The size is read once before the loop, and the list is cleared only after every non-null
     * entry has been told to finish.
     */
    public void finishAll() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

}
