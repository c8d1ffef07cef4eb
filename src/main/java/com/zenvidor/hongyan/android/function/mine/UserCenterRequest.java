/*
 * Loads a profile from the URL it is given and turns it into a UserBean. The uid decides whose
 * profile: a given uid is sent as is, while null sends the signed-in uid and also stores the
 * answer, encoded with StringUtils, in UserInfoCache.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.cache.UserInfoCache;
import com.zenvidor.hongyan.android.utils.StringUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads a user's profile; with no uid, the signed-in user's own, which is then kept encoded in
 * the UserInfoCache for offline use.
 */
public class UserCenterRequest extends ApiCallbacks {
    /**
     * Null means the signed-in user, and that choice steers both the parameters and the caching.
     */
    private final String uid;

    public UserCenterRequest(String url, String uid, Callback<UserBean> callback) {
        super(url, callback);
        this.uid = uid;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid != null ? uid : AccountManager.getInstance().getAccountInfo().getUid());
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) {
        UserBean user = new Gson().fromJson(data.toString(), UserBean.class);
        if (uid == null) {
            // Stores the raw data text rather than the parsed bean, and only for the own profile,
            // so another user's profile never overwrites the cache.
            UserInfoCache.getInstance().saveUserInfo(StringUtils.encode(data.toString()));
        }
        return user;
    }
}
