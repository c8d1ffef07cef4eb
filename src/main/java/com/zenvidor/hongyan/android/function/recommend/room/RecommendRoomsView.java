/*
 * Drives up to three recommended-room cards inside a given root view, plus a "more" link. Room
 * data comes from a RoomsLoader that runs a RoomListRequest and stores the result in a static
 * cache shared by all instances. bindRooms fills the cards from that cache, or starts a request
 * flagged as pending when the cache is empty; when that request succeeds, the loader calls
 * bindRooms again. Clicking a card enters the room whose id was stored during binding, and "more"
 * posts an event that switches tabs. The constructor must run before requestRooms, because it
 * creates the loader that requestRooms uses.
 */
package com.zenvidor.hongyan.android.function.recommend.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.bean.TabSwitchEvent;
import com.zenvidor.hongyan.android.function.voicechat.VoiceChatHelper;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecommendRoomsView implements View.OnClickListener{

    private Context context;

    private View rootView;

    /**
     * Static, so one fetched list is shared by all instances; once it is non-empty, bindRooms uses
     * it without fetching.
     */
    private static List<RecommendRoomBean> cachedRooms;

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;

    private TextView countOne;
    private TextView countTwo;
    private TextView countThree;

    private TextView nameOne;
    private TextView nameTwo;
    private TextView nameThree;

    private TextView tagOne;
    private TextView tagTwo;
    private TextView tagThree;

    private TextView moreButton;

    private RelativeLayout layoutOne;
    private RelativeLayout layoutTwo;
    private RelativeLayout layoutThree;

    /**
     * Room ids saved while binding; 0 means no room is bound to that card, and a click on it is
     * ignored.
     */
    private int roomIdOne;
    private int roomIdTwo;
    private int roomIdThree;

    /**
     * Static, and replaced by each new instance, so it always points to the most recently built
     * view.
     */
    private static RoomsLoader loader;

    public RecommendRoomsView(Context context, View rootView){
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    private void initViews(){
        imageOne = (ImageView) rootView.findViewById(R.id.iv_one);
        imageTwo = (ImageView) rootView.findViewById(R.id.iv_two);
        imageThree = (ImageView) rootView.findViewById(R.id.iv_three);

        countOne = (TextView) rootView.findViewById(R.id.tv_one_count);
        countTwo = (TextView) rootView.findViewById(R.id.tv_two_count);
        countThree = (TextView) rootView.findViewById(R.id.tv_three_count);

        nameOne = (TextView) rootView.findViewById(R.id.tv_one_name);
        nameTwo = (TextView) rootView.findViewById(R.id.tv_two_name);
        nameThree = (TextView) rootView.findViewById(R.id.tv_three_name);

        tagOne = (TextView) rootView.findViewById(R.id.tv_one);
        tagTwo = (TextView) rootView.findViewById(R.id.tv_two);
        tagThree = (TextView) rootView.findViewById(R.id.tv_three);

        layoutOne = (RelativeLayout) rootView.findViewById(R.id.rl_one);
        layoutTwo = (RelativeLayout) rootView.findViewById(R.id.rl_two);
        layoutThree = (RelativeLayout) rootView.findViewById(R.id.rl_three);

        moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);

        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);

        // Each construction replaces the shared loader, so a request started from an older
        // instance binds its result to the newest view.
        loader = new RoomsLoader(this);
    }

    /**
     * Index i maps to card i+1, and the switch ignores entries past index 2; e.g. five rooms fill
     * only the first three cards, and two rooms leave the third card unchanged.
     */
    public void bindRooms(){
        // A null or empty cache starts a request with pending set, so its success calls bindRooms
        // again with the new data.
        if(cachedRooms != null && cachedRooms.size() > 0){
            for(int i=0; i< cachedRooms.size(); i++){
                RecommendRoomBean item = cachedRooms.get(i);
                switch (i){
                    case 0:
                        roomIdOne = item.getId();
                        ImageLoader.getInstance().displayImage(item.getPicture(), imageOne);
                        // The tag badge is shown only for a non-null, non-empty tag.
                        if (item.getTag() != null && item.getTag().length() > 0){
                            tagOne.setText(item.getTag());
                            tagOne.setVisibility(View.VISIBLE);
                        } else {
                            tagOne.setVisibility(View.GONE);
                        }
                        // The str_x_people format string is filled with the room's online user
                        // count.
                        countOne.setText(String.format(context.getString(R.string.str_x_people), item.getOnline_users()));
                        nameOne.setText(item.getName());
                        break;
                    case 1:
                        roomIdTwo = item.getId();
                        ImageLoader.getInstance().displayImage(item.getPicture(), imageTwo);
                        if (item.getTag() != null && item.getTag().length() > 0){
                            tagTwo.setText(item.getTag());
                            tagTwo.setVisibility(View.VISIBLE);
                        } else {
                            tagTwo.setVisibility(View.GONE);
                        }
                        countTwo.setText(String.format(context.getString(R.string.str_x_people), item.getOnline_users()));
                        nameTwo.setText(item.getName());
                        break;
                    case 2:
                        roomIdThree = item.getId();
                        ImageLoader.getInstance().displayImage(item.getPicture(), imageThree);
                        if (item.getTag() != null && item.getTag().length() > 0){
                            tagThree.setText(item.getTag());
                            tagThree.setVisibility(View.VISIBLE);
                        } else {
                            tagThree.setVisibility(View.GONE);
                        }
                        countThree.setText(String.format(context.getString(R.string.str_x_people), item.getOnline_users()));
                        nameThree.setText(item.getName());
                        break;
                }
            }
        } else {
            requestRooms(true);
        }
    }

    /**
     * The flag becomes the loader's pending flag: true binds the cards when data arrives, and
     * false only updates the cache.
     */
    public void requestRooms(boolean refresh){
        loader.requestRefresh(refresh);
    }

    public void release(){

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more:
                // Posts a TabSwitchEvent with the room tab index through the application-level
                // post method.
                sfApplication.post(new TabSwitchEvent(MainActivity.ROOM_TAB_INDEX));
                break;
            case R.id.rl_one:
                // The click is ignored until bindRooms has stored a non-zero id for this card.
                if (roomIdOne != 0){
                    VoiceChatHelper.enterRoom(context, roomIdOne);
                }
                break;
            case R.id.rl_two:
                if (roomIdTwo != 0){
                    VoiceChatHelper.enterRoom(context, roomIdTwo);
                }
                break;
            case R.id.rl_three:
                if (roomIdThree != 0){
                    VoiceChatHelper.enterRoom(context, roomIdThree);
                }
                break;

        }
    }

    /**
     * Static nested class that holds its view only through a WeakReference, so a request in flight
     * keeps no strong reference to the view.
     */
    private static class RoomsLoader implements ApiCallbacks.Callback<List<RecommendRoomBean>>{

        private RoomListRequest request;
        private WeakReference<RecommendRoomsView> viewRef;
        private boolean pending = false;

        public RoomsLoader(RecommendRoomsView view){
            viewRef = new WeakReference<RecommendRoomsView>(view);
            request = new RoomListRequest(this);
        }

        /**
         * While a request is running, the call returns without changing pending, so that call's
         * refresh flag has no effect.
         */
        public void requestRefresh(boolean isPending){
            if(request.isRunning()){
                return;
            }
            request.execute();
            this.pending = isPending;
        }

        @Override
        public void onSuccess(List<RecommendRoomBean> result) {
            // If the view has been collected, the result is dropped and the cache is not updated.
            RecommendRoomsView view = viewRef.get();
            if(view != null){
                // The cache is refreshed on every successful delivery, even when the cards are not
                // rebound.
                cachedRooms = result;
                if(pending){
                    // Cleared before binding, so one request causes at most one bind.
                    pending = false;
                    view.bindRooms();
                }
            }
        }

        @Override
        public void onError(RequestError error) {
            // Only a toast with the error message is shown; the cache and the pending flag stay as
            // they were.
            ToastUtils.show(error.getMessage());
        }
    }
}
