package com.zenvidor.hongyan.android.function.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.live.bean.LiveBeautyBean;
import com.zenvidor.hongyan.android.function.live.request.LiveBeautyRequest;
import com.zenvidor.hongyan.android.utils.CollectionUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

/**
 * One live slot: loads the live beauty for its position and tag and shows her name and, while
 * playing, her picture (this build has no video player, so the picture stands for the video).
 * A paused slot keeps the picture; a stopped one hides it.
 */
public class LiveContentView extends FrameLayout {
    private final ImageView pictureView;
    private final TextView nameView;
    private int viewPos;
    /**
     * Used for any load before setTagId is called.
     */
    private String tagId = "0";
    private LiveBeautyRequest request;
    private LiveBeautyBean beauty;
    /**
     * Only resume reads this flag.
     */
    private boolean visible;
    private boolean playing;

    public LiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_live_content, this, true);
        pictureView = (ImageView) findViewById(R.id.live_picture);
        nameView = (TextView) findViewById(R.id.live_name);
    }

    public void setViewPos(int viewPos) {
        this.viewPos = viewPos;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Loads the beauty for this slot's position and tag again; an answer still pending is dropped. */
    public void refresh() {
        // Cancels an earlier request first, so its late answer cannot overwrite this one.
        release();
        request = new LiveBeautyRequest(viewPos, tagId, new ApiCallbacks.Callback<LiveBeautyBean>() {
            @Override
            public void onSuccess(LiveBeautyBean result) {
                show(result);
            }

            @Override
            public void onError(RequestError error) {
                // An error is shown as an empty slot.
                show(null);
            }
        });
        request.execute();
    }

    private void show(LiveBeautyBean result) {
        beauty = result;
        // With no uid the old picture is not cleared, but showPicture hides it because the uid is
        // empty.
        if (CollectionUtils.isEmpty(getBeautyID())) {
            nameView.setText(R.string.str_live_empty);
        } else {
            nameView.setText(beauty.getNickname());
            ImageLoader.getInstance().displayImage(beauty.getPicture(), pictureView);
        }
        showPicture();
    }

    public void play() {
        playing = true;
        showPicture();
    }

    public void pause() {
        // Leaves the picture as it is, so a paused slot keeps showing it.
        playing = false;
    }

    public void stop() {
        // showPicture hides the picture once playing is false.
        playing = false;
        showPicture();
    }

    /** Plays again if the slot is shown. */
    public void resume() {
        if (visible) {
            play();
        }
    }

    /** Drops the pending load; the picture holds nothing else to free. */
    public void release() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Clears the beauty without touching the views, so getBeautyID is null until the next refresh.
     */
    public void destroy() {
        release();
        beauty = null;
    }

    /** The uid of the beauty in this slot, empty or null when no one is live there. */
    public String getBeautyID() {
        return beauty == null ? null : beauty.getUid();
    }

    private void showPicture() {
        // Shown only while playing and with a beauty present. For example, if the slot is playing
        // but empty, the picture is INVISIBLE and still keeps its space.
        pictureView.setVisibility(playing && !CollectionUtils.isEmpty(getBeautyID()) ? View.VISIBLE : View.INVISIBLE);
    }
}
