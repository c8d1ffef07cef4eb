package com.zenvidor.hongyan.android.function.usersign;

import java.util.List;

/**
 * The answer to a sign-in: the gifts won and, when exchange is enabled, the shop to use them in.
 */
public class UserSginInBean {
    /**
     * enable_exchange is a number, not a boolean. The exchange URL and tips go with it, while
     * prize_tips and gift describe the win.
     */
    private int enable_exchange;
    private String exchange_url;
    private String prize_tips;
    private String exchange_tips;
    private List<Gift> gift;

    public int getEnable_exchange() {
        return enable_exchange;
    }

    public String getExchange_url() {
        return exchange_url;
    }

    public String getPrize_tips() {
        return prize_tips;
    }

    public String getExchange_tips() {
        return exchange_tips;
    }

    public List<Gift> getGift() {
        return gift;
    }

    public static class Gift {
        private String gift_name;
        private String gift_img_src;

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_img_src() {
            return gift_img_src;
        }
    }
}
