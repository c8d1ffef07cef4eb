package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.utils.BeautyLevelUtils;

/**
 * A user's header picture with the VIP mark, the worn gift and, for the first three of a ranking,
 * the rank frame. A beauty's header opens her detail page.
 */
public class WearHeaderView extends FrameLayout implements View.OnClickListener {
    private final ImageView headerImage;
    private final ImageView vipMark;
    private final ImageView giftImage;
    private final ImageView rankFrame;
    private String beautyId;
    private int role;

    public WearHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_wear_header, this, true);
        headerImage = (ImageView) findViewById(R.id.wear_header_image);
        vipMark = (ImageView) findViewById(R.id.wear_header_vip);
        giftImage = (ImageView) findViewById(R.id.wear_header_gift);
        rankFrame = (ImageView) findViewById(R.id.wear_header_rank);
        setOnClickListener(this);
    }

    public void setHeaderUrl(String url) {
        ImageLoader.getInstance().displayImage(url, headerImage);
    }

    public void setIsVip(boolean vip) {
        vipMark.setVisibility(vip ? VISIBLE : GONE);
    }

    /**
     * The worn gift's picture; an empty one hides it. In a list the gift is drawn smaller.
     */
    public void setWearGiftInfo(String giftUrl, boolean inList) {
        giftImage.setVisibility(TextUtils.isEmpty(giftUrl) ? GONE : VISIBLE);
        int size = getResources().getDimensionPixelSize(inList ? R.dimen.wear_gift_small : R.dimen.wear_gift_large);
        giftImage.getLayoutParams().width = size;
        giftImage.getLayoutParams().height = size;
        ImageLoader.getInstance().displayImage(giftUrl, giftImage);
    }

    /**
     * Role 1 is a beauty, 0 a user; ranks 0 to 2 get the rank frame.
     */
    public void setRoleAndRank(int role, int rank) {
        this.role = role;
        if (rank >= 0 && rank < 3) {
            rankFrame.setImageResource(BeautyLevelUtils.getRankIcon(rank));
            rankFrame.setVisibility(VISIBLE);
        } else {
            rankFrame.setVisibility(GONE);
        }
    }

    public void setBeautyId(String uid) {
        beautyId = uid;
    }

    @Override
    public void onClick(View v) {
        if (role == 1 && beautyId != null) {
            GirlDetailActivity.start(getContext(), beautyId);
        }
    }
}
