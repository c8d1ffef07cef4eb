/*
 * Reports one paid send to the message/send endpoint: the bean's target, count, item type and time
 * go out as text parameters next to the signed-in uid, and the answer becomes an MsgSendBean with
 * the status and the gold left.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.MessageSendBean;
import com.zenvidor.hongyan.android.function.message.bean.MsgSendBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays for a send; codes -1 and -2 say the gold is short.
 */
public class MessageSendRequest extends ApiCallbacks {
    /**
     * Fixed at construction and read each time the parameters are built.
     */
    private final MessageSendBean bean;

    public MessageSendRequest(MessageSendBean bean, ApiCallbacks.Callback<MsgSendBean> callback) {
        super(ApiUrl.getUrl("message/send"), callback);
        this.bean = bean;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        params.put("target_id", bean.getTargetId());
        // Numbers go as decimal text: a bean ("77", 3, 2, 1500000000) sends num "3", type "2" and
        // time "1500000000".
        params.put("num", String.valueOf(bean.getNum()));
        params.put("type", String.valueOf(bean.getType()));
        params.put("time", String.valueOf(bean.getTime()));
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) {
        return new Gson().fromJson(data.toString(), MsgSendBean.class);
    }
}
