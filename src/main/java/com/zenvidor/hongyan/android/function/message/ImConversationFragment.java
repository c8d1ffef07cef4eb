/*
 * Extends the Rong conversation fragment so that image sending goes through a charge check.
 * onImageResult turns the picked image keys into URIs. For target id "1000" it sends them at once;
 * otherwise it first posts a MessageSendRequest with the image count and a timestamp in seconds.
 * On success with status 1, sendImageMessages inserts the images locally as already sent through
 * the Rong send listener. Any other status updates the gold shown by ImConversationActivity and
 * sends them through SendImageManager. Errors -1 and -2 open the charge screen, and other errors
 * show a toast.
 */
package com.zenvidor.hongyan.android.function.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.message.bean.MessageGiftBean;
import com.zenvidor.hongyan.android.function.message.bean.MessageSendBean;
import com.zenvidor.hongyan.android.function.message.bean.MsgSendBean;
import com.zenvidor.hongyan.android.function.message.request.MessageSendRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ImConversationFragment extends ConversationFragment {

    /**
     * Exposes the base fragment's extension field to callers outside the class.
     */
    public RongExtension getExtension() {
        return this.extension;
    }

    @Override
    protected void setHasMoreLocal(boolean hasMoreLocalMessage) {
        messageListAdapter.setHasMoreLocalMessage(hasMoreLocalMessage);
    }

    @Override
    protected void onMessageSent(MessageContent content) {
        // Each sent message posts a new MessageGiftBean through sfApplication.
        sfApplication.post(new MessageGiftBean());
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> images, final boolean isOriginalPhoto) {
        // The map keys are image URI strings and its Integer values are not read; the
        // LinkedHashMap keeps insertion order, so the URIs keep the picked order.
        final List<Uri> imageList = new ArrayList<>();
        for (String s : images.keySet()) {
            imageList.add(Uri.parse(s));
        }

        // Target id "1000" skips the charge request and sends straight away.
        if ("1000".equals(getTargetId())) {
            SendImageManager.getInstance().sendImages(getConversationType(), getTargetId(), imageList, isOriginalPhoto);
            if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                // In private chats an image typing status is also sent to the other side.
                RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
            }
        } else {
            // The timestamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
            new MessageSendRequest(new MessageSendBean(getTargetId(), imageList.size(), 2, System.currentTimeMillis() / 1000),
                    new ApiCallbacks.Callback<MsgSendBean>() {
                @Override
                public void onSuccess(MsgSendBean data) {
                    if (data.getStatus() == 1) {
                        sendImageMessages(imageList, isOriginalPhoto);
                    } else {
                        // The activity may already be gone when the response arrives; the cast
                        // assumes the host is ImConversationActivity.
                        if (getActivity() != null) {
                            ((ImConversationActivity) getActivity()).updateGold(data.getGold());
                        }
                        SendImageManager.getInstance().sendImages(getConversationType(), getTargetId(),
                                imageList, isOriginalPhoto);
                        if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                            RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
                        }
                    }
                }

                @Override
                public void onError(RequestError error) {
                    // Codes -1 and -2 open the charge screen, unless the user has left the chat
                    // (the activity is finishing or gone).
                    if (error.getCode() == -1 || error.getCode() == -2) {
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            ChargeActivity.start(getActivity().getApplicationContext(), 1);
                        }
                    } else {
                        Toast.makeText(sfApplication.getContext(), R.string.str_message_send_faild, Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
            Log.i("mzh", "发送扣费请求");
        }
    }

    /**
     * Skips URIs with an empty path or no file on disk. For each remaining image it builds an
     * ImageMessage with the same URI for both URI arguments, lets the global send listener return
     * the message to keep, and inserts that message as outgoing and already SENT. Nothing is
     * inserted when no listener is registered or the listener returns null.
     */
    private void sendImageMessages(List<Uri> imageList, boolean isFullImage) {
        for (int i = 0; i < imageList.size(); i++) {
            Uri imageUri = imageList.get(i);
            if (!TextUtils.isEmpty(imageUri.getPath())) {
                File file = new File(imageUri.getPath());
                if (file.exists()) {
                    ImageMessage content = ImageMessage.obtain(imageUri, imageUri, isFullImage);

                    RongIM.OnSendMessageListener sendMessageListener = RongContext.getInstance().getOnSendMessageListener();
                    if (sendMessageListener != null) {
                        Message message = sendMessageListener.onSend(Message.obtain(this.getTargetId(), this.getConversationType(), content));
                        if (message != null) {
                            RongIM.getInstance().insertOutgoingMessage(message.getConversationType(),
                                    message.getTargetId(),
                                    Message.SentStatus.SENT, message.getContent(), null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // After the base class pauses, the message list adapter is released on every pause.
        super.onPause();
        if (messageListAdapter != null) {
            messageListAdapter.release();
        }
    }

}
