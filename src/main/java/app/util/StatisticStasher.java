/*
 * Formats a session's logger under the tag and passes the JSON text to StatisticQueue under the
 * key.
 */
package app.util;

import android.content.Context;

public final class StatisticStasher {
    public static void persist(Context context, StatisticLogger statisticLogger, String tag, String key) {
        StatisticQueue.stash(context, statisticLogger.format(tag), key);
    }
}
