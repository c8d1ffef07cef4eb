/*
 * Stand-in for the IM SDK's SendImageManager (not served by any registry): sends picked images
 * one message each.
 */
package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> images, boolean isFull) {
        for (Uri image : images) {
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, ImageMessage.obtain(image, image, isFull)));
        }
    }
}
