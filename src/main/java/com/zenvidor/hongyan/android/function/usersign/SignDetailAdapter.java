/*
 * Binds a list of daily sign-in entries to RecyclerView cells, one cell per entry, each showing a
 * gift name, a gift picture over a background picture, a day label and state marks.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createHolder and bindHolder.
 * The list is kept by reference, so the subList views from UserSignDialog feed it directly.
 * Changes made before binding, such as the current-day flag, also show up.
 */
package com.zenvidor.hongyan.android.function.usersign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignDetailAdapter extends RecyclerView.Adapter<SignDetailAdapter.SignDetailHolder> {

    private Context context;

    private List<UserSignBean.SignDetailInfo> signDetails;

    public SignDetailAdapter(Context context, List<UserSignBean.SignDetailInfo> signDetails) {
        this.context = context;
        this.signDetails = signDetails;
    }

    @Override
    public SignDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SignDetailHolder holder, int position) {
        bindHolder(holder, position);
    }

    public SignDetailHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_user_sign_view, parent, false);
        return new SignDetailHolder(convertView);
    }

    /**
     * State 2 shows the check mark, and state 1 or the entry flagged as today gets the selected
     * highlight. For example, a status 0 entry that is today is highlighted without a check, and a
     * status 2 entry on another day gets a check with no highlight.
     */
    public void bindHolder(SignDetailHolder holder, int position) {
        holder.giftNameText.setText(signDetails.get(position).getGift_name());

        if (signDetails.get(position).getGist_status() == 2) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }

        if (signDetails.get(position).getGist_status() == 1 || signDetails.get(position).isCurrentDay()) {
            holder.highlightView.setSelected(true);
            ImageLoader.getInstance().displayImage(signDetails.get(position).getGift_img_src(), holder.giftImage);
        } else {
            holder.highlightView.setSelected(false);
            ImageLoader.getInstance().displayImage(signDetails.get(position).getGift_img_src(), holder.giftImage);
        }

        // The light image goes into the background view for every entry, whatever its state.
        ImageLoader.getInstance().displayImage(signDetails.get(position).getGift_light_img_src(), holder.bgImage);

        // The day is put into the sign_day_num format string with String.format, so that string
        // must hold one placeholder that fits the day's type.
        holder.dayText.setText(String.format(ResourceUtils.getString(R.string.sign_day_num),signDetails.get(position).getDay()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are shown.
        return (signDetails == null) ? 0 : signDetails.size();
    }

    /**
     * Keeps the six views of one cell, looked up once when the cell is created.
     */
    public class SignDetailHolder extends RecyclerView.ViewHolder {

        private ImageView checkImage;
        private ImageView giftImage;
        private TextView giftNameText;
        private TextView dayText;
        private ImageView bgImage;
        private View highlightView;

        public SignDetailHolder(View itemView) {
            super(itemView);
            checkImage = (ImageView) itemView.findViewById(R.id.img_show_check);
            giftImage = (ImageView) itemView.findViewById(R.id.img_gift);
            giftNameText = (TextView) itemView.findViewById(R.id.gift_name);
            dayText = (TextView) itemView.findViewById(R.id.day_num);
            bgImage = (ImageView) itemView.findViewById(R.id.img_bg);
            highlightView = itemView.findViewById(R.id.view);
        }
    }
}
