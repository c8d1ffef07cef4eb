package com.zenvidor.hongyan.android.function.voip;

/**
 * Values of voice and video calls as the server knows them.
 */
public class VoipConstants {

    /** The kind of call; a VoipBean's chat_type holds its value. */
    public enum VoipCallType {
        /**
         * Only video has a value here, so any other chat_type reads as a voice call on the call
         * screen.
         */
        VIDEO(1);

        private final int value;

        VoipCallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The screen a call was started from. */
    public enum CallSourceType {
        VIDEO_CHAT(1);

        private final int value;

        CallSourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
