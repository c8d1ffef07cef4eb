package com.zenvidor.hongyan.android.function.gift;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The gift catalogue, loaded from the server once and kept; a failed load is tried again on the
 * next call.
 */
public class GiftManager {
    private static final GiftManager instance = new GiftManager();
    private List<GiftBean> gifts;

    public static GiftManager getInstance() {
        return instance;
    }

    public interface OnGiftsLoadedListener {
        void onGiftsLoaded(List<GiftBean> allGifts);
    }

    /**
     * A cached catalogue is handed back at once, on the calling thread; otherwise the listener
     * hears only after a successful load. Concurrent calls before the first answer each send a
     * request.
     */
    public void loadGifts(final OnGiftsLoadedListener listener) {
        if (gifts != null) {
            listener.onGiftsLoaded(gifts);
            return;
        }
        new ApiCallbacks(ApiUrl.getUrl("gift/list"), new ApiCallbacks.Callback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> result) {
                // Only a success fills the cache, so an error leaves gifts null and the next call
                // asks again.
                gifts = result;
                listener.onGiftsLoaded(result);
            }
        }) {
            @Override
            public Object parseJson(JSONObject data) {
                return new Gson().fromJson(data.optJSONArray("list").toString(),
                        new TypeToken<ArrayList<GiftBean>>() {
                        }.getType());
            }
        }.execute();
    }

    /** The catalogue's gift with the id, or null when it has none or is not loaded. */
    public GiftBean findGift(int id) {
        // Before loading, the loop runs over an empty list, so the answer is null.
        for (GiftBean gift : gifts == null ? new ArrayList<GiftBean>() : gifts) {
            if (gift.getId() == id) {
                return gift;
            }
        }
        return null;
    }
}
