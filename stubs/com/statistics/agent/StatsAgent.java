/*
 * Stand-in for the analytics agent (an outside service that can't be had here): logs each event.
 */
package com.statistics.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("StatsAgent", "event " + eventId);
    }
}
