/*
 * Holds the account fields that Gson fills from the login answer and that AccountManager keeps as
 * JSON in preferences; the field names match the JSON keys, which is why they keep underscores.
 */
package com.zenvidor.hongyan.android.function.account;

/**
 * The signed-in account as the login answer gives it.
 */
public class AccountInfo {
    private String uid;
    private String nickname;
    private String header;
    private int role;
    private String rong_token;
    private int audit;
    private int free_chat_count;
    private int vip;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getRole() {
        return role;
    }

    public String getRong_token() {
        return rong_token;
    }

    public int getAudit() {
        return audit;
    }

    public int getFree_chat_count() {
        return free_chat_count;
    }

    /**
     * Only the value 1 counts as VIP; 0 or any other number does not.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRong_token(String rong_token) {
        this.rong_token = rong_token;
    }
}
