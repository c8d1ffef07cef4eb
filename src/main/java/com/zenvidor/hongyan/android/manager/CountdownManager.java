package com.zenvidor.hongyan.android.manager;

import android.os.SystemClock;

import java.util.Locale;

/**
 * The VIP offer's countdown: set in seconds, started, and read back as the seconds left.
 */
public class CountdownManager {
    private static final CountdownManager instance = new CountdownManager();
    private long countdown;
    private long startedAt;

    public static CountdownManager getInstance() {
        return instance;
    }

    public void setCountdown(long seconds) {
        countdown = seconds;
    }

    public void start() {
        // elapsedRealtime keeps counting through sleep and ignores wall clock changes.
        startedAt = SystemClock.elapsedRealtime();
    }

    public long getRemaining() {
        // Whole seconds gone are subtracted. For example, 90 set and 30.5 s elapsed gives 60. It
        // never drops below 0.
        return Math.max(0, countdown - (SystemClock.elapsedRealtime() - startedAt) / 1000);
    }

    /**
     * Hours, minutes and seconds, two digits each, parted by a full-width colon.
     */
    public String formatTime(long seconds) {
        seconds = Math.max(0, seconds);
        // For example, 3725 gives 01：02：05. Hours are not capped at 24.
        return String.format(Locale.US, "%02d：%02d：%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
