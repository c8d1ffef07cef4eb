package com.zenvidor.hongyan.android.function.live.view;

/**
 * Told once something has finished loading.
 */
public interface ReadyCallback {
    /**
     * Takes no arguments, so the caller must know what finished.
     */
    void onReady();
}
