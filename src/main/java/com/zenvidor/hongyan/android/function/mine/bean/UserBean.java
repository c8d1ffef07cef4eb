/*
 * Gson model of a profile answer. It is Serializable, as are all its nested types, so the whole
 * bean can be written in one piece. Fields keep the answer's snake_case names because Gson maps
 * them by name. A few setters update this local copy after an edit, and sortMedalBeans reorders
 * the medal list in place.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.common.GiftListV2;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The user's own profile as the user center answers it. Ages and heights are texts, "0" when not
 * set.
 */
public class UserBean implements Serializable {
    /**
     * Comes from the answer, not from the uid the request sent.
     */
    private String uid;
    private int vip;
    private String nickname;
    private String header;
    private int level;
    private int exp;
    /**
     * Both experience values come from the server; the bean does not derive one from the other.
     */
    private int next_exp;
    private int attent_num;
    private int fans_num;
    private int gold;
    private String signature;
    private String age;
    private String birthday;
    private String job;
    private String height;
    private String star;
    private String province;
    private String city;
    private String income;
    private String chengjiu;
    /**
     * Kept as the answer's text; the bean parses no dates.
     */
    private String expire_time;
    private String exchange_url;
    private String wear_gift_info;
    /**
     * Arrays the answer lacks stay null; TalkTagSelectActivity.start needs both of them non-null.
     */
    private String[] like_label;
    private String[] talk_label;
    /**
     * Lists the answer lacks stay null, and sortMedalBeans sorts medal in place.
     */
    private List<Photo> photos;
    private List<Medal> medal;
    private GiftListV2 gift_list_v2;
    /**
     * Nested objects stay null when the answer omits them, so callers check before reading their
     * fields.
     */
    private SvipRemain svip_remain;
    private UExt u_ext;
    private MenuLabel menu_label;
    private AuthState car_id;
    private AuthState id_card;

    public int getVip() {
        return vip;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * These setters change only this copy and send nothing to the server; the job picker, for
     * example, saves through EditUserRequest and returns the job for the caller to set here.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader() {
        return header;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getNext_exp() {
        return next_exp;
    }

    public int getAttent_num() {
        return attent_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getGold() {
        return gold;
    }

    public String getSignature() {
        return signature;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStar() {
        return star;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getChengjiu() {
        return chengjiu;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getExchange_url() {
        return exchange_url;
    }

    public String getWear_gift_info() {
        return wear_gift_info;
    }

    public String[] getLike_label() {
        return like_label;
    }

    public String[] getTalk_label() {
        return talk_label;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    /**
     * Puts the medals the user has before the ones still to win, each group in id order.
     */
    public void sortMedalBeans() {
        // Sorts in place, so anyone holding the same list sees the new order.
        Collections.sort(medal, new Comparator<Medal>() {
            @Override
            public int compare(Medal a, Medal b) {
                // A higher have comes first, then a lower id: medals (have 1, id 5), (have 0, id
                // 2) and (have 1, id 3) end in the order id 3, id 5, id 2.
                return a.getHave() != b.getHave() ? b.getHave() - a.getHave() : a.getId() - b.getId();
            }
        });
    }

    public GiftListV2 getGift_list_v2() {
        return gift_list_v2;
    }

    public SvipRemain getSvip_remain() {
        return svip_remain;
    }

    public UExt getU_ext() {
        return u_ext;
    }

    public MenuLabel getMenu_label() {
        return menu_label;
    }

    public AuthState getCar_id() {
        return car_id;
    }

    public AuthState getId_card() {
        return id_card;
    }

    /** A profile photo; verify status 0 waits for review, 1 passed, 2 refused. */
    public static class Photo implements Serializable {
        private int p_id;
        private int verify_status;
        private String src;
        private String src_lit;

        public int getP_id() {
            return p_id;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public String getSrc() {
            return src;
        }

        public String getSrc_lit() {
            return src_lit;
        }
    }

    /** The star-beauty frame and lamp the user has won. */
    public static class UExt implements Serializable {
        /**
         * Each one is wrapped in its own object that holds a single int, matching how the answer
         * nests them.
         */
        private Biankuang biankuang;
        private Weideng weideng;

        public Biankuang getBiankuang() {
            return biankuang;
        }

        public Weideng getWeideng() {
            return weideng;
        }
    }

    public static class Biankuang implements Serializable {
        private int user_star_beauty_biankuang;

        /**
         * Kept as a raw int; the bean gives its values no meaning.
         */
        public int getUser_star_beauty_biankuang() {
            return user_star_beauty_biankuang;
        }
    }

    public static class Weideng implements Serializable {
        private int user_star_beauty_weideng;

        public int getUser_star_beauty_weideng() {
            return user_star_beauty_weideng;
        }
    }

    /** Titles the server gives the VIP and gold rows. */
    public static class MenuLabel implements Serializable {
        private String vip_fmt;
        private String gold_fmt;

        public String getVip_fmt() {
            return vip_fmt;
        }

        public String getGold_fmt() {
            return gold_fmt;
        }
    }

    /** A verification: status 1 verified, 3 with the server's message. */
    public static class AuthState implements Serializable {
        /**
         * The bean only carries the status; it compares no values itself.
         */
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
