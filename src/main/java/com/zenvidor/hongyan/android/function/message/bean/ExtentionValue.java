package com.zenvidor.hongyan.android.function.message.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The details of the app's own IM messages, read from their JSON.
 */
public class ExtentionValue {

    public static <T> T parse(String json, Class<T> type) {
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(json, type);
    }

    /** A beauty who woke up or came online (type 9). */
    public static class WakeUpOrOnlineValueBean {
        /**
         * Field names must match the JSON keys, since Gson maps them by name; a missing key leaves
         * null.
         */
        private String beautyId;
        private String nickName;
        private String portrait;
        private String pushContent;
        private List<String> label;

        public String getBeautyId() {
            return beautyId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getPushContent() {
            return pushContent;
        }

        public List<String> getLabel() {
            return label;
        }
    }

    /** A beauty's invitation to a video call (type 4). */
    public static class FakeCallValueBean {
        private String beautyUid;
        private String pushContent;

        public String getBeautyUid() {
            return beautyUid;
        }

        public String getPushContent() {
            return pushContent;
        }
    }
}
