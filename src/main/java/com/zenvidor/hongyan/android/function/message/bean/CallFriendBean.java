/*
 * Gson model of the call-friend answer: a list of friends, each with a uid, a nickname and a
 * portrait address.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import java.util.List;

/**
 * The friends the user can call.
 */
public class CallFriendBean {
    /**
     * Null when the answer has no beauties field.
     */
    private List<BeautiesBean> beauties;

    public List<BeautiesBean> getBeauties() {
        return beauties;
    }

    public static class BeautiesBean {
        private long beauty_uid;
        private String nickname;
        private String header;

        public long getBeauty_uid() {
            return beauty_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeader() {
            return header;
        }
    }
}
