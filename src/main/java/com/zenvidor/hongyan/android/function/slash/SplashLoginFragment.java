/*
 * Shows the entry screen with register and login buttons and two policy links. It connects the
 * stored account to the Rong IM service when the activity was started with the loggedIn extra, or
 * when a REQUEST_LOGIN result comes back OK. connectRongCloud hands connectCallback to RongManager
 * and connects with the token held by AccountManager. On success the callback saves the user's
 * info, marks the account logged in and opens MainActivity. An incorrect token makes it fetch a
 * new one through requestToken, which stores it and calls connectRongCloud again. hasTokenError
 * and tokenErrorCount are shared across those rounds and decide both retries and failure messages.
 */
package com.zenvidor.hongyan.android.function.slash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.RongConnectionStatusListener;
import com.zenvidor.hongyan.android.application.RongManager;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.common.RongTokenRequest;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.UserLoginActivity;
import com.zenvidor.hongyan.android.function.account.register.QRegisterActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class SplashLoginFragment extends Fragment {
    private static final String TAG = SplashLoginFragment.class.getSimpleName();
    private Button signButton;
    private Button loginButton;
    private TextView privacyText;
    private TextView serviceText;
    private ProgressBar progressBar;// 连接融云进度条


    /**
     * Set on the first incorrect token and never cleared, so later connection errors skip the
     * first failure message.
     */
    private boolean hasTokenError = false;// token已经过期，重新拉取token，每次自动拉取并重新连接的flag
    /**
     * Counts incorrect-token replies over this fragment's life; retries stop once it passes 2.
     */
    private int tokenErrorCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signButton = (Button) view.findViewById(R.id.btn_sign);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        privacyText = (TextView) view.findViewById(R.id.tv_privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户隐私政策地址
                String url = "http://maapi.app.example/article?id=117";
                WebviewActivity.start(getContext(), url);
            }
        });
        serviceText = (TextView) view.findViewById(R.id.tv_service);
        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 服务协议地址
                String url = "http://mhelp.app.example/article?id=116";
                WebviewActivity.start(getContext(), url);
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginActivity.start(getContext());
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRegisterActivity.start(getContext());
            }
        });
        // Set by SlashActivity.startLoggedIn; without it the screen waits for the user to log in
        // or register.
        if (getActivity().getIntent().getBooleanExtra("loggedIn", false)) {
            connectRongCloud();
        }
    }

    /**
     * Callbacks touch the progress bar; a reply that comes after the user left the screen (the
     * fragment is detached) opens nothing.
     */
    RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {

        @Override
        public void onSuccess(Object o) {
            onConnected((String) o);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // Example: with no earlier token problem the first check shows the message. After one
            // incorrect token hasTokenError is true and tokenErrorCount is 1, so an error here
            // shows nothing. After a second, the count is 2 and the message shows once.
            progressBar.setVisibility(View.GONE);

            // token无效和连接失败提示一样
            if (!hasTokenError) {
                ToastUtils.show(R.string.user_login_failure);

            }
            if (tokenErrorCount == 2) {
                ToastUtils.show(R.string.user_login_failure);


            }


        }

        @Override
        public void onTokenIncorrect() {
            // 收到融云token失效，自动拉取token，拉取成功后自动重连，最多两次
            hasTokenError = true;
            tokenErrorCount++;
            // The first and second incorrect tokens each fetch a new token and reconnect; from the
            // third on no fetch is made.
            if (tokenErrorCount <= 2) {
                requestToken();
            } else {
                sfApplication.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }

        public void onConnected(String token) {
            // Hidden before the isAdded check, so the bar is cleared even when nothing else
            // follows.
            progressBar.setVisibility(View.GONE);

            if (RongIM.getInstance() != null && isAdded()) {
                DataManager dataManager = DataManager.getInstance(getContext());
                // The account uid becomes the Rong user id and is also the value stored under the
                // "phone" key below.
                String phone = AccountManager.getInstance().getAccountInfo().getUid();
                String nickname = AccountManager.getInstance().getAccountInfo().getNickname();
                String header = AccountManager.getInstance().getAccountInfo().getHeader();

                // nickname可能为空
                if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(nickname)) {
                    UserInfo currentUserInfo = new UserInfo(phone, nickname, Uri.parse(header));
                    RongIM.getInstance().setCurrentUserInfo(currentUserInfo);
                    RongIM.getInstance().refreshUserInfoCache(currentUserInfo);
                }
                // Both values go through one editor and are saved by the single commit that
                // follows, with the password stored as an empty string.
                dataManager.getEditor().putString("phone", phone);
                dataManager.getEditor().putString("password", "");
                dataManager.commit();

                // 设置消息中不包含消息发送者的信息
                RongIM.getInstance().setMessageAttachedUserInfo(false);
                // 设置连接监听
                if (RongIM.getInstance() != null) {
                    // Registered through a static setter, with the application instance as context
                    // rather than this fragment's.
                    RongIM.setConnectionStatusListener(new RongConnectionStatusListener(sfApplication.getInstance()));
                }

                // The account is marked logged in only after a successful connection, right before
                // MainActivity opens.
                AccountManager.getInstance().setLoginState(true);
                MainActivity.start(getContext());

            }
        }
    };

    private void connectRongCloud() {
        String token = AccountManager.getInstance().getAccountInfo().getRong_token();
        // Logs only whether the token is empty, never its value.
        Logger.debug("wll", "mToken" + "========" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // The callback is stored in RongManager first, and the connect call reads it back from
        // there, so the callback passed is the one just set.
        RongManager.setConnectCallback(connectCallback);
        RongIM.connect(token, RongManager.getConnectCallback());
    }

    /**
     * A successful fetch stores the new token and reconnects. A failed fetch hides the progress
     * bar and shows the login failure, as a failed connection does.
     */
    private void requestToken() {
        RongTokenRequest request = new RongTokenRequest(new ApiCallbacks.Callback<String>() {
            @Override
            public void onSuccess(String res) {
                // Saved before reconnecting because connectRongCloud reads the token from
                // AccountManager, not from this reply.
                AccountManager.getInstance().setRongToken(res);
                connectRongCloud();
            }

            @Override
            public void onFailure(RequestError requestError) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(R.string.user_login_failure);
            }
        });
        request.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_LOGIN is handled; an OK result connects, and any other result hides the
        // progress bar.
        switch (requestCode) {
            case UserLoginActivity.REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    connectRongCloud();
                }else{
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }
}
