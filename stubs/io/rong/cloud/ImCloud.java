/*
 * Stand-in for the IM cloud's server side (the RongCloud service, which can't be had here): it
 * issues connect tokens for user ids, as the app's backend asks it to, and tells the client SDK
 * stand-in which user a token belongs to. Kept in memory.
 */
package io.rong.cloud;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ImCloud {
    private static final Map<String, String> USERS_BY_TOKEN = new ConcurrentHashMap<>();

    private ImCloud() {
    }

    /** A fresh token for the user; earlier tokens stay valid until revoked. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        USERS_BY_TOKEN.put(token, userId);
        return token;
    }

    /** The user a token was issued for, or null for a token the cloud does not know. */
    public static String userOf(String token) {
        return token == null ? null : USERS_BY_TOKEN.get(token);
    }

    public static void revoke(String token) {
        USERS_BY_TOKEN.remove(token);
    }
}
