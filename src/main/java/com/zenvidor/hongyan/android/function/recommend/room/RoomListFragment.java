/*
 * Shows the voice chat rooms as a plain text list. onCreateView only inflates the layout;
 * onViewCreated then asks RoomListRequest for the rooms and, on success, fills an adapter in the
 * same order as the list. Because of that order, a row's position is also the room's index when a
 * tap enters the room.
 */
package com.zenvidor.hongyan.android.function.recommend.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.voicechat.VoiceChatHelper;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.util.List;

/**
 * The rooms tab: the voice chat rooms by name; a tap enters the room.
 */
public class RoomListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Final so the request callback, which runs later, can set the adapter on it.
        final ListView listView = (ListView) view.findViewById(R.id.room_list);
        new RoomListRequest(new ApiCallbacks.Callback<List<RecommendRoomBean>>() {
            @Override
            public void onSuccess(final List<RecommendRoomBean> rooms) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
                for (RecommendRoomBean room : rooms) {
                    // Each row is the name, two spaces, then the online count formatted through
                    // str_x_people; a room named Lounge with 12 online gives "Lounge  " followed
                    // by that string with 12.
                    adapter.add(room.getName() + "  " + getString(R.string.str_x_people, room.getOnline_users()));
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same rooms list the rows were built from, in
                        // the same order.
                        VoiceChatHelper.enterRoom(context, rooms.get(position).getId());
                    }
                });
            }

            @Override
            public void onError(RequestError error) {
                // A failed load only toasts the message, and the list gets no adapter.
                ToastUtils.show(error.getMessage());
            }
        }).execute();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.tab_room);
    }
}
