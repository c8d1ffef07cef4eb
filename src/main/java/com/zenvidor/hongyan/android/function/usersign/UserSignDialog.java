/*
 * Presents the daily sign-in reward: it loads the sign-in list from the server, lays the days out
 * in two non-scrolling grids and lets the user claim today's reward. onCreate inflates the layout
 * and initViews finds the views and sets up the grids. bindEvents then wires the close and claim
 * buttons and starts the list request. Claiming sends a sign-in request, and on its reply this
 * dialog closes and a toast or a ReceiveGiftDialog follows. An error in either request shows a
 * network toast and closes the dialog.
 */
package com.zenvidor.hongyan.android.function.usersign;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

public class UserSignDialog extends BaseDialog {

    private TextView titleText;
    private ImageView closeImage;
    private Button rewardButton;
    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private TextView rewardDescText;
    private Context context;

    public UserSignDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_user_sign, null));
        initViews();
        bindEvents();
    }

    /**
     * Runs after initViews, since the request callbacks write into the views it looks up.
     */
    private void bindEvents() {
        titleText.setText(R.string.login_reward);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReceiveGift();
            }
        });

        loadSignList();
    }

    /**
     * The dialog closes in both outcomes, and the isShowing checks skip dismiss when it is already
     * gone. A null bean on success closes it with no message.
     */
    private void requestReceiveGift() {
        new UserSignRequest(new ApiCallbacks.Callback<UserSginInBean>() {
            @Override
            public void onSuccess(UserSginInBean bean) {

                if (isShowing()) {
                    dismiss();
                }
                if (bean != null) {
                    // enable_exchange 0 gives a plain success toast; any other value opens the
                    // gift dialog with the returned bean.
                    if (bean.getEnable_exchange() == 0) {
                        ToastUtils.show(context.getString(R.string.receive_gift_success));
                    } else {
                        new ReceiveGiftDialog(context, bean).show();
                    }
                }
            }

            @Override
            public void onError(RequestError error) {
                ToastUtils.show(R.string.network_unavailable);

                if (isShowing()) {
                    dismiss();
                }
            }
        }).execute();
    }

    private void loadSignList() {
        new UserSignListRequest(new ApiCallbacks.Callback<UserSignBean>() {
            @Override
            public void onSuccess(UserSignBean bean) {

                // With no entries to show, the dialog closes without a toast.
                if (bean == null || bean.getDetails() == null || bean.getDetails().size() <= 0) {
                    if (isShowing()) {
                        dismiss();
                    }
                    return;
                }

                // mark the entry for the current sign-in day
                for (UserSignBean.SignDetailInfo signdetail : bean.getDetails()) {
                    // Only the first entry whose day equals the returned day count is flagged; if
                    // none matches, no entry gets the flag.
                    if (bean.getDays() == (signdetail.getDay())) {
                        signdetail.setCurrentDay(true);
                        break;
                    }
                }

                // is_checked 0 leaves the button active for claiming; any other value disables it
                // as already received.
                if (bean.getIs_checked() == 0) {
                    rewardButton.setEnabled(true);
                    rewardButton.setText(R.string.reward_get);
                } else {
                    rewardButton.setEnabled(false);
                    rewardButton.setText(R.string.reward_received);
                }

                rewardDescText.setText(bean.getTips());

                // first row shows up to four days, second row the rest up to day seven
                SignDetailAdapter firstAdapter;
                // With 6 entries, the first grid gets indices 0 to 3 and the second grid the rest.
                // With 3 entries, the first grid gets all three and the second grid is hidden.
                if (bean.getDetails().size() >= 4) {
                    firstAdapter = new SignDetailAdapter(context, bean.getDetails().subList(0, 4));
                } else {
                    firstAdapter = new SignDetailAdapter(context, bean.getDetails().subList(0, bean.getDetails().size()));
                    secondRecycler.setVisibility(View.GONE);
                }
                firstRecycler.setAdapter(firstAdapter);

                // GONE is set just above only when fewer than four entries exist, which keeps the
                // subList start of 4 within range here.
                if (secondRecycler.getVisibility() == View.VISIBLE) {

                    SignDetailAdapter secondAdapter;

                    // Entries past the seventh are not shown: 9 entries give indices 4 to 6, while
                    // 5 entries give only index 4.
                    if (bean.getDetails().size() >= 4 && bean.getDetails().size() >= 7) {
                        secondAdapter = new SignDetailAdapter(context, bean.getDetails().subList(4, 7));
                    } else {
                        secondAdapter = new SignDetailAdapter(context, bean.getDetails().subList(4, bean.getDetails().size()));
                    }
                    secondRecycler.setAdapter(secondAdapter);
                }
            }

            @Override
            public void onError(RequestError error) {
                ToastUtils.show(R.string.network_unavailable);

                if (isShowing()) {
                    dismiss();
                }
            }
        }).execute();
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.title_tv);
        closeImage = (ImageView) findViewById(R.id.img_close);
        rewardButton = (Button) findViewById(R.id.reward_btn);
        firstRecycler = (RecyclerView) findViewById(R.id.recylerView1);
        secondRecycler = (RecyclerView) findViewById(R.id.recylerView2);
        // Four columns here and three below match the four-plus-three split of the days; turning
        // off vertical scrolling keeps the grids fixed inside the dialog.
        GridLayoutManager manager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        firstRecycler.setLayoutManager(manager);
        // 5 dp converted to pixels for the current screen.
        firstRecycler.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(5.0F)));

        GridLayoutManager secondManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        secondRecycler.setLayoutManager(secondManager);
        secondRecycler.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(5.0F)));

        rewardDescText = (TextView) findViewById(R.id.reward_desc);
    }
}
