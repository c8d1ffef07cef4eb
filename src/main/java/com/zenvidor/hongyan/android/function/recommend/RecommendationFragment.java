/*
 * Shows a two-column recommendation grid fed by the shared BeautyListLoader, with pull-to-refresh
 * and load-more. Above the grid runs a scrolling headline banner requested only for logged-out
 * users. The content view is built once; each onCreateView re-adds this fragment as loader
 * listener and starts a load, and onDestroyView removes the listener. Results come back through
 * onDataLoaded and onError, which set the adapter's load state and end the refresh. Headlines are
 * fetched by a HeadlineLoader at most once per minute. showNextHeadline pops one message per
 * scroll cycle, asks for more when five are queued and hides the banner when the queue runs dry.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.BeautyGirlAdapter;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.RecomdAskAdapterNotifyChangeEvent;
import com.zenvidor.hongyan.android.function.recommend.girl.request.HeadlineLoader;
import com.zenvidor.hongyan.android.function.recommend.view.RecommendationPtrFrameLayput;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.ScrollForeverTextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RecommendationFragment extends BaseFragment implements BeautyListLoader.Listener {

    private View contentView;
    private LoadMoreRecyclerView recyclerView;
    private RelativeLayout loadingView;

    private BeautyGirlAdapter adapter;

    private LinearLayout loadingLayout;
    private RecommendationPtrFrameLayput refreshLayout;
    /**
     * Positions where getBeauty returns null are ignored; otherwise the beauty's numeric id is
     * passed as a string to the detail screen.
     */
    private BeautyGirlAdapter.OnItemClickListener itemClickListener = new BeautyGirlAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (adapter.getBeauty(position) != null) {
                GirlDetailActivity.start(context, String.valueOf(adapter.getBeauty(position).getId()));
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so the registration lasts for the whole fragment
        // lifetime rather than per view.
        sfApplication.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_recommendation, null);
            initViews();
        }
        // Adding here and removing in onDestroyView keeps one registration per live view. The list
        // is then reloaded every time a view is returned, cached or not.
        BeautyListLoader.getInstance().addListener(this);
        loadData(true);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BeautyListLoader.getInstance().removeListener(this);
    }

    private void initPtrHandler() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull reloads the list from the start and asks the adapter to refresh its top
                // part as well.
                loadData(true);
                adapter.refreshTopPart();
            }
        });
    }

    /**
     * Sets the layout's status flag and ends the refresh 300 ms later. onDataLoaded passes true
     * and onError passes false.
     */
    private void setRefreshing(final boolean doRefresh) {
        refreshLayout.setRefreshStatus(doRefresh);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        }, 300);
    }

    private void initViews() {
        refreshLayout = (RecommendationPtrFrameLayput) contentView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setPullEnabled(true);
        loadingLayout = (LinearLayout) contentView.findViewById(R.id.loading_layout);
        recyclerView = (LoadMoreRecyclerView) contentView.findViewById(R.id.recylerView_v);
        loadingView = (RelativeLayout) contentView.findViewById(R.id.loading_rl);
        // An empty listener makes the overlay clickable, so it consumes taps instead of letting
        // them reach the grid beneath.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter = new BeautyGirlAdapter(this, getActivity());
        adapter.setClickListener(itemClickListener);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        // View type 0 takes one of the two columns, so two such items share a row; every other
        // type spans both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });
        recyclerView.addItemDecoration(new GirlItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // Scrolling near the end calls loadData(false).
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        recyclerView.enableLoadMore();
        initPtrHandler();

        // Kept so the banner can return to its fixed height after a style-1 headline switched it
        // to wrap_content.
        msgHeightNormal = getResources().getDimensionPixelSize(R.dimen.msg_broadcast_height_v2);
        msgLayout = contentView.findViewById(R.id.msg_layout);
        msgTextView = ((ScrollForeverTextView) contentView.findViewById(R.id.msg_text));
        // Each finished scroll shows the next headline, which chains the banner into a carousel.
        msgTextView.setOnScrollEndListener(new ScrollForeverTextView.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                showNextHeadline();
            }
        });
        // The same width is used as both maximum and minimum, fixing the text view at screen width
        // minus 51dp. For example, a 1080 px screen at density 3 loses 153 px, leaving 927 px.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(51.0F);
        msgTextView.setMaxViewWidth(maxWidth);
        msgTextView.setMinWidth(maxWidth);

        // Headlines are first requested only when logged out; the login state is checked again
        // inside requestHeadline.
        if (!AccountManager.getInstance().isLogin()) {
            requestHeadline();
        }
    }

    /**
     * A refresh starts the loader. A later page only sets the adapter to STATE_LOADING, and only
     * while the loader reports more data.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            BeautyListLoader.getInstance().load();
        } else if (BeautyListLoader.getInstance().hasMoreData()) {
            adapter.setLoadState(BeautyGirlAdapter.STATE_LOADING);
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
    }

    private View msgLayout;

    public void onEventMainThread(RecomdAskAdapterNotifyChangeEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * True while no headline is scrolling, so a fresh response knows it must start the carousel
     * itself.
     */
    private boolean isScrollStopped = true;
    /**
     * The minimum gap between headline requests, 60 000 ms.
     */
    private int requestInterval = 60 * 1000;

    /**
     * Set only on success, so after a failure the next attempt is not held back by it, apart from
     * the retry the failure schedules.
     */
    private long lastRequestTime = 0;//最后一次请求时间，防止多次请求

    public void requestHeadline() {
        if (!AccountManager.getInstance().isLogin()) {
            requestHeadlineData();
        }
    }

    private void requestHeadlineData() {
        // If the last success was less than a minute ago, the request is rescheduled for the
        // remaining time. removeCallbacks first keeps only one pending run. For example, 20 s
        // after a success, the request runs 40 s later. With lastRequestTime at 0 the first call
        // goes out at once.
        long elapsed = System.currentTimeMillis() - lastRequestTime;
        if (elapsed < requestInterval) {
            handler.removeCallbacks(requestRunnable);
            handler.postDelayed(requestRunnable, requestInterval - elapsed);
            Logger.debug("dza", "===requestHeadlineData ===" + (requestInterval - elapsed));
            return;
        }
        // Created once and reused; the isRunning check keeps two requests from overlapping.
        if (headlineLoader == null) {
            headlineLoader = new HeadlineLoader(new ApiCallbacks.Callback<List<BroadcastMsg>>() {
                @Override
                public void onSuccess(List<BroadcastMsg> bmsgs) {
                    lastRequestTime = System.currentTimeMillis();
                    Logger.debug("dza", "===requestHeadlineData onSuccess===");
                    // A null or empty response keeps the previous queue and visibility; a
                    // non-empty one replaces the queue rather than appending to it.
                    if (bmsgs != null && bmsgs.size() > 0) {
                        msgLayout.setVisibility(View.VISIBLE);
                        broadcastMsgs = bmsgs;
                    }
                    // The carousel is started only for the first response or when it is idle.
                    // Otherwise the running scroll's end picks up the new queue.
                    if (isFirstMsg || isScrollStopped) {
                        Logger.debug("dza", "===requestHeadlineData isFirstGetMsg || isStopScroll===");
                        showNextHeadline();
                        isFirstMsg = false;
                    }
                    Logger.debug("dza", "===requestHeadlineData isFirstGetMsg || isStopScroll after===");
                }

                @Override
                public void onFailure(RequestError error) {
                    // A failure retries after a full interval without clearing an already pending
                    // run.
                    handler.postDelayed(requestRunnable, requestInterval);
                }
            });
        }
        if (!headlineLoader.isRunning()) {
            Logger.debug("dza", "===requestHeadlineData get===");
            headlineLoader.execute();
        }
    }

    private boolean isFirstMsg = true;//首次显示

    /**
     * 广播轮播
     */
    private void showNextHeadline() {
        // With an empty queue the banner is hidden, marked idle and a new request is made, subject
        // to login and the one-minute gap.
        if (broadcastMsgs != null && broadcastMsgs.size() > 0) {
            // Checked before the pop, so a refill is requested while four messages are still left
            // to show.
            if (broadcastMsgs.size() == 5) {
                requestHeadline();
            }
            // The queue is consumed from the front and mutated in place, so the list held in
            // broadcastMsgs must be modifiable.
            BroadcastMsg bmsg = broadcastMsgs.remove(0);
            int style = 0;
            // Only an ext with style 1 picks the repeating background; a missing ext or any other
            // style counts as 0.
            if (bmsg.getExt() != null && bmsg.getExt().getStyle() == 1) {
                style = 1;
            }

            // isRepeatBg records the current look, so layout and background change only when the
            // style switches. Style 1 gets wrap_content height with the repeating drawable; style
            // 0 gets msgHeightNormal and the half-transparent black color.
            if (!isRepeatBg && style != 0) {
                isRepeatBg = true;
                ViewGroup.LayoutParams lp = msgLayout.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgLayout.setBackgroundResource(R.drawable.recommend_msg_bg_repeat);
                msgLayout.setLayoutParams(lp);
            } else if (isRepeatBg && style == 0) {
                isRepeatBg = false;
                ViewGroup.LayoutParams lp = msgLayout.getLayoutParams();
                lp.height = msgHeightNormal;
                msgLayout.setBackgroundColor(ResourceUtils.getColor(R.color.transparent_black_fifty_percent));
                msgLayout.setLayoutParams(lp);
            }

            // Content is parsed as HTML, so markup in a message is rendered rather than shown as
            // text.
            msgTextView.setScrollText(Html.fromHtml(bmsg.getContent()));
            msgTextView.startScroll();
            isScrollStopped = false;
        } else {
            msgLayout.setVisibility(View.GONE);
            isScrollStopped = true;
            requestHeadline();
        }
    }

    private boolean isRepeatBg = false;//轮播背景是否重复的

    /**
     * Bound to the looper of the thread creating the fragment; both throttled and retried headline
     * requests are posted through it.
     */
    private Handler handler = new Handler();

    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            requestHeadlineData();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending headline requests and cancels the one in flight, so none run and no failure
        // posts a retry after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (headlineLoader != null) {
            headlineLoader.cancel();
        }
        sfApplication.unregister(this);
        if (msgTextView != null) {
            msgTextView.setOnScrollEndListener(null);
        }
    }

    @Override
    public void onDataLoaded(List<BeautyItemBean> beautyList) {
        loadingLayout.setVisibility(View.GONE);
        adapter.setBeauties(beautyList);
        // STATE_NORMAL is set when the loader reports a cached list, and STATE_END otherwise.
        if (BeautyListLoader.getInstance().isCached()) {
            adapter.setLoadState(BeautyGirlAdapter.STATE_NORMAL);
        } else {
            adapter.setLoadState(BeautyGirlAdapter.STATE_END);
        }
        // The refresh is ended with true after every delivered list, whether or not the loader's
        // result was cached.
        setRefreshing(true);
    }

    @Override
    public void onError(RequestError error) {
        setRefreshing(false);
        // On error the adapter switches to STATE_ERROR.
        adapter.setLoadState(BeautyGirlAdapter.STATE_ERROR);
    }

    /**
     * Adds spacing around grid items and paints the gaps above certain full-width rows in the
     * divider color.
     */
    private class GirlItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing =
                getResources().getDimensionPixelSize(R.dimen.recommend_beautygirl_item_right_v2);
        private int dividerColor = ResourceUtils.getColor(R.color.new_index_divider);
        private Paint dividerPaint = new Paint();

        public GirlItemDecoration() {
            dividerPaint.setColor(dividerColor);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // For rl_rbi items, logged-in users get left and right spacing on every item. Logged
            // out, only even adapter positions get the left offset: positions 0 and 2 get left and
            // right, while 1 and 3 get right only. ll_week_root falls through to the next cases,
            // so it gets top spacing whether logged in or not.
            switch (view.getId()) {
                case R.id.rl_rbi:
                    if (AccountManager.getInstance().isLogin()) {
                        outRect.left = spacing;
                    } else {
                        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() % 2 == 0) {
                            outRect.left = spacing;
                        }
                    }
                    outRect.right = spacing;
                    break;
                case R.id.ll_week_root:
                    if (AccountManager.getInstance().isLogin()) {
                    } else {
                        outRect.top = spacing;
                    }
                case R.id.ll_vgt:
                case R.id.ll_ver:
                    outRect.top = spacing;
                    break;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Iterates over attached children only, so bands are drawn just for visible rows.
            int childCount = parent.getChildCount();

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                switch (child.getId()) {
                    case R.id.ll_vgt:
                    case R.id.ll_ver:
                        // The band fills the top offset from getItemOffsets: spacing pixels high,
                        // spanning the padding-bounded width, and ending at the child's top edge.
                        c.drawRect(left, child.getTop() - spacing, right, child.getTop(), dividerPaint);
                        break;
                    case R.id.ll_week_root:
                        // When logged in, ll_week_root still gets its top offset but no band is
                        // drawn over it.
                        if (AccountManager.getInstance().isLogin()) {

                        } else {
                            c.drawRect(left, child.getTop() - spacing, right, child.getTop(), dividerPaint);
                        }
                        break;
                }

            }
        }
    }


    private HeadlineLoader headlineLoader;
    private ScrollForeverTextView msgTextView;
    /**
     * The headline queue: replaced by each non-empty response and consumed from the front by
     * showNextHeadline.
     */
    private List<BroadcastMsg> broadcastMsgs;
    private int msgHeightNormal;
}
