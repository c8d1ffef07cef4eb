package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.utils.BeautyLevelUtils;

/**
 * A user's header with what it wears: the star-beauty frame around it, the VIP mark at its
 * bottom right, the worn gift at its top right and, for the first three of a ranking, the rank
 * mark at its top left. A beauty's header opens her detail page.
 */
public class WearHeaderView extends FrameLayout implements View.OnClickListener {
    private final ImageView frameImage;
    private final ImageView headerImage;
    private final ImageView vipImage;
    private final ImageView giftImage;
    private final ImageView rankImage;
    private String beautyId;
    private int role;

    public WearHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children added later draw above earlier ones: frame at the bottom, then the header, then
        // the VIP, gift and rank marks on top.
        frameImage = addImage(LayoutParams.MATCH_PARENT, Gravity.CENTER);
        frameImage.setImageResource(R.drawable.header_frame);
        headerImage = addImage(LayoutParams.MATCH_PARENT, Gravity.CENTER);
        vipImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        vipImage.setImageResource(R.drawable.icon_vip_mark);
        giftImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        rankImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // Starts with every mark hidden until the caller sets them.
        setIsVip(false);
        setBeautyFrame(-1, -1);
        setWearGiftInfo(null, false);
        setRoleAndRank(0, -1);
        // This makes the view clickable, so it takes every tap, even when onClick does nothing for
        // that role.
        setOnClickListener(this);
    }

    private ImageView addImage(int size, int gravity) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(size, size, gravity));
        return image;
    }

    public void setHeaderUrl(String url) {
        ImageLoader.getInstance().displayImage(url, headerImage);
    }

    public void setHeaderSize(int width, int height) {
        resize(headerImage, width, height);
    }

    public void setVipSize(int width, int height) {
        resize(vipImage, width, height);
    }

    private static void resize(ImageView image, int width, int height) {
        // The cast holds because every image was added with FrameLayout params in addImage.
        LayoutParams lp = (LayoutParams) image.getLayoutParams();
        lp.width = width;
        lp.height = height;
        image.setLayoutParams(lp);
    }

    public void setIsVip(boolean vip) {
        vipImage.setVisibility(vip ? VISIBLE : GONE);
    }

    /**
     * Shows the frame when a frame kind (0 and up) and a won frame (above 0) are given.
     */
    public void setBeautyFrame(int kind, int frame) {
        // -1, -1 from the constructor hides the frame.
        frameImage.setVisibility(kind >= 0 && frame > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the worn gift's image, or hides it when there is none; compact (list rows) draws it
     * at a third of the view's width instead of half.
     */
    public void setWearGiftInfo(String giftImageUrl, boolean compact) {
        giftImage.setVisibility(TextUtils.isEmpty(giftImageUrl) ? GONE : VISIBLE);
        // The params are null before the view has a parent, and WRAP_CONTENT or MATCH_PARENT are
        // negative. Only an exact width sizes the gift; otherwise it wraps its image.
        int width = getLayoutParams() == null ? 0 : getLayoutParams().width;
        // For example, a width of 120 px gives a 40 px gift when compact and 60 px otherwise.
        int size = width > 0 ? width / (compact ? 3 : 2) : LayoutParams.WRAP_CONTENT;
        resize(giftImage, size, size);
        ImageLoader.getInstance().displayImage(giftImageUrl, giftImage);
    }

    /**
     * Role 1 is a beauty, 0 a user; ranks 0 to 2 get the rank mark.
     */
    public void setRoleAndRank(int role, int rank) {
        this.role = role;
        // Ranks are counted from 0, so only the first three places get a mark.
        if (rank >= 0 && rank < 3) {
            rankImage.setImageResource(BeautyLevelUtils.getRankIcon(rank));
            rankImage.setVisibility(VISIBLE);
        } else {
            rankImage.setVisibility(GONE);
        }
    }

    public void setBeautyId(String uid) {
        beautyId = uid;
    }

    @Override
    public void onClick(View v) {
        // Taps on a user's header, or on a beauty whose id is unset, do nothing.
        if (role == 1 && beautyId != null) {
            GirlDetailActivity.start(getContext(), beautyId);
        }
    }
}
