package com.zenvidor.hongyan.android.function.voip;

/**
 * Values the call API uses.
 */
public class VoipConstants {

    public enum VoipCallType {
        VOICE(1), VIDEO(2);

        private final int value;

        VoipCallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
