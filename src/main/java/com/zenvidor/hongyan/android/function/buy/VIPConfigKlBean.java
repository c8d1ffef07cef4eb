/*
 * The Gson target for the VIP configuration answer; every field name matches a JSON key, and keys
 * missing from the answer leave lists and strings null and numbers zero. The plan list feeds the
 * plan adapter, whose default selection comes from default_selected_index. The privilege list
 * feeds the privilege adapter.
 */
package com.zenvidor.hongyan.android.function.buy;

import java.util.List;

/**
 * The VIP page's configuration: the plans, the default plan and pay way, the texts, the banner
 * with its countdown and the phone-charge entry.
 */
public class VIPConfigKlBean {
    private List<SvipConfigBean> svip_config;
    /**
     * A position in svip_config, read by the plan adapter when no plan has been chosen and more
     * than one plan exists.
     */
    private int default_selected_index;
    private String common_text1;
    private String msg_tips;
    private List<Instruction> svip_instruction;
    private String banner;
    private int showhuafei;
    private long banner_countdown;
    private String banner_title;
    private int default_selected_pay_way;
    private String zhekou;
    private String answer_phone;
    private String answer_tips;

    public List<SvipConfigBean> getSvip_config() {
        return svip_config;
    }

    public int getDefault_selected_index() {
        return default_selected_index;
    }

    public String getCommon_text1() {
        return common_text1;
    }

    public String getMsg_tips() {
        return msg_tips;
    }

    public List<Instruction> getSvip_instruction() {
        return svip_instruction;
    }

    public String getBanner() {
        return banner;
    }

    public int getShowhuafei() {
        return showhuafei;
    }

    public long getBanner_countdown() {
        return banner_countdown;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public int getDefault_selected_pay_way() {
        return default_selected_pay_way;
    }

    public String getZhekou() {
        return zhekou;
    }

    public String getAnswer_phone() {
        return answer_phone;
    }

    public String getAnswer_tips() {
        return answer_tips;
    }

    /**
     * A VIP plan: its id (index), length, price in yuan, bonus coins and phone charge.
     */
    public static class SvipConfigBean {
        /**
         * Separate from the plan's position in the list; the plan adapter selects rows by
         * position, not by this value.
         */
        private int index;
        private String title;
        private int month;
        /**
         * An int, so fractions of a yuan can't be expressed.
         */
        private int money;
        /**
         * The plan adapter hides the gold line when this is zero or less.
         */
        private int gold;
        private int songhuafei;
        /**
         * Kept as the int the JSON gives and passed to the order page unchanged.
         */
        private int forever_vip;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public int getMonth() {
            return month;
        }

        public int getMoney() {
            return money;
        }

        public int getGold() {
            return gold;
        }

        public int getSonghuafei() {
            return songhuafei;
        }

        public int getForever_vip() {
            return forever_vip;
        }
    }

    /**
     * A VIP privilege: its icon and title.
     */
    public static class Instruction {
        /**
         * The source string that the privilege adapter hands to the shared ImageLoader.
         */
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
