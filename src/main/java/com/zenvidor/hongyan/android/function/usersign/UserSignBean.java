package com.zenvidor.hongyan.android.function.usersign;

import java.util.List;

/**
 * The sign-in days: the gift of each day, the day the user is at and whether today is signed.
 */
public class UserSignBean {
    private int days;
    /**
     * is_checked is a number flag for today's sign-in. days is the day the user has reached.
     */
    private int is_checked;
    private String tips;
    private List<SignDetailInfo> details;

    public int getDays() {
        return days;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public String getTips() {
        return tips;
    }

    public List<SignDetailInfo> getDetails() {
        return details;
    }

    /** A day's gift; gist status 1 is today's gift to take, 2 a gift taken. */
    public static class SignDetailInfo {
        private int day;
        private int gist_status;
        private String gift_name;
        private String gift_img_src;
        private String gift_light_img_src;
        /**
         * transient keeps Gson-style parsers off this field. It starts false and changes only
         * through setCurrentDay.
         */
        private transient boolean currentDay;

        public int getDay() {
            return day;
        }

        public int getGist_status() {
            return gist_status;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_img_src() {
            return gift_img_src;
        }

        public String getGift_light_img_src() {
            return gift_light_img_src;
        }

        public boolean isCurrentDay() {
            return currentDay;
        }

        public void setCurrentDay(boolean currentDay) {
            this.currentDay = currentDay;
        }
    }
}
