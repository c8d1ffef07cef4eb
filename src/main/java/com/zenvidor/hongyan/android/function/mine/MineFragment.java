/*
 * Shows the current user's own profile screen: header, level and experience, counters,
 * verification rows, interest tags, photos, received gifts and medals, with each row opening the
 * screen that edits or explains it. initViews binds views and listeners once the view exists.
 * loadUserInfo then fetches the profile from the server, or reads the cached copy when offline
 * with a known account, and hands it to showUserInfo, which stores it in userBean and fills every
 * section. The click listener and the fill helpers all read that shared userBean. A new-fans badge
 * follows a persisted count and FansRefreshEvent posts, while the stopped flag with onResume and
 * onFragmentShow decides when to refetch.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.AppConstants;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.common.LoadingFrame;
import com.zenvidor.hongyan.android.common.OnViewClickListener;
import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.Invite.InviteDetailActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.gift.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.bean.SvipRemain;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.cache.UserInfoCache;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditSignatureActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditinfoActivity;
import com.zenvidor.hongyan.android.function.mine.invitefriend.InviteFriendActivity;
import com.zenvidor.hongyan.android.function.mine.joinhongyan.JoinHongyanActivity;
import com.zenvidor.hongyan.android.function.mine.message.FansRefreshEvent;
import com.zenvidor.hongyan.android.function.mine.setting.SettingActivity;
import com.zenvidor.hongyan.android.function.mine.view.GiftSendItemView;
import com.zenvidor.hongyan.android.function.mine.view.MyPicItemView;
import com.zenvidor.hongyan.android.function.mine.view.pictureview.ImagePagerActivity;
import com.zenvidor.hongyan.android.function.usersign.UserSignDialog;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.BeautyLevelUtils;
import com.zenvidor.hongyan.android.utils.CollectionUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.NetworkUtils;
import com.zenvidor.hongyan.android.utils.ServerUrls;
import com.zenvidor.hongyan.android.utils.StringUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.BadgeView;
import com.zenvidor.hongyan.android.view.MedalDialog;
import com.zenvidor.hongyan.android.view.WearHeaderView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.statistics.agent.StatsAgent;
import com.google.gson.reflect.TypeToken;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment {
    private final String tag = getClass().getSimpleName();
    private WearHeaderView headerView;
    private ImageView levelImage;
    private TextView nicknameText;
    private TextView levelNameText;
    private TextView uidText;
    private ProgressBar expProgressBar;
    private TextView expText;
    private RelativeLayout medalRow, attentionRow;
    private RelativeLayout shopRow;
    private RelativeLayout inviteFriendRow, beHongyanRow;
    private RelativeLayout hongyanbiRow;
    private TextView hongyanbiStatusText;
    private RelativeLayout signatureRow;
    private RelativeLayout nicknameRow;
    private TextView vipStatusText;
    private TextView signatureText;
    private TextView detailText;
    private TextView achText;
    private TextView identityText;
    private RelativeLayout achRow;
    private RelativeLayout carAuthRow;
    private RelativeLayout idAuthRow;
    private TextView carAuthText;
    private RelativeLayout vipRow;
    private TextView heroismText;
    private RelativeLayout heroismRow, fansRowLayout;
    private TextView attentionText;
    private TextView fansText;
    private RelativeLayout fansRow;
    private RelativeLayout detailRow;
    private LinearLayout oppsexTagContainer;
    private LinearLayout topicTagContainer;
    private TextView likeTitleText, topicTitleText;
    private RelativeLayout editTalkTagRow, editTalkTagRow2;
    private RelativeLayout editInfoButton;
    private TextView carAuthStatusText;
    private TextView idAuthStatusText;
    private BadgeView fansBadge;
    private LinearLayout photoContainer;
    /**
     * Shared by every photo cell and the add button, and rebuilt on each fillPhotos call so its
     * height follows the current display width.
     */
    private LinearLayout.LayoutParams photoParams;
    private TextView vipTitleText, stampTitleText;
    private LinearLayout inviteContainer;
    private LinearLayout medalContainer;
    private LinearLayout giftContainer;
    private TextView giftCountText;
    private ScrollView scrollView;
    private LoadingFrame loadingFrame;
    /**
     * Last profile bound to the views, set by showUserInfo and by the offline cache path in
     * loadUserInfo. It is null until the first load succeeds, and the click handlers and fill
     * helpers read it rather than a parameter.
     */
    public UserBean userBean = null;
    /**
     * Photos kept by the verify_status filter in fillPhotos, cleared and refilled on every call.
     * Its indices match the child positions in photoContainer and the positions in the image_urls
     * list given to the pager.
     */
    private List<UserBean.Photo> photos = new ArrayList<>();

    /**
     * True between onStop and the next reload. It starts false, so the first onFragmentShow alone
     * does not fetch; the first load comes from onResume.
     */
    private boolean stopped = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so userBean and the other fields
        // survive while the view is rebuilt and initViews runs again on the new view.
        setRetainInstance(true);
        // Registration lasts until onDestroy, matching the retained instance rather than each
        // view; onEventMainThread is this fragment's handler for FansRefreshEvent posts.
        sfApplication.register(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_mine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only binds views and listeners; no data is requested here, since loading is started from
        // onResume or onFragmentShow.
        initViews(view);
    }

    /**
     * Picks a source for the profile. Only when the network is down and an account is known does
     * it read the cache. In every other case, including offline with no account, it sends the
     * usercenterbaseV3 request.
     */
    public void loadUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(getActivity()) && AccountManager.getInstance().getAccountInfo() != null) {
            ToastUtils.show(R.string.network_unknow_error);
            // The cached string is stored encoded, so it must pass through StringUtils.decode
            // before Gson can parse it into a UserBean. If parsing yields null, the error state is
            // shown so the user can retry.
            String userBeanString = StringUtils.decode(UserInfoCache.getInstance().getUserInfo());
            userBean = new Gson().fromJson(userBeanString, new TypeToken<UserBean>() {
            }.getType());
            if (userBean == null) {
                loadingFrame.showError();
                loadingFrame.dismissLoading();
            } else {
                showUserInfo(userBean);
                // The scroll view is revealed only after data is bound, so the unfilled layout
                // stays hidden until then.
                scrollView.setVisibility(View.VISIBLE);
                loadingFrame.dismissLoading();
            }
        } else {
            // The request carries no parameters. Both callbacks check isDetached, so a response
            // arriving after the fragment has left its activity does not touch the views.
            UserCenterRequest request = new UserCenterRequest(ApiUrl.getUrl("usercenterbaseV3"), null, new ApiCallbacks.Callback<UserBean>() {
                @Override
                public void onSuccess(UserBean bean) {
                    if (!isDetached()) {
                        showUserInfo(bean);
                        loadingFrame.dismissLoading();
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(RequestError error) {
                    // On failure only a toast is shown. The loading frame keeps its current state
                    // and userBean keeps any earlier value.
                    if (!isDetached()) {
                        ToastUtils.show(error.getMessage());
                    }
                }
            });
            request.execute();
        }
    }

    /**
     * Binds every view to its field and wires the listeners. It must run before loadUserInfo or
     * showUserInfo, which write to these fields.
     */
    public void initViews(View view) {
        // Clearing first keeps repeated initViews calls, one per rebuilt view of the retained
        // instance, from adding the same two menus twice.
        titleBar.clearMenus();
        titleBar.addTextMenu(getString(R.string.title_setting), R.id.menu_setting);
        titleBar.addTextMenu(getString(R.string.title_user_sign), R.id.menu_user_sign);
        titleBar.setOnMenuItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.menu_setting) {
                    StatsAgent.onEvent(context, "my_setting");
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.menu_user_sign) {
                    new UserSignDialog(getActivity()).show();
                }
            }
        });
        medalRow = (RelativeLayout) view.findViewById(R.id.rl_mine_medal);
        attentionRow = (RelativeLayout) view.findViewById(R.id.rl_mine_attention);
        attentionText = (TextView) view.findViewById(R.id.tv_mine_attention);
        headerView = (WearHeaderView) view.findViewById(R.id.iv_icon);
        levelImage = (ImageView) view.findViewById(R.id.iv_userlevel);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        levelNameText = (TextView) view.findViewById(R.id.tv_userlevelname);
        expProgressBar = (ProgressBar) view.findViewById(R.id.pb_level);
        expText = (TextView) view.findViewById(R.id.tv_userexp);
        photoContainer = (LinearLayout) view.findViewById(R.id.ll_mine_photo);
        beHongyanRow = (RelativeLayout) view.findViewById(R.id.ly_beahongyan);
        inviteFriendRow = (RelativeLayout) view.findViewById(R.id.ly_invitefriend);
        medalContainer = (LinearLayout) view.findViewById(R.id.ll_mine_medal);
        giftContainer = (LinearLayout) view.findViewById(R.id.ll_mine_gift);

        // Most rows share clickListener, which dispatches on view id, so a row wired here needs a
        // matching case in its switch.
        inviteFriendRow.setOnClickListener(clickListener);
        beHongyanRow.setOnClickListener(clickListener);

        attentionRow.setOnClickListener(clickListener);
        giftCountText = (TextView) view.findViewById(R.id.tv_gift_count);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView_mine);
        loadingFrame = (LoadingFrame) view.findViewById(R.id.loading_frame);
        // Loading stays visible until a successful fill dismisses it; a retry from the error state
        // calls loadUserInfo again.
        loadingFrame.showLoading();
        loadingFrame.setOnRetryListener(new LoadingFrame.OnRetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });

        uidText = (TextView) view.findViewById(R.id.tv_mine_uid);

        shopRow = (RelativeLayout) view.findViewById(R.id.rl_mine_shop);
        shopRow.setOnClickListener(clickListener);

        signatureRow = (RelativeLayout) view.findViewById(R.id.rl_mine_signature);
        signatureRow.setOnClickListener(clickListener);

        nicknameRow = (RelativeLayout) view.findViewById(R.id.rl_mine_nickname);
        nicknameRow.setOnClickListener(clickListener);

        vipStatusText = (TextView) view.findViewById(R.id.tv_vip_status);
        vipRow = (RelativeLayout) view.findViewById(R.id.rl_mine_vip);
        vipRow.setOnClickListener(clickListener);

        heroismText = (TextView) view.findViewById(R.id.tv_mine_heroism);
        fansText = (TextView) view.findViewById(R.id.tv_mine_fans);

        heroismRow = (RelativeLayout) view.findViewById(R.id.rl_mine_heroism);
        heroismRow.setOnClickListener(clickListener);

        fansRowLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_fans);
        fansRowLayout.setOnClickListener(clickListener);

        signatureText = (TextView) view.findViewById(R.id.tv_signature);

        detailText = (TextView) view.findViewById(R.id.tv_detail);
        detailRow = (RelativeLayout) view.findViewById(R.id.rl_mine_detail);
        detailRow.setOnClickListener(clickListener);

        achRow = (RelativeLayout) view.findViewById(R.id.rl_mine_ach);
        achRow.setOnClickListener(clickListener);
        carAuthRow = (RelativeLayout) view.findViewById(R.id.rl_mine_car);
        carAuthRow.setOnClickListener(clickListener);

        idAuthRow = (RelativeLayout) view.findViewById(R.id.rl_mine_id);
        idAuthRow.setOnClickListener(clickListener);

        achText = (TextView) view.findViewById(R.id.tv_ach);
        carAuthText = (TextView) view.findViewById(R.id.tv_car_auth);
        identityText = (TextView) view.findViewById(R.id.tv_identity);
        hongyanbiStatusText = (TextView) view.findViewById(R.id.tv_hongyanbi_status);
        hongyanbiRow = (RelativeLayout) view.findViewById(R.id.rl_mine_hongyanbi);
        hongyanbiRow.setOnClickListener(clickListener);
        carAuthStatusText = (TextView) view.findViewById(R.id.tv_carauth_status);
        idAuthStatusText = (TextView) view.findViewById(R.id.tv_idauth_status);

        fansRow = (RelativeLayout) view.findViewById(R.id.rl_fans);
        // The badge is attached to the fans row. Its count comes from the persisted new_fans_num
        // and is capped for display: 5 shows as 5, 150 shows as 99+, and 0 or less hides the
        // badge.
        fansBadge = new BadgeView(getActivity(), fansRow);
        fansBadge.setTextSize(10);
        fansBadge.setGravity(Gravity.CENTER);
        fansBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
        fansBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        int newFansCount = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
        if (fansBadge != null) {
            if (newFansCount > 0) {
                if (newFansCount > 99) {
                    fansBadge.setText("99+");
                } else {
                    fansBadge.setText(newFansCount + "");
                }
                fansBadge.show();
            } else {
                fansBadge.hide();
            }
        }

        oppsexTagContainer = (LinearLayout) view.findViewById(R.id.ll_container_oppsex_tag);
        topicTagContainer = (LinearLayout) view.findViewById(R.id.ll_container_topic_tag);

        likeTitleText = (TextView) view.findViewById(R.id.tv_title_talk_tag);
        topicTitleText = (TextView) view.findViewById(R.id.tv_title_talk_tag2);

        editInfoButton = (RelativeLayout) view.findViewById(R.id.btn_edit_info);
        editInfoButton.setOnClickListener(clickListener);

        editTalkTagRow2 = (RelativeLayout) view.findViewById(R.id.ll_edit_talk_tag2);
        editTalkTagRow = (RelativeLayout) view.findViewById(R.id.ll_edit_talk_tag);
        editTalkTagRow.setOnClickListener(clickListener);
        editTalkTagRow2.setOnClickListener(clickListener);

        vipTitleText = (TextView) view.findViewById(R.id.tv_mine_vip_title);
        stampTitleText = (TextView) view.findViewById(R.id.tv_mine_stamp_title);

        inviteContainer = (LinearLayout) view.findViewById(R.id.ll_mine_invite);
        inviteContainer.setOnClickListener(clickListener);
        // The charge and gift sections are forced visible here whatever the layout declares.
        view.findViewById(R.id.ll_charge).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ic_mine_gift).setVisibility(View.VISIBLE);

        // Visibility depends on account type. Beauty accounts hide the heroism row, the invite
        // block and the medal row. Other accounts show heroism and hide the invite block only when
        // productId is 27.
        if (!AccountManager.getInstance().isBeauty()) {
            if (AppConstants.productId.equals("27")) {
                inviteContainer.setVisibility(View.GONE);
            }
            heroismRow.setVisibility(View.VISIBLE);
        } else {
            heroismRow.setVisibility(View.GONE);
            inviteContainer.setVisibility(View.GONE);
            medalRow.setVisibility(View.GONE);
        }
    }

    /**
     * Handles fans events. Type 2, which the fans row posts after clearing the count, only hides
     * the badge. Any other type rereads new_fans_num and, if it is positive, shows the server fan
     * count plus the new fans in fansText (only when a profile is loaded) and sets the same 99+
     * capped badge.
     */
    public void onEventMainThread(FansRefreshEvent event) {
        if (event.type == 2) {
            fansBadge.hide();
        } else {
            // 刷新粉丝
            int newFansCount = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
            // fansBadge is set to null in onDestroy, so this check skips the update once the
            // fragment is destroyed.
            if (fansBadge != null) {
                if (newFansCount > 0) {
                    if (userBean != null)
                        fansText.setText(userBean.getFans_num() + newFansCount + "");
                    if (newFansCount > 99) {
                        fansBadge.setText("99+");
                    } else {
                        fansBadge.setText(newFansCount + "");
                    }
                    fansBadge.show();
                } else {
                    fansBadge.hide();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the badge null, the checks in the event handler and in the fans click skip it.
        // Unregistering stops further event delivery to this instance.
        fansBadge = null;
        sfApplication.unregister(this);
    }

    /**
     * Binds one profile to every view. It returns early when the bean is null or the fragment has
     * no activity, because later steps call getActivity().getString. The bean is saved in userBean
     * first because the fill helpers at the end read that field, not the parameter.
     */
    public void showUserInfo(final UserBean user) {
        if (user == null || getActivity() == null) {
            return;
        }
        userBean = user;

        attentionText.setText(user.getAttent_num() + "");
        heroismText.setText(user.getExp() + "");
        fansText.setText(user.getFans_num() + "");
        headerView.setHeaderUrl(userBean.getHeader());
        // Sizes are converted from dp, giving a 40dp square header with a 28 by 17 dp VIP mark on
        // any screen density.
        headerView.setVipSize(DensityUtils.dp2px(28), DensityUtils.dp2px(17));
        headerView.setHeaderSize(DensityUtils.dp2px(40), DensityUtils.dp2px(40));
        headerView.setWearGiftInfo(userBean.getWear_gift_info(), false);
        // VIP counts as active unless both the remaining month and day are below 1. Month 0 with
        // day 3 gives VIP, month 0 with day 0 does not, and a missing svip_remain also means no
        // VIP.
        if (user.getSvip_remain() != null) {
            SvipRemain svip_remain = user.getSvip_remain();
            if (svip_remain.getMonth() < 1 && svip_remain.getDay() < 1) {
                headerView.setIsVip(false);
            } else {
                headerView.setIsVip(true);
            }
        } else {
            headerView.setIsVip(false);
        }
        // With u_ext present, its frame value is drawn on the header and stored in AccountManager
        // together with the weideng value. Without u_ext the frame is set to -1, -1.
        if (user.getU_ext() != null) {
            headerView.setBeautyFrame(0, user.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
            AccountManager.getInstance().setStarBeautyFrame(user.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
            AccountManager.getInstance().setStarBeautyWeideng(user.getU_ext().getWeideng().getUser_star_beauty_weideng());
        } else {
            headerView.setBeautyFrame(-1, -1);
        }
        // The listener reads userBean at click time, so it opens the most recently bound header
        // URL.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsAgent.onEvent(context, "my_header");
                Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("url", userBean.getHeader());
                startActivity(intent);
            }
        });
        nicknameText.setText(user.getNickname());
        // At level 0 or below, the default level name is shown and levelImage keeps whatever
        // background it already had.
        if (userBean.getLevel() > 0) {
            levelImage.setBackgroundResource(BeautyLevelUtils.getLevelBackground(user.getLevel()));
            levelNameText.setText(BeautyLevelUtils.getLevelName(user.getLevel()));
        } else {
            levelNameText.setText(getActivity().getString(R.string.user_level_pingmin));
        }
        uidText.setText("ID:" + userBean.getUid());
        // An empty expire time falls back to the generic VIP prompt.
        if (!TextUtils.isEmpty(user.getExpire_time())) {
            vipStatusText.setText(user.getExpire_time());
        } else {
            vipStatusText.setText(getActivity().getString(R.string.str_vip_tag));
        }
        // The menu labels replace the layout titles only when non-empty; otherwise the earlier
        // text stays.
        if (!CollectionUtils.isEmpty(user.getMenu_label().getVip_fmt())) {
            vipTitleText.setText(user.getMenu_label().getVip_fmt());
        }
        if (!CollectionUtils.isEmpty(user.getMenu_label().getGold_fmt())) {
            stampTitleText.setText(user.getMenu_label().getGold_fmt());
        }

        // Max is set before progress so the progress is clamped against the new max. With exp 30
        // and next_exp 100 the bar sits at 30 percent and the text reads 30/100.
        expProgressBar.setMax(user.getNext_exp());
        expProgressBar.setProgress(user.getExp());
        expText.setText(user.getExp() + "/" + user.getNext_exp());
        if (user.getSignature() != null && !user.getSignature().equals("")) {
            signatureText.setText("" + user.getSignature());
        } else {
            signatureText.setText(getActivity().getString(R.string.str_signature_default));
        }

        // Builds the detail line from optional fields in a fixed order: age, job, height, star,
        // city, income. Age and height use "0" for not set and the others use an empty string.
        // Job, height, city and income use a joining format when something precedes them and a
        // standalone form when they come first, with job shown raw. Star always uses its one
        // format. With only age 25 and a city set, the result is the age format followed by the
        // city joining format.
        String detail = "";
        if (!user.getAge().equals("0"))
            detail = getString(R.string.str_user_detail_age, user.getAge());
        if (!user.getJob().equals("") && !detail.equals(""))
            detail += getString(R.string.str_user_detail_job, user.getJob());
        else if (!user.getJob().equals(""))
            detail += user.getJob();
        if (!user.getHeight().equals("0") && !detail.equals(""))
            detail += getString(R.string.str_user_detail_height, user.getHeight());
        else if (!user.getHeight().equals("0"))
            detail += getString(R.string.str_height, user.getHeight());
        if (!user.getStar().equals(""))
            detail += getString(R.string.str_user_detail_star, user.getStar());
        if (!user.getCity().equals("") && !detail.equals(""))
            detail += getString(R.string.str_user_detail_city, user.getCity());
        else if (!user.getCity().equals(""))
            detail += getString(R.string.str_user_city, user.getCity());
        if (!user.getIncome().equals("") && !detail.equals(""))
            detail += getString(R.string.str_user_detail_income, user.getIncome());
        else if (!user.getIncome().equals(""))
            detail += getString(R.string.str_user_income, user.getIncome());
        // When no field was filled in, the not-set placeholder is shown instead.
        if (detail == "")
            detail = getString(R.string.str_nosetting);
        detailText.setText(detail);
        // Achievement text is set only when non-empty, so an earlier value stays otherwise.
        if (userBean.getChengjiu() != null && !userBean.getChengjiu().equals(""))
            achText.setText(userBean.getChengjiu());
        // Status 1 hides the text and shows the status label. Status 3 shows the server message.
        // Any other status shows the default prompt. The identity row below follows the same
        // rules.
        if (userBean.getCar_id().getStatus() == 1
                || userBean.getCar_id().getStatus() == 3) {
            if (userBean.getCar_id().getStatus() == 1) {
                carAuthText.setVisibility(View.GONE);
                carAuthStatusText.setVisibility(View.VISIBLE);
            } else {
                carAuthText.setText(userBean.getCar_id().getMsg());
                carAuthStatusText.setVisibility(View.GONE);
            }
        } else {
            carAuthText.setText(getActivity().getText(R.string.str_carauth_tag));
            carAuthStatusText.setVisibility(View.GONE);
        }

        if (userBean.getId_card().getStatus() == 1
                || userBean.getId_card().getStatus() == 3) {
            if (userBean.getId_card().getStatus() == 1) {
                identityText.setVisibility(View.GONE);
                idAuthStatusText.setVisibility(View.VISIBLE);
            } else {
                identityText.setText(userBean.getId_card().getMsg());
                idAuthStatusText.setVisibility(View.GONE);
            }
        } else {
            identityText.setText(getActivity().getText(R.string.str_idauth_tag));
            idAuthStatusText.setVisibility(View.GONE);
        }

        // A positive balance is formatted into the gold string; zero or less shows the charge
        // prompt.
        if (userBean.getGold() > 0) {
            hongyanbiStatusText.setText(getString(R.string.str_gold_name, userBean.getGold()));
        } else {
            hongyanbiStatusText.setText(getString(R.string.str_hongyanbi_charge));
        }

        // These helpers read userBean set above, and each one clears its container before adding
        // views, so calling showUserInfo again replaces the content rather than appending to it.
        fillTagViews();
        fillPhotos();
        fillGiftList();
        fillMedals();
    }


    /**
     * Fills the two tag rows from like_label and talk_label. Each tag is a styled TextView sharing
     * one LayoutParams with a 9dp left margin, and an empty array shows a single grey hint
     * instead.
     */
    private void fillTagViews() {
        likeTitleText.setText(R.string.title_style_like);
        topicTitleText.setText(R.string.title_talk_topic);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(9);
        oppsexTagContainer.removeAllViews();
        topicTagContainer.removeAllViews();

        if (userBean.getLike_label().length > 0) {
            for (String tag : userBean.getLike_label()) {
                TextView talkTagText = new TextView(new ContextThemeWrapper(
                        context, R.style.talk_tag_text_style), null, R.style.talk_tag_text_style);
                talkTagText.setText(tag);
                talkTagText.setLayoutParams(params);
                oppsexTagContainer.addView(talkTagText);
            }
        } else {
            TextView talkTagText = new TextView(context);
            talkTagText.setTextSize(14);
            talkTagText.setTextColor(getResources().getColor(
                    R.color.mine_font_grey));
            talkTagText.setText(R.string.title_what_oppsex_like);
            oppsexTagContainer.addView(talkTagText);
        }

        if (userBean.getTalk_label().length > 0) {
            for (String tag : userBean.getTalk_label()) {
                TextView topicTagText = new TextView(new ContextThemeWrapper(
                        context, R.style.talk_tag_text_style), null,
                        R.style.talk_tag_text_style);
                topicTagText.setText(tag);
                topicTagText.setLayoutParams(params);
                topicTagContainer.addView(topicTagText);
            }
        } else {
            TextView talkTagText = new TextView(context);
            talkTagText.setTextSize(14);
            talkTagText.setTextColor(getResources().getColor(
                    R.color.mine_font_grey));
            talkTagText.setText(R.string.tips_add_topic_good_at);
            topicTagContainer.addView(talkTagText);
        }
    }

    /**
     * Gift images come from the GiftManager catalogue, so drawing waits for loadGifts to call
     * back. Each received entry is looked up by gift id and skipped if the catalogue lacks it. The
     * rest become 64dp tiles with a 10dp gap, each showing its count.
     */
    private void fillGiftList() {
        final GiftListV2 giftList = userBean.getGift_list_v2();
        GiftManager.getInstance().loadGifts(new GiftManager.OnGiftsLoadedListener() {
            @Override
            public void onGiftsLoaded(List<GiftBean> allGifts) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(64),
                        DensityUtils.dp2px(64));
                params.rightMargin = DensityUtils.dp2px(10);
                // Clearing inside the callback means a repeated fill replaces the tiles at the
                // moment the new ones are added.
                giftContainer.removeAllViews();
                if (userBean.getGift_list_v2() != null
                        && userBean.getGift_list_v2().getGift_list() != null
                        && userBean.getGift_list_v2().getGift_list().size() > 0) {
                    List<GiftListV2.GiftNum> giftNumList = userBean.getGift_list_v2().getGift_list();
                    for (int i = 0; i < giftNumList.size(); i++) {
                        GiftBean giftBean =
                                GiftManager.getInstance().findGift(giftNumList.get(i).getGift_id());
                        if (giftBean == null) {
                            continue;
                        }
                        GiftSendItemView giftItemView = new GiftSendItemView(getActivity());
                        giftItemView.setGift(giftBean.getImg().getImg2(), giftNumList.get(i).getNum());
                        giftContainer.addView(giftItemView, params);
                    }
                    // The header total uses the server's gift_num_sum, not the number of tiles
                    // drawn, so gifts skipped above still count.
                    giftCountText.setText(
                            getString(R.string.str_sendgift_num_title,
                                    String.valueOf(giftList.getGift_num_sum())));
                } else {
                    // With no gift list, a full-width centred hint replaces the tiles and the
                    // total reads 0.
                    TextView tipsText = new TextView(context);
                    tipsText.setText(R.string.tips_no_gift_record);
                    tipsText.setWidth(DensityUtils.screenWidth);
                    tipsText.setTextSize(14);
                    tipsText.setTextColor(context.getResources().getColor(
                            R.color.fuzhulei_wenzi_yanse));
                    tipsText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    tipsText.setGravity(Gravity.CENTER);
                    giftContainer.addView(tipsText);
                    giftCountText.setText(
                            getString(R.string.str_sendgift_num_title, "0"));
                }
            }
        });

    }

    /**
     * Sorts the medals with sortMedalBeans, then draws each one as a 64dp icon with a 23dp gap,
     * skipping ids 2 and 3. An owned medal (have equal to 1) uses the light image and any other
     * uses the dark one.
     */
    private void fillMedals() {
        medalContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(64),
                DensityUtils.dp2px(64));
        params.rightMargin = DensityUtils.dp2px(23);
        if (userBean.getMedal().size() > 0) {
            userBean.sortMedalBeans();
            for (int i = 0; i < userBean.getMedal().size(); i++) {
                ImageView iv = new ImageView(getActivity());
                if (userBean.getMedal().get(i).getId() != 3
                        && userBean.getMedal().get(i).getId() != 2) {
                    if (userBean.getMedal().get(i).getHave() == 1) {
                        ImageLoader.getInstance().displayImage(userBean.getMedal().get(i).getLight(), iv);
                    } else {
                        ImageLoader.getInstance().displayImage(userBean.getMedal().get(i).getDark(), iv);
                    }
                    // The medal is stored as the view's tag, so the listener can open MedalDialog
                    // for whichever icon was tapped.
                    iv.setTag(userBean.getMedal().get(i));
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Medal medal = (Medal) v.getTag();
                            MedalDialog dialog = new MedalDialog(getActivity());
                            dialog.setMedal(medal);
                            dialog.show();
                        }
                    });
                    medalContainer.addView(iv, params);
                }
            }
        }
    }

    /**
     * Lays out the photo row plus an add button. Cells use width 0 with weight 0.25 so four share
     * the row, and the height is a quarter of the display width minus 5 px: a 1080 px wide display
     * gives 265 px.
     */
    public void fillPhotos() {
        photoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoParams.weight = 0.25f;
        photoParams.rightMargin = DensityUtils.dp2px(1);
        	
    	WindowManager win = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = win.getDefaultDisplay();
                  
        photoParams.height = display.getWidth() / 4 - 5;
        photoParams.width = 0;

        photoContainer.removeAllViews();
        photos.clear();
        // Photos with verify_status 2 are left out; the others are shown with their status passed
        // to MyPicItemView.
        for (int i = 0; i < userBean.getPhotos().size(); i++) {
            if (userBean.getPhotos().get(i).getVerify_status() != 2) {
                photos.add(userBean.getPhotos().get(i));
            }
        }
        if (photos.size() > 0) {
            // Full-size src URLs go to the pager while the cells show src_lit. Each cell's tag is
            // its index in the filtered list, so tapping the second cell opens the pager at index
            // 1.
            final ArrayList<String> imageUrls = new ArrayList<String>();
            for (int i = 0; i < photos.size(); i++) {
                imageUrls.add(photos.get(i).getSrc());
                MyPicItemView iv = new MyPicItemView(getActivity());
                iv.setPhoto(photos.get(i).getVerify_status(),
                        photos.get(i).getSrc_lit(), MyPicItemView.DEFAULT_STYLE);
                photoContainer.addView(iv, i, photoParams);
                iv.setTag(i);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer tag = (Integer) v.getTag();
                        int pos = tag;
                        Intent intent = new Intent(getActivity(),
                                ImagePagerActivity.class);
                        intent.putStringArrayListExtra("image_urls", imageUrls);
                        intent.putExtra("image_index", pos);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
        // With fewer than four photos, an add button is placed after them at index photos.size().
        // It opens EditinfoActivity with the first flag true, unlike the detail and edit rows,
        // which pass false.
        if (photos.size() < 4) {
            SelectableRoundedImageView iv = new SelectableRoundedImageView(getActivity());
            iv.setCornerRadiiDP(5, 5, 5, 5);
            iv.setImageBitmap(ServerUrls.drawableToBitmap(getResources().getDrawable(R.drawable.add_pic_icon)));
            photoContainer.addView(iv, photos.size(), photoParams);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditinfoActivity.start(getActivity(), userBean, true, false);
                }
            });
        }
    }

    /**
     * Created with the instance, before onViewCreated, so it is ready when initViews assigns it.
     * It dispatches by view id, and most branches log a StatsAgent event and open a screen,
     * passing userBean fields where the target needs them.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.rl_mine_ach:
                    StatsAgent.onEvent(context, "my_chengjiu");
                    Intent chengjiuIntent = new Intent(getActivity(), AchEditActivity.class);
                    chengjiuIntent.putExtra("chengjiu", userBean.getChengjiu());
                    startActivity(chengjiuIntent);
                    break;
                case R.id.rl_mine_car:
                    StatsAgent.onEvent(context, "my_cardAuth");
                    Intent carAuthIntent = new Intent(getActivity(), CarAuthActivity.class);
                    startActivity(carAuthIntent);
                    break;
                case R.id.rl_mine_id:
                    StatsAgent.onEvent(context, "my_shenfenAuth");
                    Intent certIntent = new Intent(getActivity(), IdAuthActivity.class);
                    startActivity(certIntent);
                    break;
                case R.id.rl_mine_signature:
                    Intent signatureIntent = new Intent(getActivity(), EditSignatureActivity.class);
                    signatureIntent.putExtra("signature", userBean.getSignature());
                    startActivity(signatureIntent);
                    break;
                case R.id.rl_mine_nickname:
                    Intent nicknameIntent = new Intent(getActivity(), MyLevelActivity.class);
                    nicknameIntent.putExtra("mine_userbean", userBean);
                    startActivity(nicknameIntent);
                    break;
                case R.id.btn_edit_info:
                    EditinfoActivity.start(getActivity(), userBean, false, false);
                    break;
                case R.id.rl_mine_heroism:
                    StatsAgent.onEvent(context, "my_haoqizhi");
                    Intent heroismIntent = new Intent(getActivity(), HeroismActivity.class);
                    startActivity(heroismIntent);
                    break;
                case R.id.rl_mine_attention:
                    StatsAgent.onEvent(context, "my_guanzhu");
                    Intent followintent = new Intent(getActivity(), AttentListActivity.class);
                    followintent.putExtra("attent_num", userBean.getAttent_num());
                    followintent.putExtra("uid", userBean.getUid());
                    startActivity(followintent);
                    break;
                case R.id.rl_mine_fans:
                    StatsAgent.onEvent(context, "my_fensi");
                    // Tapping fans hides the badge, resets and commits the persisted count to 0,
                    // and posts a type 2 FansRefreshEvent, which onEventMainThread here handles by
                    // hiding the badge.
                    if (fansBadge != null) {
                        fansBadge.hide();
                        sfApplication.getInstance().preferences.putInt("new_fans_num", 0);
                        sfApplication.getInstance().preferences.commit();
                        FansRefreshEvent refresh = new FansRefreshEvent();
                        refresh.type = 2;
                        sfApplication.post(refresh);
                    }

                    Intent fansintent = new Intent(getActivity(), FansActivity.class);
                    fansintent.putExtra("uid", userBean.getUid());
                    fansintent.putExtra("type", 2);
                    startActivity(fansintent);
                    break;
                case R.id.rl_mine_vip:
                    StatsAgent.onEvent(context, "my_goldvip");
                    PurchaseActivity.start(getActivity(), 0, 33);
                    break;
                case R.id.rl_mine_hongyanbi:
                    PurchaseActivity.start(getActivity(), 1, 0);
                    break;
                case R.id.rl_mine_shop:
                    WebviewActivity.start(getActivity(), userBean.getExchange_url());
                    break;
                case R.id.ll_mine_invite:
                    InviteDetailActivity.start(getActivity());
                    break;
                case R.id.rl_mine_detail:
                    EditinfoActivity.start(getActivity(), userBean, false, false);
                    break;
                case R.id.ly_invitefriend:
                    StatsAgent.onEvent(context, "my_inviteFriend");
                    Intent invitefri = new Intent(getActivity(), InviteFriendActivity.class);
                    startActivity(invitefri);
                    break;
                case R.id.ly_beahongyan:
                    StatsAgent.onEvent(context, "my_inviteBeauty");
                    JoinHongyanActivity.start(getActivity());
                    break;
                // Both tag rows open the same selector, seeded with the current like and talk
                // labels.
                case R.id.ll_edit_talk_tag:
                case R.id.ll_edit_talk_tag2:
                    TalkTagSelectActivity.start(getActivity(), userBean
                                    .getLike_label(),
                            userBean.getTalk_label());
                    break;
            }
        }
    };

    /**
     * Reloads only while the fragment's root view is visible, so a hidden tab does not fetch on
     * resume. It clears the stopped flag first so a later onFragmentShow does not fetch a second
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView().getVisibility() == View.VISIBLE) {
            stopped = false;
            loadUserInfo();
        }
    }

    /**
     * Marks that the screen left the foreground. Either onResume (if visible) or onFragmentShow
     * consumes the flag to trigger one reload.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * With stopped still false, as on the first show, this does nothing; a reload happens only
     * after an onStop that onResume has not already consumed.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // reload when shown again after the fragment was stopped
        if (stopped) {
            stopped = false;
            loadUserInfo();
        }
    }
}
