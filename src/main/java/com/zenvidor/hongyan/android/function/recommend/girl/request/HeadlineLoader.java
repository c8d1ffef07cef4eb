package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;

import java.util.List;

/**
 * Loads the headline broadcasts newer than the last one seen.
 */
public class HeadlineLoader extends BroadcastMsgRequest {

    /**
     * Adds nothing to BroadcastMsgRequest; the callback is handed straight to it.
     */
    public HeadlineLoader(Callback<List<BroadcastMsg>> callback) {
        super(callback);
    }
}
