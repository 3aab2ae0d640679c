/*
 * Stores a formatted record in the private statistics preferences under its key; commit writes
 * before returning.
 */
package app.util;

import android.content.Context;

public final class StatisticQueue {
    // A later record under the same key replaces the earlier one.
    public static void stash(Context context, String record, String key) {
        context.getSharedPreferences("statistics", Context.MODE_PRIVATE).edit().putString(key, record).commit();
    }
}
