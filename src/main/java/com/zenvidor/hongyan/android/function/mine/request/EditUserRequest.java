/*
 * Saves profile fields through the "user/edit" endpoint. The current account's uid is added to
 * whatever field map the caller passes.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves fields of the signed-in user's profile (field name to value).
 */
public class EditUserRequest extends ApiCallbacks {
    private final Map<String, String> fields;

    @SuppressWarnings("rawtypes")
    public EditUserRequest(Map<String, String> fields, Callback callback) {
        super(ApiUrl.getUrl("user/edit"), callback);
        this.fields = fields;
    }

    @Override
    public Map<String, String> getParams() {
        // Copying keeps the caller's map unchanged, even an immutable one such as a singletonMap.
        // Because uid is put last, a "uid" entry in fields is overwritten.
        Map<String, String> params = new HashMap<>(fields);
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        return params;
    }
}
