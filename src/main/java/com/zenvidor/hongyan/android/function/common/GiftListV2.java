package com.zenvidor.hongyan.android.function.common;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts a user has received: how many of each gift, and the total.
 */
public class GiftListV2 implements Serializable {
    /**
     * Total over all gifts received, as sent by the server; nothing here checks it against the sum
     * of gift_list.
     */
    private int gift_num_sum;
    private List<GiftNum> gift_list;

    public int getGift_num_sum() {
        return gift_num_sum;
    }

    public List<GiftNum> getGift_list() {
        return gift_list;
    }

    /**
     * Serializable like the outer class, since the list holds these and is written along with it.
     */
    public static class GiftNum implements Serializable {
        private int gift_id;
        private int num;

        public int getGift_id() {
            return gift_id;
        }

        public int getNum() {
            return num;
        }
    }
}
