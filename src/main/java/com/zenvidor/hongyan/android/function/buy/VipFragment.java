/*
 * Shows the membership purchase screen: monthly plan grid, privilege grid, banner image, countdown
 * and a scrolling message ticker. loadData starts three independent requests: ticker messages, the
 * user's remaining membership, and the plan config. Each request fills its own part of the screen
 * when it returns. The purchase button works only after both the config and the user info have
 * arrived. Depending on AppConstants.umengChannel, it either submits an order directly through
 * PayOrderManager or opens BuyActivity. Audit mode hides the title, status, privilege grid and
 * ticker.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.common.AppConstants;
import com.zenvidor.hongyan.android.manager.CountdownManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.callcharge.CallChargeRequest;
import com.zenvidor.hongyan.android.function.mine.UserCenterRequest;
import com.zenvidor.hongyan.android.function.mine.bean.SvipRemain;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.storage.LocalStore;
import com.zenvidor.hongyan.android.utils.CollectionUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.Callback;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.CustomAdaptiveHGridView;
import com.zenvidor.hongyan.android.view.LockableHorizontalScrollView;
import com.zenvidor.hongyan.android.view.ScrollForeverTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class VipFragment extends BaseFragment {


    private View rootView;
    private GridView privilegeGrid;
    private CustomAdaptiveHGridView monthlyGrid;
    private LinearLayout contentLayout;
    private ProgressBar loadingBar;
    private TextView stampDescText;

    private TextView bannerDescText;
    private ImageView advertImage;
    private View countdownLayout;
    private TextView guideText;
    private VIPConfigKlBean vipConfig;
    /**
     * Set to the default entry when the config loads, and replaced when a grid item is tapped.
     * Null until then, so purchase clicks are ignored.
     */
    VIPConfigKlBean.SvipConfigBean selectedConfig;
    private VipMonthlyAdapter monthlyAdapter;
    private RelativeLayout songhuafeiLayout;
    private LinearLayout vipTitleLayout;
    private LinearLayout checkStatusLayout;
    private Activity activity;

    private VipConfigRequest configRequest;

    private Handler handler;
    /**
     * Decremented once per tick, and the tick runs every 1000 ms, so each unit counts one second
     * as shown by formatTime.
     */
    private long countdownMillis;

    private ScrollForeverTextView msgText;
    private LockableHorizontalScrollView msgLayout;
    private List<String> messages;
    /**
     * Index of the next ticker message; showNextMessage wraps it to 0 once it passes the end of
     * the list.
     */
    private int messageIndex = 0;
    private TextView chatPriceTips;
    private LinearLayout purchaseButton;

    /**
     * Filled by loadUserInfo; until it arrives, the purchase button does nothing.
     */
    private SvipRemain svipRemain;

    /**
     * "type" and "scene" go into the arguments; "scene" is read again on purchase as the payment
     * scene.
     */
    public static VipFragment newInstance(int index, int paymentScene) {
        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        args.putInt("type", index);
        args.putInt("scene", paymentScene);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and loaded only once per fragment instance, so coming back to the
        // fragment neither reloads data nor rebuilds views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip, null);
            initViews();
            loadData();
        }
        // A reused rootView may still be attached to its old parent, and Android refuses to add a
        // view that already has a parent, so it is removed first.
        ViewGroup vp = (ViewGroup) rootView.getParent();
        if (vp != null) {
            vp.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        privilegeGrid = (GridView) rootView.findViewById(R.id.vip_privilege_container);
        monthlyGrid = (CustomAdaptiveHGridView) rootView.findViewById(R.id.vip_monthly_container);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
        stampDescText = (TextView) rootView.findViewById(R.id.stamp_desc_tv);

        monthlyAdapter = new VipMonthlyAdapter(activity);
        monthlyGrid.setAdapter(monthlyAdapter);
        monthlyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes svip_config directly, so the grid must list the entries in
                // the same order as the config.
                selectedConfig = vipConfig.getSvip_config().get(position);

                // The index is stored so the adapter can highlight the chosen item;
                // notifyDataSetChanged redraws the grid with it.
                LocalStore.getInstance(view.getContext()).setSelectedIndex(position);
                monthlyAdapter.notifyDataSetChanged();
            }
        });
        purchaseButton = (LinearLayout) rootView.findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(clickListener);
        countdownLayout = rootView.findViewById(R.id.layout_countdown);
        bannerDescText = (TextView) rootView.findViewById(R.id.banner_desc_tv);
        advertImage = (ImageView) rootView.findViewById(R.id.iv_advert);
        guideText = (TextView) rootView.findViewById(R.id.tv_vip_guide);
        songhuafeiLayout = (RelativeLayout) rootView.findViewById(R.id.songhuafei_rl);
        songhuafeiLayout.setOnClickListener(clickListener);

        chatPriceTips = (TextView) rootView.findViewById(R.id.vip_chat_price_tips);
        msgText = (ScrollForeverTextView) rootView.findViewById(R.id.msg_text);
        // Width is the screen width minus 24dp, used as both minimum and maximum so every message
        // scrolls across the same span.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24.0F);
        msgText.setMaxViewWidth(maxWidth);
        msgText.setMinWidth(maxWidth);
        //滚动一次结束之后显示下一条消息
        msgText.setOnScrollEndListener(new ScrollForeverTextView.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                showNextMessage();
            }
        });

        msgLayout = (LockableHorizontalScrollView) rootView.findViewById(R.id.msg_layout);


        vipTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_vip_title);
        checkStatusLayout = (LinearLayout) rootView.findViewById(R.id.ll_check_status);
        if (AccountManager.getInstance().isAuditMode()) {
            vipTitleLayout.setVisibility(View.GONE);
            checkStatusLayout.setVisibility(View.GONE);
            privilegeGrid.setVisibility(View.GONE);
        } else {
            checkStatusLayout.setVisibility(View.VISIBLE);
            vipTitleLayout.setVisibility(View.VISIBLE);
            privilegeGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three requests run in parallel and finish in any order. Only the config request toggles
     * the loading bar and content, and only it is kept so onDetach can cancel it.
     */
    private void loadData() {
        loadCallChargeMessages();
        loadUserInfo();
        configRequest = new VipConfigRequest(new Callback<VIPConfigKlBean>() {

            @Override
            public void onSuccess(VIPConfigKlBean response) {
                bindConfig(response);
                contentLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(RequestError error) {
                loadingBar.setVisibility(View.GONE);
                ToastUtils.show(error.getMessage());
            }
        });
        configRequest.execute();
    }

    private void loadUserInfo(){
        UserCenterRequest userCenterRequest = new UserCenterRequest(
                ApiUrl.getUrl("usercenterbaseV3"),
                null,
                new Callback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean data) {
                        // The purchase click reads this later; a failure leaves it null, which
                        // keeps the purchase button inactive.
                        svipRemain = data.getSvip_remain();
                    }

                    @Override
                    public void onFailure(RequestError error) {
                        ToastUtils.show(error.getMessage());
                    }
                }
        );
        userCenterRequest.execute();
    }

    private void bindConfig(VIPConfigKlBean vipConfig) {
        this.vipConfig = vipConfig;
        // With more than one plan the server's default index is used, otherwise entry 0; at least
        // one entry is required.
        if (this.vipConfig.getSvip_config().size() > 1) {
            selectedConfig = this.vipConfig.getSvip_config().get(this.vipConfig.getDefault_selected_index());
        } else {
            selectedConfig = this.vipConfig.getSvip_config().get(0);
        }
        if (!TextUtils.isEmpty(vipConfig.getCommon_text1())) {
            guideText.setText(Html.fromHtml(vipConfig.getCommon_text1()));
        }
        if (!TextUtils.isEmpty(vipConfig.getMsg_tips())) {
            chatPriceTips.setText(vipConfig.getMsg_tips());
        }
        monthlyAdapter.setData(this.vipConfig);

        privilegeGrid.setAdapter(new VipPrivilegeAdapter(activity, this.vipConfig.getSvip_instruction()));

        //有Banner时加载并按屏幕宽度缩放
        if (!CollectionUtils.isEmpty(this.vipConfig.getBanner())) {
            advertImage.setVisibility(View.VISIBLE);
            // The image height is set so the banner fills the screen width at its own aspect
            // ratio. For example, a 750x300 bitmap on a 1080px screen gives 1080*300/750 = 432px.
            ImageLoader.getInstance().loadImage(this.vipConfig.getBanner(), new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    // The callback may arrive after the fragment has left, so getResources and the
                    // views are used only while the Activity is alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        //计算高度和比例
                        int newHeight = getResources().getDisplayMetrics().widthPixels * bitmap.getHeight() / bitmap.getWidth();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advertImage.getLayoutParams();
                        params.height = newHeight;
                        advertImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
        //显示话费入口
        if (this.vipConfig.getShowhuafei() == 1) {
            songhuafeiLayout.setVisibility(View.VISIBLE);
            //非VIP且有倒计时时显示倒计时
            if(!AccountManager.getInstance().getAccountInfo().isVip() && this.vipConfig.getBanner_countdown() > 0) {
                //设置倒计时
                CountdownManager.getInstance().setCountdown(this.vipConfig.getBanner_countdown());
                CountdownManager.getInstance().start();
                // The Handler is created lazily once and reused; onDetach removes the runnable and
                // sets it back to null.
                if (handler == null)
                    handler = new Handler();
                countdownLayout.setVisibility(View.VISIBLE);
                // The shared CountdownManager is started first, and its remaining value becomes
                // the start of the local per-second tick.
                countdownMillis = CountdownManager.getInstance().getRemaining();
                handler.post(countdownRunnable);
            }else{
                countdownLayout.setVisibility(View.GONE);
            }
            //设置标题
            bannerDescText.setText(this.vipConfig.getBanner_title());
        }else{
            //不显示话费入口
            songhuafeiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        if (configRequest != null)
            configRequest.cancel();
        super.onDetach();
        // Resets the stored grid selection so the next time this screen opens it starts with no
        // saved pick.
        LocalStore.getInstance(context).setSelectedIndex(-1);

        activity = null;
        if(handler != null){
            // Stops the countdown tick so it no longer runs against the detached fragment's views.
            handler.removeCallbacks(countdownRunnable);
            handler = null;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.songhuafei_rl:
                    WebviewActivity.start(activity,ApiUrl.getH5Url("huafeishuoming"));
                    break;
                case R.id.btn_purchase:
                    // Both come from separate async requests; a tap before both have arrived is
                    // ignored without feedback.
                    if(selectedConfig == null || svipRemain == null)
                        return;
                    if(svipRemain.isForeverVip()) {
                        ToastUtils.show(R.string.msg_is_vip_forever);
                        return;
                    }
                    // On channel 3732, the order is placed here with payType 1 and payMethod 6, no
                    // price, and the chosen plan's index; PayOrderManager then takes the payMethod
                    // 6 path.
                    if (AppConstants.umengChannel == 3732) {
                        PayOrderManager payOrderManager = new PayOrderManager(activity);
                        payOrderManager.submitOrder(1, 6, selectedConfig.getIndex(), getArguments().getInt("scene"), null, new Callback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject response) {

                            }

                            @Override
                            public void onFailure(RequestError error) {
                                ToastUtils.show(error.getMessage());
                            }
                        });
                        return;
                    }
                    // Started from the host Activity with request code 200, so the result goes to
                    // the Activity, not this fragment. All plan and config details are passed in
                    // the Intent.
                    activity.startActivityForResult(BuyActivity.createIntent(activity, 1, selectedConfig.getIndex(),
                                    selectedConfig.getMonth(), selectedConfig.getMoney(), selectedConfig.getGold(), selectedConfig.getSonghuafei(),
                                    getArguments().getInt("scene"), vipConfig.getDefault_selected_pay_way(),
                                    vipConfig.getZhekou(), vipConfig.getAnswer_phone(), vipConfig.getAnswer_tips(), selectedConfig.getForever_vip()),
                            200);
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value drops by one before formatting, so the first display already shows one
            // less than the value read from CountdownManager.
            countdownMillis--;
            String timeText = CountdownManager.getInstance().formatTime(countdownMillis);
            // formatTime's text is split on the full-width colon into hours, minutes and seconds;
            // it must contain at least two such separators, or the arr[1] and arr[2] lookups fail.
            String arr[] = timeText.split("：");
            ((TextView) rootView.findViewById(R.id.tv_hour)).setText(arr[0]);
            ((TextView) rootView.findViewById(R.id.tv_min)).setText(arr[1]);
            ((TextView) rootView.findViewById(R.id.tv_second)).setText(arr[2]);

            // The tick re-posts itself every second while time remains; at zero it stops and hides
            // the countdown block.
            if (countdownMillis > 0) {
                handler.postDelayed(this, 1000);
            } else {
                countdownLayout.setVisibility(View.GONE);
            }
        }
    };

    private void loadCallChargeMessages() {
        messageIndex = 0;//重置消息index
        CallChargeRequest request = new CallChargeRequest(new Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                // Replaces the list and shows the first entry; after that, each scroll end calls
                // showNextMessage, which keeps the ticker cycling.
                messages = response;
                //显示第一条消息
                showNextMessage();
            }

            @Override
            public void onFailure(RequestError error) {
                ToastUtils.show(error.getMessage());
            }
        });
        request.execute();
    }

    private void showNextMessage() {
        if (messages != null && messages.size() > 0 && !AccountManager.getInstance().isAuditMode()) {
            msgLayout.setVisibility(View.VISIBLE);
            // Wraps around: with 3 messages the order is 0, 1, 2, then back to 0.
            if (messageIndex >= messages.size())
                messageIndex = 0;
            String content = messages.get(messageIndex);
            msgText.setScrollText(Html.fromHtml(content));
            msgText.startScroll();
            messageIndex++;
        } else {
            // An empty or missing list, or audit mode, hides the ticker; the scroll-end loop then
            // stops because no new scroll starts.
            msgLayout.setVisibility(View.GONE);
        }
    }
}
