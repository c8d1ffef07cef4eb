package com.zenvidor.hongyan.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.function.message.provide.ExtentionMessage;
import com.zenvidor.hongyan.android.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;

/**
 * The application: the app-wide context, UI-thread posting, the event bus and the image loader.
 */
public class sfApplication extends Application {
    /**
     * Set in onCreate. getInstance and getContext return null before that.
     */
    private static sfApplication instance;
    private static Handler uiHandler;
    /**
     * Whether the update dialog shows only for a newer version code (false: for any version).
     */
    public static boolean compareVersionCode = true;

    /** The app's default preferences. */
    public DataManager preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so post(Runnable) runs the task on the UI thread whatever
        // thread calls it.
        uiHandler = new Handler(Looper.getMainLooper());
        preferences = DataManager.getInstance(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageOptions.defaultOptions()).build());
        // The IM listeners are installed once at process start, so RongManager sees every message
        // sent and received.
        RongIM.getInstance().setSendMessageListener(RongManager.getInstance());
        RongIM.setOnReceiveMessageListener(RongManager.getInstance());
        RongIM.registerMessageType(ExtentionMessage.class);
    }

    public static sfApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The IM kit, which opens conversations.
     */
    public static RongIM getImManager() {
        return RongIM.getInstance();
    }

    /**
     * Runs the task on the UI thread.
     */
    public static void post(Runnable task) {
        // Needs onCreate to have run, as uiHandler is null before.
        uiHandler.post(task);
    }

    /**
     * Posts the event to the subscribers on the event bus.
     */
    public static void post(Object event) {
        // A Runnable argument picks post(Runnable) and never reaches the bus. RongManager, not
        // being a Runnable, goes to the bus.
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Takes the activity off the ActivityStack.
     */
    public static void removeActivity(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}
