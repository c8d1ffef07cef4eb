/*
 * Builds the parameters for a photo-delete call to the URL the caller passes. These are the
 * signed-in account's uid and the photo id. The callback goes to the ApiCallbacks base.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes one of the signed-in user's photos by its id.
 */
public class DeletePhotoRequest extends ApiCallbacks {
    private final int photoId;

    public DeletePhotoRequest(String url, int photoId, Callback<JSONObject> callback) {
        super(url, callback);
        this.photoId = photoId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        // The id is sent as decimal text, so 42 becomes "42". A fresh map is built on every call.
        params.put("p_id", String.valueOf(photoId));
        return params;
    }
}
