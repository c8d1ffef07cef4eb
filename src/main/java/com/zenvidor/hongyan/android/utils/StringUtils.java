package com.zenvidor.hongyan.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of texts kept in cache files: UTF-8 in Base64.
 */
public class StringUtils {

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The decoded text, or null for null or text that is not Base64. */
    public static String decode(String encoded) {
        try {
            // Uses the same NO_WRAP flag as encode, so that encode's output decodes back.
            return encoded == null ? null : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
