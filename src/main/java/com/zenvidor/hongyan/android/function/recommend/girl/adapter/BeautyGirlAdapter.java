/*
 * Shows the recommendation home list as a few header rows, one cell per beauty and a footer row.
 * getItemViewType maps positions to rows: shortcut, week rank, room and girl title headers outside
 * audit mode, the same without the shortcut in audit mode, then beauty cells, then a footer whose
 * type follows loadState. onBindViewHolder fills beauty cells from position minus headerCount and
 * asks header holders to show. setBeauties raises pendingRefresh so headers reload on their next
 * show, and a runnable posted to the main looper lowers it after the current bind pass. After an
 * error, RefreshHandler returns the footer to normal after 3 s, and header views are released when
 * their rows leave the window.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.recommend.RecommendationFragment;
import com.zenvidor.hongyan.android.function.recommend.shortcut.ShortCutView;
import com.zenvidor.hongyan.android.function.recommend.weekrank.WeekRankView;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.girl.view.GirlTitleView;
import com.zenvidor.hongyan.android.function.recommend.room.RecommendRoomsView;
import com.zenvidor.hongyan.android.function.recommend.view.RecommendationTopPartView;
import com.zenvidor.hongyan.android.utils.BeautyLevelUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BeautyGirlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types; the negative values are the footer variants and the top part.
     */
    private static final int VIEW_TYPE_BEAUTY_ITEM = 0;
    // 作为头部的话题部分
    private static final int VIEW_TYPE_SHORTCUT = 1;
    // 作为头部的推荐红人
    private static final int VIEW_TYPE_WEEKRANK = 2;
    // 作为头部的推荐房间
    private static final int VIEW_TYPE_ROOM = 3;
    //美女同城
    private static final int VIEW_TYPE_GIRL_TITLE = 4;

    private static final int VIEW_TYPE_LOADING = -2;
    private static final int VIEW_TYPE_EMPTY = -1;
    //首页列表顶部部分
    private static final int VIEW_TYPE_TOP_PART = -3;

    /**
     * Static; each adapter sets it when built, to 3 in audit mode and to 4 otherwise.
     */
    private static int headerCount = 4;

    /**
     * Message code that RefreshHandler handles by resetting loadState to STATE_NORMAL and
     * redrawing.
     */
    private static final int FLAG_REFRESH_COMPLETE = 1;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_ERROR = 2;
    public final static int STATE_END = 3;


    /**
     * Raised by setBeauties and read by the header holders' show methods, which reload instead of
     * rebinding while it is set.
     */
    private boolean pendingRefresh = false;


    /**
     * Read by getItemViewType to pick the footer type and by LoadingHolder for its text and icon.
     */
    private int loadState = STATE_NORMAL;

    private Context context;
    private OnItemClickListener clickListener;

    /**
     * Equals audit mode at construction; it picks the header order and hides the busy-status text
     * and the status image.
     */
    private boolean hideStatus = false;

    private  int itemWidth;
    /**
     * Holds the list passed to setBeauties by reference; null makes getItemCount 0.
     */
    private List<BeautyItemBean> beauties = new ArrayList<>();

    // 顶部部分
    private TopPartHolder topPartHolder;



    /**
     * One per adapter, so setLoadState's reset reaches the adapter that set the state.
     */
    private RefreshHandler refreshHandler;

    /**
     * Leaves refreshHandler null and itemWidth 0, so setLoadState and the header show methods need
     * the other constructor.
     */
    public BeautyGirlAdapter() {
    }

    public BeautyGirlAdapter(RecommendationFragment recommendationFragment, Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.recommend_beautygirl_item_right_v2);
        // Example: a 1080 px wide screen with 30 px padding gives (1080 - 90) / 2 = 495 px per
        // beauty cell, the width left after three paddings, halved.
        itemWidth = (screenWidth - padding * 3) / 2;
        hideStatus = AccountManager.getInstance().isAuditMode();

        // Created here because setLoadState and the header show methods post to it.
        refreshHandler = new RefreshHandler(this);
        if (hideStatus) {
            // Matches the three header cases of getItemViewType in audit mode and the four
            // otherwise.
            headerCount = 3;
        } else {
            headerCount = 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Kept for onBindViewHolder, which loads level icons and strings through it.
        context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_GIRL_TITLE:
                holder = new GirlTitleHolder(LayoutInflater.from(context).inflate(R.layout.view_girl_title, parent, false));
                break;
            case VIEW_TYPE_SHORTCUT:
                holder = new ShortCutHolder(LayoutInflater.from(context).inflate(R.layout.view_short_cut, parent, false));
                break;
            case VIEW_TYPE_WEEKRANK:
                holder = new WeekRankHolder(LayoutInflater.from(context).inflate(R.layout.view_week_rank_v2, parent, false));
                break;
            case VIEW_TYPE_ROOM:
                holder = new RoomHolder(LayoutInflater.from(context).inflate(R.layout.view_recommend_room, parent, false));
                break;
            case VIEW_TYPE_BEAUTY_ITEM:
                // Beauty cells get itemWidth for the whole layout and for the bottom strip, and a
                // square icon of itemWidth by itemWidth.
                holder = new BeautyItemHolder(LayoutInflater.from(context).inflate(R.layout.recommend_beauty_item, parent, false));
                // 根据屏幕宽度设置图片的宽高
                ViewGroup.LayoutParams llp = ((BeautyItemHolder) holder).itemLayout.getLayoutParams();
                llp.width = itemWidth;
                ((BeautyItemHolder) holder).itemLayout.setLayoutParams(llp);
                ViewGroup.LayoutParams imageParams = ((BeautyItemHolder) holder).icon.getLayoutParams();

                imageParams.height = itemWidth;
                imageParams.width = itemWidth;
                ((BeautyItemHolder) holder).icon.setLayoutParams(imageParams);
                ViewGroup.LayoutParams bottomParams = ((BeautyItemHolder) holder).bottomView.getLayoutParams();
                bottomParams.width = itemWidth;
                ((BeautyItemHolder) holder).bottomView.setLayoutParams(bottomParams);
                break;
            case VIEW_TYPE_LOADING:
                holder = new LoadingHolder(LayoutInflater.from(context).inflate(R.layout.loading_bar, parent, false));
                break;
            case VIEW_TYPE_EMPTY:
                // In the normal state the footer is a full-width view 1 px tall, so it takes
                // almost no space.
                View empty = new View(context);
                holder = new EmptyHolder(empty);
                RecyclerView.LayoutParams layoutParams;

                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1);
                holder.itemView.setLayoutParams(layoutParams);

                break;
            case VIEW_TYPE_TOP_PART:
                // Kept in topPartHolder so refreshTopPart can reach it; a newer top-part row
                // replaces the older reference.
                topPartHolder = new TopPartHolder(new RecommendationTopPartView(context));
                holder = topPartHolder;
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Top-part rows are not bound here; refreshTopPart drives them.
        if (holder == null || holder instanceof TopPartHolder) return;

        if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).showLoadingState();
        } else if (holder instanceof BeautyItemHolder) {
            // Example: outside audit mode headerCount is 4, so position 4 shows beauties[0]; in
            // audit mode position 3 does.
            final int beautyPosition = position - headerCount;
            // A position past the end of the list leaves the recycled cell as it was.
            if (beautyPosition < beauties.size()) {
                BeautyItemBean beautyBean = beauties.get(beautyPosition);

                Drawable drawable = context.getResources().getDrawable(BeautyLevelUtils.getLevelIconRes(beautyBean.getBeautylevel()));
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((BeautyItemHolder) holder).nicknameText.setCompoundDrawables(drawable, null, null, null);
                ((BeautyItemHolder) holder).nicknameText.setText(beautyBean.getNickname());
                ((BeautyItemHolder) holder).nicknameText.setTag(beautyBean.getNickname());
                ImageLoader.getInstance().displayImage(beautyBean.getHeader_url(), ((BeautyItemHolder) holder).icon);
                // In audit mode the busy-status text is hidden for every cell; outside it,
                // statuses other than 0 to 3 leave statusText as the recycled cell had it.
                if (!hideStatus)
                    switch (beautyBean.getBusy_status()) {
                        case 0:
                            ((BeautyItemHolder) holder).statusText.setVisibility(View.GONE);
                            break;
                        case 1:
                            ((BeautyItemHolder) holder).statusText.setVisibility(View.VISIBLE);
                            ((BeautyItemHolder) holder).statusText.setText(R.string.play_chat_room);
                            break;
                        case 2:
                            ((BeautyItemHolder) holder).statusText.setVisibility(View.VISIBLE);
                            ((BeautyItemHolder) holder).statusText.setText(R.string.play_video);
                            break;
                        case 3:
                            ((BeautyItemHolder) holder).statusText.setVisibility(View.VISIBLE);
                            ((BeautyItemHolder) holder).statusText.setText(R.string.play_voice);
                            break;
                    }
                else {
                    ((BeautyItemHolder) holder).statusText.setVisibility(View.GONE);
                }

                if (clickListener != null) {
                    // A fresh listener per bind captures this cell's beautyPosition.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the list index, not the adapter position, which is the index
                            // getBeauty expects.
                            clickListener.onItemClick(v, beautyPosition);
                        }
                    });
                }

                if (beautyBean.getText_introduction() != null) {
                    // Texts of 15 chars or more are cut to the first 14 plus an ellipsis string. A
                    // null introduction clears the recycled text.
                    if (beautyBean.getText_introduction().length() < 15) {
                        ((BeautyItemHolder) holder).signatureText.setText(beautyBean.getText_introduction());
                    } else {
                        String text = beautyBean.getText_introduction().subSequence(0, 14) + ResourceUtils.getString(R.string.str_points);
                        ((BeautyItemHolder) holder).signatureText.setText(text);
                    }
                } else {
                    ((BeautyItemHolder) holder).signatureText.setText("");
                }
                // With any busy status above 0 the status text shows the activity and the image is
                // hidden; otherwise is_free 0 gives the busy icon and any other value the free
                // icon.
                if (beautyBean.getBusy_status() > 0) {
                    ((BeautyItemHolder) holder).statusImage.setVisibility(View.GONE);
                } else {
                    if (hideStatus) {
                        ((BeautyItemHolder) holder).statusImage.setVisibility(View.GONE);
                    } else {
                        ImageView statusImage = ((BeautyItemHolder) holder).statusImage;
                        int status = beautyBean.getIs_free();
                        if (status == 0) {
                            statusImage.setImageResource(R.drawable.icon_beauty_status_busy);
                        } else {
                            statusImage.setImageResource(R.drawable.icon_beauty_status_free);
                        }
                        statusImage.setVisibility(View.VISIBLE);
                    }
                }
                // Outside audit mode the age is shown in the say-hello text view, which is made
                // visible again if an audit-mode bind hid it.
                if (AccountManager.getInstance().isAuditMode()) {
                    ((BeautyItemHolder)holder).sayHelloText.setVisibility(View.GONE);
                } else {
                    ((BeautyItemHolder) holder).sayHelloText.setVisibility(View.VISIBLE);
                    ((BeautyItemHolder) holder).sayHelloText.setText(beautyBean.getAge() + "");
                }
            }
        }
        // 美女同城
        else if (holder instanceof GirlTitleHolder) {
            GirlTitleHolder titleHolder = (GirlTitleHolder) holder;
        }
        //首页的话题部分
        else if (holder instanceof ShortCutHolder) {
            ((ShortCutHolder) holder).show();
        }
        //首页的推荐达人部分
        else if (holder instanceof WeekRankHolder) {
            ((WeekRankHolder) holder).show();
        }
        // 首页推荐的房间部分
        else if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).show();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Header rows release their views when they leave the window; the next bind calls show on
        // them again.
        if (holder instanceof ShortCutHolder) {
            ((ShortCutHolder) holder).hide();
        }
        if (holder instanceof RoomHolder) {
            ((RoomHolder) holder).hide();
        }
        if (holder instanceof WeekRankHolder) {
            ((WeekRankHolder) holder).hide();
        }
        if (holder instanceof GirlTitleHolder) {
            GirlTitleHolder titleHolder = (GirlTitleHolder) holder;
        }
    }

    /**
     * Example: 10 beauties outside audit mode give 10 + 4 + 1 = 15 rows; an empty list still gives
     * the headers and the footer.
     */
    @Override
    public int getItemCount() {
        // 头部 + 美女列表 + 底部加载项
        return beauties == null ? 0 : beauties.size() + headerCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 15 rows, position 14 is the footer; STATE_NORMAL makes it the 1 px empty
        // row, and loading, error or end make it the loading row.
        if (position == getItemCount() - 1) {
            if (loadState == STATE_LOADING || loadState == STATE_ERROR
                    || loadState == STATE_END) {
                return VIEW_TYPE_LOADING;
            } else {
                return VIEW_TYPE_EMPTY;
            }
        } else {
            // Positions from headerCount onward fall to default and become beauty cells, so these
            // cases must stay in step with headerCount.
            if (hideStatus) {
                switch (position) {
                    case 0:
                        return VIEW_TYPE_WEEKRANK;
                    case 1:
                        return VIEW_TYPE_ROOM;
                    case 2:
                        return VIEW_TYPE_GIRL_TITLE;
                    default:
                        return VIEW_TYPE_BEAUTY_ITEM;
                }
            } else {
                switch (position) {
                    case 0:
                        return VIEW_TYPE_SHORTCUT;
                    case 1:
                        return VIEW_TYPE_WEEKRANK;
                    case 2:
                        return VIEW_TYPE_ROOM;
                    case 3:
                        return VIEW_TYPE_GIRL_TITLE;

                    default:
                        return VIEW_TYPE_BEAUTY_ITEM;
                }
            }
        }
    }

    /**
     * Does not notify the adapter; the rows change on the next notify, such as the one
     * setLoadState sends.
     */
    public void setBeauties(List<BeautyItemBean> beauties) {
        pendingRefresh = true;
        this.beauties = beauties;
    }

    /**
     * Takes a list index, such as the one given to OnItemClickListener, not an adapter position.
     */
    public BeautyItemBean getBeauty(int position) {
        return beauties.get(position);
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Every state refreshes at once and clears a pending reset; an error is shown for 3 s, after
     * which the handler resets the state to STATE_NORMAL and refreshes.
     */
    public void setLoadState(int mode) {
        this.loadState = mode;

        // Drops a reset still pending from an earlier error, so it cannot turn a newer state back
        // to normal.
        refreshHandler.removeMessages(FLAG_REFRESH_COMPLETE);

        // 错误状态默认展示3秒就隐藏
        if (mode == STATE_ERROR) {
            refreshHandler
                    .sendEmptyMessageDelayed(FLAG_REFRESH_COMPLETE, 3000);
        }
        // Rebinds every row, so headers call show again and reload while pendingRefresh is set.
        notifyDataSetChanged();
    }

    /**
     * Calls refresh and then release on the top-part view; nothing happens before a top-part row
     * has been created.
     */
    public void refreshTopPart() {
        if (topPartHolder != null) {
            topPartHolder.show();
            topPartHolder.hide();
        }
    }
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class BeautyItemHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private SelectableRoundedImageView icon;
        private TextView nicknameText;
        private TextView sayHelloText;
        private TextView signatureText;
        private View bottomView;
        private ImageView statusImage;
        private RelativeLayout itemLayout;
        public BeautyItemHolder(View rootView) {
            super(rootView);
            itemLayout = (RelativeLayout)rootView.findViewById(R.id.rl_rbi);
            statusText = (TextView) rootView.findViewById(R.id.tv_status);
            icon = (SelectableRoundedImageView) rootView.findViewById(R.id.beauty_item_icon);
            nicknameText = (TextView) rootView.findViewById(R.id.beauty_item_nickname);
            sayHelloText = (TextView) rootView.findViewById(R.id.beauty_item_say_hello);
            signatureText = (TextView) rootView.findViewById(R.id.signature_tv);
            bottomView = rootView.findViewById(R.id.image_bottom_v);
            statusImage = (ImageView) rootView.findViewById(R.id.iv_beauty_status);
        }
    }

    public class ShortCutHolder extends RecyclerView.ViewHolder {
        private ShortCutView shortCutView;
        public ShortCutHolder(View rootView) {
            // The shortcut view is built on the inflated row once per holder.
            super(rootView);
            shortCutView = new ShortCutView(rootView.getContext(),rootView);
        }

        public void show() {
            if (pendingRefresh) {
                // The flag is lowered in a posted runnable rather than here, so the other header
                // rows bound in the same pass still see it raised and reload as well.
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingRefresh = false;
                    }
                });
                // New data makes the view reload; otherwise it only rebinds what it already holds.
                shortCutView.reload();
            } else {
                shortCutView.bind();
            }
        }

        public void hide(){
            shortCutView.release();
        }
    }

    public class WeekRankHolder extends RecyclerView.ViewHolder {
        private WeekRankView weekRank;

        public WeekRankHolder(View view) {
            super(view);
            weekRank = new WeekRankView(view.getContext(), view);
        }

        public void show() {
            // Without pending data this row does nothing on show and keeps what it last loaded.
            if (pendingRefresh) {
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingRefresh = false;
                    }
                });
                weekRank.refresh();
            }
        }

        public void hide() {
            weekRank.release();
        }
    }

    /**
     * Builds the girl title view on the row once; binding does nothing further with it.
     */
    public class GirlTitleHolder extends RecyclerView.ViewHolder {
        private GirlTitleView girlTitleView;
        public GirlTitleHolder(View view) {
            super(view);
            girlTitleView = new GirlTitleView(view.getContext(), view);
        }

    }

    // room部分
    public class RoomHolder extends RecyclerView.ViewHolder {
        private RecommendRoomsView roomView;

        public RoomHolder(View view) {
            super(view);
            roomView = new RecommendRoomsView(view.getContext(), view);
        }

        public void show() {
            if (pendingRefresh) {
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingRefresh = false;
                    }
                });
                // New data triggers requestRooms(true); otherwise bindRooms is called on the rooms
                // the view holds.
                roomView.requestRooms(true);
            } else {
                roomView.bindRooms();
            }
        }

        public void hide() {
            roomView.release();
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView loadingText;

        public LoadingHolder(View view) {
            super(view);
            view.setVisibility(View.VISIBLE);
            icon = (ImageView) view.findViewById(R.id.icon);
            loadingText = (TextView) view.findViewById(R.id.text);

        }

        /**
         * The end state hides the icon; the other states show it again, as the footer is reused.
         */
        public void showLoadingState() {
            icon.setVisibility(View.VISIBLE);
            switch (loadState) {
                case STATE_LOADING: {
                    loadingText.setText(R.string.loading_more);
                    icon.setImageResource(R.drawable.loading_red);
                    // The cast relies on loading_red being an animation drawable, and the
                    // animation restarts each time the footer binds in the loading state.
                    final AnimationDrawable animationDrawable = (AnimationDrawable) icon
                            .getDrawable();
                    animationDrawable.start();

                    break;
                }
                // After 3 s the handler's reset turns this row back into the 1 px empty footer.
                case STATE_ERROR: {
                    loadingText.setText(R.string.loading_more_fail);
                    icon.setImageResource(R.drawable.loading_fail);
                    break;
                }
                case STATE_END: {
                    loadingText.setText(R.string.loading_more_no);
                    icon.setVisibility(View.GONE);
                    break;
                }
            }
        }

    }

    class TopPartHolder extends RecyclerView.ViewHolder {
        private RecommendationTopPartView topPartView;

        public TopPartHolder(RecommendationTopPartView topPartView) {
            super(topPartView);
            this.topPartView = topPartView;
        }

        public void show() {
            topPartView.refresh();
        }

        public void hide() {
            topPartView.release();
        }
    }


    /**
     * Static and holding only a weak reference, so delayed messages in the queue do not keep the
     * adapter alive; the main looper makes notifyDataSetChanged run on the UI thread.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<BeautyGirlAdapter> adapterRef;

        protected RefreshHandler(BeautyGirlAdapter adapter) {
            super(Looper.getMainLooper());

            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            final BeautyGirlAdapter adapter = adapterRef.get();
            // If the adapter has already been collected, the message is dropped.
            if (adapter != null)
                switch (msg.what) {
                    case FLAG_REFRESH_COMPLETE: {
                        adapter.loadState = STATE_NORMAL;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

            super.handleMessage(msg);
        }
    }

    /**
     * position is an index into the beauties list, as passed from onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
