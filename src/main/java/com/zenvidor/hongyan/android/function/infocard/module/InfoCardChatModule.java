/*
 * Supplies the chat entry of an info card dialog. createView inflates the chat layout, and
 * createViewHolder wraps it in a holder that finds the chat row. bindChatView makes a tap on that
 * row open a private conversation with the dialog's user and then dismiss the dialog.
 */
package com.zenvidor.hongyan.android.function.infocard.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.infocard.InfoCardDialog;

import io.rong.imlib.model.Conversation;

public class InfoCardChatModule extends InfoCardModule {

    /**
     * Holds the clickable chat row found in the inflated module layout.
     */
    private class ChatViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout chatLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);
            chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat);
        }

    }

    public InfoCardChatModule(InfoCardDialog infoCardDialog) {
        super(infoCardDialog);
    }

    @Override
    public void bindChatView(RecyclerView.ViewHolder viewHolder, final Context context, int position) {
        ChatViewHolder holder = (ChatViewHolder) viewHolder;
        // String.valueOf turns a missing user id argument into the text "null" rather than a null
        // reference, while the name is only cast and may stay null.
        final String userId = String.valueOf(dialog.getArgument("user_id"));
        final String userName = (String) dialog.getArgument("user_name");
        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sfApplication.getImManager().startConversation(context, Conversation.ConversationType.PRIVATE, userId, userName);
                dialog.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View view) {
        return new ChatViewHolder(view);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_chat_module, null);
    }

    @Override
    public int getViewType() {
        // Fixed view type id for this module; bindChatView casts to ChatViewHolder, so holders of
        // this type must come from createViewHolder.
        return 5;
    }

}
