package com.zenvidor.hongyan.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvidor.hongyan.android.common.ApiUrl;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API stand-in at the app's base URL and waits for work that crosses threads. */
public final class TestSupport {
    private TestSupport() {
    }

    public static ApiServer startServer() throws Exception {
        return ApiServer.start(ApiUrl.getUrl(""));
    }

    /** Runs the main looper until the condition holds (requests answer on a background thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not reached in 10 s");
    }
}
