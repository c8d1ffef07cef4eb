/*
 * Runs the live video chat tab: three LiveContentView panes, a flow of hot tags that filters them,
 * a help icon that toggles a free-chat tip, and the user's avatar. Whether the tab is showing is
 * tracked in isShowing. onFragmentShow, and onResume while showing, make each pane visible,
 * refresh and play it, fetch tags, and keep the screen on. onFragmentHide stops the panes and
 * onPause pauses them; both then release them and clear the keep-screen-on flag. Picking a tag
 * gives all three panes that tag id and refreshes them, and tapping a pane with a beauty id starts
 * a video call.
 */
package com.zenvidor.hongyan.android.function.live;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.OnViewClickListener;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.bean.TagBean;
import com.zenvidor.hongyan.android.function.live.manager.LiveManager;
import com.zenvidor.hongyan.android.function.live.request.HotTagRequest;
import com.zenvidor.hongyan.android.function.live.view.HotTagAdapter;
import com.zenvidor.hongyan.android.function.live.view.HotTagFlowLayout;
import com.zenvidor.hongyan.android.function.live.view.LiveContentView;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.launcher.VoipLauncher;
import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.utils.CollectionUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveChatFragment extends BaseFragment {

    /**
     * The three panes get positions 0, 1 and 2 in initViews and are always driven together by the
     * show, hide and release helpers.
     */
    private LiveContentView firstContent, secondContent, thirdContent;

    private ImageView freeTipsView;

    private ImageView menuHelpView;

    private TextView replaceTextView;

    private HeaderView headerView;

    /**
     * Set in onCreateView and onFragmentShow, cleared only in onFragmentHide; onPause leaves it
     * set, so onResume restarts playback only for a tab that was showing.
     */
    private boolean isShowing = false;

    private HotTagFlowLayout tagLayout;

    private DataManager dataManager;

    private TagBean allTag;

    private View rootView;

    private LiveManager liveManager;

    /**
     * Handler bound to the looper of the thread that creates the fragment; it only schedules
     * hideTipsRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Created once by requestTags and reused, so a tag load that is still running is not started a
     * second time.
     */
    private HotTagRequest tagRequest;

    private Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            freeTipsView.setVisibility(View.GONE);
        }
    };

    private HotTagAdapter<TagBean> tagAdapter = null;
    /**
     * Backing list shared with tagAdapter; position 0 holds an "all" tag with id "0", and tag
     * clicks index into this list by flow position.
     */
    private List<TagBean> tags = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(sfApplication.getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initViews re-runs on the same inflated
        // tree; the "all" tag is added only to an empty tag list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_chat, null);
        }
        initViews();
        // The shared LiveManager gets source 2 each time the view is created.
        liveManager = LiveManager.getInstance();
        liveManager.setSource(2);
        isShowing = true;
        return rootView;
    }

    /**
     * Runs on every onCreateView against the same rootView, so it only looks views up again and
     * rebinds listeners and the avatar.
     */
    private void initViews() {
        thirdContent = (LiveContentView) rootView.findViewById(R.id.livecontent_3);
        secondContent = (LiveContentView) rootView.findViewById(R.id.livecontent_2);
        firstContent = (LiveContentView) rootView.findViewById(R.id.livecontent_1);
        firstContent.setViewPos(0);
        secondContent.setViewPos(1);
        thirdContent.setViewPos(2);
        firstContent.setOnClickListener(contentClickListener);
        secondContent.setOnClickListener(contentClickListener);
        thirdContent.setOnClickListener(contentClickListener);

        freeTipsView = (ImageView) rootView.findViewById(R.id.free_tips);
        replaceTextView = (TextView) rootView.findViewById(R.id.live_replace_tv);
        replaceTextView.setOnClickListener(contentClickListener);
        menuHelpView = (ImageView) rootView.findViewById(R.id.menu_help);
        // The help icon shows only while the account has free chats left; a count of zero or below
        // hides it.
        if(AccountManager.getInstance().getFreeChatCount() > 0) {
            menuHelpView.setVisibility(View.VISIBLE);
        } else {
            menuHelpView.setVisibility(View.GONE);
        }
        menuHelpView.setOnClickListener(toggleTipsListener);
        headerView = (HeaderView) rootView.findViewById(R.id.iv_icon);
        headerView.setHeaderUrl(AccountManager.getInstance().getAccountInfo().getHeader());
        initTagFlow();
    }

    private void initTagFlow() {
        tagLayout = (HotTagFlowLayout) rootView.findViewById(R.id.fly_tag);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked position indexes tags directly, so the list must match the adapter's
                // order; every pane gets the same tag id and then reloads.
                firstContent.setTagId(tags.get(position).getId());
                secondContent.setTagId(tags.get(position).getId());
                thirdContent.setTagId(tags.get(position).getId());
                firstContent.refresh();
                secondContent.refresh();
                thirdContent.refresh();
                return true;
            }
        });
        // Only one tag can be selected at a time.
        tagLayout.setMaxSelectCount(1);
        tagAdapter = new HotTagAdapter<TagBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean bean) {
                TextView tagView = (TextView) LayoutInflater.from(LiveChatFragment.this.context).inflate(R.layout.live_hot_tag_tv,
                        tagLayout, false);
                // A tag with a count shows as content(num), e.g. content "Dance" with num 12 gives
                // "Dance(12)"; a null num shows the content alone.
                tagView.setText(bean.getNum() != null ? bean.getContent() + "(" + bean.getNum() + ")"
                        : bean.getContent());
                return tagView;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        allTag = new TagBean();
        allTag.setContent(ResourceUtils.getString(R.string.str_all));
        allTag.setId("0");
        // On view recreation the list already starts with an all tag, so a second one is not
        // added.
        if (tags.isEmpty()) {
            tags.add(allTag);
        }
        // Preselects position 0, the all tag.
        tagAdapter.setSelectedList(new int[]{0});
    }

    /**
     * Reuses one request object and skips execute while it is still running, so repeated show and
     * resume calls do not overlap loads.
     */
    private void requestTags() {
        if (tagRequest == null) {
            tagRequest =new HotTagRequest(new ApiCallbacks.Callback<List<TagBean>>() {
                @Override
                public void onSuccess(List<TagBean> data) {
                    if (data != null) {
                        // More than one entry means an earlier load already filled the list, so it
                        // is rebuilt as the all tag plus the new data; with only the all tag
                        // present the data is appended, e.g. [all] plus 5 tags gives 6 entries.
                        if (tags.size() > 1) {
                            tags.clear();
                            tags.add(allTag);
                            tags.addAll(data);
                        } else {
                            tags.addAll(data);
                        }
                        // The adapter redraws from the shared tags list, so the list must be
                        // updated before this call.
                        tagAdapter.notifyDataChanged();
                    }
                }

                @Override
                public void onError(RequestError error) {
                    ToastUtils.show(error.getMessage());
                }
            });
        }
        if (!tagRequest.isRunning()) {
            tagRequest.execute();
        }
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getString(R.string.tab_live_chat);
    }

    @Override
    public void onFragmentHide() {
        // Passing false stops each pane rather than pausing it, and hideContent then releases and
        // hides it.
        hideContent(firstContent, false);
        hideContent(secondContent, false);
        hideContent(thirdContent, false);
        // getActivity is used without a null check, so this must run only while the fragment is
        // attached.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isShowing = false;
    }

    @Override
    public void onFragmentShow() {
        showContent(firstContent);
        showContent(secondContent);
        showContent(thirdContent);
        requestTags();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (headerView != null) {
            headerView.setHeaderUrl(AccountManager.getInstance().getAccountInfo().getHeader());
        }
        // The next call casts the host to MainActivity, so this fragment fails to show inside any
        // other activity.
        isShowing = true;
        Log.i("mzh", "liveFragment onVisible");
        ((MainActivity) getActivity()).onLiveVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("mzh", "liveFragment onResume");
        // Each pane is resumed whether or not the tab is showing; refresh, playback and tag
        // loading follow only when isShowing is set.
        if (firstContent != null) {
            firstContent.resume();
        }
        if (secondContent != null) {
            secondContent.resume();
        }
        if (thirdContent != null) {
            thirdContent.resume();
        }
        //需要标记位判断fragment显示隐藏
        if (isShowing) {
            showContent(firstContent);
            showContent(secondContent);
            showContent(thirdContent);
            requestTags();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Makes a pane visible, reloads it, then starts playback; a null pane, meaning the views are
     * not bound yet, is skipped.
     */
    private void showContent(LiveContentView view) {
        if (view != null) {
            view.setVisible(true);
            view.refresh();
            view.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideContent(firstContent, true);
        hideContent(secondContent, true);
        hideContent(thirdContent, true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * isPause chooses pause, used from onPause, over stop, used when the tab is hidden; either way
     * the pane is then released and hidden, and showContent later refreshes and plays it again.
     */
    private void hideContent(LiveContentView view, boolean isPause) {
        if (view != null) {
            if (isPause) {
                view.pause();
            } else {
                view.stop();
            }
            view.release();
            view.setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // Each pane is destroyed and then released before the base class tears the fragment down.
        releaseContent(firstContent);
        releaseContent(secondContent);
        releaseContent(thirdContent);
        super.onDestroy();
    }

    private void releaseContent(LiveContentView view) {
        if (view != null) {
            view.destroy();
            view.release();
        }
    }

    private View.OnClickListener toggleTipsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling the pending auto-hide first stops an earlier timer from hiding a tip
            // shown by a later tap; each show schedules a hide after 3000 ms.
            handler.removeCallbacks(hideTipsRunnable);
            if (freeTipsView.getVisibility() == View.VISIBLE) {
                freeTipsView.setVisibility(View.GONE);
            } else {
                freeTipsView.setVisibility(View.VISIBLE);
                handler.postDelayed(hideTipsRunnable, 3000);
            }
        }
    };

    private OnViewClickListener contentClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Only the three panes react, and a pane whose beauty id is empty starts nothing.
            if (v == firstContent
                    || v == secondContent
                    || v == thirdContent) {
                if (!CollectionUtils.isEmpty(((LiveContentView) v).getBeautyID())) {
                    Logger.debug("dza", "=============livecontent_1 delayclick===========");
                    VoipBean voipBean = new VoipBean();
                    // The call targets the pane's beauty id as a video call from the video chat
                    // source; 36 is passed to VoipLauncher unchanged.
                    voipBean.setTarget_uid(((LiveContentView) v).getBeautyID());
                    voipBean.setChat_type(VoipConstants.VoipCallType.VIDEO.getValue());
                    voipBean.setSource(VoipConstants.CallSourceType.VIDEO_CHAT.getValue());
                    VoipLauncher.startCall(getActivity(), voipBean, 36);
                }
            }
        }
    };
}
