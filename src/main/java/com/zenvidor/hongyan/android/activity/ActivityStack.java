package com.zenvidor.hongyan.android.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity that is not of the given class.
     */
    public void finishOthers(Class<? extends Activity> keep) {
        // The loop runs over a copy, so removals during finishing (IActivity.onDestroy removes
        // itself) cannot disturb it.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Exact class match: a subclass of keep is finished too.
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity, which closes the app; clear also forgets them at once.
     */
    public void finishAll(boolean clear) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Without clear, each activity leaves the list only when its own onDestroy removes it.
        if (clear) {
            activities.clear();
        }
    }
}
