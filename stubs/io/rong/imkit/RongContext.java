/*
 * Stand-in for the IM SDK's RongContext (not served by any registry): the kit's event bus (the
 * app's greenrobot bus), the send listener and the user info cache.
 */
package io.rong.imkit;

import de.greenrobot.event.EventBus;
import io.rong.imlib.model.UserInfo;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public RongIM.OnSendMessageListener getOnSendMessageListener() {
        return RongIM.getInstance().sendMessageListener;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return RongIM.getInstance().userInfoCache.get(userId);
    }
}
