/*
 * Stand-in for the IM SDK's RongIMClient (not served by any registry): the callback and status
 * types the app uses, and the connection to the in-memory IM cloud (io.rong.cloud.ImCloud).
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.cloud.ImCloud;

public class RongIMClient {
    private static ConnectionStatusListener statusListener;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Connects with a token from the cloud; the outcome reaches the callback on the main thread. */
    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = ImCloud.userOf(token);
                if (userId == null) {
                    callback.onTokenIncorrect();
                    return;
                }
                if (statusListener != null) {
                    statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                callback.onSuccess(userId);
            }
        });
    }

    public enum ErrorCode {
        RC_CONN_ID_REJECT, RC_NET_UNAVAILABLE, UNKNOWN
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    @SuppressWarnings("rawtypes")
    public abstract static class ConnectCallback extends ResultCallback {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE
        }
    }
}
