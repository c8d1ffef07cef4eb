/*
 * Binds a ranking list in which every row shows two people side by side: the first entry of each
 * inner list fills the beauty half and the second fills the user half. setData swaps in the whole
 * list and redraws. Each bind sets the rank number, avatar, VIP mark, level icon, nickname and
 * gift total for both halves. It also tags both halves with the row position for the shared click
 * listener. Rows at positions 0 to 2 get a rank icon and color from BeautyLevelUtils, and later
 * rows get a plain black number.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActUserBean;
import com.zenvidor.hongyan.android.utils.BeautyLevelUtils;
import com.zenvidor.hongyan.android.view.WearHeaderView;

import java.util.List;

public class StarBeautyRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * One inner list per row; binding reads indexes 0 and 1, so every inner list needs at least
     * two entries or binding throws.
     */
    private List<List<StarBeautyActUserBean>> rankList;
    private int rankType;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                default:
                    return;
            }
        }
    };

    public StarBeautyRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up on
     * the next bind; notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<List<StarBeautyActUserBean>> giftRankList, int rankType) {
        this.rankList = giftRankList;
        this.rankType = rankType;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the row is inflated, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public class RankItemViewHolder extends RecyclerView.ViewHolder {
        WearHeaderView beautyHeader;
        WearHeaderView userHeader;
        ImageView beautyLevelIcon;
        ImageView userLevelIcon;
        TextView beautyNickname;
        TextView userNickname;
        TextView beautyGiftNum;
        TextView userGiftNum;
        TextView rankingText;
        LinearLayout beautyContent;
        LinearLayout userContent;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            beautyHeader = (WearHeaderView) itemView.findViewById(R.id.hv_beauty);
            userHeader = (WearHeaderView) itemView.findViewById(R.id.hv_user);
            beautyLevelIcon = (ImageView) itemView.findViewById(R.id.iv_beauty_level);
            userLevelIcon = (ImageView) itemView.findViewById(R.id.iv_user_level);
            beautyNickname = (TextView) itemView.findViewById(R.id.tv_beauty_nickname);
            userNickname = (TextView) itemView.findViewById(R.id.tv_user_nickname);
            beautyGiftNum = (TextView) itemView.findViewById(R.id.tv_beauty_giftnum);
            userGiftNum = (TextView) itemView.findViewById(R.id.tv_user_giftnum);
            rankingText = (TextView) itemView.findViewById(R.id.tv_ranking);
            beautyContent = (LinearLayout) itemView.findViewById(R.id.ll_beauty_content);
            userContent = (LinearLayout) itemView.findViewById(R.id.ll_user_content);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent the layout_ attributes on the root of the item layout are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_giftranking_list_item, null);
        return new RankItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (null == holder) {
            return;
        }

        // The gift line further down formats index 0's gift_sum into str_gift_receive and index
        // 1's into str_gift_send, then parses the result as HTML, so those string resources may
        // carry markup.
        StarBeautyActUserBean beautyData = rankList.get(position).get(0);
        StarBeautyActUserBean userData = rankList.get(position).get(1);
        ((RankItemViewHolder) holder).beautyHeader.setRoleAndRank(1, position);
        ((RankItemViewHolder) holder).userHeader.setRoleAndRank(0, position);
        // Example: position 0 shows "1" with the first rank icon and color, and position 3 shows
        // "4" in black. The else branch clears the top drawable because a recycled view may still
        // hold an icon from a top-three row.
        if (position < 3 && position >= 0) {
            Drawable drawable = context.getResources().getDrawable(BeautyLevelUtils.getRankIcon(position));// 小于等于2，取前三的图标
            // setCompoundDrawables uses whatever bounds the drawable already has, so they are set
            // here from its intrinsic width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            ((RankItemViewHolder) holder).rankingText.setCompoundDrawables(null, drawable, null, null);
            ((RankItemViewHolder) holder).rankingText.setText(position + 1 + "");
            ((RankItemViewHolder) holder).rankingText.setTextColor(context.getResources().getColor(BeautyLevelUtils.getRankColor(position)));
        } else {
            // 大于2，还是原来的
            int realPosition = position + 1;
            ((RankItemViewHolder) holder).rankingText.setCompoundDrawables(null, null, null, null);
            ((RankItemViewHolder) holder).rankingText.setText(realPosition + "");
            ((RankItemViewHolder) holder).rankingText.setTextColor(context.getResources().getColor(R.color.black));
        }

        // 判断是不是VIP
        if (beautyData.getSvip() == 1) {
            ((RankItemViewHolder) holder).beautyHeader.setIsVip(true);
        } else {
            ((RankItemViewHolder) holder).beautyHeader.setIsVip(false);
        }

        // Only svip equal to 1 turns the VIP mark on; every other value turns it off, which also
        // clears a mark left on a recycled row.
        if (userData.getSvip() == 1) {
            ((RankItemViewHolder) holder).userHeader.setIsVip(true);
        } else {
            ((RankItemViewHolder) holder).userHeader.setIsVip(false);
        }

        ((RankItemViewHolder) holder).beautyHeader.setHeaderUrl(beautyData.getHeader());
        ((RankItemViewHolder) holder).beautyHeader.setWearGiftInfo(beautyData.getWear_gift_info(), true);
        ((RankItemViewHolder) holder).userHeader.setHeaderUrl(userData.getHeader());
        ((RankItemViewHolder) holder).userHeader.setWearGiftInfo(userData.getWear_gift_info(), true);
        ((RankItemViewHolder) holder).beautyHeader.setBeautyId(beautyData.getUid());
        ((RankItemViewHolder) holder).userHeader.setBeautyId(userData.getUid());
        // 按角色选择等级图标
        if (beautyData.getRole() == 0) {
            ((RankItemViewHolder) holder).beautyLevelIcon.setImageResource(BeautyLevelUtils.getUserLevelIcon(beautyData.getLevel()));
        } else {
            ((RankItemViewHolder) holder).beautyLevelIcon.setImageResource(BeautyLevelUtils.getBeautyLevelIcon(beautyData.getLevel()));
        }
        // Role 0 takes its icon from the user level series and any other role from the beauty
        // level series, decided for each side on its own.
        if (userData.getRole() == 0) {
            ((RankItemViewHolder) holder).userLevelIcon.setImageResource(BeautyLevelUtils.getUserLevelIcon(userData.getLevel()));
        } else {
            ((RankItemViewHolder) holder).userLevelIcon.setImageResource(BeautyLevelUtils.getBeautyLevelIcon(userData.getLevel()));
        }

        ((RankItemViewHolder) holder).beautyNickname.setText(beautyData.getNickname());
        ((RankItemViewHolder) holder).userNickname.setText(userData.getNickname());
        ((RankItemViewHolder) holder).beautyGiftNum.setText(Html.fromHtml(String.format(context.getString(R.string.str_gift_receive), String.valueOf(beautyData.getGift_sum()))));
        ((RankItemViewHolder) holder).userGiftNum.setText(Html.fromHtml(String.format(context.getString(R.string.str_gift_send), String.valueOf(userData.getGift_sum()))));

        ((RankItemViewHolder) holder).beautyContent.setOnClickListener(itemClickListener);
        ((RankItemViewHolder) holder).beautyContent.setTag(position);
        ((RankItemViewHolder) holder).userContent.setOnClickListener(itemClickListener);
        ((RankItemViewHolder) holder).userContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Zero before the first setData call, so the adapter can be attached before data arrives.
        return rankList != null ? rankList.size() : 0;
    }
}
