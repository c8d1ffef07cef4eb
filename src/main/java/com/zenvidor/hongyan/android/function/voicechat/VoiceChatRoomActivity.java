/*
 * Shows a plain room page, then fetches the whole room list through RoomListRequest. Once the list
 * arrives, it sets tv_title to the name of the room whose id came in the "room_id" extra.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.recommend.room.RecommendRoomBean;
import com.zenvidor.hongyan.android.function.recommend.room.RoomListRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.List;

/**
 * A voice chat room: its id, and its name once the room list has it.
 */
public class VoiceChatRoomActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_voice_room);
        // 0 when the extra is absent, in which case the title changes only if some room has id 0.
        final int roomId = getIntent().getIntExtra("room_id", 0);
        new RoomListRequest(new ApiCallbacks.Callback<List<RecommendRoomBean>>() {
            @Override
            public void onSuccess(List<RecommendRoomBean> rooms) {
                for (RecommendRoomBean room : rooms) {
                    // Every room is checked, so with duplicate ids the last match's name stays;
                    // with no match the title stays as showPlainPage set it.
                    if (room.getId() == roomId) {
                        ((TextView) findViewById(R.id.tv_title)).setText(room.getName());
                    }
                }
            }
        }).execute();
    }
}
