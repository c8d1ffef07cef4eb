/*
 * Turns an IM message or a push notification into one line of text that tells what it says,
 * choosing by the content's type. An unknown content type gives an empty string.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.ExtentionValue;
import com.zenvidor.hongyan.android.function.message.provide.ExtentionMessage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;

/**
 * The text that tells what a message says: a text message's text, "[图片]" for an image, the push
 * text of the app's own messages.
 */
public class MessageTextUtils {

    public static String getContentText(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return ResourceUtils.getString(R.string.str_msg_image);
        } else if (content instanceof ExtentionMessage) {
            // The extension payload is parsed as ExtentionValue.FakeCallValueBean, and that bean's
            // push content is returned.
            return ExtentionValue.parse(((ExtentionMessage) content).getMsgInfo(),
                    ExtentionValue.FakeCallValueBean.class).getPushContent();
        }
        return "";
    }

    public static String getContentText(PushNotificationMessage message) {
        // Push notifications carry their own display text, so it is returned unchanged.
        return message.getPushContent();
    }
}
