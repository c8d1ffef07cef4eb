package com.zenvidor.hongyan.android.function.live.manager;

/**
 * Shared state of the live content: the screen it is shown from, sent with each live request.
 */
public class LiveManager {
    private static final LiveManager instance = new LiveManager();
    /**
     * 0 until setSource is called.
     */
    private int source;

    public static LiveManager getInstance() {
        return instance;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
