/*
 * Loads the beauty list for the recommendation screen through a lazily built singleton that passes
 * results on to registered listeners. Two request wrappers share one URL, chosen by audit mode:
 * one is created with the alternate flag false and one with it true, and both start loading as
 * soon as they are built. load() attaches the loader to the wrapper picked by useAltList, which
 * hands over any cached list at once and the next non-empty result once. The first listener starts
 * a two-minute timer that refetches both lists while logged in, and removing the last listener
 * cancels everything and discards the singleton.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.os.CountDownTimer;

import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.girl.request.BeautyListRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.Callback;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.util.ArrayList;
import java.util.List;

public class BeautyListLoader implements Callback<List<BeautyItemBean>> {

    private static BeautyListLoader instance;
    /**
     * Both wrappers keep fetching whatever useAltList says; the flag only decides which one
     * forwards results to listeners.
     */
    private RequestWrapper primaryRequest;
    private RequestWrapper altRequest;

    /**
     * false selects primaryRequest.
     */
    private boolean useAltList = false;

    /**
     * 用于定时重新加载美女列表
     */
    private RefreshTimer refreshTimer;
    /**
     * Changed under lock by addListener and removeListener, and by the timer's onFinish outside
     * the lock.
     */
    private boolean timerRunning = false;

    private final Object lock = new Object();
    private List<Listener> listeners;

    /**
     * After removeListener drops the last listener the field is null again, so the next call
     * builds a new loader with new requests and a URL picked by the current audit mode.
     */
    public static BeautyListLoader getInstance() {
        if (instance == null) {
            instance = new BeautyListLoader();
        }
        return instance;
    }

    private BeautyListLoader(){
        listeners = new ArrayList<>();
        String url;
        // The URL is chosen once per instance; a later change of audit mode only takes effect
        // after a new loader is built.
        if (AccountManager.getInstance().isAuditMode()) {
            url = ApiUrl.getUrl("beauty_lists_adsh");
        } else {
            url = ApiUrl.getUrl("beauty_listsV2");
        }

        primaryRequest = new RequestWrapper(url, false);
        altRequest = new RequestWrapper(url, true);

        // Must come after both wrapper assignments, because the RefreshTimer constructor calls
        // fetch on each of them.
        refreshTimer = new RefreshTimer();
    }

    /**
     * Attaches this loader to the active wrapper only and detaches it from the other one. If the
     * active wrapper already holds a list, the listeners get it synchronously.
     */
    public void load() {
        // Clearing the other wrapper's callback keeps a late result for the unselected list from
        // reaching listeners after a switch.
        if (useAltList) {
            primaryRequest.callback = null;
            altRequest.setCallback(this);
        } else {
            altRequest.callback = null;
            primaryRequest.setCallback(this);
        }
    }

    /**
     * Re-attaches at once, so switching to a wrapper that already holds a list delivers that list
     * to listeners during this call.
     */
    public void setUseAltList(boolean useAltList) {
        this.useAltList = useAltList;
        load();
    }

    public boolean hasMoreData() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    /**
     * The first listener starts the refresh timer, as does the first one after the timer ended
     * while logged out. Later listeners only join the list.
     */
    public void addListener(Listener listener) {
        synchronized (lock) {
            if (!timerRunning) {
                timerRunning = true;
                refreshTimer.start();
            }

            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (lock) {
            listeners.remove(listener);
            // Also reached when an unknown listener is removed while the list is already empty.
            if (listeners.size() == 0) {
                timerRunning = false;
                altRequest.request.cancel();
                primaryRequest.request.cancel();
                refreshTimer.cancel();

                // The next getInstance call builds a new loader rather than reusing this cancelled
                // one.
                instance = null;
            }
        }
    }

    @Override
    public void onDataLoaded(List<BeautyItemBean> beauties) {
        // Listeners are called in the order they were added, each with the same list object.
        for (int i = 0; i < listeners.size(); ++i) {
            Listener listener = listeners.get(i);
            listener.onDataLoaded(beauties);
        }

    }

    @Override
    public void onError(RequestError error) {
        for (int i = 0; i < listeners.size(); ++i) {
            Listener l = listeners.get(i);
            l.onError(error);
        }
    }

    private class RequestWrapper implements Callback<List<BeautyItemBean>> {
        private BeautyListRequest request;
        /**
         * The last non-empty result, kept through later refreshes and errors so that setCallback
         * can deliver it at once.
         */
        private List<BeautyItemBean> cachedList;
        private RequestError error;

        /**
         * Cleared after a non-empty list is delivered, so each load() gets at most one fresh
         * result; errors leave it set.
         */
        private Callback<List<BeautyItemBean>> callback;

        public RequestWrapper(String url, boolean useAltList) {
            // The request gets this wrapper as its callback and starts loading during
            // construction.
            request = new BeautyListRequest(url, this);
            request.loadBeauties(useAltList);
        }

        public void fetch() {
            // A request still in flight is left alone, so timer rounds never stack a second reload
            // on it.
            if (!request.isRunning()) {
                Logger.debug("RequestWrapper", "request");
                request.reload();
            }
        }

        @Override
        public void onDataLoaded(List<BeautyItemBean> beauties) {
            // Null or empty results change nothing: the cached list and the callback stay as they
            // were.
            if (beauties != null && beauties.size() > 0) {
                cachedList = beauties;

                if (callback != null) {
                    callback.onDataLoaded(cachedList);
                }

                callback = null;
            }
        }

        @Override
        public void onError(RequestError error) {
            this.error = error;

            // The callback is not cleared here, so a successful retry still reaches it.
            if (callback != null) {
                callback.onError(error);
            }

            // 请求出错后重试
            request.reload();
        }

        public void setCallback(Callback<List<BeautyItemBean>> callback) {
            this.callback = callback;
            // The cached list is passed on synchronously but the callback stays set, so the next
            // non-empty result reaches it too and then clears it.
            if (cachedList != null) {
                callback.onDataLoaded(cachedList);
            }
        }
    }

    public interface Listener {
        void onDataLoaded(List<BeautyItemBean> beauties);
        void onError(RequestError error);
    }

    private class RefreshTimer extends CountDownTimer {

        public RefreshTimer() {
            // 120 000 ms in total with 1 000 ms ticks; the ticks do nothing and only onFinish
            // acts.
            super(120 * 1000, 1000);
            primaryRequest.fetch();
            altRequest.fetch();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // While logged in, both lists are refetched and the timer restarts, so this repeats
            // every 120 s until the timer is cancelled.
            if (AccountManager.getInstance().isLogin()) {
                primaryRequest.fetch();
                altRequest.fetch();
                refreshTimer.start();
            } else {
                // Stopped while logged out, so the next addListener starts it again.
                timerRunning = false;
            }
        }
    }
}
