/*
 * Opens VoiceChatRoomActivity for a room id, which is passed as the "room_id" extra.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.content.Context;
import android.content.Intent;

/**
 * Enters voice chat rooms.
 */
public class VoiceChatHelper {

    public static void enterRoom(Context context, int roomId) {
        Intent intent = new Intent(context, VoiceChatRoomActivity.class);
        // VoiceChatRoomActivity reads this key and falls back to 0 when it is missing.
        intent.putExtra("room_id", roomId);
        context.startActivity(intent);
    }
}
