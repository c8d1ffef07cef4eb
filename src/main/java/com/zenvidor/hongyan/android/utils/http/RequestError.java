package com.zenvidor.hongyan.android.utils.http;

/**
 * Why a request failed: the server's code and message, or a local code for a network or parse
 * failure.
 */
public class RequestError {
    /**
     * Codes for failures with no usable server answer: NETWORK for I/O, PARSE for an unreadable
     * answer or a missing code.
     */
    public static final int NETWORK = -100;
    public static final int PARSE = -101;

    private final int code;
    private final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
