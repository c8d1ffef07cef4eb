package com.zenvidor.hongyan.android.common;

/**
 * Network connectivity changes, as posted on the event bus.
 */
public class ConnectChangeReceiver {

    /**
     * connected is the state after the change; true means a connection is available.
     */
    public static class ConnectEvent {
        private final boolean connected;

        public ConnectEvent(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
