/*
 * Stand-in for the Android Support Library's ContextCompat: resource lookups through the context.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // This needs API 23; the library falls back below it.
        return context.getColor(id);
    }
}
