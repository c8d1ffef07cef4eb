package com.zenvidor.hongyan.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.account.AccountInfo;
import com.zenvidor.hongyan.android.function.account.AccountManager;

import com.zenvidor.hongyan.android.common.ApiUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API stand-in at the app's base URL and waits for work that crosses threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the server at ApiUrl's base URL with an empty path, so every request the app builds
     * through ApiUrl reaches it. Tests keep the returned server to seed its data and read its
     * calls.
     */
    public static ApiServer startServer() throws Exception {
        return ApiServer.start(ApiUrl.getUrl(""));
    }

    /** Keeps an account as the login screen does and marks it logged in. */
    public static void logIn(String accountJson) {
        // Tests call this again after setUp to switch to another user before opening a screen.
        AccountManager.getInstance().setAccountInfo(new Gson().fromJson(accountJson, AccountInfo.class));
        AccountManager.getInstance().setLoginState(true);
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree. Empty text views are skipped, so blank
        // labels never appear in the expected lists.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                // Children are visited by index, depth first, which gives the order the tests
                // compare against.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Runs what is due on the main looper, then waits for an answer posted from another thread and runs it too. */
    public static void idleUntilAnswered() throws InterruptedException {
        // The first idle runs what is already queued, such as the code that sends a request.
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps while the looper stays idle, for at most 2 s. A timeout does not fail, because
        // callers use this to assert that nothing happened.
        for (long end = System.currentTimeMillis() + 2_000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on a background thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 s. The looper is idled before each check so that
        // callbacks posted from other threads have run.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not reached in 10 s");
    }
}
