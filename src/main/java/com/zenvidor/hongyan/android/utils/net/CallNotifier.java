package com.zenvidor.hongyan.android.utils.net;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Opens the conversation of a notified message, titled with the sender's name from the IM cache
 * or the API when either is known (both may be null).
 */
public class CallNotifier {

    public static void openMessage(UserInfo userInfo, HongyanImUserInfo imUserInfo, Message message) {
        // Both message kinds open the same conversation, by its type and target id.
        open(userInfo, imUserInfo, message.getConversationType(), message.getTargetId());
    }

    public static void openMessage(UserInfo userInfo, HongyanImUserInfo imUserInfo, PushNotificationMessage message) {
        open(userInfo, imUserInfo, message.getConversationType(), message.getTargetId());
    }

    private static void open(UserInfo userInfo, HongyanImUserInfo imUserInfo, Conversation.ConversationType type,
            String targetId) {
        // The title comes from the cached UserInfo first, then the API nickname, then the target
        // id. A non-null UserInfo wins even if its name is null.
        String title = userInfo != null ? userInfo.getName() : imUserInfo != null ? imUserInfo.getNickname() : targetId;
        sfApplication.getImManager().startConversation(sfApplication.getContext(), type, targetId, title);
    }
}
