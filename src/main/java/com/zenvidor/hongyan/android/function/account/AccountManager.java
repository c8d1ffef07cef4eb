package com.zenvidor.hongyan.android.function.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.mine.UserCenterRequest;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

/**
 * The signed-in account and the login state, kept in the "account" preferences so they outlive
 * the process.
 */
public class AccountManager {
    /**
     * Holds no account itself; every read goes back to the preferences.
     */
    private static final AccountManager instance = new AccountManager();
    private static final String KEY_ACCOUNT = "account_info";
    private static final String KEY_LOGIN = "login_state";
    private boolean needRefresh;

    public static AccountManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return sfApplication.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public AccountInfo getAccountInfo() {
        // With nothing stored, "{}" gives an account with null strings and zero numbers, so role 0
        // and a user client.
        return new Gson().fromJson(preferences().getString(KEY_ACCOUNT, "{}"), AccountInfo.class);
    }

    public void setAccountInfo(AccountInfo info) {
        // commit writes synchronously, so the stored JSON is complete when this returns.
        preferences().edit().putString(KEY_ACCOUNT, new Gson().toJson(info)).commit();
    }

    /**
     * This is the user client unless the stored account is a beauty's (role other than 0).
     */
    public boolean isUserClient() {
        return getAccountInfo().getRole() == 0;
    }

    /** The account is a beauty's. */
    public boolean isBeauty() {
        return !isUserClient();
    }

    /** Keeps the star-beauty frame the user has won, for screens other than the mine tab. */
    public void setStarBeautyFrame(int frame) {
        preferences().edit().putInt("star_beauty_frame", frame).commit();
    }

    /** Keeps the star-beauty lamp the user has won. */
    public void setStarBeautyWeideng(int weideng) {
        preferences().edit().putInt("star_beauty_weideng", weideng).commit();
    }

    public void setRongToken(String token) {
        // Read, change one field and write back, so the other stored fields are kept.
        AccountInfo info = getAccountInfo();
        info.setRong_token(token);
        setAccountInfo(info);
    }

    public void setLoginState(boolean login) {
        preferences().edit().putBoolean(KEY_LOGIN, login).commit();
    }

    public boolean isLogin() {
        return preferences().getBoolean(KEY_LOGIN, false);
    }

    /**
     * The app-store review mode, which the login answer turns on for the account.
     */
    public boolean isAuditMode() {
        // Only the value 1 turns it on.
        return getAccountInfo().getAudit() == 1;
    }

    /**
     * The free calls the account has left.
     */
    public int getFreeChatCount() {
        return getAccountInfo().getFree_chat_count();
    }

    /**
     * Marks the account data as changed by a payment, to be loaded again where it is shown.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Loads the account's user center data again and keeps its VIP state.
     */
    public void refreshBalance() {
        // The callback only handles success; a failed load leaves the stored VIP state and the
        // refresh mark as they were.
        new UserCenterRequest(ApiUrl.getUrl("usercenterbaseV3"), null, new ApiCallbacks.Callback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                // The account is read again at answer time, so changes made while the request ran
                // are not lost.
                AccountInfo info = getAccountInfo();
                info.setVip(user.getVip());
                setAccountInfo(info);
                needRefresh = false;
            }
        }).execute();
    }

    /**
     * After a coin payment: a paid one loads the balance again, an unpaid one keeps the shown one.
     */
    public void updateBalance(boolean paid) {
        // An unpaid payment clears the mark as well.
        needRefresh = paid;
        if (paid) {
            refreshBalance();
        }
    }
}
